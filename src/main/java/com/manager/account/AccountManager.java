/*
 * Lazy singleton that answers the account's device list from DevDataCenter.
 */
package com.manager.account;

import com.manager.db.DevDataCenter;

import java.util.List;

/**
 * The logged-in account. Its devices are the ones cached in DevDataCenter.
 */
public class AccountManager {

    private static AccountManager instance;

    private AccountManager() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized AccountManager getInstance() {
        if (null == instance) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * The serials of the account's devices.
     */
    public List<String> getDevList() {
        // A fresh copy on each call, in the order the devices were added.
        return DevDataCenter.getInstance().getDevIds();
    }
}
