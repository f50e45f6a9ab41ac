/*
 * Sends signed device-sharing requests (user search, share, cancel share, list, accept, reject,
 * add by share) to an HTTP service through a Retrofit ShareManagerServerInteraction. Each outcome
 * goes to one OnShareManagerListener as an EventBusShareInfo tagged with its OPERATING value. The
 * constructor builds that client only for an account login: it reads app credentials via
 * MacroUtils, picks a base-URL path by login type and derives the user name and password from
 * DevDataCenter. Each request method takes the current time, signs it with the app credentials,
 * enqueues the call with a callback from createCallback, and reports any exception while building
 * the call as an immediate failure.
 */
package com.manager.share;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.manager.db.DevDataCenter;
import com.manager.share.data.OtherShareDevUserBean;
import com.manager.share.eventbus.EventBusShareInfo;
import com.manager.share.serverinteraction.ShareManagerServerInteraction;
import com.utils.MacroUtils;
import com.utils.SignatureUtil;
import com.utils.TimeMillisUtil;
import com.utils.XUtils;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DevShareManager {

    /**
     * Marks a failure caused by an unknown host; it is passed to EventBusShareInfo in place of the
     * success flag.
     */
    public enum HTTP_ERROR {
        //网络错误
        NETWORK
    }

    /**
     * Tags each result so one listener can tell which request it answers; getMyShareDevList and
     * getMyShareDevUserList both use GET_MY_SHARE_DEV_USER_LIST.
     */
    public enum OPERATING {
        //搜索用户ID/账号
        SEARCH_USER,
        //共享
        SHARE_DEV,
        //取消共享
        CANCEL_SHARE,
        //我的共享设备用户列表
        GET_MY_SHARE_DEV_USER_LIST,
        //其他共享我的设备列表
        GET_OTHER_SHARE_DEV_USER_LIST,
        //接收共享
        ACCPET_SHARE,
        //拒绝共享
        REJECT_SHARE,
        //通过共享ID添加设备
        ADD_DEVICE_FROM_SHARED
    }

    /**
     * JSON key under which shareDev and addDevFromShared send the encrypted device info.
     */
    public final static String POWERS_DEV_INFO_KEY = "devInfo";

    /**
     * API version sent as the first parameter of every call.
     */
    private String version = "v1";
    private String uuid;
    private String appKey;
    private String appSecret;
    private String userName;
    private String password;
    /**
     * Parsed from APP_MOVECARD when that value is an integer and otherwise left at 0; it is part
     * of every signature.
     */
    private int movedCard;// 移动卡
    private int loginType;// 登录类型 5：微信 7：facebook
    /**
     * Stays null unless the login is by account; five of the request methods return early while it
     * is null.
     */
    private ShareManagerServerInteraction serverInteraction;
    private OnShareManagerListener listener;

    public interface OnShareManagerListener {
        void onShareResult(EventBusShareInfo shareInfo);
    }

    public DevShareManager(@NonNull Context context, @NonNull OnShareManagerListener listener) {

        // For a non-account login every field keeps its default, including a null listener, so no
        // results are ever delivered.
        if (DevDataCenter.getInstance().isLoginByAccount()) {

            this.listener = listener;
            this.loginType = DevDataCenter.getInstance().getLoginType();

            this.uuid = MacroUtils.getValue(context, "APP_UUID");
            this.appKey = MacroUtils.getValue(context, "APP_KEY");
            this.appSecret = MacroUtils.getValue(context, "APP_SECRET");

            String appMoveCard = MacroUtils.getValue(context, "APP_MOVECARD");
            if (XUtils.isInteger(appMoveCard)) {
                this.movedCard = Integer.parseInt(appMoveCard);
            }

            // The system property share.base.url points the service elsewhere (ending in '/').
            // Each appended path segment keeps the trailing '/' that Retrofit requires of a base
            // URL.
            String baseUrl = System.getProperty("share.base.url", "https://share.service.example/");

            // Login type 7 appends "fb/" and uses the stored account name and password directly.
            if (loginType == 7) {
                baseUrl += "fb/";
                this.userName = DevDataCenter.getInstance().getAccountUserName();
                this.password = DevDataCenter.getInstance().getAccountPassword();

            } else if (loginType == 5) {
                // Login type 5 appends "wx/" and derives both credentials through
                // FunSDK.DecGeneralDevInfo.
                baseUrl += "wx/";

                String strUsrName = DevDataCenter.getInstance().getAccountUserName();
                this.password = DevDataCenter.getInstance().getAccountPassword();
                if (!StringUtils.isStringNULL(strUsrName)) {
                    String decGeneralDevInfo = FunSDK.DecGeneralDevInfo(strUsrName);
                    if (!StringUtils.isStringNULL(decGeneralDevInfo)) {

                        try {
                            // The user name is the text between "ue=" and the next ';' of the
                            // decoded string; e.g. "x=1;ue=abc;y=2" gives "abc".
                            int firstIndex = decGeneralDevInfo.indexOf("ue=");
                            int lastIndex = decGeneralDevInfo.indexOf(";", firstIndex);

                            this.userName = decGeneralDevInfo.substring(firstIndex + 3, lastIndex);

                        } catch (Exception e) {
                            // If substring throws, the exception is only logged and userName stays
                            // null.
                            e.printStackTrace();
                        }

                    }
                }

                // The password read above is replaced by its DecGeneralDevInfo result, which is
                // what the requests then send.
                this.password = FunSDK.DecGeneralDevInfo(this.password);

            } else {
                // Any other login type uses the stored account name and password unchanged.
                this.userName = DevDataCenter.getInstance().getAccountUserName();
                this.password = DevDataCenter.getInstance().getAccountPassword();
            }

            //构建Retrofit
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .build();

            this.serverInteraction = retrofit.create(ShareManagerServerInteraction.class);
        }

    }

    public void release() {

    }

    /**
     * 普通回调
     *
     * @param shareOperating 定义回调区分
     */
    private Callback<ResponseBody> createCallback(final OPERATING shareOperating) {

        // Success is reported only when the URL-decoded JSON has code 2000 and a non-null "data",
        // and that data string is passed on unparsed. A missing body, a non-2000 code, missing
        // data, a body that can't be read, URL-decoded or parsed all fall through to one failure
        // result.
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response != null) {
                    ResponseBody responseBody = response.body();

                    if (responseBody != null) {
                        try {
                            // string() reads and consumes the body. URL decoding then runs before
                            // JSON parsing, so a percent-escape such as %7B becomes { and a '+'
                            // becomes a space.
                            String jsonResult = URLDecoder.decode(responseBody.string(), "UTF-8");
                            System.out.println("jsonResult:" + jsonResult);

                            if (null != jsonResult) {
                                JSONObject jsonObject =  JSON.parseObject(jsonResult);

                                if (null != jsonObject) {
                                    if (jsonObject.containsKey("code")) {

                                        int code = jsonObject.getIntValue("code");
                                        if (code == 2000) {

                                            String jsonData = jsonObject.getString("data");
                                            if (null != jsonData) {

                                                if (null != listener) {
                                                    listener.onShareResult(new EventBusShareInfo(true, jsonData, shareOperating));
                                                }

                                                // Returning here keeps the failure report below from
                                                // also being sent.
                                                return;
                                            }

                                        } else {
                                            System.out.println("error:" + code);
                                        }
                                    }
                                }
                            }
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached for every response not returned above, including HTTP error statuses,
                // for which Retrofit's body() is null.
                if (null != listener) {
                    listener.onShareResult(new EventBusShareInfo(false, null, shareOperating));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Only UnknownHostException is reported as NETWORK; timeouts and other I/O
                // failures report a plain failure.
                if (t instanceof UnknownHostException) {
                    //网络错误
                    if (null != listener) {
                        listener.onShareResult(new EventBusShareInfo(HTTP_ERROR.NETWORK, null, shareOperating));
                    }

                } else {
                    if (null != listener) {
                        listener.onShareResult(new EventBusShareInfo(false, null, shareOperating));
                    }
                }
            }
        };
    }

    /**
     * 搜索用户
     *
     * @param searchUserName
     */
    public void userQuery(String searchUserName) {
        // The timestamp is taken per call and must be the same value that is signed and sent; an
        // exception while signing or building the call becomes a SEARCH_USER failure.
        String timStamp = TimeMillisUtil.getTimMillis();

        try {
            // The signature covers uuid, appKey, appSecret, the timestamp and movedCard, so all of
            // them must match what is sent.
            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);
            Call<ResponseBody> searchUserCall = serverInteraction.userQuery(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password,
                    searchUserName);
            searchUserCall.enqueue(createCallback(OPERATING.SEARCH_USER));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.SEARCH_USER));
            }
        }
    }

    /**
     * 共享设备
     *
     * @param strDevId  设备id
     * @param strUserId 用户id
     * @param strPwd    设备密码
     */
    public void shareDev(String strDevId, String strUserId, String strPwd) {

        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);
            // The device id, the fixed user "admin" and the given password are encrypted by
            // FunSDK.EncDevInfo and sent as {"devInfo": ...} in the last parameter.
            String devInfo = FunSDK.EncDevInfo(strDevId, "admin", strPwd, 0);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(POWERS_DEV_INFO_KEY, devInfo);

            String jsonStr = jsonObject.toJSONString();
            Call<ResponseBody> shareDevUserCall = serverInteraction.shareDev(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password,
                    strDevId,
                    strUserId,
                    jsonStr);

            // The outcome arrives later on the callback tagged SHARE_DEV; this method itself
            // returns at once.
            shareDevUserCall.enqueue(createCallback(OPERATING.SHARE_DEV));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.SHARE_DEV));
            }
        }

    }

    /**
     * 取消共享
     *
     * @param shareId 共享id
     */
    public void cancelShare(String shareId) {

        // shareId names the share to revoke; the result is tagged CANCEL_SHARE.
        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);

            Call<ResponseBody> cancelShareCall = serverInteraction.cancelShare(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password,
                    shareId);

            cancelShareCall.enqueue(createCallback(OPERATING.CANCEL_SHARE));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.CANCEL_SHARE));
            }
        }

    }

    /**
     * 我的共享设备列表
     */
    public void getMyShareDevList() {

        // Returns with no listener report when the client was never built.
        if (null == serverInteraction) {
            return;
        }

        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);
            Call<ResponseBody> mySharedUserListCall = serverInteraction.getMySharedDevList(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password);

            // The listener's data string is passed on unparsed, so interpreting the list is up to
            // the listener.
            mySharedUserListCall.enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
            }
        }

    }

    /**
     * 某设备共享给了哪些用户
     *
     * @param strDevId
     */
    public void getMyShareDevUserList(String strDevId) {

        // Without a client, no request is sent and nothing is reported.
        if (null == serverInteraction) {
            return;
        }

        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);

            Call<ResponseBody> mySharedUserListCall = serverInteraction.getMyShareUserList(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password,
                    strDevId);

            // Shares the tag of getMyShareDevList, so a listener that has both in flight cannot
            // tell their results apart by tag alone.
            mySharedUserListCall.enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
            }
        }

    }

    /**
     * 其他共享我的设备列表
     */
    public void getOtherShareDevList() {

        // Without a client, no request is sent and nothing is reported.
        if (null == serverInteraction) {
            return;
        }

        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);

            Call<ResponseBody> otherSharedDevListCall = serverInteraction.getOtherShareDevList(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password);

            otherSharedDevListCall.enqueue(createCallback(OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
            }
        }

    }

    /**
     * 接收共享
     *
     * @param shareDevUserBean 共享的对象
     */
    public void accpetShare(OtherShareDevUserBean shareDevUserBean) {

        if (null == serverInteraction) {
            return;
        }

        // A null bean is ignored without a report; only its share id is sent.
        if (null == shareDevUserBean) {
            return;
        }

        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);

            Call<ResponseBody> accpetShareCall = serverInteraction.accpetShare(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password,
                    shareDevUserBean.getShareId());

            // The result is tagged ACCPET_SHARE.
            accpetShareCall.enqueue(createCallback(OPERATING.ACCPET_SHARE));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.ACCPET_SHARE));
            }
        }

    }

    /**
     * 拒绝共享
     *
     * @param shareDevUserBean 拒绝的共享设备
     */
    public void rejectShare(OtherShareDevUserBean shareDevUserBean) {

        if (null == serverInteraction) {
            return;
        }

        // A null bean is ignored without a report; only its share id is sent to reject the share.
        if (null == shareDevUserBean) {
            return;
        }

        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);
            Call<ResponseBody> rejectShareCall = serverInteraction.rejectShare(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password,
                    shareDevUserBean.getShareId());

            // The result is tagged REJECT_SHARE.
            rejectShareCall.enqueue(createCallback(OPERATING.REJECT_SHARE));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.REJECT_SHARE));
            }
        }

    }

    /**
     * 通过共享ID添加设备
     *
     * @param strDevId  设备id
     * @param strUserId 用户id
     * @param strPwd    设备密码
     */
    public void addDevFromShared(String strDevId, String strUserId, String strPwd) {

        // Builds the same encrypted devInfo payload as shareDev but sends it to addDevFromShared
        // and tags the result ADD_DEVICE_FROM_SHARED.
        String timStamp = TimeMillisUtil.getTimMillis();

        try {

            String signature = SignatureUtil.getEncryptStr(uuid, appKey, appSecret, timStamp, movedCard);
            String devInfo = FunSDK.EncDevInfo(strDevId, "admin", strPwd, 0);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(POWERS_DEV_INFO_KEY, devInfo);

            String jsonStr = jsonObject.toJSONString();

            Call<ResponseBody> addDevFromSharedCall = serverInteraction.addDevFromShared(
                    version,
                    timStamp,
                    signature,
                    uuid,
                    appKey,
                    userName,
                    password,
                    strDevId,
                    strUserId,
                    jsonStr);

            // The outcome arrives later on the callback; this method returns right after
            // enqueueing.
            addDevFromSharedCall.enqueue(createCallback(OPERATING.ADD_DEVICE_FROM_SHARED));

        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onShareResult(new EventBusShareInfo(false, null, OPERATING.ADD_DEVICE_FROM_SHARED));
            }
        }

    }

}
