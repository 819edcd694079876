/*
 * Handles a tapped push notification. It splits the message into key=value pairs, and the "target"
 * value picks the action: open MenuActivity with every pair attached, view the "url" value, or
 * start UpdateApkService to download "url" into the external download folder. Messages with no
 * usable pair, and unknown or missing targets, are ignored, and onMessageReceive does nothing.
 */
package com.pelsania.hanzi.reciver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.evmeria.android.common.push.PushManager.PushListener;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.utils.UpdateApkService;
import com.evmeria.android.utils.SdCardCacheUtils;
import com.pelsania.hanzi.MenuActivity;

import java.util.HashMap;

public class PushReciver implements PushListener{

	@Override
	public void onNotifyClickReceive(Context context, String message) {
		Log.i("PushReciver", "PushReciver:"+message);
		// Null or blank messages stop here, so getParmas always gets non-empty trimmed text.
		if(message == null || "".equals(message.trim())){
			return;
		}
		HashMap<String, String> prams = getParmas(message.trim());
		// getParmas never returns null; the size check catches text with no '=' in any segment,
		// such as "hello;world".
		if(prams == null || prams.size() == 0){
			return;
		}
		
		String target = prams.get("target");
		
		if("local_webview".equals(target)){
			Intent intent = new Intent(Intent.ACTION_MAIN);  
			intent.setComponent(new ComponentName(context.getPackageName(), MenuActivity.class.getName()));  
			// An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			Bundle bundle = new Bundle();
			// The whole map goes in, so MenuActivity receives every parsed pair and not only
			// target.
			bundle.putSerializable("pramas_push", prams);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}else if("browser".equals(target)){
			String url = prams.get("url");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(intent);
		}else if("download".equals(target)){
			final String url = prams.get("url");
			final String title = prams.get("title");
			try {
				if(!SdCardCacheUtils.isExternalStorageMounted()){
					MyApplication.showToast("请先装载存储卡");
					return;
				}
				// The name is whatever follows the last slash, so "a/b/app.apk" gives "app.apk". A
				// null url throws inside the try and is only printed.
				String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
				Intent i = new Intent(context, UpdateApkService.class);
				Bundle b = new Bundle();
				b.putString("title", title);
				b.putString("url_apk", url);
				b.putString("filepath", Environment.getExternalStorageDirectory().getPath() + "/download/" + fileName);
				i.putExtras(b);
				context.startService(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 解析push消息中以";"分隔的key=value参数
	 */
	private HashMap<String,String> getParmas(String str){
		HashMap<String,String> prams = new HashMap<String,String>();
		String[] kvs = str.split(";");
		for(String kv:kvs){
			// The limit of 2 splits only at the first '=', so "url=a?b=c" keeps "a?b=c" as the
			// value; segments without '=' are dropped, and a repeated key keeps its last value.
			String[] kvpro = kv.split("=",2);
			if(kvpro != null && kvpro.length == 2){
				Log.i("PushReciver", "key="+kvpro[0]+",value="+kvpro[1]);
				prams.put(kvpro[0], kvpro[1]);
			}
		}
		return prams;
	}


	@Override
	public void onMessageReceive(Context context, String message) {
		
	}
	
}
