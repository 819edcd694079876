package com.umeng.socialize.controller;

import android.os.Message;
import android.widget.Toast;

/**
 * Marks the handler as timed out, shows a timeout toast and notifies its UI handler.
 */
class AuthTimeoutTask implements Runnable {
	final QQSsoHandler handler;

	AuthTimeoutTask(QQSsoHandler qqSsoHandler) {
		handler = qqSsoHandler;
	}

	@Override
	public void run() {
		// The flag is set before message 123 is sent, so it is already true when the UI handler
		// receives it.
		handler.timedOut = true;
		Toast.makeText(QQSsoHandler.context, "网络超时, 请重试...", Toast.LENGTH_SHORT).show();
		Message message = Message.obtain(handler.uiHandler);
		message.what = 123;
		handler.uiHandler.sendMessage(message);
	}

}
