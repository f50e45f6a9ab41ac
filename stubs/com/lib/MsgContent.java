/*
 * Stand-in for the native device/cloud SDK, which can't be had: the content of an answer, the
 * sequence number given with the request and a text (here a serial or serials).
 */
package com.lib;

public class MsgContent {

    public int seq;
    public String str;
}
