/*
 * Static fields shared across the game. Each Base construction replaces the iap and ad handlers
 * with new ones and leaves mActivity, channelName and control unchanged.
 */
package com.fentavik;

import android.app.Activity;

import cn.fentavik.lovesign.LoveTogether;

/**
 * The game's shared state: its activity, its purchase and ad handlers, its channel and control
 * string.
 */
public class Base {
	public static Activity mActivity;
	public static LoveTogether.LifeCycle iap;
	public static LoveTogether.LifeCycle ad;
	public static String channelName;
	public static String control;

	public Base() {
		iap = new IapHandler();
		ad = new AdHandler();
	}
}
