/*
 * Downloads a file named in a start intent to external storage, shows its progress in an ongoing
 * notification and then opens it with the package installer. onStart checks the extras, turns away
 * a URL already in downloadingUrls and starts one DownloadThread per URL. The thread streams the
 * HTTP body to disk and posts progress and finish messages to a Handler on the main thread. The
 * Handler updates or cancels the notification, frees the URL and stops the service for that start
 * id. Optional local broadcasts report failure (-1) or success (1).
 */
package com.evmeria.android.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyApplication;
import com.pelsania.hanzi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * 更新客户端
 */
@SuppressWarnings("deprecation")
public class UpdateApkService extends Service {
    /**
     * Default target when the intent has no "filepath" extra; computed once when the class loads.
     */
    public final static String downloadPath = Environment.getExternalStorageDirectory().getPath() +"/hzdownload"
        +"/istory.apk";
    /**
     * URLs with a running download; only onStart and the Handler change it, and both run on the
     * main thread.
     */
    private final ArrayList<String> downloadingUrls = new ArrayList<String>();
    private NotificationManager notificationManager = null;
    /**
     * Rounds the percentage to a whole number, e.g. 42.7 is shown as "43".
     */
    private DecimalFormat percentFormat = new DecimalFormat("#0");
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent or null extras stops only this start id and leaves other downloads
        // running.
        if (intent == null) {
            stopSelf(startId);
            return;
        }
        Bundle b = intent.getExtras();
        if (b == null) {
            stopSelf(startId);
            return;
        }
        String url = b.getString("url_apk");
        String title = b.getString("title");
        String filePath = b.getString("filepath");

        // A duplicate URL only shows a message and returns, without calling stopSelf for this
        // start id.
        if (downloadingUrls.contains(url)) {
            MyApplication.getInstance().showMessage(title + " 已在下载");
            return;
        }

        if (StringUtils.isEmpty(filePath)) {
            filePath = downloadPath;
        }
        if (StringUtils.isEmpty(url)) {
            stopSelf(startId);
            return;
        }

        if (!URLUtil.isValidUrl(url)) {
            stopSelf(startId);
            return;
        }

