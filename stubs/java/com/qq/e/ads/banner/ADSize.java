package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT ad SDK's banner sizes (see BannerView).
 */
public enum ADSize {
	BANNER
}
