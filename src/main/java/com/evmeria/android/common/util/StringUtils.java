/*
 * Static text helpers: blank and "null" checks, digit and number checks, mm:ss formatting, pinyin
 * initials, a half-hour time-slot label, binary-to-char conversion and padding. The methods do not
 * depend on each other except through isEmpty.
 */
package com.evmeria.android.common.util;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

public class StringUtils {
	/**
	 * 判断字符串是否为空字符(去掉首尾空格的字符串)
	 * 
	 * @param str
	 *            需要确定的字符串
	 * @return true-空字符
	 */
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * Example: 125 gives "02:05" and 3600 gives "60:00"; any value above 3600 returns "00:00".
	 */
	public static String formatSeconds(int seconds) {
		if(seconds>3600){
			return "00:00";
		}
		StringBuilder formatTime = new StringBuilder();
		formatTime.append(String.format("%02d", (seconds / 60)));
		formatTime.append(":");
		formatTime.append(String.format("%02d", (seconds % 60)));
		return formatTime.toString();
	}

	public static String nullToEmpty(String str) {
		if (isEmpty(str) || "null".equals(str.toLowerCase().trim())) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * 判断字符串是否为空,null,或"null"字符(忽略大小写和首尾空格)
	 */
	public static boolean isNullOrEmptyString(String s) {
		if (s == null || "".equals(s.trim()) || "null".equals(s.toLowerCase().trim()))
			return true;
		return false;
	}

	public static boolean isDigits(String str) {
		if (isEmpty(str))
			return false;
		// matches() needs the whole string to be ASCII digits, so " 12" fails; blank strings are
		// already rejected by isEmpty.
		Pattern pattern = Pattern.compile("[0-9]*");
		if (!pattern.matcher(str).matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 非负整数或浮点数
	 */
	public static boolean isNumeric(String str) {
		// Accepts "12" or "3.14" but not ".5", "5." or a sign; null input throws because there is
		// no null check.
		Pattern pattern = Pattern.compile("^\\d+$|^\\d+\\.\\d+$");
		if (!pattern.matcher(str).matches()) {
			return false;
		}
		return true;
	}

	public static String toPinyin(String str) {
		StringBuffer buffer = new StringBuffer();
		try {
			char[] arrChar = str.toCharArray();
			net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
			format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < arrChar.length; i++) {
				// Chars above 128 keep only the first char of the first string returned by PinyinHelper.
				// A null result drops the char. Other chars are kept as they are.
				if (arrChar[i] > 128) {
					try {
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(arrChar[i], format);
						if (temp != null) {
							buffer.append(temp[0].charAt(0));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					buffer.append(arrChar[i]);
				}
				
			}
		} catch (Exception e) {
		}
		// \W strips everything except letters, digits and underscore, so spaces and punctuation
		// kept by the low-char branch are dropped too.
		return buffer.toString().trim().replaceAll("\\W", "");//去掉非单词字符
	}
	
	public static String currentTimeSlot(){
		Calendar calendar=Calendar.getInstance();
		int hourOfDay=calendar.get(Calendar.HOUR_OF_DAY);
		// MINUTE/30 is 0 for minutes 0 to 29. Example: at 14:45 the result is "14:30~15:00"; at
		// 23:45 the end reads "24:00".
		boolean before=calendar.get(Calendar.MINUTE)/30==0;
		return before?hourOfDay+":00~"+hourOfDay+":30":hourOfDay+":30~"+(hourOfDay+1)+":00";
	}

	/** 
	 * 二进制转字符
	 */
	public static char binaryToChar(String binStr){
		// Example: "1000001" gives 65 and returns 'A'; a value beyond int range makes parseInt
		// throw NumberFormatException.
		return (char)Integer.parseInt(new java.math.BigInteger(binStr, 2).toString(10));
	}
	
	public static String padRight(String org, int size, final char paddingWith) {
		StringBuffer sb=new StringBuffer(org);
		// Adds nothing when org is already size long or longer; the string is never cut.
		for(int i=size-org.length();i>0;i--){
			sb.append(paddingWith);
		}
		return sb.toString();
	}
	
	public static String padLeft(String org, int size, final char paddingWith) {
		StringBuffer sb=new StringBuffer();
		// Example: padLeft("7", 3, '0') gives "007".
		int n=size-org.length();
		for(;n>0;n--){
			sb.append(paddingWith);
		}
		sb.append(org);
		return sb.toString();
	}
	
}
