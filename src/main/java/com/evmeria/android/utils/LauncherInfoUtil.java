/*
 * Builds AppInfo records by asking the application's PackageManager which activities resolve an
 * intent. The two getLaunchInfo variants send a MAIN/LAUNCHER intent limited to one package,
 * optionally one class, and describe only the first match or return null. queryActivities resolves
 * a caller-supplied intent and describes every match. Each record gets a label, class and package
 * name, a launch intent and an icon.
 */
package com.evmeria.android.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evmeria.android.appinfo.AppInfo;
import com.evmeria.android.core.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class LauncherInfoUtil {

	public static AppInfo getLaunchInfo(String packageName, String className) {
		AppInfo appInfo = null;
		PackageManager pm = MyApplication.getAppContext().getPackageManager();

		Intent mIntent = new Intent();
		// An empty class name or the literal text "null" falls back to matching any launcher
		// activity in the package.
		if (!StringUtils.isEmpty(className) && !"null".equals(className)) {
			mIntent.setComponent(new ComponentName(packageName, className));
		} else {
			mIntent.setPackage(packageName);
		}
		mIntent.setAction(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> mApps = pm.queryIntentActivities(mIntent, 0);
		if (mApps != null && mApps.size() > 0) {
			appInfo = new AppInfo();
			// When several activities match, only the first one resolved is described.
			ResolveInfo resolveInfo = mApps.get(0);
			appInfo.label = resolveInfo.loadLabel(pm);
			appInfo.className = resolveInfo.activityInfo.name;
			appInfo.packageName = resolveInfo.activityInfo.packageName;
			// NEW_TASK lets the intent be started from a non-activity context;
			// RESET_TASK_IF_NEEDED resets an existing task when it is brought to the front.
			appInfo.initLaunchIntent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
					resolveInfo.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			try {
				appInfo.icon = resolveInfo.activityInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appInfo;
	}

	/**
	 * Same lookup as the two-argument form when no class name is given.
	 */
	public static AppInfo getLaunchInfo(String packageName) {
		AppInfo appInfo = null;
		PackageManager pm = MyApplication.getAppContext().getPackageManager();
		Intent mIntent = new Intent();
		mIntent.setPackage(packageName);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mIntent.setAction(Intent.ACTION_MAIN);
		List<ResolveInfo> mApps = pm.queryIntentActivities(mIntent, 0);
		if (mApps != null && mApps.size() > 0) {
			appInfo = new AppInfo();
			ResolveInfo resolveInfo = mApps.get(0);
			appInfo.label = resolveInfo.loadLabel(pm);
			appInfo.className = resolveInfo.activityInfo.name;
			appInfo.packageName = resolveInfo.activityInfo.packageName;
			appInfo.initLaunchIntent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
					resolveInfo.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			try {
				appInfo.icon = resolveInfo.activityInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appInfo;
	}

	public static ArrayList<AppInfo> queryActivities(Intent intent) {

		if (intent != null) {
			PackageManager pm = MyApplication.getAppContext().getPackageManager();
			List<ResolveInfo> mApps = pm.queryIntentActivities(intent, 0);
			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			if (mApps != null && mApps.size() > 0) {
				for (ResolveInfo resolveInfo : mApps) {
					AppInfo appInfo = new AppInfo();
					appInfo.label = resolveInfo.loadLabel(pm);
					appInfo.className = resolveInfo.activityInfo.name;
					appInfo.packageName = resolveInfo.activityInfo.packageName;
					appInfo.initLaunchIntent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
							resolveInfo.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// Unlike in the single-app lookups, icon loading here is not wrapped in a try,
					// so an error thrown here ends the whole call.
					appInfo.icon = resolveInfo.activityInfo.loadIcon(pm);
					list.add(appInfo);
				}
			}
			return list;
		}
		// A null intent yields null, whereas an intent with no matches yields an empty list.
		return null;
	}

}
