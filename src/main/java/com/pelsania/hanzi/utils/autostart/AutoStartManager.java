/*
 * Schedules four daily repeating wake-up broadcasts, each carrying one of AutoStartReceiver's
 * actions: auto-start at a random minute in the 3 or 4 o'clock hour, and the others at 2:00, 10:00
 * and 18:00. Each setter builds the same PendingIntent it schedules, cancels any alarm already set
 * for it, then registers again. Calling setAllNotificationAlarm repeatedly therefore replaces
 * alarms instead of stacking them. AutoStartReceiver calls it on every alarm and on boot.
 */
package com.pelsania.hanzi.utils.autostart;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Random;

public class AutoStartManager {
	
	public static final String TAG = "AutoStartManager";
	
	
	/**
	 * 设置所有闹钟
	 */
	public static void setAllNotificationAlarm(Context context){
		setNotificationAlarm(context);
		setFirstNotificationAlarm(context);
		setSecondNotificationAlarm(context);
		setThirdNotificationAlarm(context);
	}
	
	private static void setNotificationAlarm(Context context){
		Intent intent = new Intent(AutoStartReceiver.ACTION_AUTO_START);
		// All four alarms use request code 0; their PendingIntents stay distinct only because
		// their actions differ.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		Calendar calendar = Calendar.getInstance();
		// From hour 3 onward the first run moves to tomorrow. At 14:20 it becomes tomorrow at 3:xx
		// or 4:xx, and even at 3:30 today's 4 o'clock slot is skipped. Seconds and milliseconds
		// keep their current values.
		int type = calendar.get(Calendar.HOUR_OF_DAY) < 3?0:1;
		calendar.add(Calendar.DATE, type);
		int[] hourTime = new int[]{3,4};
		int hour = hourTime[new Random().nextInt(hourTime.length)];
		// One Random picks hour 3 or 4 and another picks minute 0–59, so the first trigger falls
		// between 3:00 and 4:59.
		int minute = new Random().nextInt(60);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		// Cancelling first clears any earlier registration of this PendingIntent. The inexact
		// repeat lets the system move each daily firing.
		alarmManager.cancel(pendingIntent);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, pendingIntent);
	}
	
	private static void setFirstNotificationAlarm(Context context){
		Intent intent = new Intent(AutoStartReceiver.ACTION_FIRST_ALARM);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		// Same rollover rule: before 2:00 today's 2:00 is used; from 2:00 to 2:59 the hour is not
		// below 2, so the alarm starts the next day.
		int type = calendar.get(Calendar.HOUR_OF_DAY) < 2?0:1;
		calendar.add(Calendar.DATE, type);
		int hour = 2;
		int minute = 0;
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		alarmManager.cancel(pendingIntent);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, pendingIntent);
	}
	
	
	private static void setSecondNotificationAlarm(Context context){
		Intent intent = new Intent(AutoStartReceiver.ACTION_SECOND_ALARM);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		int type = calendar.get(Calendar.HOUR_OF_DAY) < 10?0:1;
		calendar.add(Calendar.DATE, type);
		int hour = 10;
		int minute = 0;
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		alarmManager.cancel(pendingIntent);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, pendingIntent);
	}
	
	
	private static void setThirdNotificationAlarm(Context context){
		Intent intent = new Intent(AutoStartReceiver.ACTION_THIRD_ALARM);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		// From 18:00 onward the first evening alarm is tomorrow's.
		int type = calendar.get(Calendar.HOUR_OF_DAY) < 18?0:1;
		calendar.add(Calendar.DATE, type);
		int hour = 18;
		int minute = 0;
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		alarmManager.cancel(pendingIntent);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, pendingIntent);
	}
	
	
	
	/**
	 * Only the auto-start alarm is cancelled; the 2:00, 10:00 and 18:00 alarms stay, and
	 * AutoStartReceiver calls setAllNotificationAlarm when any of them fires.
	 */
	public static void cancelNotificationAlarm(Context context){
		Intent intent = new Intent(AutoStartReceiver.ACTION_AUTO_START);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
}
