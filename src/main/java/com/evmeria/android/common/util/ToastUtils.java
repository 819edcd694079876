/*
 * Shows messages through one reused Toast: the first call creates it, and later calls set new text
 * and duration on that same object and show it again. centerToast picks centre placement for
 * showToast, otherwise the toast sits at the bottom, raised by a dimension resource;
 * showCenterToast always centres.
 */
package com.evmeria.android.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evmeria.android.common.R;

public class ToastUtils {
	private static Toast toast;
	public static boolean centerToast;

	public static void showToast(Context context, int resId) {
		showToast(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId, int duration) {
		// A null context skips getText, and the overload it calls then returns at once.
		showToast(context, context == null ? null : context.getText(resId), duration);
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// The Toast is created with the first usable context; later contexts only supply the
		// bottom margin resource.
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}

		if(centerToast){
			toast.setGravity(Gravity.CENTER, 0, 0);
		}else{
			toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelOffset(R.dimen.toast_margin_buttom));
		}
		toast.show();
	}
	
	public static void showCenterToast(Context context, CharSequence text, int duration){
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
