/*
 * Immutable pair of a device serial, which DevDataCenter uses as its key, and a display name,
 * which may be null.
 */
package com.manager.db;

/**
 * A device of the account: its serial number and name.
 */
public class XMDevInfo {

    private String devId;
    private String devName;

    public XMDevInfo(String devId, String devName) {
        this.devId = devId;
        this.devName = devName;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }
}
