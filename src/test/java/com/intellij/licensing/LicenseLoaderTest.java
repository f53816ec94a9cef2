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
    void keyClassesWithHiddenKeyMaterialGiveNoLicence() {
        // their key material is hidden, so their class set-up fails before any key is read
        // (ExceptionInInitializerError on first use, NoClassDefFoundError after)
        assertThrows(LinkageError.class, () -> LicenseKeys.createLicense(body(16), "sig"));
        assertThrows(LinkageError.class, () -> LicenseKeyParts.createLicense(body(16), "sig"));
    }
}
