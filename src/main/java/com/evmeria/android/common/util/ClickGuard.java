package com.evmeria.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ClickGuard {
	// 最近一次响应点击事件的时间
	public static long lastClickTime;
	// 响应的时间间隔 毫秒
	public static long intervalMillis = 500;
	// 最近一次显示提示的时间
	public static long lastTipTime;
	
	 /**
     * 是否是快速点击,单位ms,默认500ms
     */
    public static boolean isRapidClick() {
    	return isRapidClick(intervalMillis);
    }
    
    /**
     * 是否是快速点击
     * @param intervalMillis 最小间隔,单位ms
     */
    public static boolean isRapidClick(long intervalMillis) {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        // Only accepted clicks move lastClickTime, so the interval is measured from the last
        // accepted click. A zero or negative interval counts as not rapid.
        if (0 < interval && interval < intervalMillis) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
    
    /**
     * 防抖处理,处理重复确认退出事件
     */
	public static void confirmExit(final Activity activity,CharSequence msg){
		ClickGuard.showTip(activity, msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}
	
	/**
	 * 防抖处理：3秒内第一次显示提示，再次调用则执行监听者
	 */
	public static void showTip(Context context,CharSequence msg,View.OnClickListener clickListener){
		// Keeps its own time, apart from isRapidClick's. The first call shows msg. A second call
		// within 3000 ms runs the listener with a null view.
		if((System.currentTimeMillis()-lastTipTime)>3000){
			ToastUtils.showToast(context, msg);
			lastTipTime = System.currentTimeMillis();
		}else{
			if (clickListener != null) {
				clickListener.onClick(null);
			}
		}
	}
}
