/*
 * Shows one full-screen WebView that loads the adService page from the common server address.
 * MelroRioCommunityAct opens it for SNS_AD.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The more-games page, served by adService.
 */
public class MelroRioAdactivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(MelroRioHttpParams.COMMON_URL + "adService");
	}
}
