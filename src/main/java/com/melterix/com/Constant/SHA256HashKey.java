/*
 * Computes an HMAC-SHA256 of a text under a string key and returns it as lowercase hex. hashMac
 * wraps the key in a SecretKeySpec, runs the Mac over the text and passes the raw bytes to
 * toHexString. Missing-algorithm and bad-key failures are rethrown as SignatureException.
 */
package com.melterix.com.Constant;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHA256HashKey {

    private static final String HASH_ALGORITHM = "HmacSHA256";

    public static String hashMac(String text, String symKey) throws SignatureException {


        try {
            // Key and text both go through getBytes() with the platform default charset, so
            // non-ASCII strings can hash differently where that default differs.
            Key sk = new SecretKeySpec(symKey.getBytes(), HASH_ALGORITHM);
            Mac mac = Mac.getInstance(sk.getAlgorithm());
            mac.init(sk);
            final byte[] hmac = mac.doFinal(text.getBytes());
            return toHexString(hmac);


        } catch (NoSuchAlgorithmException e1) {
            throw new SignatureException("error building signature, no such algorithm in device "+HASH_ALGORITHM);
        } catch (InvalidKeyException e) {
            throw new SignatureException("error building signature, invalid key "+HASH_ALGORITHM);
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        Formatter formatter = new Formatter(sb);
        // Each byte yields exactly two hex digits, with negative bytes shown as unsigned: -1 gives
        // ff and 10 gives 0a.
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }

        return sb.toString();
    }
}
