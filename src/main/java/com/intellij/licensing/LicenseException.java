/*
 * Checked exception for license failures, carrying a static code shared with other licensing
 * classes; retryDelay gives 14 for code zero, otherwise 0.
 */
package com.intellij.licensing;

public class LicenseException extends Exception {
    private static int code;

    static {
        if (getCode() != 0) {
            setCode(101);
        }
    }

    public static void setCode(int code) { LicenseException.code = code; }
    public static int getCode() { return code; }

    public static int retryDelay() {
        if (getCode() == 0)
            return 14;
        else
            return 0;
    }
}
