package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK. No billing service is reached and nothing is ever paid: every
 * order finishes with ORDER_UNPAID, unless a test's own call to setOrderResultForTest has chosen
 * another code. It records the app info and whether init ran.
 */
public class Purchase {
	public static final String INIT_OK = "100";
	public static final String ORDER_UNPAID = "401";

	private static Purchase instance;
	private static String orderResult = ORDER_UNPAID;

	public String appId;
	public String appKey;
	public boolean inited;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the code that later orders with a paycode finish with. */
	public static void setOrderResultForTest(String code) {
		orderResult = code;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		inited = true;
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, String tradeId, boolean showDialog,
			OnPurchaseListener listener) {
		listener.onBillingFinish(paycode == null ? ORDER_UNPAID : orderResult, new HashMap<String, Object>());
	}

	/**
	 * Only the init-OK and unpaid codes get their own text here, while the MM SDK gives a text for
	 * each of its result codes.
	 */
	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "初始化成功";
		}
		return ORDER_UNPAID.equals(code) ? "未付费" : "结果码 " + code;
	}
}
