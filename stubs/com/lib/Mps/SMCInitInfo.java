/*
 * Stand-in for the native device/cloud SDK, which can't be had: the push init data. Only the
 * token is kept, as 0-terminated text in a fixed-size buffer.
 */
package com.lib.Mps;

public class SMCInitInfo {

    public byte[] st_2_token = new byte[256];
}
