/*
 * Handles a WeChat click by storing the content in the static ShareController.pendingContent and
 * calling prepareShare. It then takes the text and media from the share message in SHAKE mode, or
 * from the content otherwise. The click is forwarded to any custom listener and the post listener
 * is kept statically. The share only starts if WeChat is installed, supports the API, and there is
 * text or media.
 */
package com.umeng.socialize.controller;

import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.ShareContent;
import com.umeng.socialize.bean.ShareMode;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * 微信点击事件触发
 */
class WeChatClickListener implements SocializeListeners.OnCustomPlatformClickListener {
    /**
     * {@link ShareController}
     */
    final ShareController shareController;

    WeChatClickListener(final ShareController shareController) {
        this.shareController = shareController;
    }

    @Override
    public void onClick(SnsPlatform platform, ShareContent content, SocializeListeners.SnsPostListener listener) {
        String shareContent = null;
        UMediaObject uMedia = null;
        if (content != null) {
            // The content is stored in the static field before prepareShare runs, and the SHAKE
            // check below reads the mode back through this field.
            ShareController.pendingContent = content;
            shareController.prepareShare();
            final UMShareMsg shareMsg = content.getShareMsg();
            // Both a non-null share message and SHAKE mode are required; otherwise the plain text
            // and media of the content are used.
            if (shareMsg != null && ShareController.pendingContent.getShareMode() == ShareMode.SHAKE) {
                shareContent = shareMsg.text;
                uMedia = shareMsg.getMedia();
            } else {
                shareContent = content.getText();
                uMedia = content.getMedia();
            }
        }

        // The custom listener is called before the install checks, so it still runs when WeChat is
        // missing or unsupported.
        if (shareController.customClickListener != null) {
            shareController.customClickListener.onClick(platform, content, listener);
        }
        // The listener is stored even when one of the checks below returns early.
        ShareController.postListener = listener;

        if (!ShareController.wxApi.isWXAppInstalled()) {
            Toast.makeText(shareController.context, "你还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查当前安装的微信版本是否支持API
        if (!ShareController.wxApi.isWXAppSupportAPI()) {
            Toast.makeText(shareController.context, "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, empty text with no media, or a null content, ends in the "set content"
        // toast rather than a share.
        if ((uMedia != null) || (!TextUtils.isEmpty(shareContent))) {
            // When only text is present, createMediaBundle is called with a null media object.
            ShareController.startShare(shareController, shareContent,
                    ShareController.createMediaBundle(shareController, uMedia));
        } else {
            Toast.makeText(shareController.context, "请设置分享内容...", Toast.LENGTH_SHORT).show();
        }
    }
}
