/*
 * Abstract contract for a channel's community pages, score submission and challenge notices. Every
 * method is abstract, so each community adapter class must implement all of them: the page openers
 * that take an activity, the score and achievement calls keyed by board id, and the challenge
 * start and over notices keyed by room id, with the over notice also carrying the score.
 */
package com.Aries.sdk.game.community;

import android.app.Activity;

import com.Aries.sdk.game.Aries4GameChallengeListener;

/**
 * A channel's community adapter: rank, PK, achievement, friend and more-games pages.
 */
public abstract class YgCommunityAdapterBase {
	public abstract void showCommunity(Activity context);

	public abstract void showRankPage(Activity context, String socreLeaderBoardId);

	public abstract void showPKPage(Activity context);

	public abstract void submitScore(Activity context, String socreLeaderBoardIdInCommunity, int score);

	public abstract void openAchievement(Activity context, String achievementLeaderBoardId);

	public abstract void showFriendPage(Activity context);

	public abstract void showCirclePage(Activity context);

	public abstract void showMoreGamesPage(Activity context);

	public abstract void showAchievementPage(Activity context);

	public abstract void setChallengeListener(Aries4GameChallengeListener listener);

	public abstract void showRecommendGamePage(Activity context);

	public abstract void notifyChallengeStart(Activity context, String roomId);

	public abstract void notifyChallengeOver(Activity context, String roomId, int score);
}
