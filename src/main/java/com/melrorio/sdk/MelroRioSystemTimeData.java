/*
 * Callback interface that receives the server time as one string.
 */
package com.melrorio.sdk;

/**
 * Listener for the server's time, null on failure.
 */
public interface MelroRioSystemTimeData {
	void getSistemTimeData(String timeData);
}
