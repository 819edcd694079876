/*
 * Builds one configuration through the e_2.a builder and hands it to the object returned by
 * d_2.a(), builds display options through the c_2.a builder, and passes cache-clear calls on to
 * that same object. loadImage is the set-up entry point; buildOptions produces a c_2 of the kind
 * loadImage accepts as configOption.
 */
package com.evmeria.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;

import java.io.File;

public class ImageLoaderUtils {
	public static String tag = "ImageLoaderUtils";

	/**
	 * 初始化全局图片加载器（已初始化时不做任何事），此处设置的参数会应用到整个应用程序中
	 * 
	 * @param context
	 *            上下文
	 * @param configOption
	 *            默认的显示选项
	 */
	public static void loadImage(Context context, c_2 configOption, File cacheFile, com.c.a.a.a.b.a aCacheMemory, boolean bDebug) {
		// Set-up runs only when d_2.a().b() returns false; otherwise every argument, configOption
		// included, is ignored.
		if (!d_2.a().b()) {
			e_2.a configBuilder = new e_2.a(context);
			configBuilder.b(5);// 线程池内线程个数
			configBuilder.a();// 允许或拒绝缓存不同大小的同一个图片
			configBuilder.a(com.c.a.b.a.g.LIFO);// 由最新添加到最旧添加
			// 为缓存的图片加载及显示设置配置选项
			configBuilder.a(configOption);
			// A null cacheFile, or one that does not exist yet, falls back to passing aCacheMemory
			// alone; an existing file is wrapped together with aCacheMemory.
			if (cacheFile != null && cacheFile.exists()) {
				configBuilder.a(new com.c.a.a.a.a.c(cacheFile, null, aCacheMemory));// 磁盘缓存
			} else
				configBuilder.a(aCacheMemory);
			if (bDebug) {
				configBuilder.b();
			}
			// 设置日志输出等级
			configBuilder.a(6);

			d_2.a().a(configBuilder.c());
		}
	}

	/**
	 * Same as the five-argument form, with a new com.c.a.a.a.b.c passed as aCacheMemory.
	 */
	public static void loadImage(Context context, c_2 configOption, File cacheFile, boolean bDebug) {
		loadImage(context, configOption, cacheFile, new com.c.a.a.a.b.c(), bDebug);
	}
	
	public static c_2 buildOptions(boolean resetViewBeforeLoading,int stubResId,int failResId,int emptyResId,int rid, int durationMillis){
		c_2.a builder=new c_2.a();
		builder.a(Bitmap.Config.RGB_565);
		builder.c(true);
		builder.b(resetViewBeforeLoading);
		builder.a(com.c.a.b.a.d.EXACTLY);
		// Ids and durations of zero or less are skipped, so the builder keeps its own value for
		// those settings.
		if(stubResId>0)builder.b(stubResId);
		if(failResId>0)builder.c(failResId);
		if(emptyResId>0)builder.d(emptyResId);
		if(rid>0)builder.a(new com.c.a.b.c.c(rid));
		if(durationMillis>0)builder.a(new com.c.a.b.c.b(durationMillis));
		builder.a(false);
		return builder.d();
	}
	
	public static void clearMemoryCache(){
		d_2.a().l();
	}
	
	public static void clearDiskCache(){
		d_2.a().g();
	}
}
