package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.qq.e.ads.banner.BannerView;

/**
 * Stand-in for the GDT ad SDK's interstitial: no ad network is reached. loadAD reports NO_AD when
 * the app id or the position id is empty, else that an ad was received; show opens a dialog
 * holding the plain "AD" placeholder.
 */
public class InterstitialAD {
	private final Activity activity;
	private final String appId;
	private final String posId;
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
			listener.onNoAD(BannerView.NO_AD);
		} else {
			listener.onADReceive();
		}
	}

	public void show() {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(BannerView.createPlaceholder(activity));
		dialog.show();
	}
}
