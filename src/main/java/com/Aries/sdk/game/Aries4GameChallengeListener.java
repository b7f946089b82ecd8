package com.Aries.sdk.game;

/**
 * Listener for community challenges; no adapter calls it.
 */
public interface Aries4GameChallengeListener {
}
