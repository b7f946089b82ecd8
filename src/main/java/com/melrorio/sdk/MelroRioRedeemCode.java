package com.melrorio.sdk;

/**
 * Listener for the redeem code; the SDK calls no member of it.
 */
public interface MelroRioRedeemCode {
}
