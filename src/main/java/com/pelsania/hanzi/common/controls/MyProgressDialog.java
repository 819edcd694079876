/*
 * Keeps the theme-taking ProgressDialog constructor under the app's own type.
 */
package com.pelsania.hanzi.common.controls;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's loading dialog, shown in the given theme.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}
}
