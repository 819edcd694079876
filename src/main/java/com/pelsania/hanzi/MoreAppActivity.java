/*
 * Shows a list of other products fetched from the server and opens a chosen item's link in
 * whatever app handles it. getMoreApp shows a loading dialog and asks for the list on a worker
 * thread. It reports the result to the handler as message 1 with the products, 2 for a reply
 * without products, or 3 for a failed request. The handler fills the list only for message 1 and
 * closes the dialog for every message.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.json.JsonPayload;
import com.evmeria.android.utils.ApiClient;
import com.evmeria.android.utils.StringUtils;
import com.pelsania.hanzi.adapter.MoreAppAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 更多应用 Activity
 * 
 */
public class MoreAppActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private ListView listView;
	final int COMMON_DIALOG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapp_layout);

		btn_back = (ImageButton) findViewById(R.id.mm_btn_Back);
		btn_back.setOnClickListener(this);

		listView = (ListView) this.findViewById(R.id.moreapp_listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast assumes the adapter's items are ConfigSource objects, as the list
				// passed in message 1 holds.
				ConfigSource info = (ConfigSource) parent.getItemAtPosition(position);
				EventTracker.onEvent(MoreAppActivity.this, "click_moreapp_item", info.getString("prd_code"));
				String product_info_url = "";
				// A download URL wins over the info URL, and the info URL is used only when the
				// download URL is empty.
				if (!StringUtils.isEmpty(info.getString("prd_download_url"))) {
					product_info_url = info.getString("prd_download_url");
				} else if (!StringUtils.isEmpty(info.getString("prd_info_url"))) {
					product_info_url = info.getString("prd_info_url");
				}

				Uri uri;
				// Parsing or starting the view intent can throw, for example when no app can open
				// the link. The error is printed and the user stays on the list.
				try {
					uri = Uri.parse(product_info_url);
					Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		getMoreApp();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					@SuppressWarnings("unchecked")
					List<ConfigSource> list = (List<ConfigSource>) msg.obj;
					MoreAppAdapter moreAppAdapter = new MoreAppAdapter(MoreAppActivity.this, list, listView);
					listView.setAdapter(moreAppAdapter);
					break;
				}
				case 2:
					break;
			}
			// This runs for every message code, including 3, which has no case, so the dialog
			// closes on success, empty data and request failure alike.
			closeLoadingDialog();
		}
	};

	private void getMoreApp() {
		this.loadingDialog();
		final JsonPayload payload = new JsonPayload();
		new Thread() {
		public void run() {
			super.run();
			Map<String, String> param = new HashMap<String, String>();
			param.put("type", "android");
			// The request blocks this thread and fills payload. The outcome is then read from the
			// client's last status.
			ApiClient.getInstance().postRequestStatus("aps.getProductList", param, payload);
			if (ApiClient.getInstance().getLastStatus() == ApiClient.ResponseStatus.NORMAL) {
				// Both hasData and a non-null "products" entry are needed before the list is
				// handed to the handler as message 1.
				if (payload.hasData() && payload.getRecord().get("products") != null) {
					Message msg = new Message();
					msg.obj = payload.getRecord().get("products");
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(2);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		}
		}.start();
	}
}
