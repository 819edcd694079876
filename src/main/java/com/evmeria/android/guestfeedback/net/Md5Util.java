/*
 * MD5 helpers that return lowercase hex. One MessageDigest is created when the class loads and is
 * shared. The string and byte methods are synchronized on the class because the digest holds state
 * between update and digest. md5File hashes through Md5Digest and then resets the shared digest.
 */
package com.evmeria.android.guestfeedback.net;

import android.util.Log;

import com.evmeria.android.guestfeedback.hash.Md5Digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
   protected static MessageDigest digest;
   static {
      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         Log.i("MD5Util", "MD5FileUtil messagedigest初始化失败");
      }
   }

   /**
    * 返回文件的MD5（小写十六进制）
    * 
    * @param input
    *           文件
    * @throws IOException
    */
   public static synchronized String md5File(File input) throws IOException {
      String result = bytesToHex(Md5Digest.md5(new FileInputStream(input)));
      digest.reset();
      System.gc();
      return result;
   }

   /**
    * Lowercase digits, so every hex string produced here is already lowercase.
    */
   protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
         'f' };

   public static String md5(String input) {
      // getBytes uses the platform default charset, so non-ASCII input hashes according to the
      // device charset.
      return md5(input.getBytes());
   }

   public static synchronized String md5(byte[] data) {
      digest.update(data);
      // digest() also resets the shared instance, leaving it ready for the next call.
      return bytesToHex(digest.digest());
   }

   private static String bytesToHex(byte[] data) {
      return bytesToHex(data, 0, data.length);
   }

   private static String bytesToHex(byte[] data, int offset, int length) {
      // Two hex characters are written per byte.
      StringBuffer result = new StringBuffer(2 * length);

      int end = offset + length;
      for (int i = offset; i < end; i++)
         appendHexByte(data[i], result);

      return result.toString();
   }

   private static void appendHexByte(byte b, StringBuffer buffer) {
      // Masking before the shift keeps negative bytes in range. For example, (byte)0xAB gives high
      // 'a' and low 'b'.
      char high = HEX_DIGITS[(b & 0xF0) >> 4];
      char low = HEX_DIGITS[b & 0x0F];
      buffer.append(high);
      buffer.append(low);
   }

   public static boolean verify(String input, String md5) {
      // The comparison is case-sensitive, so md5 must be lowercase hex to match.
      return md5(input).equals(md5);
   }
}
