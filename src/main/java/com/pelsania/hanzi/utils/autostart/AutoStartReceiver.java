/*
 * Handles the four alarm actions declared here and boot completion. For each, it reports which
 * broadcast arrived, reruns AutoStartManager.setAllNotificationAlarm, then reports where the
 * alarms were set from. Only the auto-start action also opens AutoStartEmptyActivity. Rescheduling
 * on every delivery restores the alarms after a reboot, which clears AlarmManager alarms, and
 * picks a new random 3–4 o'clock slot each time.
 */
package com.pelsania.hanzi.utils.autostart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.core.MyApplication;

public class AutoStartReceiver extends BroadcastReceiver {
	
	/**
	 * AutoStartManager puts these exact strings into its broadcast intents, so renaming one
	 * changes which branch below handles that alarm.
	 */
	public static final String ACTION_AUTO_START = "com.pelsania.hanzi.utils.autostart.action.AUTO_START";
	public static final String ACTION_FIRST_ALARM = "com.pelsania.hanzi.utils.autostart.action.FIRST_ALARM";
	public static final String ACTION_SECOND_ALARM = "com.pelsania.hanzi.utils.autostart.action.SECOND_ALARM";
	public static final String ACTION_THIRD_ALARM = "com.pelsania.hanzi.utils.autostart.action.THIRD_ALARM";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every branch reports the arriving action before rescheduling and a matching "set_from_"
		// tag after, so each delivery produces a pair of events.
		if(intent.getAction().equals(ACTION_AUTO_START)){
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_get_broad_type_new", "ACTION_AUTO_START");
			AutoStartManager.setAllNotificationAlarm(context);
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_set_clock_time_new", "set_from_AUTO_START");
			Intent i = new Intent(context,AutoStartEmptyActivity.class);
			// A receiver's context is not an Activity, so a new task flag is needed to start one.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}else if(intent.getAction().equals(ACTION_FIRST_ALARM)){
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_get_broad_type_new", "ACTION_FIRST_ALARM");
			AutoStartManager.setAllNotificationAlarm(context);
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_set_clock_time_new", "set_from_FIRST_ALARM");
		}else if(intent.getAction().equals(ACTION_SECOND_ALARM)){
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_get_broad_type_new", "ACTION_SECOND_ALARM");
			AutoStartManager.setAllNotificationAlarm(context);
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_set_clock_time_new", "set_from_SECOND_ALARM");
		}else if(intent.getAction().equals(ACTION_THIRD_ALARM)){
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_get_broad_type_new", "ACTION_THIRD_ALARM");
			AutoStartManager.setAllNotificationAlarm(context);
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_set_clock_time_new", "set_from_THIRD_ALARM");
		}else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_get_broad_type_new", "ACTION_BOOT_COMPLETED");
			AutoStartManager.setAllNotificationAlarm(context);
			EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_set_clock_time_new", "set_from_BOOT_COMPLETED");
		}
	}

}
