/*
 * SMS payment adapter for the cmmm channel that places orders through the Purchase singleton from
 * mm.purchasesdk. It reports each billing outcome to an Aries4GameSmsPayListener. showConfirmTip
 * only forwards the answer from canAlertConfirmDialog to the confirm listener. pay maps the
 * product id to a fee id and orders one unit; both listeners may be null.
 */
package com.Aries.sdk.game.smspay;

import android.app.Activity;

import com.Aries.sdk.game.Aries4GameSmsPayListener;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class YgSmsPayAdapterCMMM extends YgSmsPayAdapterBase {
	private static final String TAG = YgSmsPayAdapterCMMM.class.getSimpleName();

	public YgSmsPayAdapterCMMM() {
		myInit();
	}

	private void myInit() {
	}

	@Override
	public void showConfirmTip(final Activity context, String currentUseProductId,
			final YgIConfirmPayListener confirmPayListener) {
		if (canAlertConfirmDialog(context, currentUseProductId)) {
			if (confirmPayListener != null)
				confirmPayListener.onResult(true);

		} else {
			if (confirmPayListener != null)
				confirmPayListener.onResult(false);
		}
	}

	@Override
	public void pay(final Activity context, String productId, final Aries4GameSmsPayListener listener) {
		Purchase purchase = Purchase.getInstance();
		// 支付
		try {
			// Orders quantity 1 of the fee id from getFeeIdByProductId. If order itself throws,
			// the catch below reports onFailed.
			purchase.order(context, getFeeIdByProductId(productId), 1, "0", false, new OnPurchaseListener() {
				@Override
				public void onAfterApply() {
				}

				@Override
				public void onAfterDownload() {
				}

				@Override
				public void onBeforeApply() {
				}

				@Override
				public void onBeforeDownload() {
				}

				@Override
				public void onBillingFinish(String code, @SuppressWarnings("rawtypes") HashMap result) {
					// Exactly these three result codes count as a paid order. Any other code
					// prints Purchase.getReason and reports failure; the other callbacks do
					// nothing.
					if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code)
							|| "1090003".equalsIgnoreCase(code)) {
						if (listener != null)
							listener.onSuccess();
					} else {
						System.out.println("订购结果：" + Purchase.getReason(code));
						if (listener != null)
							listener.onFailed();
					}

				}

				@Override
				public void onInitFinish(String code) {
				}

				@Override
				public void onQueryFinish(String code, @SuppressWarnings("rawtypes") HashMap result) {
				}

				@Override
				public void onUnsubscribeFinish(String code) {
				}
			});
		} catch (Exception e) {
			if (listener != null)
				listener.onFailed();
		}
	}
}
