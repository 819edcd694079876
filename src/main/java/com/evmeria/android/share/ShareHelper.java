/*
 * Static helpers for sending plain text to other apps and for looking up an app's launcher entry.
 * shareText hands the text to the system chooser. shareToApps gathers candidate packages from its
 * arguments and from handlers of mailto and smsto SENDTO intents, resolves each one to an AppInfo
 * through LauncherInfoUtil, and then either sends directly when exactly one is left or shows a
 * dialog listing them. findLauncherApp builds an AppInfo from the package manager, and
 * openWeChatQr opens a weixin QR link only when some activity can handle it.
 */
package com.evmeria.android.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.appinfo.AppInfo;
import com.evmeria.cache.IntState;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.utils.LauncherInfoUtil;
import com.evmeria.android.utils.StringUtils;
import com.pelsania.hanzi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {

	/**
	 * 普通文本分享
	 * @param context
	 * @param text
	 * @param title
	 */
	public static void shareText(Context context, String title, String text){
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		// The title only labels the chooser, and an empty title falls back to the fixed heading;
		// the subject is the app's own name on every call.
		context.startActivity(Intent.createChooser(sendIntent,
				StringUtils.isEmpty(title) ? "分享" : title));
	}

	/**
	 * 分享到应用
	 * @param activity
	 * @param text 分享内容
	 * @param extraPkgs 可以指定目标应用
	 */
	public static void shareToApps(final Activity activity, final String text, final String... extraPkgs){
		ArrayList<String> extraPkgList = new ArrayList<String>();
		// An explicit null varargs array is tolerated. Packages passed by the caller come first
		// and keep their order.
		if(null != extraPkgs){
			extraPkgList.addAll(Arrays.asList(extraPkgs));
		}
		//邮件-短信
		List<AppInfo> apps = LauncherInfoUtil.queryActivities(new Intent(
				Intent.ACTION_SENDTO, Uri.parse("mailto:test@example.com")));
		for (AppInfo app:apps){
			// The contains check keeps each package only once, so a package that is both passed in
			// and found by the query is listed a single time.
			if(!extraPkgList.contains(app.packageName)){
				extraPkgList.add(app.packageName);
			}
		}
		Uri uri = Uri.parse("smsto://10000000000");
		// SMS handlers are appended after the mail handlers, again skipping packages already
		// listed.
		apps = LauncherInfoUtil.queryActivities(new Intent(Intent.ACTION_SENDTO, uri));
		for (AppInfo app:apps){
			if(!extraPkgList.contains(app.packageName)){
				extraPkgList.add(app.packageName);
			}
		}
		final ArrayList<AppInfo> data = new ArrayList<AppInfo>();
		for(String pkg:extraPkgList){
			AppInfo appInfo = LauncherInfoUtil.getLaunchInfo(pkg);
			// Packages with no launch info are dropped, so data can be shorter than extraPkgList.
			if(null != appInfo){
				data.add(appInfo);
			}
		}
		// With no resolvable app the method returns silently and nothing is shown.
		if(data.isEmpty()){
			return;
		}
		// With one candidate the dialog is skipped and ACTION_SEND goes straight to that package.
		// A launch failure, such as the package having no SEND activity, is printed and swallowed.
		if(data.size() == 1){
			try{
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.setPackage(data.get(0).packageName);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享应用");
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(sendIntent);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return;
		}

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for(AppInfo app:data){
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("icon",app.icon);
			listItem.put("label",app.label);
			listItems.add(listItem);
		}
		// The adapter reads data by position, so each dialog row and the click index which refer
		// to the same entry in data.
		BaseAdapter adapter = new BaseAdapter(){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final AppInfo appInfo = data.get(position);
				View view = LayoutInflater.from(activity).inflate(R.layout.alert_listitem,null);
				ImageView ivIcon = (ImageView)view.findViewById(R.id.alert_listitem_icon);
				ivIcon.setImageDrawable(appInfo.icon);
				TextView tvText = (TextView)view.findViewById(R.id.alert_listitem_text);
				tvText.setText(appInfo.label);
				return view;
			}
			@Override
			public Object getItem(int position) {
				return data.get(position);
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public int getCount() {
				return data.size();
			}
		};
		// The cancel button has a null listener, so it only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Translucent_NoTitle)
				.setTitle("应用分享")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							// which is the clicked row position and maps back to the package at
							// that index in data.
							sendIntent.setPackage(data.get(which).packageName);
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享应用");
							sendIntent.putExtra(Intent.EXTRA_TEXT, text);
							activity.startActivity(sendIntent);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}).setPositiveButton("取消", null).show();
		// Width is IntState.getWidth(); height is 85% of IntState.getHeight(), e.g. 1920 gives
		// 1632.
		dialog.getWindow().setLayout(IntState.getWidth(),
				(int) (IntState.getHeight() * 0.85));
	}

	/**
	 * 查找包名对应的启动项信息
	 * @param packageName
	 * @return 未找到时返回 null
	 */
	public static AppInfo findLauncherApp(String packageName){
		AppInfo appInfo = null;

		PackageManager pm = MyApplication.getAppContext().getPackageManager();
		Intent resolveIntent = new Intent();
		resolveIntent.setPackage(packageName);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setAction(Intent.ACTION_MAIN);
		// Queries MAIN/LAUNCHER activities within the package. Only the first match is used when
		// there are several, and null is returned when the list is empty.
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(resolveIntent, 0);
		ResolveInfo resolveInfo = null;
		if(null != resolveInfoList && resolveInfoList.size() > 0){
			appInfo = new AppInfo();
			resolveInfo = resolveInfoList.get(0);
			appInfo.label = resolveInfo.loadLabel(pm); 
			appInfo.className = resolveInfo.activityInfo.name;
			appInfo.packageName = resolveInfo.activityInfo.packageName;

			// If the package lookup fails, versionCode stays 0 and versionName stays null, and the
			// failure is only printed.
			try {
				appInfo.versionCode = pm.getPackageInfo(packageName, 0).versionCode;
				appInfo.versionName = pm.getPackageInfo(packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			ComponentName component = new ComponentName(
					resolveInfo.activityInfo.applicationInfo.packageName, 
					resolveInfo.activityInfo.name);
			// NEW_TASK is what Android requires to start an activity from a non-activity context
			// such as the application context used here.
			appInfo.initLaunchIntent(component, Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					|Intent.FLAG_ACTIVITY_NEW_TASK);
			appInfo.icon = resolveInfo.activityInfo.loadIcon(pm);
		}
		return appInfo;
	}

	/**
	 * Resolving the QR link first means startActivity is called only when some app can handle it;
	 * otherwise the method does nothing.
	 */
	public static void openWeChatQr(Activity activity){
		PackageManager pm = activity.getPackageManager();
		Intent resolveIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("weixin://qr/EXAMPLE_QR_CODE"));
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(resolveIntent, 0);
		if(null != resolveInfoList && resolveInfoList.size() > 0){
			// 直接打开二维码页面
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("weixin://qr/EXAMPLE_QR_CODE"));
			activity.startActivity(intent);
		}
	}
}
