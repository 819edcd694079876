/*
 * Small string and byte helpers: a first-character test, AES in CBC mode without cipher padding,
 * and Base64 encoding and conditional decoding of strings. Encryption zero-fills the input up to a
 * whole number of blocks, so decryption with the same key and IV returns the block-aligned length,
 * not the original one.
 */
package com.evmeria.android.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("NewApi")
public class CryptoUtil {

    /**
     * Returns true for null, blank input or a first character outside A-Z, a-z, 0-9, '+' and '/'
     * (the Base64 alphabet); "=abc" gives true, "+abc" false. The untrimmed first character is
     * tested, so " a" gives true.
     */
    public static boolean isSymbolStart(final String str) {
    	    if (str == null || str.trim().length() == 0) {
    	        return true;
    	    }
    	    char ch = str.charAt(0);
       	 	// ch >= 'A' && ch <= 'Z'
       	 	if(ch>='A'&&ch<='Z'){
       	 	    return false;
       	 	}
       	   	// ch >= 'a' && ch <= 'z'
       	 	if(ch>='a'&&ch<='z'){
           	    return false;
       	 	}
       		// ch >= '0' && ch <= '9'
       	 	if(ch>='0'&&ch<='9'){
       	 	    return false;
       	 	}
       	 	if(ch != '+' && ch != '/'){
       	 	    return true;
       	 	}
       	 	return false;
    }
    public static byte[] aesEncrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            // Rounds the length up to a multiple of the block size: with 16-byte AES blocks, 20
            // bytes become 32 (pad 12) and 16 stays 16.
            int len = data.length;
            int pad = 0;
            if (len % blockSize != 0) {
                pad = blockSize - (len % blockSize);
                len += pad;
            }

            // A new array is zero-filled, so the bytes past data.length are the padding.
            byte[] plaintext = new byte[len];
            System.arraycopy(data, 0, plaintext, 0, data.length);

            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            return cipher.doFinal(plaintext);
        } catch (Exception e) {
            throw new RuntimeException("encrypt error",e);
        }
    }
    public static byte[] aesDecrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        // The output keeps any trailing zero bytes added by aesEncrypt. Input whose length is not
        // a multiple of the block size makes doFinal throw, which surfaces as the RuntimeException
        // below.
        return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException("decrypt error",e);
        }
    }

    public static String encodeBase64(String src){
        // Base64.DEFAULT wraps long output and ends it with a newline; getBytes uses the platform
        // default charset.
        byte[] base64Bytes = Base64.encode(src.getBytes(), Base64.DEFAULT);
        return new String(base64Bytes);
    }

    public static String decodeIfNeeded(String str) {
        if (isEncoded(str)) {
            byte[] decoded = Base64.decode(str.getBytes(), Base64.DEFAULT);
            return new String(decoded);
        } else {
            return str;
        }
    }

    public static boolean isEncoded(String str) {
        return !str.contains("http://");
    }

}
