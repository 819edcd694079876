/*
 * Static string helpers: a blank check, an mm:ss formatter and two regex tests for numeric text.
 */
package com.evmeria.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 判断一个字符串是否为空。
	 * 
	 * @param str
	 *            要判断的字符串。
	 * @return 如果为空，则返回true；否则返回false。
	 */
	public static boolean isEmpty(String str) {
		// 给定的字符串为空。
		if (str == null) {
			return true;
		} else {
			// A string made only of whitespace also counts as empty.
			return "".equals(str.trim());
		}
	}
	
	//format time to 分：秒
	public static String formatDuration(int seconds) {
		// Anything above an hour gives "00:00"; exactly 3600 still gives "60:00".
		if (seconds > 3600) {
			return "00:00";
		}
		int minutes = seconds / 60;
		String hs = String.format("%02d", minutes);
		String ss = String.format("%02d", (seconds%60));
		StringBuilder sb = new StringBuilder(); 
		sb.append(hs).append(":").append(ss);
		return sb.toString();
	}

	public static boolean isDigits(String s) {
		// "*" also matches the empty string, so "" returns true; a null s throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(s);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
	/**
	 * 函数名称 : isNumber 功能描述 : 是否为数字 参数及返回值说明：
	 * @param str 输入值
	 * @return boolean true为数据
	 */
	public static boolean isNumber(String str) {
		// Accepts integers or decimals with digits on both sides of one dot: "3.5" passes, ".5"
		// and "-1" fail.
		Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
