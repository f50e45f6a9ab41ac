/*
 * Stand-in for the native device/cloud SDK's push client, which can't be had. It keeps the
 * set of linked serials and answers through FunSDK.Answer. An alarm is read as JSON of the
 * form {"AlarmInfo":{"SerialID":"<serial>"}}.
 */
package com.lib.Mps;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MpsClient {

    private static final Set<String> linked = Collections.synchronizedSet(new HashSet<>());

    /**
     * Answers 6011, negative when the token in the bytes is empty.
     */
    public static void Init(int id, byte[] info, int type) {
        FunSDK.Answer(id, 6011, StringUtils.isStringNULL(G.ToString(info)) ? -1 : 0, null, 0);
    }

    public static void LinkDevEx(int id, String sn, String user, String pwd, String name,
                                 String sound, int seq) {
        if (!StringUtils.isStringNULL(sn)) {
            linked.add(sn);
        }
        FunSDK.Answer(id, 6000, StringUtils.isStringNULL(sn) ? -1 : 0, sn, seq);
    }

    public static void UnlinkDev(int id, String sn, int seq) {
        linked.remove(sn);
        FunSDK.Answer(id, 6001, StringUtils.isStringNULL(sn) ? -1 : 0, sn, seq);
    }

    /**
     * Links each of the ';'-separated serials, one 6000 answer each.
     */
    public static void LinkDevsBatch(int id, String sns, String names, String users,
                                     String pwds, String sounds, String extra, int seq) {
        for (String sn : sns.split(";")) {
            LinkDevEx(id, sn, "", "", "", "", seq);
        }
    }

    /**
     * Unlinks the ';'-separated serials and answers one 6020, negative for an empty token.
     */
    public static void UnLinkDevsBatch(int id, String sns, String token, int flag, int seq) {
        boolean ok = !StringUtils.isStringNULL(token);
        if (ok) {
            for (String sn : sns.split(";")) {
                linked.remove(sn);
            }
        }
        FunSDK.Answer(id, 6020, ok ? 0 : -1, sns, seq);
    }

    /**
     * Answers 6007 with the alarm's serial, negative when none can be read.
     */
    public static void OnRecvAlarmJsonData(int id, String json, int seq) {
        String sn = null;
        try {
            JSONObject alarm = new JSONObject(json).optJSONObject("AlarmInfo");
            if (null != alarm) {
                sn = alarm.optString("SerialID", null);
            }
        } catch (JSONException e) {
            // not JSON: no serial can be read
        }
        FunSDK.Answer(id, 6007, StringUtils.isStringNULL(sn) ? -1 : 0, sn, seq);
    }
}
