/*
 * Formats a Date with a SimpleDateFormat pattern that is decrypted once in the static initializer
 * from a DES-encrypted constant, then reads the formatted text as an int. The DES key comes from a
 * BitMixer-derived seed XORed with a fixed value and is split into eight bytes, most significant
 * first. decode turns the decrypted modified UTF-8 bytes into the interned pattern. Any failure in
 * that setup is rethrown, so the class cannot initialize and dateToInt cannot be used.
 */
package com.intellij.licensing;

import app.table.BitMixer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFormatter {
    private static String payload;
    private static final long seed = BitMixer.load(928407898062676199L, 3551267210179210815L, null).derive(121160956302714L);
    private static final String pattern;

    static {
        try {
            setPayload("");
            long key = seed ^ 0x2a02bef3c2a4L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // DES key bytes taken from the long, most significant byte first
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                // Shifting left by i*8 and then unsigned right by 56 isolates byte i, so the key
                // 0x0102030405060708 gives 01 02 03 04 05 06 07 08.
                keyBytes[i] = (byte) (key << i * 8 >>> 56);
            }
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            pattern = decode(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static int dateToInt(Date date, long noise) {
        long key = seed ^ noise;
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class;
        // Integer.valueOf throws NumberFormatException unless the text is a plain decimal int, so
        // "20210305" becomes 20210305 while any separator or letter fails.
        return Integer.valueOf(new SimpleDateFormat(pattern, Locale.US).format(date));
    }

    public static void setPayload(String payload) {
        DateFormatter.payload = payload;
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
                // Two-byte form, for example lead 0xC3 followed by 0xA9 gives (0x03 << 6) | 0x29 =
                // 0xE9.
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
