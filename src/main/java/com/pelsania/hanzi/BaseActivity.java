/*
 * Common base for the app's screens. onCreate makes the window fullscreen without a title and
 * registers with the Event bus, which onDestroy undoes. Each resume shows at most one pending
 * prompt, either the update offer or a push message, chosen by flags in Constant. The update path
 * downloads and installs an APK on a worker thread, while DownloadProgressEvents reach onEvent,
 * pass through handler and update downloadDialog on the main thread. It also offers a reusable
 * loading dialog whose back key sets isExit.
 */
package com.pelsania.hanzi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.evmeria.android.common.event.Event;
import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.utils.UpdateApkService;
import com.evmeria.android.utils.StringUtils;
import com.pelsania.hanzi.common.Constant;
import com.pelsania.hanzi.common.controls.MyProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created lazily by the loadingDialog methods and reused afterwards; closeLoadingDialog
     * dismisses it but keeps the instance.
     */
    protected AlertDialog progressDialog = null;
    /**
     * Shared by downDialog, closedownDialog and handler. handler sets it to null once progress
     * reaches 100%, and downDialog then builds a new one.
     */
    protected ProgressDialog downloadDialog = null;
    //判断进程是否退出
    public boolean isExit = false;

    /**
     * Created with the activity on the main thread, so its messages run there and may touch the
     * dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (downloadDialog != null) {
                    // The map comes from onEvent; what 0 is the only message handled.
                    Map<String, Integer> map = (Map<String, Integer>) msg.getData().getSerializable("map");
                    int fileSize = map.get("FileSize").intValue();
                    int downloaded = map.get("downloadFile").intValue();

                    // Integer percent: 512000 of 1024000 bytes gives 50, and a total of 0 throws
                    // ArithmeticException.
                    downloadDialog.setProgress(100 * downloaded / fileSize);
                    Log.e("test", fileSize + "  " + downloaded);
                    // Only a computed value of exactly 100 closes the dialog; 999 of 1000 gives 99
                    // and keeps it open.
                    if (100 * downloaded / fileSize == 100) {
                        downloadDialog.dismiss();
                        downloadDialog = null;
                    }
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before any content is set, so a subclass's
        // setContentView must follow super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Paired with unregister in onDestroy.
        Event.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onResume(this);
        // With else-if the update prompt wins, and a pending push flag stays set until a later
        // resume. Each flag is cleared after its prompt is built, so each prompt appears once.
        if (Constant.isUpdateAPK) {
            updateDialog();
            Constant.isUpdateAPK = false;
        } else if (Constant.isPushMsg) {
            pushMessage();
            Constant.isPushMsg = false;
        }

    }

    protected void updateDialog() {
        final SharedPreferences sp = getSharedPreferences("app_prdinfo", Context.MODE_PRIVATE);

        String version = sp.getString("prd_version", "");
        // Nothing is shown unless both a version and a valid download URL are stored.
        if (StringUtils.isEmpty(version)) {
            return;
        }
        final String url = sp.getString("prd_download_url", "");
        if (!URLUtil.isValidUrl(url)) {
            return;
        }

        // Any value other than recommend, including a missing one, counts as required.
        boolean isRequired = !"recommend".equals(sp.getString("prd_requirement", ""));


        String msg = "有新版本，是否升级？<br/><br/>" + sp.getString("new_feature", "");
        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.Translucent_NoTitle).setMessage(Html.fromHtml(msg)).setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // Read again at click time; the fallback only applies if the key is gone by then.
                final String downloadUrl = sp.getString("prd_download_url", "http://www.vendor.example/product.html");
                try {
                    downDialog();

                    // Download and install run off the main thread. The dialog is closed back on
                    // the main thread through handler, whether or not a file came back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File apk = UpdateUtil.downLoadFile(downloadUrl, "hanzi.apk");
                            if (apk != null) {
                                UpdateUtil.installApk(getApplication(), apk);
                            }
                            Log.e("testd", "dddddd");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closedownDialog();
                                }
                            });

                        }

                    }).start();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The two branches differ only in the negative handler, which dismisses when the update is
        // optional and is empty when it is required.
        if (!isRequired) {
            b.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Both returns are true, so every key, back included, is consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return true;
                }
            }).show();
        } else {
            b.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                }
            }).setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return true;
                }
            }).show();
        }
    }

    private void pushMessage() {
        final SharedPreferences sp = getSharedPreferences("app_push", Context.MODE_PRIVATE);
        final String msg = sp.getString("msg", "");
        // msg_id is stored as msg_id_last before the empty check, so even an empty message marks
        // it as seen; commit writes synchronously.
        sp.edit().putString("msg_id_last", sp.getString("msg_id", "")).commit();
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        String msg_type = sp.getString("msg_type", "msg");
        // msg_type为“webopen”时，会跳到网页上, 网址为 target_url
        // msg_type为“download”时，会下载 target_url 指向的文件
        // msg_type为“msg”时，只会提示一个msg
        final String title = sp.getString("msg_title", "下载示例工作室儿童桌面");
        final String url = sp.getString("target_url", "http://static.vendor.example/ihome_final_aps-android.apk");
        // Takes the text after the last slash, e.g. a URL ending in /files/app.apk gives app.apk;
        // a URL without a slash is used whole.
        final String apkname = url.substring(url.lastIndexOf("/") + 1, url.length());
        // A msg_type other than webopen, download or msg shows nothing.
        if ("webopen".equals(msg_type)) {
            new AlertDialog.Builder(this, R.style.Translucent_NoTitle).setMessage(msg).setPositiveButton("确认打开", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    try {
                        Intent it = new Intent(BaseActivity.this, WebAdActivity.class);
                        /* 建立Bundle物件 */
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("url", url);
                        System.out.println("targetUrl:" + url);
                        it.putExtras(bundle);
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show();
        } else if ("download".equals(msg_type)) {
            new AlertDialog.Builder(this, R.style.Translucent_NoTitle).setMessage(msg).setPositiveButton("确认下载", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    try {
                        // The file is saved as apkname under download on external storage; the
                        // service receives title, url_apk and filepath.
                        Intent service = new Intent(BaseActivity.this, UpdateApkService.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("url_apk", url);
                        bundle.putString("filepath",
                                Environment.getExternalStorageDirectory().getPath() + "/download/" + apkname);
                        System.out.println("filename:" + apkname);

                        service.putExtras(bundle);
                        startService(service);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show();
        } else if ("msg".equals(msg_type)) {
            new AlertDialog.Builder(this, R.style.Translucent_NoTitle).setMessage(msg).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show();
        }
    }


    protected void closeLoadingDialog() {
        if (progressDialog == null) {
            return;
        }
        try {
            // Waits half a second on the calling thread before closing. If the sleep fails, the
            // dialog is dismissed in the catch and again below.
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

        progressDialog.dismiss();
    }

    public void loadingDialog() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this, R.style.loading_dialog_progress);
        }
        // The listener is replaced on every call. Back sets isExit but returns false, so normal
        // back handling still runs.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isExit = true;
                }
                return false;
            }
        });
        progressDialog.setMessage(getString(R.string.str_loading_content));
        progressDialog.show();
    }

    public void loadingDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this, R.style.loading_dialog_progress);
            // Only set when this method creates the dialog, not when loadingDialog() did.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isExit = true;
                    // Unlike loadingDialog(), back here also dismisses the dialog.
                    dialog.dismiss();
                }
                return false;
            }
        });
        progressDialog.setMessage(StringUtils.isEmpty(msg) ? "加载中,请稍候..." : msg);
        // Failures to show, such as a BadTokenException once the activity's window is gone, are
        // swallowed and no dialog appears.
        try {
            progressDialog.show();
        } catch (IllegalStateException e) {

        } catch (WindowManager.BadTokenException e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Besides this, isExit is only set by back in either loading dialog.
        isExit = true;
        super.onDestroy();

        Event.getDefault().unregister(this);
    }

    /**
     * 下载显示的dialog
     */
    public void downDialog() {
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(BaseActivity.this, R.style.down_progress);
        }

        // Reset on each call because the instance may be reused after closedownDialog, which
        // dismisses the dialog but does not clear the field.
        downloadDialog.setProgress(0);
        Log.e("testd", "llll");
        downloadDialog.setTitle("下载中，请稍后...");
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCanceledOnTouchOutside(false);

        downloadDialog.show();


    }


    public void closedownDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    public void onEvent(UpdateUtil.DownloadProgressEvent event) {


        // Builds a what 0 message carrying total and progress in a serializable map, so the dialog
        // update runs on handler's thread rather than the caller's.
        Message message = handler.obtainMessage();
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("FileSize", event.getTotal());
        map.put("downloadFile", event.getProgress());
        Log.e("x", "接受" + event.getTotal() + "  " + event.getProgress());

        Bundle bundle = new Bundle();
        bundle.putSerializable("map", (Serializable) map);
        message.setData(bundle);

        message.what = 0;

        handler.sendMessage(message);

    }
}
