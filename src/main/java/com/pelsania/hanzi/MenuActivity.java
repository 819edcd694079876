/*
 * Shows the main menu: three level buttons, a "more" button and an ad banner, and runs the app's
 * startup work. onCreate stores the screen size in IntState and runs AppInitializer. It then
 * starts the preload request on its own thread, wires the buttons, warms up DBManager on a second
 * thread and asks for storage permission. The level buttons map to "0", "1" or "2", which is
 * passed on to MenuLearn. Preload saves product info and the last push message into shared
 * preferences, and may post an upgrade dialog back through handler. Push intents whose target is
 * local_webview open WebAdActivity, both at launch and through onNewIntent.
 */
package com.pelsania.hanzi;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.evmeria.cache.IntState;
import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.common.setup.AppInitializer;
import com.evmeria.android.common.util.ClickGuard;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.json.JsonPayload;
import com.evmeria.android.utils.ApiClient;
import com.pelsania.hanzi.adapter.MoreAppAdapter;
import com.pelsania.hanzi.common.Constant;
import com.pelsania.hanzi.db.DBManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Level buttons: onClick maps them in order to curAge "0", "1" and "2", and onTouch swaps the
     * primary, intermediate and advanced drawables on them.
     */
    private ImageButton btn23;
    private ImageButton btn45;
    private ImageButton btn67;
    /**
     * Opens MenuMore; its pressed look is also handled in onTouch.
     */
    private Button btnmore;
    private MoreAppAdapter adapter;
    private GridView moreappGridView;

    /**
     * Created while the activity is being built on the main thread, so it posts to the main
     * looper; the preload thread uses it to run updateDialog on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Level code of the last tapped level button, "0" until one is tapped, and handed on through
     * Hanzi.wakeUp.
     */
    private String curAge = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 实例化为了获取窗体的边界
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 获取并得到窗体的边界
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Raw pixel size of the default display; it is both stored in IntState and sent as
        // width_px and height_px in the preload request.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        IntState.setHeight(height);
        IntState.setWidth(width);

        setContentView(R.layout.menu);

        /**
         * 初始化
         */
        new AppInitializer().initialize(this.getApplicationContext());

        // 加载预加载数据
        preload(width, height);

        // Looks up views by id, so it must run after setContentView.
        init();

        // DBManager.getInstance is called off the UI thread so its setup does not block the menu;
        // any exception is only printed and the menu carries on.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    DBManager.getInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

        // Asks only when write access to external storage is not yet granted; the result arrives
        // in onRequestPermissionsResult under request code 10027.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 10027);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is not compared; an empty array,
        // as when the request is cancelled, shows nothing. On a denial, the dialog's button
        // finishes this activity.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("应用需要使用存储权限来确保部分功能正常使用，请前往设置中开启")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        finish();
                }
            }).create();
            alertDialog.show();
        }
    }

    /**
     * 初始化界面资源
     */
    private void init() {
        btn23 = (ImageButton) this.findViewById(R.id.btn23);
        btn23.setOnClickListener(this);
        btn45 = (ImageButton) this.findViewById(R.id.btn45);
        btn45.setOnClickListener(this);
        btn67 = (ImageButton) this.findViewById(R.id.btn67);
        btn67.setOnClickListener(this);
        btnmore = (Button) this.findViewById(R.id.btnmore);
        btnmore.setOnClickListener(this);
        btnmore.setOnTouchListener(this);
        btn23.setOnTouchListener(this);
        btn45.setOnTouchListener(this);
        btn67.setOnTouchListener(this);
        moreappGridView = (GridView) this.findViewById(R.id.more_app_gv);
        // The banner is set only after the views above are bound.
        AdBannerUtils.setAdBanner(this);

        // Handles a push payload carried by the intent that started this activity.
        getEventBundle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent sent to this already running instance comes here instead of onCreate, so its
        // push extras are handled the same way.
        super.onNewIntent(intent);
        getEventBundle(intent);
    }

    public void getEventBundle(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // The extra must be a HashMap to pass the cast; a missing key gives null, and then
            // nothing happens.
            HashMap<String, Object> params = (HashMap<String, Object>) intent.getSerializableExtra("pramas_push");
            // Only target "local_webview" is acted on; title and url are copied as strings into
            // the bundle that WebAdActivity receives, and any other target is ignored.
            if (params != null && "local_webview".equals(params.get("target"))) {
                Intent local_intent = new Intent(Intent.ACTION_MAIN);
                local_intent.setComponent(new ComponentName(getPackageName(), WebAdActivity.class.getName()));
                local_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("title", (String) params.get("title"));
                bundle.putString("url", (String) params.get("url"));
                local_intent.putExtras(bundle);
                this.startActivity(local_intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btn23 || view == btn45 || view == btn67) {

            if (view == btn23) {
                curAge = "0";
            } else if (view == btn45)
                curAge = "1";
            else if (view == btn67)
                curAge = "2";

            // For example, tapping btn45 sets curAge to "1", and MenuLearn then shows the
            // intermediate title and screens.
            Hanzi.wakeUp(this, MenuLearn.class, false, curAge);
        } else if (view == btnmore) {
            Hanzi.wakeUp(this, MenuMore.class, false);
        }
    }

    /**
     * Gives press feedback by swapping the background on ACTION_DOWN and restoring it on
     * ACTION_UP.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == btnmore) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btnmore.setBackgroundResource(R.drawable.menu_btn_more_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btnmore.setBackgroundResource(R.drawable.more_btn_more);
            }
        } else if (view == btn23) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btn23.setBackgroundResource(R.drawable.menu_btn_primary_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btn23.setBackgroundResource(R.drawable.menu_btn_primary_normal);
            }
        } else if (view == btn45) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btn45.setBackgroundResource(R.drawable.menu_btn_intermediate_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btn45.setBackgroundResource(R.drawable.menu_btn_intermediate_normal);
            }
        } else if (view == btn67) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btn67.setBackgroundResource(R.drawable.menu_btn_advanced_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btn67.setBackgroundResource(R.drawable.menu_btn_advanced_normal);
            }
        }
        // Returning false leaves the event unconsumed, so the click listener still gets the tap.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // After finishing, the process is killed, so no other activity or thread of the app stays
        // alive.
        finish();
        // 退出应用，结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and hands it to ClickGuard.confirmExit with the prompt text;
            // returning true stops the default back handling for this key.
            ClickGuard.confirmExit(this, "再按一次退出程序");
            return true;
        } else {
            return false;
        }

    }

    /**
     * 数据预加载
     */
    public void preload(final int width, final int height) {
        if (!NetUtils.isNetworkAvailable(this))
            return;

        // Both values are final so the anonymous thread below can read them; payload is filled in
        // by the request and read afterwards.
        final Map<String, String> params = new HashMap<String, String>();
        final JsonPayload payload = new JsonPayload();

        params.put("type", "android");
        params.put("mode", android.os.Build.MODEL);
        params.put("device_id", MyApplication.getInstance().getAppDeviceId());
        params.put("width_px", String.valueOf(width));
        params.put("height_px", String.valueOf(height));
        // Sent as an empty string, since no user id is known here.
        params.put("user_id", "");
        // The network call must run off the UI thread; the result status is read back from the
        // ApiClient singleton right after the post.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ApiClient.getInstance().postRequestStatus("ichinese.preload", params, payload);
                // Only a NORMAL status goes on; for any other status nothing is stored and no
                // dialog or push flag is set.
                if (ApiClient.getInstance().getLastStatus() == ApiClient.ResponseStatus.NORMAL) {

                    SharedPreferences preferences = getSharedPreferences("app_prdinfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stays null if product_info is missing or not a ConfigSource, and then the
                    // product block is skipped.
                    ConfigSource productInfo = null;
                    try {
                        productInfo = (ConfigSource) payload.getRecord().get("product_info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 产品信息
                    if (productInfo != null) {
                        editor.putString("prd_code", productInfo.getString("prd_code"));
                        editor.putString("prd_api_caller", productInfo.getString("prd_api_caller"));
                        editor.putString("prd_name", productInfo.getString("prd_name"));
                        editor.putString("prd_version", productInfo.getString("prd_version"));
                        editor.putString("prd_size", productInfo.getString("prd_size"));
                        editor.putString("prd_code", productInfo.getString("prd_code"));
                        editor.putString("prd_price", productInfo.getString("prd_price"));
                        // Unlike the other keys, this value is taken from the top-level record's
                        // product_upgrade, not from product_info.
                        editor.putString("prd_requirement", payload.getRecord().getString("product_upgrade"));
                        editor.putString("prd_icon_url", productInfo.getString("prd_icon_url"));
                        editor.putString("prd_tags", productInfo.getString("prd_tags"));
                        editor.putString("prd_description", productInfo.getString("prd_description"));
                        editor.putString("new_feature", productInfo.getString("new_feature"));
                        editor.putString("prd_download_url", productInfo.getString("prd_download_url"));
                        editor.putString("prd_info_url", productInfo.getString("prd_info_url"));
                        editor.putString("prd_type", productInfo.getString("prd_type"));
                        editor.putString("prd_mode", productInfo.getString("prd_mode"));
                        editor.putString("in_status", productInfo.getString("in_status"));
                        // commit writes at once, on this background thread, so the values are
                        // stored before the version check below.
                        editor.commit();

                        // 判断是否升级可用
                        try {
                            // Upgrade check against the server's prd_version; dialogs must be
                            // shown on the UI thread, so updateDialog is posted through handler.
                            if (MyApplication.getInstance().isNewerVersion(productInfo.getString("prd_version"))) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        updateDialog();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // 消息信息
                    if (payload.getRecord().get("push_msg") != null) {
                        try {
                            List<ConfigSource> push_msgs = (List<ConfigSource>) payload.getRecord().get("push_msg");
                            ConfigSource push_msg = null;
                            if (push_msgs != null && !push_msgs.isEmpty()) {
                                // Only the last entry of the list is used; an empty list stores
                                // nothing.
                                push_msg = push_msgs.get(push_msgs.size() - 1);

                                SharedPreferences preferences2 = getSharedPreferences("app_push", Context.MODE_PRIVATE);
                                // A message whose msg_id equals the value stored under msg_id_last
                                // is skipped; the default of "" applies when that key has never
                                // been set.
                                if (!preferences2.getString("msg_id_last", "").equals(push_msg.getString("msg_id"))) {
                                    SharedPreferences.Editor editor2 = preferences2.edit();
                                    editor2.putString("msg_id", push_msg.getString("msg_id"));
                                    editor2.putString("msg", push_msg.getString("msg"));
                                    editor2.putString("msg_title", push_msg.getString("msg_title"));
                                    editor2.putString("target_url", push_msg.getString("target_url"));
                                    editor2.putString("msg_type", push_msg.getString("msg_type"));
                                    editor2.putString("create_ts", push_msg.getString("create_ts"));
                                    editor2.commit();
                                    // Static flag that other code can read to learn that a new
                                    // push message was saved.
                                    Constant.isPushMsg = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

}
