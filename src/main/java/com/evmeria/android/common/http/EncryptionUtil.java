/*
 * Static helpers for AES-CBC encryption and decryption, Base64 encoding and decoding, and checking
 * whether a string starts with a Base64 alphabet character. encryptAes pads the input with zero
 * bytes to a whole number of blocks. decryptAes hands back every decrypted byte, so callers see
 * that padding as trailing zeros.
 */
package com.evmeria.android.common.http;

import android.util.Base64;

import com.evmeria.android.common.util.Base64Util;
import com.evmeria.android.common.util.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {

	/**
	 * Returns true for null or blank input. Otherwise returns false only when the untrimmed first
	 * character is A-Z, a-z, 0-9, '+' or '/', so " a" returns true because its first character is
	 * a space.
	 */
	static public boolean startsWithSymbol(String str) {
		
		if (null == str || str.trim().length() == 0) {
			return true;
		}
		
		char c = str.charAt(0);
		
		if ((c >= 'A') && (c <= 'Z')) {
			return false;
		}
		
		if ((c >= 'a') && (c <= 'z')) {
			return false;
		}
		
		if ((c >= '0') && (c <= '9')) {
			return false;
		}
		
		if ('+' == c || '/' == c) {
			return false;
		}
		
		return true;
	}
	
	
	
	/**
	 * AES加密
	 * @param content 需要加密的内容
	 */
	static public byte[] encryptAes(byte[] key, byte[] iv, byte[] content) { 
        
        // 创建密码器  	  
		try {
			
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			
			// 需要自己代码 填充字节
			int blockSize = cipher.getBlockSize();
			// With NoPadding the cipher rejects input that is not a whole number of blocks, so the
			// length is rounded up here. For example, 20 bytes with a 16-byte block becomes 20 +
			// (16 - 4) = 32, and the new array's last 12 bytes stay zero.
			int plaintextLength = content.length;
			if (plaintextLength % blockSize != 0) {
			    plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
			}

			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(content, 0, plaintext, 0, content.length);
			
	        SecretKeySpec keyspec = new SecretKeySpec(key, "AES");    
	        IvParameterSpec ivspec = new IvParameterSpec(iv);
	        
	        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);  
	        
	        return cipher.doFinal(plaintext);  
		} catch (Exception e) {
			throw new RuntimeException("encrypt error", e);
		}
	}	   
	
	
	/** 
	 * AES解密
	 * @param content 需要解密的内容
	 */
	static public byte[] decryptAes(byte[] key, byte[] iv, byte[] content) {
		
		try {
			
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			
			SecretKeySpec keyspec = new SecretKeySpec(key, "AES");    
	        IvParameterSpec ivspec = new IvParameterSpec(iv);
	        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			
			// The content must be a whole number of blocks, and the zero padding added by
			// encryptAes is kept in the result.
			return cipher.doFinal(content);
			
		} catch (Exception e) {
			throw new RuntimeException("decrypt error", e);
		}
	}
	
	
	static public String decodeBase64(String text) {
		return new String(Base64Util.decode(text.getBytes(), Base64.DEFAULT));
	}
	
	
	static public String encodeIfNeeded(String text) {
		if (needsEncoding(text)) {
			return new String(Base64Util.encode(text.getBytes(), Base64.DEFAULT));
		} else {
			return text;
		}
	}
	
	static public boolean needsEncoding(String text) {
		boolean ret = false;
		if (!StringUtils.isEmpty(text) && !text.contains("http://")) {
			ret = true;
		} 
		return ret;
	}
}
