/*
 * Stand-in for the native device/cloud SDK, which can't be had: its byte helpers.
 * ObjToBytes serialises an SMCInitInfo as its token buffer; ToString reads text up to the
 * first 0 byte.
 */
package com.basic;

import com.lib.Mps.SMCInitInfo;

import java.nio.charset.StandardCharsets;

public class G {

    public static String ToString(byte[] bytes) {
        int len = 0;
        while (len < bytes.length && bytes[len] != 0) {
            len++;
        }
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }

    public static byte[] ObjToBytes(Object obj) {
        if (obj instanceof SMCInitInfo) {
            return ((SMCInitInfo) obj).st_2_token.clone();
        }
        return new byte[0];
    }
}
