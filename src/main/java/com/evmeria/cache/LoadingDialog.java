/*
 * A Dialog whose content comes from the dialog_hcy layout, set when the dialog is created; the
 * second constructor lets the caller choose a theme.
 */
package com.evmeria.cache;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelsania.hanzi.R;

public class LoadingDialog extends Dialog {
	Context context;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hcy);
	}
}
