/*
 * Tests DevShareManager end to end against a local ShareServer stub. Each test seeds two accounts
 * and a device, points the manager at the stub through the share.base.url system property, calls
 * it as some account, then reads the single EventBusShareInfo that the manager hands to its
 * callback. The callback is results::add on a blocking queue, so a test waits on poll rather than
 * on the call itself. Login details live in the DevDataCenter singleton, which login() overwrites
 * before each manager is built, so the account in effect is whichever helper ran last.
 */
package com.manager.share;

import static com.manager.share.DevShareManager.OPERATING.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.manager.db.DevDataCenter;
import com.manager.share.data.OtherShareDevUserBean;
import com.manager.share.eventbus.EventBusShareInfo;
import com.sun.net.httpserver.HttpServer;
import com.xm.share.stub.ShareServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevShareManagerTest {

    /**
     * Filled by every manager's callback and drained by result(); JUnit builds a new test instance
     * per test method, so no results carry over between tests.
     */
    private final BlockingQueue<EventBusShareInfo> results = new LinkedBlockingQueue<>();
    private ShareServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShareServer();
        // The third argument is the id that user queries report as userId and that shareDev takes
        // to name the recipient: alice is "1", bob is "2".
        server.addAccount("alice", "pw", "1");
        server.addAccount("bob", "pw2", "2");
        server.addDevice("alice", "dev1");
        server.start();
        // Set only after start() so the stub is already serving when the first manager reads the
        // address.
        System.setProperty("share.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that the next test, or a test overriding the URL, never inherits this
        // server's address.
        System.clearProperty("share.base.url");
    }

    /**
     * Login type 1 is used for plain accounts throughout; only the WeChat test passes 5.
     */
    private DevShareManager login(boolean byAccount, int type, String name, String pw) {
        DevDataCenter data = DevDataCenter.getInstance();
        data.setLoginByAccount(byAccount);
        data.setLoginType(type);
        data.setAccountUserName(name);
        data.setAccountPassword(pw);
        return new DevShareManager(RuntimeEnvironment.getApplication(), results::add);
    }

    private DevShareManager alice() {
        return login(true, 1, "alice", "pw");
    }

    private DevShareManager bob() {
        return login(true, 1, "bob", "pw2");
    }

    /** The one result of the last call: its tag, outcome and data. */
    private String result(DevShareManager.OPERATING op, boolean success) throws Exception {
        // Waits up to 10 seconds; if nothing arrives, info is null and the next line fails with a
        // NullPointerException rather than an assertion message.
        EventBusShareInfo info = results.poll(10, TimeUnit.SECONDS);
        assertEquals(op, info.getOperating());
        assertEquals(success, info.isSuccess());
        // The short second poll proves one call gave exactly one result, not, say, a success
        // followed by a failure.
        assertNull(results.poll(100, TimeUnit.MILLISECONDS));
        return info.getData();
    }

    /** alice shares dev1 with bob; gives the share id. */
    private String share() throws Exception {
        alice().shareDev("dev1", "2", "devpw");
        // The share id is read from the data JSON; ids count up from "1" per server, as shareDev()
        // shows.
        return JSON.parseObject(result(SHARE_DEV, true)).getString("shareId");
    }

    private List<OtherShareDevUserBean> bobsShares() throws Exception {
        bob().getOtherShareDevList();
        return JSON.parseArray(result(GET_OTHER_SHARE_DEV_USER_LIST, true), OtherShareDevUserBean.class);
    }

    @Test
    public void userQuery() throws Exception {
        alice().userQuery("bob");
        JSONObject user = JSON.parseObject(result(SEARCH_USER, true));
        assertEquals("2", user.getString("userId"));
        assertEquals("bob", user.getString("account"));
    }

    @Test
    public void shareDev() throws Exception {
        // Sharing the same device with the same user twice is not refused: each call gets a fresh
        // id, "1" then "2".
        assertEquals("1", share());
        assertEquals("2", share());
    }

    @Test
    public void cancelShare() throws Exception {
        // share() runs first as the argument and consumes its own SHARE_DEV result, so result()
        // below sees only the cancel.
        alice().cancelShare(share());
        result(CANCEL_SHARE, true);
        assertTrue(bobsShares().isEmpty());
    }

    @Test
    public void getMyShareDevList() throws Exception {
        share();
        alice().getMyShareDevList();
        // getMyShareDevList reports under the same tag as getMyShareDevUserList.
        assertEquals("[{\"devId\":\"dev1\"}]", result(GET_MY_SHARE_DEV_USER_LIST, true));
    }

    @Test
    public void getMyShareDevUserList() throws Exception {
        share();
        alice().getMyShareDevUserList("dev1");
        JSONObject user = JSON.parseArray(result(GET_MY_SHARE_DEV_USER_LIST, true)).getJSONObject(0);
        assertEquals("bob", user.getString("account"));
        // A new share is in state 0; accepting turns it into 1 and rejecting into 2, as the tests
        // below check.
        assertEquals(0, user.getIntValue("state"));
    }

    @Test
    public void getOtherShareDevList() throws Exception {
        String id = share();
        OtherShareDevUserBean bean = bobsShares().get(0);
        assertEquals(id, bean.getShareId());
        assertEquals("dev1", bean.getDevId());
        assertEquals("alice", bean.getAccount());
    }

    @Test
    public void accpetShare() throws Exception {
        share();
        // bobsShares() consumes its list result before accpetShare runs, so the queue holds only
        // the accept result.
        bob().accpetShare(bobsShares().get(0));
        result(ACCPET_SHARE, true);
        assertEquals(1, bobsShares().get(0).getState());
    }

    @Test
    public void rejectShare() throws Exception {
        share();
        bob().rejectShare(bobsShares().get(0));
        result(REJECT_SHARE, true);
        assertEquals(2, bobsShares().get(0).getState());
    }

    @Test
    public void addDevFromShared() throws Exception {
        // No share() comes first: adding from alice's id "1" creates bob's record directly,
        // already in state 1.
        bob().addDevFromShared("dev1", "1", "devpw");
        result(ADD_DEVICE_FROM_SHARED, true);
        OtherShareDevUserBean bean = bobsShares().get(0);
        assertEquals("dev1", bean.getDevId());
        assertEquals(1, bean.getState());
    }

    @Test
    public void refusalsAreFailures() throws Exception {
        // Each refusal below gives exactly one failure under its own tag: an unknown user, bob
        // cancelling alice's share, alice accepting a share addressed to bob, and a wrong
        // password.
        alice().userQuery("nobody");
        result(SEARCH_USER, false);
        String id = share();
        bob().cancelShare(id);
        result(CANCEL_SHARE, false);
        OtherShareDevUserBean bean = bobsShares().get(0);
        alice().accpetShare(bean);
        result(ACCPET_SHARE, false);
        login(true, 1, "alice", "wrong").getMyShareDevList();
        result(GET_MY_SHARE_DEV_USER_LIST, false);
    }

    @Test
    public void unknownHostIsNetworkError() throws Exception {
        // The .invalid domain never resolves, so the request fails before any server is reached;
        // the longer wait leaves room for a slow name lookup.
        System.setProperty("share.base.url", "http://no-such-host.invalid/");
        alice().userQuery("bob");
        EventBusShareInfo info = results.poll(30, TimeUnit.SECONDS);
        assertEquals(DevShareManager.HTTP_ERROR.NETWORK, info.getHttpError());
        assertFalse(info.isSuccess());
    }

    @Test
    public void unreadableBodyIsFailure() throws Exception {
        // A one-element array lets the handler lambda read a body that the loop changes.
        String[] body = new String[1];
        // Port 0 lets the system choose a free port, read back through getAddress().
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        page.start();
        System.setProperty("share.base.url", "http://127.0.0.1:" + page.getAddress().getPort() + "/");
        try {
            // The first body is a well-formed envelope whose data is not JSON, the second is not
            // JSON at all; each must give one failure result.
            for (String b : new String[]{"{\"code\":2000,\"data\":\"100%\"}", "<html>Error</html>"}) {
                body[0] = b;
                alice().userQuery("bob");
                result(SEARCH_USER, false);
            }
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void loginNotByAccountGivesNoResult() throws Exception {
        DevShareManager manager = login(false, 1, "alice", "pw");
        manager.userQuery("bob");
        manager.getMyShareDevList();
        // With account login off, neither call reports anything, neither success nor failure,
        // within half a second.
        assertNull(results.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void weChatLoginDecodesUserName() throws Exception {
        // For login type 5 the password goes in Base64 and the name through FunSDK.EncDevInfo; the
        // stub only knows alice/pw, so success shows that the manager recovers both.
        String pw = Base64.getEncoder().encodeToString("pw".getBytes("UTF-8"));
        login(true, 5, FunSDK.EncDevInfo("sn1", "alice", "x", 0), pw).userQuery("bob");
        assertEquals("bob", JSON.parseObject(result(SEARCH_USER, true)).getString("account"));
    }
}
