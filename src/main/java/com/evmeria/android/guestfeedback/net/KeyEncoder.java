/*
 * Derives a 32-character lowercase alphanumeric key from a string. It takes the input's MD5 hex,
 * sums a per-character value over it, hashes that sum with a fixed prefix, and maps each hex
 * character of the result to one alphanumeric character. The same input always gives the same key.
 */
package com.evmeria.android.guestfeedback.net;

import android.annotation.SuppressLint;

public class KeyEncoder {
   public KeyEncoder() {

   }

   private static final String LETTERS_FIRST_ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";
   private static final String DIGITS_FIRST_ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";

   @SuppressLint("DefaultLocale")
   public static String encode(String seq) {
      String seqMd5 = Md5Util.md5(seq).toLowerCase();
      int len = seqMd5.length();
      long sum = 0;
      char ch;
      for (int i = 0; i < len; i++) {
         ch = seqMd5.charAt(i);
         sum += charToVal(ch);
      }
      String md5val = Md5Util.md5("gcsbb" + sum);
      int len2 = md5val.length();
      StringBuffer key = new StringBuffer();
      long val;
      for (int i = 0; i < len2; i++) {
         ch = md5val.charAt(i);
         // The character code's binary digits are reread as a decimal number, then shifted left by
         // 0 to 6. For example, at i=0, 'a' (97) gives "1100001", which is 1100001, and 1100001 %
         // 36 = 21.
         long shifted = Integer.parseInt(Integer.toBinaryString(ch)) << i % 7;
         val = shifted % 36;
         // The same val maps to different characters by parity. Val 21 is odd, so it picks index
         // 21 of the letters-first alphabet, 'v'.
         ch = val % 2 == 1 ? LETTERS_FIRST_ALPHABET.charAt((int) val) : DIGITS_FIRST_ALPHABET.charAt((int) val);
         key.append(ch);
      }
      return key.toString();
   }

   private static long charToVal(char ch) {
      // Same binary-as-decimal rereading, doubled and then multiplied as a long. For example, '0'
      // (48) gives "110000", which becomes 110000 << 1 = 220000, times 4321.
      return (Integer.parseInt(Integer.toBinaryString(ch)) << 1) * 4321L;
   }
}
