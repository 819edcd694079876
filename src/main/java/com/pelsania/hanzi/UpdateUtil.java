/*
 * Downloads a file over HTTP into a fixed folder on external storage, posting progress events on
 * the shared Event bus as it goes. installApk then hands a downloaded APK to the system for
 * installation. downLoadFile returns the file only after the whole stream has been written without
 * an IOException.
 */
package com.pelsania.hanzi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.evmeria.android.common.event.Event;
import com.evnotor.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateUtil {
	// 保存文件的路径
	static String savePath = Environment.getExternalStorageDirectory() + "/apks/";
	
	/**
	 * Running byte count of the current download. It is reset at the start of each call and shared
	 * by all callers.
	 */
	static int downloadedSize = 0;

	static DownloadProgressEvent downloadEvent;

	/**
	 * 下载传进来的文件
	 */
	protected static File downLoadFile(String urlString,String fileName) {
		File mFile = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		FileOutputStream output = null;
		downloadedSize = 0;
		try {
			URL mUrl = new URL(urlString);
			connection = (HttpURLConnection) mUrl
					.openConnection();
			connection.connect();
			// 获取文件输入流
			input = connection.getInputStream();
			// getContentLength returns -1 when the server sends no length, and that value is then
			// posted as the total.
			int totalSize = connection.getContentLength();
			// 判断文件夹是否存在
			File mFileDic = new File(savePath);
			if (!mFileDic.exists()) {
				// mkdir creates only the last folder, so the storage directory above it must
				// already exist.
				mFileDic.mkdir();
			}
			// 创建文件
			String fileFullPath = savePath + fileName;
			mFile = new File(fileFullPath);
			output = new FileOutputStream(mFile);
			// 输入流写入文件
			byte[] buffer = new byte[1024];
			int bufferLength = 0; // 每次读取的byte数
			// read returns -1 at the end of the stream, which ends the loop. After each chunk of
			// up to 1024 bytes, a new event carries the cumulative and total byte counts; a
			// 2500-byte file, for example, posts 1024, 2048, 2500.
			while ((bufferLength = input.read(buffer)) > 0) {
				// 边读边写到磁盘文件
				output.write(buffer, 0, bufferLength);
				// 把进度传出去
				downloadedSize = downloadedSize + bufferLength;
				downloadEvent = new DownloadProgressEvent();
				downloadEvent.setProgress(downloadedSize);
				downloadEvent.setTotal(totalSize);
				Event.getDefault().post(downloadEvent);
			}
			Log.e("done", fileFullPath);
			// 下载完成，关闭流
			output.close();
			input.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// 下载失败，不完整的文件不当作下载完成返回
			mFile = null;
		} finally {
			// Runs on every path. On success the streams were already closed above; after a
			// failure this is where they get closed.
			IoUtils.closeQuietly(output);
			IoUtils.closeQuietly(input);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return mFile;
	}

	static class DownloadProgressEvent extends Event {
		/** 已下载总大小 */
		int progress;
		/** 总大小 */
		int total;

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	/**
	 * Opens the file through ACTION_VIEW with the APK MIME type. NEW_TASK lets a non-Activity
	 * context start it.
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
