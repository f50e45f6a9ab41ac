/*
 * Runs XMPushManager under Robolectric and records every callback as a short string. idle() runs
 * the main looper, hands back what was recorded and clears it, so each assert sees only the
 * callbacks its own calls produced. DevDataCenter is a shared singleton that the manager reads, so
 * tearDown resets its push type, init info and devices after each test.
 */
package com.manager.push;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.lib.Mps.SMCInitInfo;
import com.lib.MsgContent;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XMPushManagerTest {

    private final List<String> log = new ArrayList<>();
    private final XMPushManager.XMPushLinkResult result = new XMPushManager.XMPushLinkResult() {
        @Override
        public void onPushInit(int type, int err) {
            log.add("init " + type + " " + err);
        }

        @Override
        public void onPushLink(int type, String sn, int seq, int err) {
            log.add("link " + type + " " + sn + " " + seq + " " + err);
        }

        @Override
        public void onPushUnLink(int type, String sn, int seq, int err) {
            log.add("unlink " + type + " " + sn + " " + seq + " " + err);
        }

        @Override
        public void onAlarmInfo(int type, String sn, Message msg, MsgContent ex) {
            log.add("alarm " + sn + " " + msg.arg1);
        }

        @Override
        public void onWeChatState(String sn, int state) {
            log.add("wx " + sn + " " + state);
        }

        @Override
        public void onAllUnLinkResult() {
            log.add("all");
        }
    };
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same instance serves every test, so state put here outlives a test unless tearDown
     * removes it.
     */
    private final DevDataCenter data = DevDataCenter.getInstance();
    private XMPushManager manager;

    @Before
    public void setUp() {
        manager = new XMPushManager(context, result);
    }

    @After
    public void tearDown() {
        manager.unInit();
        data.setSmcInitInfo(null);
        data.setPushType(XMPushManager.UNINIT_PUSH);
        // getDevIds returns a copy, so removing devices inside this loop is allowed.
        for (String sn : data.getDevIds()) {
            data.removeDevInfo(sn);
        }
    }

    private List<String> idle() {
        // Runs whatever the manager has posted to the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>(log);
        log.clear();
        return got;
    }

    private static SMCInitInfo info(String token) {
        SMCInitInfo info = new SMCInitInfo();
        byte[] bytes = token.getBytes();
        // The token must fit in st_2_token, or arraycopy throws.
        System.arraycopy(bytes, 0, info.st_2_token, 0, bytes.length);
        return info;
    }

    @Test
    public void initFunSDKPushIsRestoredByALaterManager() {
        manager.initFunSDKPush(info("tok"), XMPushManager.PUSH_TYPE_GOOGLE);
        assertEquals(asList("init 2 0"), idle());

        data.addDevInfo(new XMDevInfo("d1", "cam"));
        // Built without a context after init, yet its link still reports push type 2, so a later
        // manager finds the type that initFunSDKPush set.
        XMPushManager second = new XMPushManager(result);
        second.linkAlarm("d1", 1);
        second.unLinkAllAlarm(context);
        // The unlink reports type 0 while the link reports 2, and onAllUnLinkResult comes last.
        assertEquals(asList("link 2 d1 1 0", "unlink 0 d1 0 0", "all"), idle());
        second.unInit();
    }

    @Test
    public void initFunSDKPushWithoutInfoChangesNothing() {
        manager.initFunSDKPush(null, XMPushManager.PUSH_TYPE_XM);
        assertEquals(Collections.emptyList(), idle());
        assertEquals(XMPushManager.UNINIT_PUSH, manager.getPushType());
    }

    @Test
    public void linkAlarm() {
        manager.linkAlarm("sn1", 3);
        manager.linkAlarm("sn2", "cam", 4);
        // An empty serial is reported as "" with error -1, hence the two spaces in the expected
        // string; before any init, the type is 0.
        manager.linkAlarm(context, "", null, 5);
        assertEquals(asList("link 0 sn1 3 0", "link 0 sn2 4 0", "link 0  5 -1"), idle());
    }

    @Test
    public void unLinkAlarm() {
        manager.unLinkAlarm("sn1", 1);
        manager.unLinkAlarm(context, "sn2", 2);
        // The same error case, for unlinking an empty serial.
        manager.unLinkAlarmAbnoraml(context, "", 3);
        assertEquals(asList("unlink 0 sn1 1 0", "unlink 0 sn2 2 0", "unlink 0  3 -1"), idle());
    }

    @Test
    public void linkAllAlarm() {
        // Serials are split at ';' with no entry after the trailing one; each link reports seq 0,
        // and the second list never shows up in the callbacks.
        manager.linkAllAlarm("a;b;", "x;y;");
        assertEquals(asList("link 0 a 0 0", "link 0 b 0 0"), idle());
    }

    @Test
    public void unLinkAllAlarmSendsBatchesPerToken() {
        // "a&&b" counts as two tokens, so each batch is unlinked once per token.
        data.setSmcInitInfo(info("a&&b"));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 450; i++) {
            data.addDevInfo(new XMDevInfo("d" + i, null));
        }
        // Expected order: batches of UNLINK_COUNT devices, the last one shorter because of
        // Math.min; within a batch, every device for the first token, then every device for the
        // second; and "all" once at the end.
        for (int start = 0; start < 450; start += XMPushManager.UNLINK_COUNT) {
            for (int token = 0; token < 2; token++) {
                for (int i = start; i < Math.min(450, start + XMPushManager.UNLINK_COUNT); i++) {
                    expected.add("unlink 0 d" + i + " 0 0");
                }
            }
        }
        expected.add("all");
        new XMPushManager(context, result).unLinkAllAlarm(context);
        assertEquals(expected, idle());
    }

    @Test
    public void unLinkAllAlarmWithoutTokenOrDevices() {
        data.addDevInfo(new XMDevInfo("d1", null));
        // With devices but no SMCInitInfo, nothing is reported, not even onAllUnLinkResult.
        manager.unLinkAllAlarm(context);
        assertEquals(Collections.emptyList(), idle());

        data.removeDevInfo("d1");
        data.setSmcInitInfo(info("tok"));
        new XMPushManager(context, result).unLinkAllAlarm(context);
        // Read without idling: with a token and no devices, onAllUnLinkResult is already in the
        // log when the call returns.
        assertEquals(asList("all"), log);
    }

    @Test
    public void unLinkAllAlarmAfterUnInitRegistersAgainAndReportsFailure() {
        data.setSmcInitInfo(info("&&"));
        data.addDevInfo(new XMDevInfo("d1", null));
        XMPushManager second = new XMPushManager(context, result);
        second.unInit();
        // After unInit the call still runs, and it reports one failed unlink (error -1) for d1
        // before "all".
        second.unLinkAllAlarm(context);
        assertEquals(asList("unlink 0 d1 0 -1", "all"), idle());
        // A second unInit drops the registration that this call made again.
        second.unInit();
    }

    @Test
    public void recvAlarmJsonData() {
        manager.recvAlarmJsonData("{\"AlarmInfo\":{\"SerialID\":\"sn9\"}}", 1);
        // The SerialID inside AlarmInfo becomes the reported serial, and msg.arg1 is expected to
        // be 0.
        assertEquals(asList("alarm sn9 0"), idle());
    }

    @Test
    public void weChatAlarmState() {
        manager.getWeChatAlarmSate("sn1", 1);
        manager.openWeChat("sn1", 2);
        manager.getWeChatAlarmSate("sn1", 3);
        manager.closeWechat("sn1", 4);
        // Each call reports the current state: 0 before opening, 1 after openWeChat and on the
        // next query, and 0 after closeWechat.
        assertEquals(asList("wx sn1 0", "wx sn1 1", "wx sn1 1", "wx sn1 0"), idle());
    }

    @Test
    public void unInitStopsTheGuardedCalls() {
        manager.unInit();
        manager.linkAlarm("sn1", 1);
        manager.unLinkAlarm("sn1", 1);
        manager.recvAlarmJsonData("{\"AlarmInfo\":{\"SerialID\":\"sn1\"}}", 1);
        manager.getWeChatAlarmSate("sn1", 1);
        manager.openWeChat("sn1", 1);
        manager.closeWechat("sn1", 1);
        assertEquals(Collections.emptyList(), idle());
    }
}
