/*
 * Routes the SNS centre. The requested index either forwards to the redeem or ad activity and
 * closes this one, or adds the rank fragment here.
 */
package com.melrorio.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The SNS centre. The "ShowPageIndex" extra picks the page: SNS_REDEEM and SNS_AD open their own
 * screens; every other index shows the rank page.
 */
public class MelroRioCommunityAct extends FragmentActivity {
	public static int ShowPageIndex = MelroRioSNS.SNS_RANK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static field holds the index for other code to read. It ends as SNS_RANK whenever
		// this screen stays open.
		ShowPageIndex = getIntent().getIntExtra("ShowPageIndex", MelroRioSNS.SNS_RANK);
		if (ShowPageIndex == MelroRioSNS.SNS_REDEEM || ShowPageIndex == MelroRioSNS.SNS_AD) {
			startActivity(new Intent(this,
					ShowPageIndex == MelroRioSNS.SNS_REDEEM ? MelroRioRedeemAct.class : MelroRioAdactivity.class));
			finish();
			return;
		}
		ShowPageIndex = MelroRioSNS.SNS_RANK;
		// On re-creation the fragment manager restores the rank fragment by itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, MelroRioRankFragment.newInstance(null)).commit();
		}
	}
}
