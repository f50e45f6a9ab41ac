/*
 * One lazily created, process-wide instance holds the values that the managers and the app
 * exchange; nothing is persisted, and each setter just overwrites. Devices sit in a LinkedHashMap,
 * so listing keeps insertion order. getDevIds hands out a copy, so callers may remove devices
 * while walking the list.
 */
package com.manager.db;

import com.lib.Mps.SMCInitInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the data shared by the managers: the push type and SMCInitInfo, the account login that
 * the app was given, and the account's devices keyed by serial in the order they were added.
 */
public class DevDataCenter {

    private static DevDataCenter instance;
    /**
     * Stays 0 until setPushType is called.
     */
    private int pushType;
    /**
     * Null until set; the push tests reset it to null between runs.
     */
    private SMCInitInfo smcInitInfo;
    private boolean loginByAccount;
    private int loginType;
    private String accountUserName;
    private String accountPassword;
    /**
     * Keyed by XMDevInfo.getDevId(); re-adding a serial replaces the entry but keeps its first
     * position.
     */
    private final Map<String, XMDevInfo> devInfoMap = new LinkedHashMap<>();

    private DevDataCenter() {
    }

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized DevDataCenter getInstance() {
        if (null == instance) {
            instance = new DevDataCenter();
        }
        return instance;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public SMCInitInfo getSmcInitInfo() {
        return smcInitInfo;
    }

    public void setSmcInitInfo(SMCInitInfo smcInitInfo) {
        this.smcInitInfo = smcInitInfo;
    }

    public boolean isLoginByAccount() {
        return loginByAccount;
    }

    public void setLoginByAccount(boolean loginByAccount) {
        this.loginByAccount = loginByAccount;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    /**
     * Returns the cached device with this serial, or null.
     */
    public XMDevInfo getDevInfo(String sn) {
        return devInfoMap.get(sn);
    }

    /**
     * Adds the device, or replaces the one with the same serial.
     */
    public void addDevInfo(XMDevInfo devInfo) {
        // A null devInfo throws NullPointerException at getDevId().
        devInfoMap.put(devInfo.getDevId(), devInfo);
    }

    public void removeDevInfo(String sn) {
        // Removing an absent serial does nothing.
        devInfoMap.remove(sn);
    }

    /**
     * The serials of the cached devices, in the order they were added.
     */
    public List<String> getDevIds() {
        // A copy, so removing devices while iterating over it is allowed; the list is empty when
        // no devices are cached.
        return new ArrayList<>(devInfoMap.keySet());
    }
}
