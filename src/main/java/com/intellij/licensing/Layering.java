package com.intellij.licensing;

import java.math.BigInteger;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads and checks the body of a licence key: decodes it (Base64, or Base64 then RSA with the given
 * public exponent and modulus), reads its fields into a {@link LicenseData} and checks its checksum
 * ({@link ChecksumUtil}) and its dates ({@link DateBuilder}, {@link DateFormatter}). Every failed step
 * throws a {@link LicenseException}.
 * <p>
 * Body layout: customer id (4 bytes), generation date and expiration date (4 bytes each, yyyymmdd),
 * the rest of the 12- or 14-byte header, then two bytes that hold the checksum.
 */
class Layering {
    private static final long NOISE = 0x5a17L;

    static byte[] decodeBody(String encodedData, LicenseData data) throws LicenseException {
        if (encodedData == null)
            throw new LicenseException();
        try {
            return Base64.getDecoder().decode(encodedData.trim());
        } catch (IllegalArgumentException e) {
            throw new LicenseException();
        }
    }

    static byte[] decryptBody(String encodedData, LicenseData data, BigInteger exponent, BigInteger modulus)
            throws LicenseException {
        byte[] bytes = decodeBody(encodedData, data);
        if (bytes.length == 0)
            throw new LicenseException();
        return new BigInteger(1, bytes).modPow(exponent, modulus).toByteArray();
    }

    static void readFields(byte[] bytes, LicenseData data, String xmlSig, int headerLength) throws LicenseException {
        if (bytes == null || bytes.length != headerLength + 2)
            throw new LicenseException();
        data.customerId = readInt(bytes, 0);
        data.generationDate = toDate(readInt(bytes, 4));
        data.expirationDate = toDate(readInt(bytes, 8));
    }

    /** Checks the checksum and the dates; graceDays < 0 gives no grace after the expiration date. */
    static void checkFields(byte[] bytes, LicenseData data, String xmlSig, int graceDays) throws LicenseException {
        int n = bytes.length;
        short stored = (short) ((bytes[n - 2] & 0xff) << 8 | bytes[n - 1] & 0xff);
        if (stored != ChecksumUtil.computeChecksum(xmlSig, data.customerId, bytes))
            throw new LicenseException();
        try {
            Calendar end = Calendar.getInstance();
            end.setTime(data.expirationDate);
            end.add(Calendar.DAY_OF_MONTH, Math.max(graceDays, 0));
            int today = DateFormatter.dateToInt(new Date(), NOISE);
            if (DateFormatter.dateToInt(data.generationDate, NOISE) > today
                    || DateFormatter.dateToInt(end.getTime(), NOISE) < today)
                throw new LicenseException();
        } catch (RuntimeException | LinkageError hiddenMaterialMissing) {
            // the date pattern is hidden key material that is not here: no date can be checked, so no licence
            throw new LicenseException();
        }
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | b[at + 3] & 0xff;
    }

    private static Date toDate(int yyyymmdd) {
        return DateBuilder.buildDate(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100, NOISE);
    }
}
