/*
 * Base for a channel's SMS pay adapter. init finds the pay config named by publish channel and pay
 * channel. getFeeIdByProductId and canAlertConfirmDialog give subclasses the fee lookup and SIM
 * check for their showConfirmTip and pay.
 */
package com.Aries.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.sdk.game.YgBuild;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.OperatorUtils;
import com.Aries.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * A channel's SMS pay adapter. Its pay config, aries_4_game_pay_config_<publish channel>_<pay
 * channel>, maps each product id to the channel's fee id.
 */
public abstract class YgSmsPayAdapterBase {
	/**
	 * Empty until init runs, so fee lookups before init give null.
	 */
	private Properties payConfig = new Properties();

	public void init(Context context) {
		// Runs the factory choice again to get the pay channel name. Example: publish channel 121
		// with pay channel telecom reads aries_4_game_pay_config_121_telecom. A missing resource
		// leaves the config empty, so no product has a fee id.
		String payChannelName = YgChannelAdapterFactory.getInstance().getChannelAdapter(context).getChannelName();
		payConfig = PropertiesUtils.getPropertiesFromRaw(context, RR.raw(context,
				"aries_4_game_pay_config_" + YgBuild.getPublishChannelName(context) + "_" + payChannelName));
	}

	public abstract void showConfirmTip(Activity context, String currentUseProductId,
			YgIConfirmPayListener confirmPayListener);

	public abstract void pay(Activity context, String productId, Aries4GameSmsPayListener listener);

	/** The fee id of the product, or null when it has none. */
	public String getFeeIdByProductId(String productId) {
		return productId == null ? null : payConfig.getProperty(productId);
	}

	/** True when the product has a fee id and the SIM can pay. */
	protected boolean canAlertConfirmDialog(Activity context, String productId) {
		return !TextUtils.isEmpty(getFeeIdByProductId(productId)) && OperatorUtils.checkOperatorAvailability(context);
	}
}
