/*
 * Plain bean for one share offered to this account, filled through setters. Its shareId identifies
 * the share to the acceptshare and rejectshare calls of the share service.
 */
package com.manager.share.data;

/**
 * A device that another account shared with me, as listed by getOtherShareDevList.
 */
public class OtherShareDevUserBean {

    /**
     * Sent as the shareId field when accepting or rejecting this share.
     */
    private String shareId;
    /**
     * Serial of the shared device.
     */
    private String devId;
    /**
     * Account name of the user who shared the device.
     */
    private String account;
    /**
     * 0: waiting, 1: accepted, 2: rejected.
     */
    private int state;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
