/*
 * Stand-in for the native device/cloud SDK, which can't be had: its string helper.
 */
package com.lib.sdk.bean;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isStringNULL(String str) {
        return null == str || str.isEmpty();
    }
}
