package com.intellij.licensing;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class LicenseLoaderTest {

    private static String body(int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++)
            b[i] = (byte) (i * 37 + 11);
        return Base64.getEncoder().encodeToString(b);
    }

    @Test
    void everyKeyIsRefused() {
        assertThrows(LicenseException.class, () -> LicenseLoader.createLicenseWithFallback("not a key!", "sig"));
        assertThrows(LicenseException.class, () -> LicenseLoader.createLicenseWithFallback(null, "sig"));
        // well formed in both header lengths, but not signed
        assertThrows(LicenseException.class, () -> LicenseLoader.createLicenseWithFallback(body(16), "sig"));
        assertThrows(LicenseException.class, () -> LicenseLoader.createLicenseWithFallback(body(14), "sig"));
    }

    @Test
    void aKeyWithAMatchingChecksumStillFailsOnTheHiddenDateCheck() {
        byte[] b = new byte[16];
        b[3] = 7;                                   // customer id
        b[6] = 0x4e; b[7] = 0x20;                   // dates: small yyyymmdd values
        b[10] = 0x4e; b[11] = 0x21;
        short sum = ChecksumUtil.computeChecksum("sig", 7, b);
        b[14] = (byte) (sum >> 8);
        b[15] = (byte) sum;
        String key = Base64.getEncoder().encodeToString(b);
        assertThrows(LicenseException.class, () -> LicenseLoader.createLicenseWithFallback(key, "sig"));
    }

    @Test
    void keyClassesWithHiddenKeyMaterialGiveNoLicence() {
        // their key material is hidden, so their class set-up fails before any key is read
        assertThrows(ExceptionInInitializerError.class, () -> LicenseKeys.createLicense(body(16), "sig"));
        assertThrows(ExceptionInInitializerError.class, () -> LicenseKeyParts.createLicense(body(16), "sig"));
    }
}
