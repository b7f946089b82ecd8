/*
 * Callback interface that receives three strings describing one rank in a single call.
 */
package com.melrorio.sdk;

/**
 * Listener for the rank nearest its end: its defined name, its title and its time range.
 */
public interface MelroRioRecentRankMess {
	void getRecentRankData(String rankDefinedName, String rankName, String recentTimes);
}
