package com.melrorio.sdk;

/**
 * Listener for the currency; the SDK calls no member of it.
 */
public interface MelroRioCurrency {
}