        try {
            if (StringUtils.isEmpty(title)) {
                // Without a title, the text after the URL's last '/' is used, e.g.
                // ".../files/app.apk" gives "app.apk".
                title = url.substring(url.lastIndexOf("/") + 1, url.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            title = "下载中";
        }
        boolean sendBoast = b.getBoolean("sendBoast", false);
        // Added before the thread starts, so a second request for the same URL is turned away at
        // once.
        downloadingUrls.add(url);
        MyApplication.getInstance().showMessage(title + getString(R.string.download_begin));
        Thread thread = new DownloadThread(url, filePath, title, startId, sendBoast);
        thread.start();
    }

    private class DownloadThread extends Thread {
        final String url;
        private String filePath;
        private int startId;
        private int totalSize = 0;
        private int downloadedSize = 0;
        private int notifyId = 10000;
        private Notification notification = null;
        private boolean sendBoast = false;

        public DownloadThread(String url, String filePath, String title, int startId, boolean sendBoast) {
            this.url = url;
            this.filePath = filePath;
            this.startId = startId;
            this.sendBoast = sendBoast;
            // Spreads ids so concurrent downloads usually get separate notifications: 0–999 random
            // plus 0–999 milliseconds gives 10000 to 11998, plus startId.
            notifyId = new Random().nextInt(1000) + 10000 + Calendar.getInstance().get(Calendar.MILLISECOND)
                    + startId;
            notification = new Notification();
            notification.icon = R.drawable.icon;
            notification.contentView = new RemoteViews(getPackageName(), R.layout.notifycation_download_view);
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // The action includes the current time, so each download gets its own PendingIntent.
            notification.contentIntent = PendingIntent.getBroadcast(UpdateApkService.this, 0,
                    new Intent(getPackageName() + String.valueOf(System.currentTimeMillis())),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setTextViewText(R.id.notifycation_download_title_tv, title);
            notificationManager.notify(notifyId, notification);
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // -1 ends the download: it drops pending progress updates, removes the
                    // notification, frees the URL for a new request and stops this start id.
                    case -1:
                        handler.removeMessages(1);
                        notificationManager.cancel(notifyId);
                        downloadingUrls.remove(url);
                        stopSelf(startId);
                        break;
                    case 1:
                        notification.contentView.setProgressBar(R.id.notifycation_download_prob, msg.arg1, msg.arg2,
                                false);
                        notification.contentView.setTextViewText(R.id.notifycation_download_percent_tv,
                                percentFormat.format(msg.arg2 * 1.0f / msg.arg1 * 100) + "%");
                        notificationManager.notify(notifyId, notification);
                        break;
                }
            }
        };

        @Override
        public void run() {
            File file = new File(filePath);
            // The parent directory is the part of the path before its last '/'.
            File f = new File(filePath.substring(0, filePath.lastIndexOf("/")));
            if (!f.exists()) {
                f.mkdirs();
            }
            // Any earlier file at the path is deleted so every download starts from an empty file.
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(-1);
                return;
            }
            HttpURLConnection conn = null;
            InputStream inStream = null;
            RandomAccessFile oSavedFile = null;
            try {
                // "rwd" mode writes each chunk's content to the storage device synchronously.
                oSavedFile = new RandomAccessFile(file, "rwd");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                handler.removeMessages(1);
                handler.sendEmptyMessage(-1);
            }

            // a download that failed with an exception is never offered for install; one without a
            // content length (-1) is offered once the stream has ended
            boolean downloadFailed = false;
            try {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(10000);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestMethod("GET");

                inStream = conn.getInputStream();
                this.totalSize = conn.getContentLength();

                byte[] buffer = new byte[4096];
                int len = 0;
                int readsSinceProgress = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    oSavedFile.write(buffer, 0, len);
                    downloadedSize += len;
                    // Progress is posted first after 12 reads, then every 11 reads (about 44 KB
                    // with full 4096-byte reads), which limits notification updates.
                    if (readsSinceProgress > 10) {
                        Message msg = handler.obtainMessage(1, totalSize, downloadedSize);
                        handler.sendMessage(msg);
                        readsSinceProgress = 0;
                    }
                    readsSinceProgress++;
                }

            } catch (Exception e) {
                // The failure broadcast carries "commend" -1 and the URL so that listeners can
                // match it to their request.
                if (sendBoast) {
                    Intent intent = new Intent();
                    intent.setAction("com.evmeria.android.utils.download.UpdateApkService.20121113");
                    intent.putExtra("url", url);
                    intent.putExtra("commend", -1);
                    MyApplication.getInstance().sendLocalBroadcast(intent);
                }
                handler.removeMessages(1);
                handler.sendEmptyMessage(-1);
                downloadFailed = true;
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    oSavedFile.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The installer opens only when every announced byte arrived, e.g. 2048000 of
                    // 2048000, or when no length was announced; a short body leaves the file in
                    // place without opening it.
                    if (!downloadFailed && (downloadedSize == totalSize || totalSize == -1)) {
                        if (sendBoast) {
                            Intent intent = new Intent();
                            intent.setAction("com.evmeria.android.utils.download.UpdateApkService.20121113");
                            intent.putExtra("url", url);
                            intent.putExtra("commend", 1);
                            MyApplication.getInstance().sendLocalBroadcast(intent);
                        }
                        Uri uri = Uri.fromFile(new File(filePath));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK is required because the activity is started from a service
                        // context.
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always posted, so the notification is cleared and this start id stopped
                    // whether or not the installer opened; after a caught failure the handler
                    // receives -1 twice and repeats the same cleanup.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(-1);
                }

            }
        }
    }
}
