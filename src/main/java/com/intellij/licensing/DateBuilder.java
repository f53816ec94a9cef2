/*
 * Builds Date values for a year, month and day at midnight in a time zone whose ID is held in a
 * DES-encrypted constant, decrypted once in the static initializer. The key comes from a
 * BitMixer-derived seed XORed with a fixed value, and decode turns the decrypted bytes into an
 * interned string. buildDate fetches a US-locale calendar for that zone and hands it to
 * buildDateInZone, so the class must initialize before either date method can be used.
 */
package com.intellij.licensing;

import app.table.BitMixer;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateBuilder {
  private static String payload;
  private static final long seed = BitMixer.load(2757323276524391190L, -1555387131148222853L, null).derive(40243661170168L);
  private static final String zone;

  static {
    try {
      long key = seed ^ 0x38a85aad687cL;
      setPayload("");
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // DES key bytes taken from the long, most significant byte first
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte) (key << i * 8 >>> 56);
      }
      // CBC with an all-zero IV; with PKCS5 padding, doFinal removes the padding after decrypting.
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      zone = decode(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
    } catch (Throwable thrown) {
      // rethrow gets around the checked-exception rule, so any failure, checked or not, leaves the
      // initializer and the class fails to load.
      throw rethrow(thrown);
    }
  }

  public static Date buildDate(int year, int month, int day, long noise) {
    long key = seed ^ noise;
    return buildDateInZone(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(zone), Locale.US));
  }

  public static Date buildDateInZone(int year, int month, int day, Calendar calendar) {
    // clear() resets every field, including the time of day, so the result is midnight in the
    // calendar's zone; month is zero-based as in Calendar, so (2020, 0, 15) is January 15.
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  public static void setPayload(String payload) {
    DateBuilder.payload = payload;
  }

  public static String getPayload() {
    return payload;
  }

  // Decodes modified UTF-8 bytes into a string
  private static String decode(byte[] bytes) {
    int count = 0;
    int length;
    char[] chars = new char[length = bytes.length];
    for (int index = 0; index < length; index++) {
      int value;
      if ((value = 0xff & bytes[index]) < 192) {
        chars[count++] = (char) value;
      } else if (value < 224) {
        // Two-byte form, for example lead 0xC3 followed by 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
        char high = (char) ((char) (value & 0x1f) << 6);
        index++;
        char combined = (char) (high | (char) (bytes[index] & 0x3f));
        chars[count++] = combined;
      } else if (index < length - 2) {
        char high = (char) ((char) (value & 0xf) << 12);
        index++;
        char middle = (char) (high | (char) (bytes[index] & 0x3f) << 6);
        index++;
        char combined = (char) (middle | (char) (bytes[index] & 0x3f));
        chars[count++] = combined;
      }
    }
    return new String(chars, 0, count);
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
