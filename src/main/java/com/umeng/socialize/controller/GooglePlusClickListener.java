/*
 * Handles a click on the Google+ share entry by building a share intent from the content's text
 * and media, restricting it to the Google app and starting it. It first posts message 0 to the
 * shared progress handler and reports a Google+ share. Only when an app-specific intent is
 * returned is the share started and logged with the stored key; otherwise a toast says the app is
 * missing.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.ShareApp;
import com.umeng.socialize.bean.ShareContent;
import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.bean.ShareReporter;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.common.ShareLogger;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * GooglePlus的点击监听事件
 */
class GooglePlusClickListener implements SocializeListeners.OnCustomPlatformClickListener {
    private final Context context;
    private final String shareKey;

    GooglePlusClickListener(Context context, String shareKey) {
        this.context = context;
        this.shareKey = shareKey;
    }

    @Override
    public void onClick(SnsPlatform platform, ShareContent content, SocializeListeners.SnsPostListener listener) {
        // With null content, text and media stay null and are still handed to the intent factory.
        String shareContent = null;
        UMediaObject uMedia = null;
        if (content != null) {
            shareContent = content.getText();
            uMedia = content.getMedia();
        }
        ControllerHolder.instance.progressHandler.sendEmptyMessage(0);

        ShareReporter.report(ShareMedia.GOOGLEPLUS);
        Intent shareIntent = IntentFactory.createShareIntent(context, shareContent, uMedia);
        // The intent keeps whatever type createShareIntent set, unlike the Facebook listener,
        // which forces text/plain.
        Intent shareIntentForApp = IntentFactory.getIntentForApp(context, ShareApp.GOOGLE, shareIntent);
        // A null intent means no Google app target was found, so the toast is shown instead.
        if (shareIntentForApp != null) {
            context.startActivity(shareIntentForApp);
            ShareLogger.logShare(context, shareKey, shareContent, uMedia, "googleplus");
        } else {
            Toast.makeText(context, "sorry, you haven't installed Google+ yet.", Toast.LENGTH_SHORT).show();
        }

    }

}
