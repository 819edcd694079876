/*
 * Relays the result of a QQ share from Tencent's UI callback to the owning QQSsoHandler. Each
 * outcome first dismisses the shared progress dialog. It then reports a status code and the
 * handler's share content to the optional postListener, and through the listener manager to
 * SnsPostListener listeners. Completion and cancellation report 200 and then call finishAuth.
 * Errors report the UiError code and skip finishAuth.
 */
package com.umeng.socialize.controller;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONObject;

/**
 * Listener for QQ share results.
 *
 */
class QQAuthListener implements IUiListener {
	final QQSsoHandler handler;

	QQAuthListener(QQSsoHandler ssoHandler) {
		handler = ssoHandler;
	}

	@Override
	public void onError(UiError error) {
		Log.d("UMQQSsoHandler", "分享失败! ==> errorCode = " + error.errorCode + ", errorMsg = "
				+ error.errorMessage.toLowerCase() + ", detail = " + error.errorDetail);
		QQSsoHandler.dismissDialog();
        if (handler.postListener != null) {
            handler.postListener.onComplete(ShareMedia.QQ, error.errorCode, handler.shareContent);
        }
		handler.listenerManager.notifyListeners(SocializeListeners.SnsPostListener.class, ShareMedia.QQ, error.errorCode,
				handler.shareContent);
	}

	@Override
	public void onComplete(JSONObject response) {
		QQSsoHandler.dismissDialog();
		if (handler.postListener != null) {
			handler.postListener.onComplete(ShareMedia.QQ, 200, handler.shareContent);
		}
		handler.listenerManager.notifyListeners(SocializeListeners.SnsPostListener.class, ShareMedia.QQ, 200,
				handler.shareContent);
		handler.finishAuth();
	}

	@Override
	public void onCancel() {
		QQSsoHandler.dismissDialog();
		if (handler.postListener != null) {
			// Cancellation sends the same 200 code as success, so listeners cannot tell the two
			// apart by code.
			handler.postListener.onComplete(ShareMedia.QQ, 200, handler.shareContent);
		}
		handler.listenerManager.notifyListeners(SocializeListeners.SnsPostListener.class, ShareMedia.QQ, 200,
				handler.shareContent);
		handler.finishAuth();
	}
}
