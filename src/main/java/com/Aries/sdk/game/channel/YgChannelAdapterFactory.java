/*
 * Picks one channel adapter from the comma-separated pay_channels config, preferring the one whose
 * operator matches the SIM. Every call builds new adapter objects and reads the config again. It
 * also stores the application context that the config getters use, so getUsePayChannelNames and
 * isSpecificPayChannelId need an earlier getChannelAdapter call.
 */
package com.Aries.sdk.game.channel;

import android.content.Context;

import com.Aries.sdk.game.YgBuild;
import com.Aries.share.utils.OperatorUtils;
import com.Aries.share.utils.PropertiesUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Chooses the channel adapter among the pay channels of the common config (pay_channels).
 */
public class YgChannelAdapterFactory {
	private static YgChannelAdapterFactory instance;
	/** The application context of the last choice; the config is read through it. */
	private Context context;

	public static YgChannelAdapterFactory getInstance() {
		if (instance == null) {
			instance = new YgChannelAdapterFactory();
		}
		return instance;
	}

	/** The configured pay channel names, for example "cmmm,telecom". */
	public String getUsePayChannelNames() {
		return PropertiesUtils.getCommonConfig(context, "pay_channels");
	}

	/** True when the publish channel is one of specific_pay_channel_ids. */
	public boolean isSpecificPayChannelId() {
		String ids = PropertiesUtils.getCommonConfig(context, "specific_pay_channel_ids");
		// An unset key gives false. The ids are split on commas without trimming, so "120, 121"
		// matches 120 but not 121.
		return ids != null && Arrays.asList(ids.split(",")).contains(YgBuild.getPublishChannelName(context));
	}

	/**
	 * Unknown names give null, and the loop skips them.
	 */
	private static YgChannelAdapterBase createAdapter(String channelName) {
		if (YgChannelAdapterCmmm.GAME_CHANNEL_NAME.equals(channelName)) {
			return new YgChannelAdapterCmmm();
		}
		if (YgChannelAdapterTelecom.GAME_CHANNEL_NAME.equals(channelName)) {
			return new YgChannelAdapterTelecom();
		}
		return null;
	}

	/**
	 * The first configured channel whose operator is the SIM's; a CM channel that checks for
	 * several CM channels is skipped when both cmmm and cmcc are configured and isMulCM says no.
	 * With no match, the first configured channel that has an adapter.
	 */
	public YgChannelAdapterBase getChannelAdapter(Context context) {
		this.context = context.getApplicationContext();
		String names = getUsePayChannelNames();
		// Spaces around commas are dropped, so "cmmm , telecom" yields cmmm and telecom. An unset
		// key becomes a single empty name that matches no adapter, so the method then returns
		// null.
		List<String> channelNames = Arrays.asList((names == null ? "" : names.trim()).split("\\s*,\\s*"));
		boolean bothCM = channelNames.contains("cmmm") && channelNames.contains("cmcc");
		int operator = OperatorUtils.getOperatorId(context);
		YgChannelAdapterBase first = null;
		for (String name : channelNames) {
			YgChannelAdapterBase adapter = createAdapter(name);
			if (adapter == null) {
				continue;
			}
			if (first == null) {
				first = adapter;
			}
			// Example: with "telecom,cmmm" and a SIM whose id is OPERATOR_TELECOM, the telecom
			// adapter is returned at once. If the SIM matches neither channel, the loop ends and
			// the telecom adapter, built first, is returned.
			if (adapter.getIdOfOperator() == operator
					&& !(adapter.isCheckMulCM() && bothCM && !adapter.isMulCM(context))) {
				return adapter;
			}
		}
		return first;
	}
}
