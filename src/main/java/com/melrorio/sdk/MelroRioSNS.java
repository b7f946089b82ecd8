/*
 * Sends the SDK's server requests (device login, system notices, mail status, rankings, switch
 * settings, server time, share text and consumption statistics) and returns the replies to the
 * game through listener interfaces. Each request method builds a post body, as XML or JSON
 * depending on MelroRioHttpParams.isXmlData, and queues it on DownloadTaskManager with the single
 * instance me as observer. downloadTaskUpdate turns the reply URL into a message code and posts it
 * to mHandler. Each handler case parses the reply's name/value JSON array into instance fields and
 * calls the listener registered through the init methods. The listeners, me, mActivity, the
 * pending-request flags and the uid in MelroRioUserMess are static and shared by every call, so
 * initMelroRioSDK must run before anything that sends requests or expects replies.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.scoket.PushClient;

import java.net.InetAddress;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SDK与服务端交互的入口：设备登录、推送、邮件、排行榜、switch、系统时间、分享及key-value等请求，
 * 并在下载回调中解析返回数据后通知各监听接口。
 */
public class MelroRioSNS implements DownloadObserver {

	/**
	 * Listener slots filled by the init methods below. The handler cases call newEmail,
	 * recentRank, switchData, timeData and keyService without a null check, so each must be
	 * registered before its kind of reply is handled.
	 */
	protected static MelroRioCurrency userCurrency;
	protected static MelroRioNotice melroRioNotice;
	protected static MelroRioRedeemCode melroRioRedeemCode;
	protected static MelroRioNewEmail newEmail;
	protected static MelroRioRecentRankMess recentRank;
	protected static MelroRioSwitchControlMess switchData;
	protected static MelroRioSystemTimeData timeData;
	protected static MelroRioKeyService keyService;

	static MelroRioSNS me; // keyService's reply comes here too
	/**
	 * -1 marks the login started by initMelroRioSDK. Any other value is the SNS page index to open
	 * once a login reply arrives. getDeviceLoginMes sets it and case 1 reads it.
	 */
	private static int deviceLoginType = -1;
	/**
	 * Stored by initMelroRioSDK and used later as the context for logins, toasts, saved push data
	 * and the replayed requests in case 1.
	 */
	private static Activity mActivity;
	/**
	 * Activity from which case 1 reopens the SNS center after a login that an SNS call had to
	 * start first.
	 */
	private static Activity snsAct;
	private static boolean isSetNickName = false;

	/**
	 * Page indexes passed to MelroRioCommunityAct as the ShowPageIndex extra. SNS_EMAIL, which is
	 * 0, is also the page the one-argument melroRioSns asks for when it must log in first.
	 */
	public static final int SNS_EMAIL = 0;
	public static final int SNS_NOTICE = 1;
	public static final int SNS_RANK = 2;
	public static final int SNS_SHARE = 3;
	public static final int SNS_REDEEM = 4;
	public static final int SNS_AD = 15;

	/**
	 * Input codes for initMelroRioSDK. They are mapped to the RANK_METHOD_* and RANK_RELATION_*
	 * strings that go into rank requests.
	 */
	public static final int RANK_MAX = 0;
	public static final int RANK_SUM = 1;

	public static final int RANK_FRIEND = 2;
	public static final int RANK_NO_FRIEND = 3;
	public static final int NO_RANK = 4;

	/**
	 * Set only by initMelroRioSDK and read by getRecentRankMess, so they hold null until
	 * initialization.
	 */
	protected static String rankMethod;
	protected static String rankRelation;

	public static final int SHARE_CHINA = 0;
	public static final int SHARE_OVERSEAS = 1;
	public static final int SHARE_GLOBAL = 2;
	protected static int shareType = 0;

	protected static final String RANK_METHOD_MAX = "max";
	protected static final String RANK_METHOD_SUM = "sum";
	protected static final String RANK_RELATION_FRIEND = "friend";
	protected static final String RANK_RELATION_NOFRIEND = "nofriend";
	protected static final String RANK_RELATION_NORANK = "norank";

	/**
	 * Result code of the reply being handled, where "0" means success. It is shared by all
	 * parsers. Most handler cases reset it to "1" before parsing, so a reply with no hret entry
	 * counts as a failure.
	 */
	private String hret = "1";
	/**
	 * Server message from the reply's detail entry, logged when a case fails. The parsers set it
	 * to "" when the reply is null or is not valid JSON.
	 */
	private String detail = "操作失败";
	private String taskResult = "";

	/**
	 * Taken from the login reply's loginAction entry, and false when that entry is absent because
	 * optBoolean defaults to false. Case 1 clears it when it is true instead of marking the user
	 * as logged in.
	 */
	private boolean loginAction = false;

	/**
	 * False while a mail request is outstanding. Case 3 combines it with isShowRedPoint to decide
	 * what newEmail receives.
	 */
	private static boolean isRequesEmailCompleted = true;
	private static boolean isRequesSwitchCompleted = true;
	private static boolean isShowRedPoint = false;
	private static boolean isSwitchData = false;
	/**
	 * Requests that were skipped because uid was still empty. Case 1 replays each flagged request
	 * after a successful startup login and clears its flag.
	 */
	private static boolean isGetingNewEmail = false;
	private static boolean isGetingRankTime = false;
	private static boolean isGetingSwitchMess = false;

