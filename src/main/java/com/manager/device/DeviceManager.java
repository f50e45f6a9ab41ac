package com.manager.device;

/**
 * Device operations. Only the listener type of a config request is used here.
 */
public class DeviceManager {

    /**
     * Receives the result of a device request (DevConfigInfo keeps one per field array).
     */
    public interface OnDevManagerListener {
    }
}
