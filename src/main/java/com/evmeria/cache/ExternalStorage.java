/*
 * Reads and writes files under the external storage root. The constructor records the mount state,
 * the external root path and the internal files path once. createFile, deleteFile, writeFile and
 * readFile each join their argument to the external root with "//". The mount state is a snapshot
 * taken at construction and is not checked again before the file operations.
 */
package com.evmeria.cache;

import android.content.Context;
import android.os.Environment;

import com.evnotor.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 外部存储类
 * 
 * 
 */
public class ExternalStorage {

	/**
	 * context 上下文
	 */
	private Context context;
	/**
	 * 外部路径
	 */
	private String externalPath;
	/**
	 * 文件路径
	 */
	private String filesPath;
	/**
	 * 是否挂载
	 */
	private boolean mounted = false;

	/**
	 * context must be non-null, because getFilesDir is called on it here.
	 */
	public ExternalStorage(Context context) {
		super();
		this.context = context;
		mounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		externalPath = Environment.getExternalStorageDirectory().getPath();
		filesPath = this.context.getFilesDir().getPath();
	}

	/**
	 * 根据路径 创建文件
	 * 
	 * @param dir
	 *            目录
	 */
	public  File createFile(String dir) throws IOException {
		// createNewFile does not create missing parent folders; it throws IOException, which this
		// method passes on.
		File file = new File(externalPath + "//" + dir);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 根据路径 删除文件
	 * 
	 * @param dir
	 *            目录
	 */
	public  boolean deleteFile(String dir) {
		File file = new File(externalPath + "//" + dir);
		// Returns false for a missing path or a directory; otherwise returns the result of delete.
		if (null != file && file.exists() && !file.isDirectory()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * 写文件
	 * 
	 * @param input
	 *            字符串
	 * @param dir
	 *            文件路径
	 * @return false if the file could not be written
	 */
	public  boolean writeFile(String input, String dir) {
		FileWriter writer = null;
		try {
			// FileWriter replaces any existing content of the file rather than appending to it.
			writer = new FileWriter(externalPath + "//" + dir);
			writer.write(input);

			writer.flush();
			writer.close();
			System.out.println(writer);
			return true;
		} catch (Exception e) {
			if (writer != null) {
				IoUtils.closeQuietly(writer);
			}
			return false;
		}

	}

	/**
	 * 读文件 返回String
	 * 
	 * @param dir
	 *            文件路径
	 */
	public  String readFile( String dir) {
		StringBuffer buffer = new StringBuffer();
		File file = new File(externalPath + "//" + dir);
		try {
			FileInputStream in = new FileInputStream(file);
			int c;
			// Reads one byte per call and appends each byte as a single char until read returns
			// -1.
			for (; (c = in.read()) != -1;) {
				buffer.append((char) c);
			}
			in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buffer.toString();
	}

	public String getFilesPath() {
		return filesPath;
	}

	public String getExternalPath() {
		return externalPath;
	}

	public boolean isMounted() {
		return mounted;
	}

}
