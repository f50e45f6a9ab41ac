/*
 * Immutable result built once per request by one of two constructors: a server reply fills
 * success, while a request that never reached the server fills httpError.
 */
package com.manager.share.eventbus;

import com.manager.share.DevShareManager;

/**
 * One result of a DevShareManager request: success or failure (or a network error), the "data"
 * JSON text the server sent on success, and the OPERATING value that tells which request it answers.
 */
public class EventBusShareInfo {

    /**
     * Always false for an instance built from an HTTP_ERROR, since that constructor leaves it at
     * its default.
     */
    private boolean success;
    /**
     * Set only when the request could not reach the server; null otherwise.
     */
    private DevShareManager.HTTP_ERROR httpError;
    private String data;
    private DevShareManager.OPERATING operating;

    public EventBusShareInfo(boolean success, String data, DevShareManager.OPERATING operating) {
        this.success = success;
        this.data = data;
        this.operating = operating;
    }

    /**
     * Keeps success false, so a caller checks getHttpError() for null to tell a transport failure
     * from a refused request.
     */
    public EventBusShareInfo(DevShareManager.HTTP_ERROR httpError, String data, DevShareManager.OPERATING operating) {
        this.httpError = httpError;
        this.data = data;
        this.operating = operating;
    }

    public boolean isSuccess() {
        return success;
    }

    public DevShareManager.HTTP_ERROR getHttpError() {
        return httpError;
    }

    public String getData() {
        return data;
    }

    public DevShareManager.OPERATING getOperating() {
        return operating;
    }
}
