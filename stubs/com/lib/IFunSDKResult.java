/*
 * Stand-in for the native device/cloud SDK, which can't be had: the receiver of the SDK's
 * answers, registered with FunSDK.GetId.
 */
package com.lib;

import android.os.Message;

public interface IFunSDKResult {

    int OnFunSDKResult(Message msg, MsgContent ex);
}
