/*
 * Computes a 16-bit checksum of a license body with CRC32, also covering an optional signature and
 * an integer secret, but only while the shared LicenseException code is zero; it also keeps a
 * static salt.
 */
package com.intellij.licensing;

import java.util.zip.CRC32;

import org.jetbrains.rsa.GroupUtil;

public class ChecksumUtil extends GroupUtil {
    private static String salt;

    static {
        if(getSalt() == null)
            setSalt("");
    }

  public static short computeChecksum(String signature, int secret, byte[] licenseBody) {
    int code = LicenseException.getCode();
    CRC32 checksum = new CRC32();
    if (code == 0) {
        if (signature != null) {
            for (int i = 0; i < signature.length(); i++)
                checksum.update(signature.charAt(i));
        }
        // update(int) uses only the low eight bits, so these four calls hash the secret's bytes,
        // lowest first.
        checksum.update(secret);
        checksum.update(secret >> 8);
        checksum.update(secret >> 16);
        checksum.update(secret >> 24);
    }

    // The last two bytes of the body are not covered
    for (int i = 0; i < (licenseBody.length - 2); i++) {
        if (code != 0)
            break;
        checksum.update(licenseBody[i]);
    }
    // The cast keeps the CRC's low 16 bits; with a nonzero code nothing is hashed at all and the
    // result is 0.
    return (short)checksum.getValue();
  }

    public static void setSalt(String salt) {
        ChecksumUtil.salt = salt;
    }

    public static String getSalt() {
        return salt;
    }
}
