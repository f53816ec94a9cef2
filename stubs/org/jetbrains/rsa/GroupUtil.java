package org.jetbrains.rsa;

/**
 * Stand-in for the outside RSA helper library that com.intellij.licensing.ChecksumUtil extends.
 * That library can't be had here; no caller uses any of its members, so the stand-in is empty.
 */
public class GroupUtil {
}
