/*
 * Telecom channel. Reflection targets the Telecom basic and community adapter classes. Its null
 * pay adapter class makes IapHandler skip creating a pay adapter, so its pay calls report failure.
 */
package com.Aries.sdk.game.channel;

import com.Aries.sdk.game.basic.YgBasicAdapterTelecom;
import com.Aries.sdk.game.community.YgCommunityAdapterTelecom;
import com.Aries.share.utils.OperatorUtils;

/**
 * Channel adapter for "telecom": the Telecom basic and community adapters, no SMS pay adapter.
 */
public class YgChannelAdapterTelecom extends YgChannelAdapterBase {
	public static final String GAME_CHANNEL_NAME = "telecom";

	@Override
	public Class<?> getPayAdapterClass() {
		return null;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTelecom.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTelecom.class;
	}

	@Override
	public String getChannelName() {
		return GAME_CHANNEL_NAME;
	}

	@Override
	public int getIdOfOperator() {
		// The factory prefers this channel when OperatorUtils.getOperatorId returns the same id.
		return OperatorUtils.OPERATOR_TELECOM;
	}
}
