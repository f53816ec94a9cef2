/*
 * Decodes a license with Layering.decodeBody, then validates it with two field settings: first 14
 * with -1, and if that throws, 12 with 365 on the same bytes and LicenseData. It also keeps a
 * static key array, which defaults to one null slot.
 */
package com.intellij.licensing;

public class LicenseLoader {
  private static String keys[];

    static {
        if(getKeys() == null)
            setKeys(new String[1]);
    }

  public static LicenseData createLicenseWithFallback(String encodedData, String xmlSig) throws LicenseException {
    LicenseData data = new LicenseData();

    byte[] bytes = Layering.decodeBody(encodedData, data);

    try {
      Layering.readFields(bytes, data, xmlSig, 14);
      Layering.checkFields(bytes, data, xmlSig, -1);
      return data;
    } catch (LicenseException lex) {
      try {
        Layering.readFields(bytes, data, xmlSig, 12);
        Layering.checkFields(bytes, data, xmlSig, 365);
        return data;
      } catch (LicenseException ex) {
          // When both attempts fail, only a new LicenseException with no message reaches the
          // caller.
          throw new LicenseException();
      }
    }
  }

    public static void setKeys(String keys[]) {
        LicenseLoader.keys = keys;
    }

    public static String[] getKeys() {
        return keys;
    }
}
