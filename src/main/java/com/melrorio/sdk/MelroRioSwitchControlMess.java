/*
 * Callback interface that receives two strings from one switch reply in a single call.
 */
package com.melrorio.sdk;

/**
 * Listener for the switch reply: galogo is its value field, sdk its sdk field.
 */
public interface MelroRioSwitchControlMess {
	void getSwitchData(String galogo, String sdk);
}