	/**
	 * Values filled by the parsers and passed on to the rank, switch, time and key listeners.
	 */
	private String rankDefinedName = "";
	private String rankName = "";
	private String recentTimes = "";
	private String switchMess = "";
	private String value = "";
	private String TimeValue = "";
	private String Key = "";
	/**
	 * Receives the int read by optInt in parseKeyValue, so it never holds more than int range.
	 */
	private long Value = 0;
	/**
	 * Address given to setShareImageUrl. downloadTaskUpdate uses it to recognise the share reply
	 * by URL suffix.
	 */
	private static String AriesShareSwitchUrl = null;

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that creates the
	 * instance, which is the caller of initMelroRioSDK. Every listener callback below therefore
	 * runs on that thread, whatever thread delivered the download result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			taskResult = (String) msg.obj; // 每条消息带着自己的返回数据
			switch (msg.what) {

			case 1: // 解析设备登陆信息
				LogUtils.log("Notice 更新UI", "更新UI");
				// Reset before parsing so that a login reply without an hret entry is treated as a
				// failure.
				hret = "1";
				parseDeviceLogin(taskResult);
				// A uid is present when this reply supplied one or an earlier login left one in
				// MelroRioUserMess.
				if (MelroRioUserMess.uid != null
						&& !MelroRioUserMess.uid.equals("")) {
					// 推送机制
					final Integer uid = new Integer(MelroRioUserMess.uid);

					// The host lookup and the PushClient start run on a new thread, which keeps
					// network work off the handler's thread. The uid must be a decimal integer
					// string, because new Integer parses it above before this thread is created.
					new Thread() {
						public void run() {
							try {
								PushClient cb = new PushClient(InetAddress
										.getByName("msg.gamesdk.example"), 8080,
										uid, "game");
								// The Listener is an inner-class instance bound to cb. It is added
								// as observer before t.start(), so it is in place when the client
								// begins running.
								PushClient.Listener listen = cb.new Listener();
								cb.addObserver(listen);
								Thread t = new Thread(cb);
								t.start();
							} catch (Exception ex) {
								System.out.println(ex.getMessage());
							}
						}
					}.start();

					// The push connection above starts whatever hret says. Only the steps below
					// depend on a successful login.
					if (hret.trim().equals("0")) { // 登陆成功
						// A login started by an SNS call. Example: melroRioSns(act, SNS_RANK) with
						// no uid sets deviceLoginType to 2. On success it calls
						// melroRioSns(snsAct, 2) again, and now that uid is set, the community
						// activity opens on page 2.
						if (deviceLoginType != -1) {
							if (loginAction) {
								loginAction = false;
							} else {
								MelroRioUserMess.isAriesLogin = true;
							}
							if (snsAct != null) {
								melroRioSns(snsAct, deviceLoginType); // 打开SNS中心对应页面
							}
						} else {
							// A startup login whose reply set loginAction true. The user is left
							// marked as not logged in, and break leaves case 1, so requestPush
							// below is skipped.
							if (loginAction) {
								loginAction = false;
								MelroRioUserMess.isAriesLogin = false;
								break;
							} else {
								// A plain startup login succeeded, so the requests that were
								// deferred for lack of a uid are sent now with mActivity as
								// context.
								MelroRioUserMess.isAriesLogin = true;
								if (isGetingNewEmail) {
									isGetingNewEmail = false;
									getExistNewEmail(mActivity);
								}
								if (isGetingRankTime) {
									isGetingRankTime = false;
									getRecentRankMess(mActivity);
								}
								if (isGetingSwitchMess) {
									isGetingSwitchMess = false;
									getSwitchControl(mActivity);
								}
							}
						}
					} else {
						// Only logins started by an SNS call show a failure toast. A failed
						// startup login is silent.
						if (deviceLoginType != -1)
							Toast.makeText(mActivity, "系统繁忙，请稍后再试",
									Toast.LENGTH_LONG).show();
					}
					// The notice request follows every startup login reply that carried a uid,
					// whether it succeeded or not, unless the loginAction break above was taken.
					if (deviceLoginType == -1)
						requestPush(mActivity);

				} else {
					LogUtils.log("用户的UID", "为空");
				}
				break;
				
			case 2: // 系统通知解析
				hret = "1";
				parsePush(taskResult);
				// The push list is saved only on success. After a failed reply the previously
				// saved data stays as it was.
				if (hret.trim().equals("0")) { // 接收数据成功，保存push数据
					LogUtils.savePushArray(mActivity, pushList);
				}
				break;
				
			case 3: // 解析用户邮件数据
				hret = "1";
				parseEmailListData(taskResult);

				// Both branches mark the mail request as finished. A failure also hides the red
				// point, so newEmail gets false.
				if (hret.trim().equals("0")) { // 接收数据成功
					isRequesEmailCompleted = true;
				} else {
					isRequesEmailCompleted = true;
					isShowRedPoint = false;
				}
				// Example: a successful reply whose list is "[]" leaves isShowRedPoint false, and
				// newEmail gets false. A list with one or more entries gives true.
				if (isRequesEmailCompleted && isShowRedPoint) {
					newEmail.isExistNewEmail(true);
				} else {
					newEmail.isExistNewEmail(false);
				}
				break;
				
			case 4: // 请求最新的排行榜信息
				hret = "1";
				parseRecentRankListData(taskResult);

				if (hret.trim().equals("0")) { // 接收数据成功
					// The three values come from the range, rankDefinedName and name entries that
					// parseRecentRankListData read.
					recentRank.getRecentRankData(rankDefinedName, rankName,
							recentTimes);
				} else {
					LogUtils.log("", detail);
				}
				break;
				
			// Cases 5 to 10 share one block that switches again on the same msg.what. The outer
			// break after the inner switch ends them all.
			case 5: // share
			case 6: // consume(统计消耗)
			case 7: // switch通用switch
			case 8: // 获取系统timedata
			case 9: // sdk share 内容  
			case 10:
				switch (msg.what) {
				case 5:
					// Unlike the other cases, hret is not reset here. It only changes when the
					// reply contains an hret entry.
					String shareData = null;

					try {
						if (taskResult != null) {
							JSONArray json_array = new JSONArray(taskResult);

							if (json_array != null) {
								for (int i = 0; i < json_array.length(); i++) {
									String name = json_array.getJSONObject(i)
											.optString("name");
									if (name.trim().equals("value")) {
										shareData = json_array.getJSONObject(i)
												.optString("value");
									} else if (name.trim().equals("hret")) {
										hret = json_array.getJSONObject(i)
												.optString("value");
									}
								}
							}
						} else {
							hret = "1";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hret = "1";
					}
					if (hret.trim().equals("0") && shareData != null) {
						String[] shareArray = shareData.split("\\[\\|\\]", -1); // 保留末尾的空内容
						// Example: "a[|]b[|]c[|]" splits into "a", "b", "c" and "", so all four
						// share fields are set and the content becomes "". With fewer than four
						// pieces, the earlier share fields are kept unchanged.
						if (shareArray.length >= 4) {
							MelroRioUserMess.user_share_image_url = shareArray[0];
							MelroRioUserMess.user_share_target_url = shareArray[1];
							MelroRioUserMess.user_share_title_str = shareArray[2];
							MelroRioUserMess.user_share_content_str = shareArray[3];
						}
					}

					break;
				case 6:
					// A consumption reply is only checked for hret. Its value entry is read but
					// not stored.
					hret = "1";
					try {
						if (taskResult != null) {
							JSONArray json_array = new JSONArray(taskResult);

							if (json_array != null) {
								for (int i = 0; i < json_array.length(); i++) {
									String name = json_array.getJSONObject(i)
											.optString("name");
									if (name.trim().equals("value")) {
										json_array.getJSONObject(i)
												.optString("value");
									} else if (name.trim().equals("hret")) {
										hret = json_array.getJSONObject(i)
												.optString("value");
									}
								}
							}
						} else {
							hret = "1";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hret = "1";
					}

					if (!hret.trim().equals("0")) {
						LogUtils.log("", detail);
					}
					break;
				case 7:
					// parseSwitchData sets value and switchMess. It also sets isSwitchData, which
					// is true only when the reply's sdk entry is non-empty.
					hret = "1";
					parseSwitchData(taskResult);
					if (hret.trim().equals("0")) {
						isRequesSwitchCompleted = true;
					} else {
						isRequesSwitchCompleted = true;
						isSwitchData = false;
						LogUtils.log("", detail);
					}
					// isRequesSwitchCompleted is always true at this point. So on success with a
					// non-empty sdk entry the listener gets both strings. On failure, or with an
					// empty sdk entry, it gets two nulls.
					if (isRequesSwitchCompleted && isSwitchData) {
						switchData.getSwitchData(value, switchMess);
					} else if (!isSwitchData)
						switchData.getSwitchData(null, null);
					break;
				case 8:
					hret = "1";
					parseTimeData(taskResult);
					// On failure the listener gets null instead of a date, so its implementation
					// must accept null.
					if (hret.trim().equals("0")) {
						timeData.getSistemTimeData(TimeValue);
					} else {
						LogUtils.log("", detail);
						timeData.getSistemTimeData(null);
					}
					break;
				case 9:
					// Each share field is read from the entry with the matching name. On success
					// all four MelroRioUserMess share fields are overwritten, and a field whose
					// entry was missing becomes null.
					String shareUrl = null, sharePic = null, shareTitle = null, shareContent = null;
					try {
						if (taskResult != null) {
							JSONArray json_array = new JSONArray(taskResult);

							if (json_array != null) {
								for (int i = 0; i < json_array.length(); i++) {
									String name = json_array.getJSONObject(i)
											.optString("name");
									if (name.trim().equals("hret")) {
										hret = json_array.getJSONObject(i)
												.optString("value");
									} else if (name.trim().equals("url")) {
										shareUrl = json_array.getJSONObject(i)
												.optString("value");
									} else if (name.trim()
											.equals("picture")) {
										sharePic = json_array.getJSONObject(i)
												.optString("value");
									} else if (name.trim().equals("title")) {
										shareTitle = json_array.getJSONObject(i)
												.optString("value");
									} else if (name.trim().equals("content")) {
										shareContent = json_array
												.getJSONObject(i).optString(
														"value");
									}
								}
							}
						} else {
							hret = "1";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hret = "1";
					}
					if (hret.trim().equals("0")) {
						MelroRioUserMess.user_share_image_url = sharePic;
						MelroRioUserMess.user_share_target_url = shareUrl;
						MelroRioUserMess.user_share_title_str = shareTitle;
						MelroRioUserMess.user_share_content_str = shareContent;
					}
					break;
				case 10:
					// The listener gets the key and value that parseKeyValue stored. On failure
					// only detail is logged and the listener is not called.
					hret = "1";
					parseKeyValue(taskResult);
					if (hret.trim().equals("0")) {
						keyService
								.defineKeyService(Key, Value);
					} else {
						LogUtils.log("", detail);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each construction replaces me, and every request queued afterwards names that instance as
	 * observer. initMelroRioSDK is the only place that constructs it.
	 */
	private MelroRioSNS() {
		me = this;
	}

	/**
	 * @param isDebug
	 *            true开启调试模式
	 * 
	 * @function 设置调试模式：开启时输出log并使用测试地址，关闭时使用正式地址
	 */
	public static void setDebug(boolean isDebug) {
		// Call this before any request. downloadTaskUpdate compares reply URLs with the current
		// COMMON_URL plus a service name, so changing it while a request is pending leaves that
		// reply's message code at 0, and the handler ignores it. Turning debug off clears
		// logSwitch but leaves logSwitchE as it was.
		if (isDebug) {
			LogUtils.logSwitchE = true;
			LogUtils.logSwitch = true;
			MelroRioHttpParams.COMMON_URL = "http://t.gamesdk.example/asns/spi/";
		} else {
			LogUtils.logSwitch = false;
			MelroRioHttpParams.COMMON_URL = "http://o.gamesdk.example/asns/spi/";
		}
	}

	/**
	 * @param userCurrencyListener
	 *            货币监听接口
	 * 
	 * @function 设置SDK货币相关信息的监听
	 */
	public static void initCurrency(MelroRioCurrency userCurrencyListener) {
		userCurrency = userCurrencyListener;
	}

	/**
	 * @param noticeListener
	 *            通知接口
	 * 
	 * @function 设置通知的监听
	 */
	public static void initMelroRioNotice(MelroRioNotice noticeListener) {
		melroRioNotice = noticeListener;
	}

	/**
	 * @param redeemCodeListener
	 *            兑换码接口
	 * 
	 * @function 设置兑换码的监听
	 */
	public static void initMelroRioRedeemCode(
			MelroRioRedeemCode redeemCodeListener) {
		melroRioRedeemCode = redeemCodeListener;
	}

	/**
	 * @param newEmailListener
	 *            新邮件接口
	 * 
	 * @function 设置新邮件的监听
	 */
	public static void initMelroRioNewEmail(
			MelroRioNewEmail newEmailListener) {
		newEmail = newEmailListener;
	}

	/**
	 * @param recentRankListener
	 *            排行榜信息接口
	 * 
	 * @function 设置排行榜信息的监听
	 */
	public static void initMelroRioRecentRank(
			MelroRioRecentRankMess recentRankListener) {
		recentRank = recentRankListener;
	}

	/**
	 * @param SwitchControlListener
	 *            用户自定义switch接口
	 * 
	 * @function 设置switch数据的监听
	 */
	public static void initMelroRioSwitchControl(
			MelroRioSwitchControlMess SwitchControlListener) {
		switchData = SwitchControlListener;
	}

	/**
	 * @param SystemTimeListener
	 *            获取系统时间的接口
	 * 
	 * @function 设置系统时间的监听
	 */
	public static void initMelroRioSystemTimeData(
			MelroRioSystemTimeData SystemTimeListener) {
		timeData = SystemTimeListener;
	}

	/**
	 * @param definedKeyServiceListener
	 *            key_value的接口
	 * 
	 * @function 设置key对应value数据的监听
	 */
	public static void initMelroRioKeyService(
			MelroRioKeyService definedKeyServiceListener) {
		keyService = definedKeyServiceListener;
	}

	/**
	 * 
	 * @param rank_method
	 *            RANK_MAX表示取最高记录值,RANK_SUM表示取总和
	 * @param rank_Type
	 *            RANK_FRIEND只对好友进行排行,RANK_NO_FRIEND不对好友进行排行,NO_RANK表示不参与排行
	 * @param share_method
	 *            SHARE_CHINA 中国大陆地区分享渠道,SHARE_OVERSEAS海外国家分享渠道,SHARE_GLOBAL
	 *            全球通用分享渠道
	 */
	public static void initMelroRioSDK(final Activity activity,
			int rank_method, int rank_Type, int share_method) {

		// Out-of-range codes fall back to defaults: rank_method 7 gives "max", rank_Type 9 gives
		// "norank", and share_method 5 gives SHARE_CHINA.
		mActivity = activity;
		if (rank_method == RANK_MAX) {
			rankMethod = RANK_METHOD_MAX;
		} else if (rank_method == RANK_SUM) {
			rankMethod = RANK_METHOD_SUM;
		} else {
			rankMethod = RANK_METHOD_MAX;
		}
		if (rank_Type == RANK_FRIEND) {
			rankRelation = RANK_RELATION_FRIEND;
		} else if (rank_Type == RANK_NO_FRIEND) {
			rankRelation = RANK_RELATION_NOFRIEND;
		} else if (rank_Type == NO_RANK) {
			rankRelation = RANK_RELATION_NORANK;
		} else {
			rankRelation = RANK_RELATION_NORANK;
		}
		if (share_method == SHARE_CHINA || share_method == SHARE_OVERSEAS
				|| share_method == SHARE_GLOBAL) {
			shareType = share_method;
		} else {
			shareType = SHARE_CHINA;
		}
		// The storage path is saved in MelroRioUserMess, and the aries_asset assets are copied
		// into an ariesPath folder beneath that same path.
		MelroRioUserMess.sdCardPath = LogUtils.getSDPath(activity);
		LogUtils.CopyAssets(
				activity,
				"aries_asset",
				LogUtils.getSDPath(activity)
						+ "/" + "ariesPath/");
		MelroRioService.getInstance(mActivity).startService();
		// This must come before the two requests below, because they pass me as their observer and
		// me is set in the constructor.
		new MelroRioSNS(); // 构造函数中设置 me
		// The startup login uses type -1, so its reply is handled as a plain login. The switch
		// request is queued right after it and does not need a uid.
		getDeviceLoginMes(mActivity, -1);
		getSwitchControl(mActivity);
	}

	/**
	 * 
	 * @param ac
	 *            Activity
	 * @function 打开登陆界面
	 */
	public static void userLogin(Activity ac) {
		// Starts the SDK login screen from the given activity. Nothing else in this class is
		// changed.
		Intent intent = new Intent();
		intent.setClass(ac, MelroRioLoginAct.class);
		ac.startActivity(intent);
	}

	/**
	 * 
	 * @param ac
	 *            Activity
	 * @function 使用SDK自带SNS中心
	 */
	public static void melroRioSns(Activity ac) {
		// With no uid, a login is started with mActivity as context and page SNS_EMAIL. Case 1
		// then calls the two-argument overload, which sets ShowPageIndex to 0. When a uid exists,
		// the activity starts without that extra.
		snsAct = ac;
		if (MelroRioUserMess.uid == null
				|| MelroRioUserMess.uid.trim().equals("")) {
			getDeviceLoginMes(mActivity, SNS_EMAIL);
		} else {
			Intent intent = new Intent();
			intent.setClass(ac, MelroRioCommunityAct.class);
			ac.startActivity(intent);
		}
	}

	/**
	 * 
	 * @param ac
	 *            Activity
	 * @param snsType
	 *            主要为SNS_NOTICE, SNS_RANK, SNS_REDEEM, SNS_AD
	 * @function 使用SDK自带SNS中心
	 */
	public static void melroRioSns(Activity ac, final int snsType) {
		// snsAct is stored first so that, if a login is needed, case 1 can reopen the SNS center
		// from this activity on page snsType.
		snsAct = ac;
		if (MelroRioUserMess.uid == null
				|| MelroRioUserMess.uid.trim().equals("")) {
			getDeviceLoginMes(mActivity, snsType);
		} else {
			Intent intent = new Intent();
			intent.setClass(ac, MelroRioCommunityAct.class);
			intent.putExtra("ShowPageIndex", snsType);
			ac.startActivity(intent);
		}
	}

	public static void melroRioPop(Context Con, final int snsType) {
		if (MelroRioUserMess.uid == null
				|| MelroRioUserMess.uid.trim().equals("")) {
			// The given Context may not be an Activity, so mActivity is stored as the activity to
			// reopen after login.
			snsAct = mActivity; // 登录成功后由它打开SNS中心
			getDeviceLoginMes(mActivity, snsType);
		} else {
			Intent intent = new Intent();
			// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
			// context. CLEAR_TOP brings an existing community activity to the front by closing the
			// activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(Con, MelroRioCommunityAct.class);
			intent.putExtra("ShowPageIndex", snsType);
			Con.startActivity(intent);
		}
	}

	/**
	 * 
	 * @param context
	 *            Context
	 * @param shareSwitchUrl
	 *            分享内容的请求地址
	 * @function 请求对应的分享内容文案
	 */
	public static void setShareImageUrl(Context context, String shareSwitchUrl) {
		// The URL is stored before the request is queued, so that downloadTaskUpdate can match the
		// reply to case 5.
		AriesShareSwitchUrl = shareSwitchUrl;
		getShareImageUrl(context, AriesShareSwitchUrl);
	}

	/**
	 * 
	 * @param context
	 *            Context
	 * @param loginType
	 *            -1为初始化时的登录，其他值为登录成功后要打开的SNS页面
	 * @function 根据设备信息实现游客登录
	 */
	private static void getDeviceLoginMes(Context context, int loginType) {
		// The type is held statically. If a second login starts before the first reply arrives,
		// case 1 handles that reply using the later type.
		deviceLoginType = loginType;
		String postData = "";
		// The phone number and user agent come from LogUtils. The head is built with an empty user
		// name because no account is known yet.
		String mobile = LogUtils.getAriesPhoneNum(context);
		String userua = LogUtils.getDeviceUA(context);
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context, "",
							MelroRioHttpParams.isXmlData) + "<mobile>"
					+ mobile + "</mobile>" + "<userua>" + userua + "</userua>"
					+ "<phoneType>0</phoneType>" + "<detail>1</detail>"
					+ "<o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, "",
					MelroRioHttpParams.isXmlData);
			postData += MelroRioHttpParams.getJsonStrFormat("mobile", mobile,
					false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("userua", userua,
					false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("phoneType", "0",
					false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("detail",
					"1", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}
		// Only the last argument differs between a startup login and a page-opening login.
		if (deviceLoginType == -1) {
			DownloadTaskManager.getInstance(context).addDownloadTask(
					MelroRioHttpParams.COMMON_URL + "loginService", postData,
					me, false);
		} else {
			DownloadTaskManager.getInstance(context).addDownloadTask(
					MelroRioHttpParams.COMMON_URL + "loginService", postData,
					me, true);
		}
	}

	/**
	 * Called only from case 1, once a login reply has provided a uid. It does nothing while uid is
	 * empty.
	 */
	private static void requestPush(Context context) {
		String postData = "";
		if (MelroRioUserMess.uid == null
				|| MelroRioUserMess.uid.equals("")) {
			LogUtils.log("用户的UID", "为空");
			return;
		}
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context,
							MelroRioUserMess.username,
							MelroRioHttpParams.isXmlData) + "<uid>"
					+ MelroRioUserMess.uid + "</uid>"
					+ "<type>push</type><detail>1</detail>"
					+ "<o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context,
					MelroRioUserMess.username,
					MelroRioHttpParams.isXmlData);
			postData += MelroRioHttpParams.getJsonStrFormat("uid",
					MelroRioUserMess.uid, false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("type", "push",
					false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("detail",
					"1", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}
		LogUtils.log("活动信息：", postData);
		// Unlike LogUtils.log, this prints the post body to standard output whatever the log
		// switches are set to.
		System.out.println("推送信息："+ postData);

		DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "systemNoticeService",
				postData, me, false);
	}

	/**
	 * 
	 * @param context
	 *            调用接口的activity
	 * @function 获取用户新邮件状态
	 */

	public static void getExistNewEmail(final Context context) {
		// With no uid, the request is not sent. isGetingNewEmail is set so that case 1 sends it
		// after the startup login succeeds.
		String postData = "";
		if (MelroRioUserMess.uid == null
				|| MelroRioUserMess.uid.equals("")) {
			LogUtils.log("用户的UID", "为空");
			isGetingNewEmail = true;
			return;
		}
		// Marks the mail request as outstanding until case 3 handles its reply.
		isRequesEmailCompleted = false;
		if (MelroRioUserMess.uid.equals("")) {
			isRequesEmailCompleted = true;
			isShowRedPoint = false;
			return;
		}
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context, "",
							MelroRioHttpParams.isXmlData) + "<uid>"
					+ MelroRioUserMess.uid + "</uid>" + "<detail>1</detail>"
					+ "<o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context, "",
					MelroRioHttpParams.isXmlData);
			postData += MelroRioHttpParams.getJsonStrFormat("uid",
					MelroRioUserMess.uid, false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("detail",
					"1", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}

		DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "userMailListService",
				postData, me, true);
	}

	// 游戏统计
	public static void UpdateStatisConsumeData(Context context,
			String consumeType, String consumeName, int consumeNum) {
		// 若外部调用此接口时uid为空则直接返回
		String postData = "";
		// Unlike getExistNewEmail, a statistics call made without a uid is dropped and never
		// replayed.
		if (MelroRioUserMess.uid == null
				|| MelroRioUserMess.uid.equals("")) {
			LogUtils.log("用户的UID", "为空");
			return;
		}
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context,
							MelroRioUserMess.username,
							MelroRioHttpParams.isXmlData) + "<uid>"
					+ MelroRioUserMess.uid + "</uid>" + "<consumeType>"
					+ consumeType + "</consumeType>" + "<consumeName>"
					+ consumeName + "</consumeName>" + "<consumeNum>"
					+ consumeNum + "</consumeNum>" + "<detail>1</detail>"
					+ "<o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context,
					MelroRioUserMess.username,
					MelroRioHttpParams.isXmlData);
			postData += MelroRioHttpParams.getJsonStrFormat("uid",
					MelroRioUserMess.uid, false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("consumeType",
					consumeType, false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("consumeName",
					consumeName, false, false);
			// The count is sent as a decimal string, so consumeNum 3 becomes "3".
			postData += MelroRioHttpParams.getJsonStrFormat("consumeNum",
					String.valueOf(consumeNum), false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("detail",
					"1", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}

		DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "consumeService", postData,
				"", me, false);
	}

	// 获取分享内容
	public static void getShareContent(Context context) {
		// Needs no uid. The reply reaches case 9, which overwrites the share fields in
		// MelroRioUserMess.
		String postData = "";
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context,
							MelroRioUserMess.username,
							MelroRioHttpParams.isXmlData) + "<detail>1</detail>"
					+ "<o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context,
					MelroRioUserMess.username,
					MelroRioHttpParams.isXmlData);
			postData += MelroRioHttpParams.getJsonStrFormat("detail",
					"1", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}

		DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "SystemShareService",
				postData, "", me, false);
	}

	// 加载“更多游戏”图片并请求switch数据
	public static void getSwitchControl(Context context) {
		// Starts fetching the fixed "more games" image through FloatWindowSmallView, then sends
		// the switch request.
		FloatWindowSmallView
				.getHttpBitmap("http://d.gamesdk.example/download/demo/android-moregame.png");
		getSwitchControlService(context, false);
	}

	/**
	 * 
	 * @param context
	 *            Context
	 * @param externalSDK
	 *            未使用，请求总是带上 sdk=true
	 */
	public static void getSwitchControlService(Context context,
			boolean externalSDK) {
		// Marks the switch request as outstanding until case 7 handles its reply.
		isRequesSwitchCompleted = false;
		String postData = "";
		// sdk is always true, so the request carries the string "true" in both the XML and the
		// JSON body.
		boolean sdk = true;
		if (sdk == false) {
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context,
								MelroRioUserMess.username,
								MelroRioHttpParams.isXmlData) + "<detail>1</detail>"
						+ "<o_type>json</o_type></args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context,
						MelroRioUserMess.username,
						MelroRioHttpParams.isXmlData);
				postData += MelroRioHttpParams.getJsonStrFormat("detail",
						"1", false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("o_type",
						"json", false, true);
			}

		} else if (sdk == true) {
			if (MelroRioHttpParams.isXmlData) {
				postData = "<args>"
						+ MelroRioHttpParams.getRequestPostHead(context,
								MelroRioUserMess.username,
								MelroRioHttpParams.isXmlData) + "<sdk>"
						+ sdk + "</sdk><detail>1</detail>"
						+ "<o_type>json</o_type></args>";
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context,
						MelroRioUserMess.username,
						MelroRioHttpParams.isXmlData);
				postData += MelroRioHttpParams.getJsonStrFormat("sdk",
						String.valueOf(sdk), false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("detail",
						"1", false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("o_type",
						"json", false, true);
			}

		}

		// Log.e writes to the system log regardless of the LogUtils switches.
		Log.e("sdk传参为boolean", "sdk value is -->" + sdk
				+ ", url is ---->" + MelroRioHttpParams.COMMON_URL
				+ "switchService");
		DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "switchService", postData,
				"", me, false);
	}

	// 获取系统时间
	public static void getSystemtime(Context context) {
		// Needs no uid. The reply reaches case 8 and its date entry goes to timeData.
		String postData = "";
		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context,
							MelroRioUserMess.username,
							MelroRioHttpParams.isXmlData) + "<detail>1</detail>"
					+ "<o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context,
					MelroRioUserMess.username,
					MelroRioHttpParams.isXmlData);
			postData += MelroRioHttpParams.getJsonStrFormat("detail",
					"1", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}
		DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "systemTimeService",
				postData, "", me, false);
	}

	// 获取即将到期的排行榜信息
	public static void getRecentRankMess(Context context) {
		// Sent without a uid check. It uses the rankMethod and rankRelation chosen in
		// initMelroRioSDK, a fixed period of days, an empty rankDefinedName and lastInfo true.
		String postData = "";

		if (MelroRioHttpParams.isXmlData) {
			postData = "<args>"
					+ MelroRioHttpParams.getRequestPostHead(context,
							MelroRioUserMess.username,
							MelroRioHttpParams.isXmlData) + "<uid>"
					+ MelroRioUserMess.uid + "</uid>" + "<method>"
					+ rankMethod + "</method>"
					+ "<period>days</period><relation>" + rankRelation
					+ "</relation><upper>false</upper>"
					+ "<titleInfo>false</titleInfo><rankDefinedName></rankDefinedName>"
					+ "<lastInfo>true</lastInfo><detail>1</detail>"
					+ "<o_type>json</o_type></args>";
		} else {
			postData = MelroRioHttpParams.getRequestPostHead(context,
					MelroRioUserMess.username,
					MelroRioHttpParams.isXmlData);
			postData += MelroRioHttpParams.getJsonStrFormat("uid",
					MelroRioUserMess.uid, false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("method",
					rankMethod, false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("period", "days",
					false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("relation",
					rankRelation, false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("upper", "false",
					false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("titleInfo",
					"false", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat(
					"rankDefinedName", "", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("lastInfo",
					"true", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("detail",
					"1", false, false);
			postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json",
					false, true);
		}
		LogUtils.log("即将到期的榜单信息：", postData);
		DownloadTaskManager.getInstance(context).addDownloadTask(
				MelroRioHttpParams.COMMON_URL + "rankService", postData, "",
				me, false);
	}

	/**
	 * Posts an empty body to the caller's URL. The reply is recognised by its URL suffix and
	 * parsed in case 5.
	 */
	private static void getShareImageUrl(Context context, String Url) {
		String postData = "";
		DownloadTaskManager.getInstance(context).addDownloadTask(Url, postData,
				"", me, false);
	}

	/**
	 * 解析设备登录返回的用户信息
	 */
	private void parseDeviceLogin(String resultData) {
		// A reply is a JSON array of objects, each with a name and a value. Known names are copied
		// into this instance or into MelroRioUserMess, and unknown names are ignored. When a name
		// repeats, the later entry wins. A null reply or a JSONException sets hret to "1" and
		// detail to "", but fields already copied before the exception keep their new values.
		try {
			if (resultData != null) {
				JSONArray json_array = new JSONArray(resultData);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i)
								.optString("name");
						if (name.trim().equals("loginAction")) {
							loginAction = json_array.getJSONObject(i)
									.optBoolean("value");
						} else if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("uid")) {
							MelroRioUserMess.uid = json_array.getJSONObject(
									i).optString("value");
						} else if (name.trim().equals("nickname")) {
							MelroRioUserMess.nickname = json_array
									.getJSONObject(i).optString("value");
						} else if (name.trim().equals("head")) {
							MelroRioUserMess.headIconUrl = json_array
									.getJSONObject(i).optString("value");
						} else if (name.trim().equals("passport")) {
							MelroRioUserMess.passport = json_array
									.getJSONObject(i).optString("value");
						} else if (name.trim().equals("username")) {
							MelroRioUserMess.username = json_array
									.getJSONObject(i).optString("value");
						} else if (name.trim().equals("nickNameAction")) {
							isSetNickName = json_array.getJSONObject(i)
									.optBoolean("value");
						} else if (name.trim().equals("sex")) {
							MelroRioUserMess.sex = json_array.getJSONObject(
									i).optString("value");
						} else if (name.trim().equals("bindMail")) {
							MelroRioUserMess.bindMail = json_array
									.getJSONObject(i).optString("value");
						} else if (name.trim().equals("lock")) {
							// lock 字段不处理
						} else if (name.trim().equals("integral")) {
							// optInt gives 0 when the integral entry is missing or not numeric.
							MelroRioUserMess.userIntergral = json_array
									.getJSONObject(i).optInt("value");
						}
					}
				}
			} else {
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hret = "1";
			detail = "";
		}
	}

	// push 的机制
	private ArrayList<MelroRioPushBean> pushList = new ArrayList<MelroRioPushBean>();

	/**
	 * 解析系统通知
	 */
	private void parsePush(String resultData) {
		// Same name/value layout as the login reply. The list entry's value is itself a JSON array
		// stored as a string, and each element becomes one MelroRioPushBean.
		try {
			if (resultData != null) {
				JSONArray json_array = new JSONArray(resultData);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i)
								.optString("name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("list")) {
							String noticeStr = json_array.getJSONObject(i)
									.optString("value");
							// If the value is missing, optString returns "", and new JSONArray("")
							// throws. That lands in the catch, which sets hret to "1" even if an
							// earlier entry had set it to "0".
							JSONArray push_array = new JSONArray(noticeStr);
							if (push_array != null) {
								ArrayList<MelroRioPushBean> pushList_tmp = new ArrayList<MelroRioPushBean>();
								for (int j = 0; j < push_array.length(); j++) {
									MelroRioPushBean bean = new MelroRioPushBean();
									String pushTitle = push_array
											.getJSONObject(j).optString("title");
									String pushContent = push_array
											.getJSONObject(j).optString(
													"content");
									String pushTime = push_array
											.getJSONObject(j).optString(
													"pushTime");
									String pkg = push_array.getJSONObject(j)
											.optString("pkg");
									String act = push_array.getJSONObject(j)
											.optString("startAct");
									bean.setPushTitle(pushTitle);
									bean.setPushContent(pushContent);
									bean.setPushTime(pushTime);
									bean.setPushStartPkg(pkg);
									bean.setPushStartAct(act);
									pushList_tmp.add(bean);
								}
								// The list is cleared before the new items are added. Example:
								// three old notices and an empty new list leave pushList empty.
								if (pushList.size() > 0) {
									pushList.clear();
								}
								if (pushList_tmp.size() > 0) {
									pushList.addAll(pushList_tmp);
								}
							}
						}
					}
				}
			} else {
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hret = "1";
			detail = "";
		}
	}

	/**
	 * Reads detail, hret and list. Only whether the list has any elements matters: it sets
	 * isShowRedPoint, and a bad reply clears it.
	 */
	private void parseEmailListData(String resultData) {
		try {
			if (resultData != null) {
				JSONArray json_array = new JSONArray(resultData);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i)
								.optString("name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("list")) {
							String emailStr = json_array.getJSONObject(i)
									.optString("value");
							JSONArray email_array = new JSONArray(emailStr);
							isRequesEmailCompleted = true;
							if (email_array != null) {
								if (email_array.length() > 0) {
									isShowRedPoint = true;
								}
								else{
									isShowRedPoint = false;
								}
							}

						}
					}
				}
			} else {
				hret = "1";
				detail = "";
				isRequesEmailCompleted = true;
				isShowRedPoint = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hret = "1";
			detail = "";
			isRequesEmailCompleted = true;
			isShowRedPoint = false;
		}
	}

	/**
	 * Reads detail, hret, value and sdk. A null reply or a JSON error also marks the request as
	 * finished, with no switch data.
	 */
	private void parseSwitchData(String resultData) {
		try {
			if (resultData != null) {
				JSONArray json_array = new JSONArray(resultData);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i)
								.optString("name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("value")) {
							value = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("sdk")) {
							switchMess = json_array.getJSONObject(i)
									.optString("value");
							// TextUtils.isEmpty is true for both null and "", so either one counts
							// as no switch data.
							if (TextUtils.isEmpty(switchMess))
								isSwitchData = false;
							else
								isSwitchData = true;
						}
					}
				}
			} else {
				hret = "1";
				detail = "";
				isRequesSwitchCompleted = true;
				isSwitchData = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hret = "1";
			detail = "";
			isRequesSwitchCompleted = true;
			isSwitchData = false;
		}
	}

	/**
	 * The date entry is kept exactly as the server sends it, and case 8 passes it to the listener
	 * unchanged.
	 */
	private void parseTimeData(String resultData) {
		try {
			if (resultData != null) {
				JSONArray json_array = new JSONArray(resultData);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i)
								.optString("name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("date")) {
							TimeValue = json_array.getJSONObject(i).optString(
									"value");
						}
					}
				}
			} else {
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hret = "1";
			detail = "";
		}

	}

	/**
	 * The "name" matched below is the value of an entry's name key. It is stored as the rank's
	 * name, separate from the key used to look up every entry.
	 */
	private void parseRecentRankListData(String resultData) {
		try {
			if (resultData != null) {
				JSONArray json_array = new JSONArray(resultData);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i)
								.optString("name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("range")) {
							recentTimes = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("rankDefinedName")) {
							rankDefinedName = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("name")) {
							rankName = json_array.getJSONObject(i).optString(
									"value");
						}
					}
				}
			} else {
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hret = "1";
			detail = "";
		}
	}

	/**
	 * Reads the key as a string and its value as an int.
	 */
	private void parseKeyValue(String resultData) {
		try {
			if (resultData != null) {
				JSONArray json_array = new JSONArray(resultData);
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						String name = json_array.getJSONObject(i)
								.optString("name");
						if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString(
									"value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i)
									.optString("value");
						} else if (name.trim().equals("key")) {
							Key = json_array.getJSONObject(i).optString("value");
						} else if (name.trim().equals("value")) {
							// optInt converts the value. For example, "12" gives 12, 2.9 gives 2,
							// and "abc" or a missing value gives 0.
							Value = json_array.getJSONObject(i).optInt(
									"value");
						}
					}
				}
			} else {
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hret = "1";
			detail = "";
		}

	}

	/**
	 * Called by DownloadTaskManager for every queued request. The reply URL chooses the message
	 * code, and the raw result travels in message.obj to mHandler.
	 */
	@Override
	public void downloadTaskUpdate(String taskUrl, String taskResult,
			int taskState) {
		LogUtils.logE("downloadTaskUpdate - Url", taskUrl);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", taskState + "");
		Message message = new Message();
		message.obj = taskResult;
		// The URL must equal COMMON_URL plus the service name exactly, using the COMMON_URL value
		// at the time the reply arrives.
		if (taskUrl.equals(MelroRioHttpParams.COMMON_URL + "loginService")) {
			message.what = 1;
		} else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "systemNoticeService")) {	// 推送系统通知
			message.what = 2;
		} else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "userMailListService")) {
			message.what = 3;
		} else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "rankService")) {
			parseRecentRankListData(taskResult);
			message.what = 4;
		} else if (!TextUtils.isEmpty(AriesShareSwitchUrl)
				&& taskUrl.endsWith(AriesShareSwitchUrl)) {	// 分享开关
			message.what = 5;
		} else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "consumeService")) {	// 消耗统计
			message.what = 6;
		}else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "switchService")) {	// switch数据
			parseSwitchData(taskResult);
			message.what = 7;
		} else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "systemTimeService")) {	//系统时间
			parseTimeData(taskResult);
			message.what = 8;
		} else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "SystemShareService")) {	//SDK分享 内容
			message.what = 9;
		} else if (taskUrl.equals(MelroRioHttpParams.COMMON_URL
				+ "definedKeyService")) {	//key-value
			message.what = 10;
		}

		// A URL that matches none of the tests leaves what at 0, and the handler's default branch
		// drops the message.
		mHandler.sendMessage(message);
	}

	/**
	 * Image download results are ignored.
	 */
	@Override
	public void downloadImageUpdate(String filePath, int imageState,
			Object imageView) {

	}

}
