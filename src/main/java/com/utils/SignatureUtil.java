/*
 * Builds the request signature as an MD5 hex digest over the concatenated inputs.
 */
package com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs requests to the sharing service.
 */
public class SignatureUtil {

    /**
     * @return the lower-case hex MD5 of uuid, appKey, appSecret, timeMillis and movedCard joined in
     * that order
     */
    public static String getEncryptStr(String uuid, String appKey, String appSecret,
                                       String timeMillis, int movedCard) throws Exception {
        // Plain concatenation with no separator, with movedCard appended as decimal digits.
        String text = uuid + appKey + appSecret + timeMillis + movedCard;
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros and prints negative bytes as unsigned: 10 becomes "0a" and
            // -1 becomes "ff", so the result is always 32 hex characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
