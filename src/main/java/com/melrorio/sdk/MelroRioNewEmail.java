/*
 * Callback interface with one method that receives a single yes-or-no result.
 */
package com.melrorio.sdk;

/**
 * Listener for the new-mail check.
 */
public interface MelroRioNewEmail {
	void isExistNewEmail(boolean isExist);
}
