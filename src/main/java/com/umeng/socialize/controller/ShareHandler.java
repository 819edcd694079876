/*
 * Turns progress codes from the share controller into toasts: code 1 warns that the image is being
 * compressed, code 2 that the title exceeds 512 bytes, and any other code is ignored.
 */
package com.umeng.socialize.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 分享进度Handler提示
 */
class ShareHandler extends Handler {

    /**
     * {@link ShareController}
     */
    final ShareController shareController;

    ShareHandler(final ShareController shareController) {
        this.shareController = shareController;
    }

    @Override
    public void handleMessage(Message msg) {

        // Code 1 stays silent when compressImage is off, and the flag is read when the message is
        // handled, not when it is posted.
        if (msg.what == 1 && shareController.compressImage) {
            Toast.makeText(shareController.context, "图片大小超过32KB，正在对图片进行压缩...", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 2) {
            Toast.makeText(shareController.context, "标题长度超过512 Bytes...", Toast.LENGTH_SHORT).show();
        }

    }
}
