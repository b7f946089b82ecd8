/*
 * Community adapter for the telecom channel in which only the more-games page does anything, by
 * handing off to EgamePay.moreGame. Every other community action is an empty method, including
 * registering the challenge listener and the challenge start and end notifications.
 */
package com.Aries.sdk.game.community;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

import com.Aries.sdk.game.Aries4GameChallengeListener;

public class YgCommunityAdapterTelecom extends YgCommunityAdapterBase {
	/**
	 * Left at its default because setChallengeListener does not store its argument.
	 */
	private Aries4GameChallengeListener mChallengeListener;
	private boolean isChallenging = false;
	@SuppressWarnings("unused")
	private int mPkId;
	@SuppressWarnings("unused")
	private int mPkType;

	@Override
	public void showCommunity(Activity context) {

	}

	@Override
	public void showRankPage(Activity context, String socreLeaderBoardId) {

	}

	@Override
	public void showPKPage(Activity context) {

	}

	@Override
	public void submitScore(Activity context,
			String socreLeaderBoardIdInCommunity, int score) {

	}

	@Override
	public void openAchievement(Activity context,
			String achievementLeaderBoardId) {

	}

	@Override
	public void showFriendPage(Activity context) {

	}

	@Override
	public void showCirclePage(Activity context) {

	}

	@Override
	public void showMoreGamesPage(Activity context) {
		// 更多游戏
		EgamePay.moreGame(context);
	}

	@Override
	public void showAchievementPage(Activity context) {
		
	}

	/**
	 * Ignores the listener, so this adapter makes no challenge callbacks.
	 */
	@Override
	public void setChallengeListener(Aries4GameChallengeListener listener) {

	}

	@Override
	public void showRecommendGamePage(Activity context) {

	}
	
	@Override
	public void notifyChallengeStart(Activity context, String roomId) {

	}

	@Override
	public void notifyChallengeOver(Activity context, String roomId, int score) {

	}
}
