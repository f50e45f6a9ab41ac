/*
 * Gives the wall-clock time in milliseconds as decimal text for request timestamps.
 */
package com.utils;

/**
 * Timestamps sent with signed requests.
 */
public class TimeMillisUtil {

    /**
     * @return the current time in milliseconds, as a String
     */
    public static String getTimMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
