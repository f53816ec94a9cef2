package com.intellij.licensing;

import java.util.Date;

/**
 * The fields of a licence key, filled by {@link Layering} while the key is read and checked.
 */
public class LicenseData {
    public int customerId;
    public Date generationDate;
    public Date expirationDate;
}
