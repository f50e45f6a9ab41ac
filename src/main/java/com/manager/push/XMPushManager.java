/*
 * Wraps the FunSDK alarm-push client for one id obtained from FunSDK.GetId, with this object
 * passed as the result handler. Constructors call init() and then restore the push channel type
 * and token string saved in DevDataCenter. Most request methods send only while userId is
 * non-zero. Their replies come back asynchronously through OnFunSDKResult, which forwards them by
 * message id to the single OnXMPushLinkListener. unLinkAllAlarm and the 6020 reply share the
 * countUnLink counter, so onAllUnLinkResult is raised once the batch requests it issued have
 * answered.
 */
package com.manager.push;

import android.content.Context;
import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.SMCInitInfo;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.manager.account.AccountManager;
import com.manager.base.BaseManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class XMPushManager extends BaseManager implements IFunSDKResult{

	/**
	 * Push channel type codes handed to MpsClient.Init and saved in DevDataCenter; 0 means no
	 * channel has been initialised.
	 */
	public final static int UNINIT_PUSH = 0; //未初始化，FunSDK推送
	public final static int PUSH_TYPE_XM = 1; //小米推送
	public final static int PUSH_TYPE_GOOGLE = 2; //谷歌推送
	public final static int PUSH_TYPE_HUAWEI = 3;//华为
	public final static int PUSH_TYPE_XG = 4; //信鸽
	/**
	 * Id returned by FunSDK.GetId for this handler; 0 means not registered, and the guarded
	 * request methods then do nothing.
	 */
	private int userId;
	private int pushType = UNINIT_PUSH;
	/**
	 * Token string from SMCInitInfo.st_2_token; unLinkAllAlarm splits it on "&&" and sends each
	 * batch once per piece, and does nothing while it is null.
	 */
	private String tokenId;
	private Context context;
	public static final int LINK_COUNT = 200;
	/**
	 * Batch size: unLinkAllAlarm sends a request after every 200 device-list entries.
	 */
	public static final int UNLINK_COUNT = 200;

	/**
	 * Outstanding batch-unlink requests: incremented once per UnLinkDevsBatch call in
	 * unLinkAllAlarm and decremented on each 6020 reply; onAllUnLinkResult fires when it drops to
	 * zero or below.
	 */
	private AtomicInteger countUnLink;
	// 注意！确保onXMPushLinkListener监听者存在时是强引用，当不需要此监听对象时解引用，否则强引用监听对象，内存无法释放
	private OnXMPushLinkListener onXMPushLinkListener;

	public XMPushManager() {
		// The cast selects the XMPushLinkResult overload, so the listener is null and no callbacks
		// are delivered.
		this(null, (XMPushLinkResult) null);
	}

	public XMPushManager(XMPushLinkResult result) {
		this(null, result);
	}

	public XMPushManager(OnXMPushLinkListener onXMPushLinkListener) {
		this(null, onXMPushLinkListener);
	}

	public XMPushManager(Context context, OnXMPushLinkListener onXMPushLinkListener) {
		this.context = context;
		this.onXMPushLinkListener = onXMPushLinkListener;
		// init() runs first so userId is set before anything else; pushType and tokenId are then
		// restored from DevDataCenter, and tokenId stays null if no SMCInitInfo was stored.
		init();

		pushType = DevDataCenter.getInstance().getPushType();
		SMCInitInfo smcInitInfo = DevDataCenter.getInstance().getSmcInitInfo();
		if (null != smcInitInfo) {
			tokenId = G.ToString(smcInitInfo.st_2_token);
		}
        countUnLink = new AtomicInteger();
	}

	public XMPushManager(Context context, XMPushLinkResult result) {
		this.context = context;
		// Same setup as the listener constructor; an XMPushLinkResult subclass lets callers
		// override only the callbacks they need.
		this.onXMPushLinkListener = result;
		init();

		pushType = DevDataCenter.getInstance().getPushType();
		SMCInitInfo smcInitInfo = DevDataCenter.getInstance().getSmcInitInfo();
		if (null != smcInitInfo) {
			tokenId = G.ToString(smcInitInfo.st_2_token);
		}
        countUnLink = new AtomicInteger();
	}

	public void initFunSDKPush(SMCInitInfo smcInitInfo, int type) {
		// A null smcInitInfo is ignored. Otherwise the type and token are kept here and in
		// DevDataCenter before MpsClient.Init, so instances created later restore them in their
		// constructors. The result is forwarded to onPushInit from message 6011.
		if (null != smcInitInfo) {
			this.pushType = type;
			tokenId  = G.ToString(smcInitInfo.st_2_token);

			DevDataCenter.getInstance().setSmcInitInfo(smcInitInfo);
			DevDataCenter.getInstance().setPushType(type);
			MpsClient.Init(userId, G.ObjToBytes(smcInitInfo), type);
		}
	}

	public void linkAlarm(String snCode, int seq) {
		linkAlarm(snCode, null, seq);
	}

	public void linkAlarm(String snCode, String snName, int seq) {

		if (0 != userId) {
			// When no name is given, the name stored in DevDataCenter for snCode is used; if there
			// is none, the empty name is sent as is. The result reaches onPushLink through message
			// 6000.
			if (StringUtils.isStringNULL(snName)) {
				XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(snCode);
				if (null != devInfo) {
					snName = devInfo.getDevName();
				}
			}

			MpsClient.LinkDevEx(userId
					, snCode
					, ""
					, ""
					, snName
					, ""
					, seq);
		}
	}

	public void linkAlarm(Context context, String snCode, String sName, int seq) {

		if (0 != userId) {
			if (StringUtils.isStringNULL(sName)) {
				XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(snCode);
				if (null != devInfo) {
					sName = devInfo.getDevName();
				}
			}

			// Same request as the two-name overload; this overload also replaces the stored
			// context.
			this.context = context;
			MpsClient.LinkDevEx(userId
					, snCode
					, ""
					, ""
					, sName
					, ""
					, seq);
		}
	}

	public void unLinkAlarm(String snCode, int seq) {
		if (0 != userId) {
			// The result reaches onPushUnLink through message 6001.
			MpsClient.UnlinkDev(userId, snCode, seq);
		}
	}

	public void unLinkAlarm(Context context, String snCode, int seq) {
		if (0 != userId) {
			this.context = context;
			MpsClient.UnlinkDev(userId, snCode, seq);
		}
	}

	//app因异常原因，导致未执行unlink
	public void unLinkAlarmAbnoraml(Context context, String snCode, int seq) {
		if (0 != userId) {
			this.context = context;
			// Sends the same request as unLinkAlarm(Context, String, int).
			MpsClient.UnlinkDev(userId, snCode, seq);
		}
	}

	public void linkAllAlarm(String strSNs, String names) {
		// Sends the whole list in one request without a userId check; strSNs and names go through
		// unchanged, so their format is set by the caller.
		MpsClient.LinkDevsBatch(userId
				, strSNs
				, names
				, ""
				, ""
				, ""
				, ""
				, 0);
	}

	/**
	 * Joins the account's device serials into ';'-terminated lists and sends them in batches.
	 * Example: 450 devices give batches of 200, 200 and 50. With tokenId "t1&&t2" each batch goes
	 * out twice, so 6 requests and countUnLink rises by 6. Null entries still count toward the 200
	 * but add nothing to the list.
	 */
	public void unLinkAllAlarm(Context context) {
		if (null == tokenId) {
			return;
		}
		if (0 == userId) {
			// Obtains a fresh id if unInit cleared it, because the 6020 replies must reach this
			// handler.
			userId = FunSDK.GetId(userId, this);
		}
		this.context = context;
		List<String> devList = AccountManager.getInstance().getDevList();

		if (null != devList) {
			int count = 0;
			int seq = 0;

			StringBuffer strUnLinkSns = new StringBuffer();
			for (int i = 0; i < devList.size(); i++) {
				String outSN = devList.get(i);
				if (null != outSN) {
					strUnLinkSns.append(outSN);
					strUnLinkSns.append(";");
				}
				count ++;
				
				if (count >= UNLINK_COUNT) { //每满UNLINK_COUNT个设备批量解绑一次
					// The else branch runs only when tokenId contains nothing but "&&" separators,
					// since split then drops every empty piece and returns an empty array.
					String[] tokens = tokenId.split("&&");
					if (null != tokens && tokens.length > 0) {
						for (String token : tokens) {
							countUnLink.incrementAndGet();
							MpsClient.UnLinkDevsBatch(userId, strUnLinkSns.toString(), token, 0, seq);
							System.out.println("unlink:1" + strUnLinkSns.toString());
						}
					} else {
                        countUnLink.incrementAndGet();
						MpsClient.UnLinkDevsBatch(userId, strUnLinkSns.toString(), "", 0, seq);
						System.out.println("unlink:2" + strUnLinkSns.toString());
					}

					// A fresh buffer after each flush keeps any serial from being sent twice.
					strUnLinkSns = new StringBuffer();
					count = 0;
				}
			}
			// Sends the remainder that did not fill a batch of UNLINK_COUNT.
			if (strUnLinkSns.length() > 0) {
				String[] tokens = tokenId.split("&&");
				if (null != tokens && tokens.length > 0) {

					for (String token : tokens) {
                        countUnLink.incrementAndGet();
                        MpsClient.UnLinkDevsBatch(userId, strUnLinkSns.toString(), token, 0, seq);
						System.out.println("unlink:3" + strUnLinkSns.toString());
					}

				} else {
                    countUnLink.incrementAndGet();
                    MpsClient.UnLinkDevsBatch(userId, strUnLinkSns.toString(), "", 0, seq);
					System.out.println("unlink:4" + strUnLinkSns.toString());
				}
			}
		}

        // With no pending requests, as when the device list is null or empty, completion is
        // reported at once; otherwise the 6020 handler reports it.
        if (countUnLink.get() == 0) {
            if (null != onXMPushLinkListener) {
                onXMPushLinkListener.onAllUnLinkResult();
            }
        }
	}

	/**
	 *  FunSDK分析报警数据
	 */
	public void recvAlarmJsonData(String alarmData, int seq) {
		if (0 != userId) {
			MpsClient.OnRecvAlarmJsonData(userId, alarmData, seq);
		}
	}

	/**
	 * 检查微信报警状态
	 */
	public void getWeChatAlarmSate(String snCode, int seq) {
		if (0 != userId) {
			FunSDK.SysWXAlarmStateCheck(userId, snCode, seq);
		}
	}

	/**
	 * 开启微信报警功能
	 */
	public void openWeChat(String snCode, int seq) {
		if (0 != userId) {
			FunSDK.SysOpenWXAlarmListen(userId, snCode, seq);
		}
	}

	/**
	 * 关闭微信报警功能
	 */
	public void closeWechat(String snCode, int seq) {
		if (0 != userId) {
			FunSDK.SysCloseWXAlarmListen(userId, snCode, seq);
		}
	}

	/**
	 * 获取登录消息推送通道类型
	 */
	public int getPushType() {
		// Reads DevDataCenter instead of the pushType field, so it reflects the latest
		// initFunSDKPush from any instance.
		return DevDataCenter.getInstance().getPushType();
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		switch (msg.what) {
		case 6011: {
			/**
			 * 初始化报警服务器
			 */
			if (null != onXMPushLinkListener && (ex.seq != 1)) {
				onXMPushLinkListener.onPushInit(pushType, msg.arg1);
			}
			break;
		}
		case 5064: {
			/**
			 * 微信功能是否开启
			 */
			if ( null!= onXMPushLinkListener ) {
				// An arg1 of 0 or more becomes state 1 and a negative one becomes 0; 5064 and 5066
				// take the same path.
				onXMPushLinkListener.onWeChatState( ex.str, msg.arg1 >= 0 ? 1 : 0 );
			}
			break;
		}
		case 5066: {
			/**
			 * 微信功能是否开启
			 */
			if ( null!= onXMPushLinkListener ) {
				onXMPushLinkListener.onWeChatState( ex.str, msg.arg1 >= 0 ? 1 : 0 );
			}
			break;
		}
		case 6001: {
			if (null != onXMPushLinkListener) {
				onXMPushLinkListener.onPushUnLink(pushType, ex.str, ex.seq, msg.arg1);
			}
			break;
		}
		case 6000: {
			if (null != onXMPushLinkListener) {
				onXMPushLinkListener.onPushLink(pushType, ex.str, ex.seq, msg.arg1);
			}
			break;
		}
		case 6005: {
            if (null != onXMPushLinkListener) {
                onXMPushLinkListener.onLinkDisconnect(pushType, ex.str);
            }
		    break;
        }
		case 6007:
		case 6008: {
			/**
			 * 报警分析库回调
			 */
			if (null != onXMPushLinkListener) {
				// Messages 6007 and 6008 are both forwarded to onAlarmInfo with the raw message
				// and content.
				onXMPushLinkListener.onAlarmInfo(pushType, ex.str, msg, ex);
			}
			break;
		}

		case 6020: {
			System.out.println("MC_UnLinkDevs_Batch:" + msg.arg1 + " " + ex.str);
			// Each reply fans out one onPushUnLink per serial in ex.str before the counter is
			// decremented, so per-device results always precede onAllUnLinkResult.
			dealWithUnlinkDevsBatch(ex.str, msg.arg1 >= 0);
			if (countUnLink.decrementAndGet() <= 0) {

				if (null != onXMPushLinkListener) {
					onXMPushLinkListener.onAllUnLinkResult();
				}
			}

			break;
		}
		default:
			break;
		}

		return 0;
	}

	// ==========================================================================

	@Override
	public boolean init() {
		// Every request uses the returned id, and results are delivered to OnFunSDKResult.
		userId = FunSDK.GetId(userId, this);
		return true;
	}

	@Override
	public boolean init(String initData) {
		// String-based initialisation is not supported and reports false.
		return false;
	}

	@Override
	public void unInit() {
		if (0 != userId) {
			FunSDK.UnRegUser(userId);
			// Clearing userId makes the guarded request methods do nothing until init runs again.
			userId = 0;
		}
	}

	// =============================================================================

	/**
	 * FunSDK 回调报警数据到应用层
	 */
	public interface OnXMPushLinkListener {

		/**
		 * 推送初始化结果
		 */
		void onPushInit(int pushType, int errorId);

		/**
		 * 报警订阅结果
		 */
		void onPushLink(int pushType, String snCode, int seq, int errorId);

		/**
		 * 取消报警订阅结果
		 */
		void onPushUnLink(int pushType, String snCode, int seq, int errorId);

		/**
		 * 报警信息获取成功
		 */
		void onAlarmInfo(int pushType, String snCode, Message msg, MsgContent ex);

        void onLinkDisconnect(int pushType, String snCode);

        void onWeChatState(String snCode, int state);

        void onAllUnLinkResult();

	}

	/**
	 * Empty implementation of every callback, so callers can subclass it and override only what
	 * they need.
	 */
	public static class XMPushLinkResult implements OnXMPushLinkListener {

		@Override
		public void onPushInit(int pushType, int errorId) {

		}

		@Override
		public void onPushLink(int pushType, String snCode, int seq, int errorId) {

		}

		@Override
		public void onPushUnLink(int pushType, String snCode, int seq, int errorId) {

		}

		@Override
		public void onAlarmInfo(int pushType, String snCode, Message msg, MsgContent ex) {

		}

        @Override
        public void onLinkDisconnect(int pushType, String snCode) {

        }

        @Override
        public void onWeChatState(String snCode, int state) {

        }

		@Override
		public void onAllUnLinkResult() {

		}
	}

	private void dealWithUnlinkDevsBatch(String unlinkAllAlarmSn, boolean unlinkAllAlarmResult) {
		// Splits the ';'-separated list, e.g. "A;B;" into A and B because split drops the trailing
		// empty piece. Each serial is reported with pushType 0 and seq 0, and errorId 0 on success
		// or -1 on failure.
		if (StringUtils.isStringNULL(unlinkAllAlarmSn)) {
			return;
		}
		String[] strings = unlinkAllAlarmSn.split(";");
		List<String> list = Arrays.asList(strings);
		for (String sn : list) {
			if (null != onXMPushLinkListener) {
				onXMPushLinkListener.onPushUnLink(0, sn, 0, unlinkAllAlarmResult ? 0 : -1);
			}
		}
	}
}
