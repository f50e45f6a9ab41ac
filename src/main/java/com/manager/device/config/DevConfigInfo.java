/*
 * Holds one device configuration request: a generic config payload plus channel, sequence, JSON
 * name and data, timeout and command id, and a map from requested field-name arrays to the
 * listener waiting on each. create builds an instance with its first listener and field pair, and
 * addListener registers more. Lookups either take the first map entry or match by the exact array
 * instance, because arrays used as HashMap keys compare by identity.
 */
package com.manager.device.config;

import com.manager.device.DeviceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DevConfigInfo<T> {

    /**
     * Keys are String arrays, which hash and compare by identity, so two arrays with equal
     * contents are separate keys.
     */
    private HashMap<String[], DeviceManager.OnDevManagerListener> listeners;
    private T cfgInfo;
    private int chnId;
    /**
     * Defaults to true until a caller marks the config as not the last one.
     */
    private boolean isLastConfig = true;
    private int seq;
    private String jsonName;
    private int timeOut;
    private int cmdId;
    private String jsonData;

    private SerialPortsInfo serialPortsInfo;

    /**
     * The map is always null at construction, so it is created here and the field array is stored
     * as given, as the key.
     */
    protected DevConfigInfo(DeviceManager.OnDevManagerListener listener, String... field) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(field, listener);
    }

    /**
     * A null listener yields null instead of an instance, so callers must check the result.
     */
    public static DevConfigInfo create(DeviceManager.OnDevManagerListener listener, String... field) {
        if (listener == null) {
            return null;
        }
        return new DevConfigInfo<>(listener, field);
    }

    /**
     * With several listeners, the one returned depends on HashMap iteration order, which is not
     * insertion order; an empty map gives null.
     */
    public DeviceManager.OnDevManagerListener getListener() {
        if (!listeners.isEmpty()) {
            Iterator<Map.Entry<String[], DeviceManager.OnDevManagerListener>> it = listeners.entrySet().iterator();
            Map.Entry<String[], DeviceManager.OnDevManagerListener> entry;
            while (it.hasNext()) {
                entry = it.next();
                if (entry != null) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Only the same array instance passed to create or addListener matches; a new array holding
     * equal strings returns null.
     */
    public DeviceManager.OnDevManagerListener getListener(String[] field) {
        if (listeners.containsKey(field)) {
            return listeners.get(field);
        }
        return null;
    }

    public void addListener(DeviceManager.OnDevManagerListener listener, String... field) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(field, listener);
    }

    /**
     * Walks the unchanged map in the same order as getListener(), so both return parts of the same
     * first pair.
     */
    public String[] getField() {
        if (!listeners.isEmpty()) {
            Iterator<Map.Entry<String[], DeviceManager.OnDevManagerListener>> it = listeners.entrySet().iterator();
            Map.Entry<String[], DeviceManager.OnDevManagerListener> entry;
            while (it.hasNext()) {
                entry = it.next();
                if (entry != null) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Copies each key into an array sized to the map; for example, two listeners give a two-row
     * result, and an empty map gives null.
     */
    public String[][] getFields() {
        if (!listeners.isEmpty()) {
            String[][] fields = new String[listeners.size()][];
            int index = 0;
            Iterator<Map.Entry<String[], DeviceManager.OnDevManagerListener>> it = listeners.entrySet().iterator();
            Map.Entry<String[], DeviceManager.OnDevManagerListener> entry;
            while (it.hasNext()) {
                entry = it.next();
                if (entry != null) {
                    fields[index++] = entry.getKey();
                }
            }
            return fields;
        }
        return null;
    }

    /**
     * Returned as Object rather than T, so callers cast to the type they expect.
     */
    public Object getCfgInfo() {
        return cfgInfo;
    }

    public void setCfgInfo(T cfgInfo) {
        this.cfgInfo = cfgInfo;
    }

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public boolean isLastConfig() {
        return isLastConfig;
    }

    public void setLastConfig(boolean lastConfig) {
        isLastConfig = lastConfig;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public SerialPortsInfo getSerialPortsInfo() {
        return serialPortsInfo;
    }

    public void setSerialPortsInfo(SerialPortsInfo serialPortsInfo) {
        this.serialPortsInfo = serialPortsInfo;
    }

}
