/*
 * Turns a string into a base-36 text key built from its MD5 digest. The 16 digest bytes are read
 * as a signed number and the sign is dropped.
 */
package com.quavibex.PaopaoPinyin.hybrid.audio;

import com.dradenor.fmp.sdk.ZLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encoder {

    public String encode(String str) {
        // getBytes() uses the platform default charset. If MD5 is unavailable, digest returns null
        // and the BigInteger constructor then throws.
        byte[] bytes = digest(str.getBytes());
        BigInteger bigInteger = new BigInteger(bytes);
        bigInteger = bigInteger.abs();
        return bigInteger.toString(36);
    }


    private byte[] digest(byte[] bytes) {
        byte[] result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            ZLog.e(e);
        }
        return result;
    }

}
