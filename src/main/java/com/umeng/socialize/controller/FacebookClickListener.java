/*
 * Handles a click on the Facebook share entry by turning the content's text and media into a share
 * intent, narrowing that intent to the Facebook app and starting it. Before building the intent it
 * posts message 0 to the shared progress handler and reports a Facebook share. The share is logged
 * under the stored key only when an app intent was obtained; otherwise a toast is shown.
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

class FacebookClickListener implements SocializeListeners.OnCustomPlatformClickListener {
    private final Context context;
    private final String shareKey;

    FacebookClickListener(Context context, String shareKey) {
        this.context = context;
        this.shareKey = shareKey;
    }

    @Override
    public void onClick(SnsPlatform platform, ShareContent content, SocializeListeners.SnsPostListener listener) {
        // A null content leaves both text and media null, and they are still passed on to
        // createShareIntent.
        String shareContent = null;
        UMediaObject uMedia = null;
        if (content != null) {
            shareContent = content.getText();
            uMedia = content.getMedia();
        }
        ControllerHolder.instance.progressHandler.sendEmptyMessage(0);
        ShareReporter.report(ShareMedia.FACEBOOK);
        Intent shareIntent = IntentFactory.createShareIntent(context, shareContent, uMedia);
        // The type is forced to text/plain after the intent is built, which the other shown
        // listeners do not do.
        shareIntent.setType("text/plain");
        Intent shareIntentForApp = IntentFactory.getIntentForApp(context, ShareApp.FACEBOOK, shareIntent);
        // A null result takes the not-installed branch, so nothing is started or logged.
        if (shareIntentForApp != null) {
            context.startActivity(shareIntentForApp);
            ShareLogger.logShare(context, shareKey, shareContent, uMedia, "facebook");
        } else {
            Toast.makeText(context, "sorry, you haven't installed facebook yet.", Toast.LENGTH_SHORT).show();
        }
    }

}
