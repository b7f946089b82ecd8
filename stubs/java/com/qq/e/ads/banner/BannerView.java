package com.qq.e.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the GDT ad SDK's banner: no ad network is reached. loadAD reports NO_AD when the
 * app id or the position id is empty; otherwise it shows a plain "AD" placeholder and reports
 * that an ad was received.
 */
public class BannerView extends FrameLayout {
	public static final int NO_AD = 501;

	private final String appId;
	private final String posId;
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		this.appId = appId;
		this.posId = posId;
	}

	/** The stand-in shows one placeholder and does not rotate ads. */
	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
			listener.onNoAD(NO_AD);
			return;
		}
		addView(createPlaceholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density)));
		listener.onADReceiv();
	}

	public void destroy() {
		removeAllViews();
	}

	/** The placeholder ad: the word "AD" in dark text on amber. */
	public static TextView createPlaceholder(Context context) {
		TextView ad = new TextView(context);
		ad.setText("AD");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.rgb(255, 179, 0));
		return ad;
	}
}
