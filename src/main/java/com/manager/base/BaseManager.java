package com.manager.base;

/**
 * Base of the managers that register with the SDK: init() registers, unInit() drops the
 * registration.
 */
public abstract class BaseManager {

    /**
     * Registers with the SDK. Returns true when the manager can be used.
     */
    public abstract boolean init();

    /**
     * Same as init(), with data the manager needs to start.
     */
    public abstract boolean init(String initData);

    /**
     * Drops the registration made by init().
     */
    public abstract void unInit();
}
