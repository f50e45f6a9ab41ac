/*
 * Runs in onCreate in a fixed order: views and animation, the account data in the DevDataCenter
 * singleton, push init and then the alarm link, and, only once the local share server has started,
 * the user search. Every listener result goes through log, which writes under TAG and counts the
 * results latch down. ExampleRun can then wait on the latch and read the lines back by tag.
 * onDestroy releases the animation, the push registration and the server, in that order, before
 * the superclass call.
 */
package demo.xm.com.libxmfunsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lib.Mps.SMCInitInfo;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.push.XMPushManager;
import com.manager.share.DevShareManager;
import com.xm.share.stub.ShareServer;
import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;
import com.xm.ui.widget.rotateloadingview.LoadingView;
import com.xm.ui.widget.rotateloadingview.animcontroller.RotateAnimController;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import demo.xm.com.libxmfunsdk.R;

/**
 * The README example: the library's views from one layout, a device's alarms linked through
 * XMPushManager (against the native SDK stand-in) and a user searched through DevShareManager
 * (against the share service replacement this example starts). Each listener result is logged.
 */
public class ExampleActivity extends Activity {

    /**
     * ExampleRun reads the log lines back by this tag, so both must agree.
     */
    public static final String TAG = "Example";
    /**
     * Counts down once per awaited result: push init, push link and user search.
     */
    public final CountDownLatch results = new CountDownLatch(3);
    /**
     * Created with the activity but bound to a view only in onCreate, by createAnim.
     */
    private final RotateAnimController animController = new RotateAnimController();
    private final ShareServer shareServer = new ShareServer();
    private XMPushManager pushManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);

        // The cast to ExtraSpinner<Integer> is unchecked; the element type is fixed only by the
        // values passed to initData.
        ExtraSpinner<Integer> spinner = (ExtraSpinner<Integer>) findViewById(R.id.extra_spinner);
        // Titles and values pair by index: "Off" gives 0, "On" 1 and "Auto" 2.
        spinner.initData(new String[]{"Off", "On", "Auto"}, new Integer[]{0, 1, 2});
        animController.createAnim((LoadingView) findViewById(R.id.loading_view));
        animController.startAnim();

        // The account login comes from the sign-in service; here it is set by hand.
        DevDataCenter dataCenter = DevDataCenter.getInstance();
        // DevDataCenter is a process-wide singleton, so these values stay for every later caller
        // of getInstance(), not just this activity.
        dataCenter.setLoginByAccount(true);
        dataCenter.setAccountUserName("alice");
        dataCenter.setAccountPassword("alice-pw");
        // The serial added here is the one whose alarms are linked below.
        dataCenter.addDevInfo(new XMDevInfo("SN0001", "Front door"));

        pushManager = new XMPushManager(this, new XMPushManager.XMPushLinkResult() {
            @Override
            public void onPushInit(int pushType, int errorId) {
                log("push init: type " + pushType + ", error " + errorId);
            }

            @Override
            public void onPushLink(int pushType, String snCode, int seq, int errorId) {
                log("push link: " + snCode + ", seq " + seq + ", error " + errorId);
            }
        });
        SMCInitInfo initInfo = new SMCInitInfo();
        byte[] token = "example-token".getBytes();
        // st_2_token must be at least as long as the token, or arraycopy throws.
        System.arraycopy(token, 0, initInfo.st_2_token, 0, token.length);
        // Init comes before the link; the push tests expect links made after an init to report the
        // push type that init stored.
        pushManager.initFunSDKPush(initInfo, XMPushManager.PUSH_TYPE_GOOGLE);
        // The sequence number 1 is echoed back in onPushLink.
        pushManager.linkAlarm("SN0001", 1);

        shareServer.addAccount("alice", "alice-pw", "1001");
        shareServer.addAccount("bob", "bob-pw", "1002");
        try {
            // If the server does not start, onCreate returns here and no search is sent.
            shareServer.start();
        } catch (IOException e) {
            log("share service replacement did not start: " + e);
            return;
        }
        // Set only after start() has succeeded and before the DevShareManager below is built.
        System.setProperty("share.base.url", shareServer.getBaseUrl());
        new DevShareManager(this, shareInfo -> log("share " + shareInfo.getOperating()
                + ": success " + shareInfo.isSuccess() + ", data " + shareInfo.getData())).userQuery("bob");
    }

    @Override
    protected void onDestroy() {
        animController.stopAnim();
        pushManager.unInit();
        shareServer.stop();
        super.onDestroy();
    }

    private void log(String text) {
        Log.i(TAG, text);
        results.countDown();
    }
}
