/*
 * Holds a BigInteger modulus and exponent decrypted at class load from a packed string of
 * DES-encrypted hexadecimal parts, and uses them to build LicenseData from encoded license text.
 * createLicense passes the pair to Layering.decryptBody, then reads fields from the resulting
 * bytes with the value 14 and checks them with -1; a LicenseException from any step reaches the
 * caller. A static marker is set to 59 during initialization, and markerCode returns 124 only when
 * that marker is zero.
 */
package com.intellij.licensing;

import app.table.BitMixer;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LicenseKeyParts {
  private static BigInteger modulus;

  private static BigInteger exponent;

  private static int marker;

  static {
    try {
      long key = BitMixer.load(208288215933258021L, -3064243765539941396L, null).derive(166330205682827L) ^ 0x17c39fa97cc6L;
      setMarker(59);
      Cipher cip = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // DES key bytes taken from the long, most significant byte first
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte) (key << i * 8 >>> 56);
      }
      cip.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));

      // Each encrypted part is preceded by the length of the next one
      String[] result = new String[2];
      int cursor = 0;
      String packed = "";
      int length = "".length();
      // With this starting size of 8, the first part is chars 0 to 7, char 8 holds the next length
      // n, and the second part is chars 9 to 8+n.
      char size = '\b';
      int i = -1;
      while (true) {
        i++;
        // ISO-8859-1 maps each char back to exactly one byte.
        String part = decode(cip.doFinal(packed.substring(i, i + size).getBytes("ISO-8859-1"))).intern();
        // result has room for two parts, so the packed string must hold exactly two.
        result[cursor++] = part;
        // The position now points just past the part; reaching the string's length ends the loop,
        // otherwise the char there is the next part's length.
        if ((i += size) >= length) {
          break;
        }
        size = packed.charAt(i);
      }
      // Both parts are hexadecimal; the second becomes the modulus and the first the exponent.
      modulus = new BigInteger(result[1], 16);
      exponent = new BigInteger(result[0], 16);
    } catch (Throwable thrown) {
      // Any failure is rethrown unwrapped, so the class fails to load and createLicense is never
      // reachable without both numbers.
      throw rethrow(thrown);
    }
  }

  public static LicenseData createLicense(String encodedData, String xmlSig) throws LicenseException {
    LicenseData data = new LicenseData();
    byte[] bytes = Layering.decryptBody(encodedData, data, exponent, modulus);
    Layering.readFields(bytes, data, xmlSig, 14);
    Layering.checkFields(bytes, data, xmlSig, -1);
    return data;
  }

  public static void setMarker(int marker) {
    LicenseKeyParts.marker = marker;
  }

  public static int getMarker() {
    return marker;
  }

  public static int markerCode() {
    int value = getMarker();
    if (value == 0) {
      return 124;
    }
    return 0;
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
