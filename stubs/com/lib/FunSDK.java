/*
 * Stand-in for the native device/cloud SDK, which can't be had. It keeps the registered
 * receivers and the serials whose WeChat alarm is on, and answers each request on the main
 * Looper to the receiver registered under the id, if it is still registered then.
 * EncDevInfo is Base64 of the UTF-8 text "sn=..;ue=..;pw=..;type=..;", DecGeneralDevInfo
 * reverses it.
 */
package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FunSDK {

    private static final Map<Integer, IFunSDKResult> receivers = new HashMap<>();
    private static final Set<String> wxAlarmOn = new HashSet<>();
    private static int lastId;

    /**
     * Registers the receiver under id, or under a new id when id is 0, and returns the id.
     */
    public static synchronized int GetId(int id, IFunSDKResult receiver) {
        if (0 == id) {
            id = ++lastId;
        }
        receivers.put(id, receiver);
        return id;
    }

    public static synchronized void UnRegUser(int id) {
        receivers.remove(id);
    }

    /**
     * Posts an answer to the receiver of id on the main Looper (used by the stand-in's classes).
     */
    public static void Answer(int id, int what, int arg1, String str, int seq) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IFunSDKResult receiver;
            synchronized (FunSDK.class) {
                receiver = receivers.get(id);
            }
            if (null != receiver) {
                Message msg = Message.obtain();
                msg.what = what;
                msg.arg1 = arg1;
                MsgContent ex = new MsgContent();
                ex.str = str;
                ex.seq = seq;
                receiver.OnFunSDKResult(msg, ex);
            }
        });
    }

    public static void SysWXAlarmStateCheck(int id, String sn, int seq) {
        Answer(id, 5064, wxAlarmOn.contains(sn) ? 0 : -1, sn, seq);
    }

    public static void SysOpenWXAlarmListen(int id, String sn, int seq) {
        wxAlarmOn.add(sn);
        Answer(id, 5066, 0, sn, seq);
    }

    public static void SysCloseWXAlarmListen(int id, String sn, int seq) {
        wxAlarmOn.remove(sn);
        Answer(id, 5066, -1, sn, seq);
    }

    public static String EncDevInfo(String devId, String userName, String pwd, int type) {
        String text = "sn=" + devId + ";ue=" + userName + ";pw=" + pwd + ";type=" + type + ";";
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null for null and "" for text that is not Base64.
     */
    public static String DecGeneralDevInfo(String info) {
        if (null == info) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(info), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
