/*
 * Turns a completed QQ authorization into a user-info fetch on the owning QQSsoHandler, or into a
 * failure toast when no uid came back. The start, error and cancel callbacks do nothing.
 */
package com.umeng.socialize.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AuthCallbackHandler implements SocializeListeners.UMAuthListener {
    final QQSsoHandler handler;

    AuthCallbackHandler(QQSsoHandler qqSsoHandler) {
            handler = qqSsoHandler;
    }

    @Override
    public void onStart(ShareMedia platform) {
    }

    @Override
    public void onError(SocializeException socializeException, ShareMedia platform) {
    }

    @Override
    public void onComplete(Bundle bundle, ShareMedia platform) {
        /*
         * 成功授权后回调
         */
        if ( !TextUtils.isEmpty(bundle.getString("uid"))) {
                // A non-empty uid counts as success. A missing or empty uid string falls through
                // to the failure toast.
                handler.fetchUserInfo();
        } else {
                Toast.makeText(QQSsoHandler.context, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(ShareMedia media) {
    }
}
