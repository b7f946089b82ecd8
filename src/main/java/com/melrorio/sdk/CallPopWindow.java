/*
 * Popup built from the melrorio_pop_window layout. Each of its three buttons opens one MelroRioSNS
 * page and then dismisses the popup, and the popup's size follows its content.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The floating button's popup: its buttons open the rank, redeem and more-games pages.
 */
public class CallPopWindow extends PopupWindow {
	private final Context context;

	public CallPopWindow(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(MYResource.getIdByName(context, "layout", "melrorio_pop_window"), null);
		bindButton(view, "pop_rank_btn", MelroRioSNS.SNS_RANK);
		bindButton(view, "pop_redeem_btn", MelroRioSNS.SNS_REDEEM);
		bindButton(view, "pop_more_game_btn", MelroRioSNS.SNS_AD);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
	}

	private void bindButton(View view, String idName, final int snsType) {
		// The layout must contain a view with this id name; otherwise findViewById returns null
		// and setting the listener fails.
		view.findViewById(MYResource.getIdByName(context, "id", idName)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MelroRioSNS.melroRioPop(context, snsType);
				dismiss();
			}
		});
	}
}
