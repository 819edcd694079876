/*
 * Creates an AlertDialog.Builder for a context. If the context is an Activity that has a parent
 * activity, the parent is used instead. On API 11 (Honeycomb) and later, the builder also gets the
 * app's AppDialog theme.
 */
package com.evmeria.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import com.pelsania.hanzi.R;

/**
 * 创建AlertDialog
 *
 *
 */
public class AlertDialogFactory {

    @SuppressLint("NewApi")
	public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        // activity有时需要其parent对话框
        if (null == context) {
            // A null context yields a null builder, so callers must check the result before
            // chaining calls on it.
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Activity parent = activity.getParent();
            if (null != parent) {
                // Only one level is climbed: the direct parent is used, not the parent's own
                // parent.
                activity = parent;
            }
            // The two-argument Builder constructor with a theme exists only from Honeycomb on, so
            // older devices get the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return new AlertDialog.Builder(activity, R.style.AppDialog);
            } else {
                return new AlertDialog.Builder(activity);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context, R.style.AppDialog);
        } else {
            return new AlertDialog.Builder(context);
        }
    }
}
