/*
 * A plain ViewPager subclass. Its two-argument constructor is the one layout inflation calls, so
 * the pager can be declared in XML.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The rank page's pager, usable from a layout.
 */
public class MelroRioViewPager extends ViewPager {

	public MelroRioViewPager(Context context) {
		super(context);
	}

	public MelroRioViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
