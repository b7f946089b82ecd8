/*
 * Callback interface that receives one server key with its numeric value.
 */
package com.melrorio.sdk;

/**
 * Listener for the key and value that the server stored.
 */
public interface MelroRioKeyService {
	void defineKeyService(String key, long value);
}
