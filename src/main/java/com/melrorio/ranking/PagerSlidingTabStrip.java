/*
 * Horizontal scrolling tab strip bound to a ViewPager. setViewPager builds one TextView tab per
 * entry in listFragments, titled by the pager's adapter, and links tab taps and page changes both
 * ways. Style setters store a value, then either restyle every tab or only redraw. onDraw paints
 * the underline, the indicator under the selected tab and the dividers. Call setListFragments
 * before setViewPager, because the list's size alone decides how many tabs exist.
 */
package com.melrorio.ranking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per fragment of the pager, titled by the pager's adapter. A tap selects the
 * tab's page; the selected tab takes the selected text colour and the indicator under it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * The only child of the scroll view; tabs are added here, and their left and right edges place
	 * the indicator and the dividers.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private List<Fragment> listFragments = new ArrayList<Fragment>();
	private int selectedPosition = 0;

	private boolean shouldExpand = false;
	private int dividerColor = 0x1A000000;
	private int underlineColor = 0x1A000000;
	private int indicatorColor = Color.DKGRAY;
	private int textColor = Color.DKGRAY;
	private int selectedTextColor = Color.BLACK;
	private int underlineHeight = 2;
	private int indicatorHeight = 8;
	private int textSize = 24;
	private int tabBackground = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets expanded tabs stretch across the strip. setWillNotDraw(false) is
		// needed because a ViewGroup skips onDraw by default, which would hide the underline and
		// the indicator.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setListFragments(List<Fragment> fragments) {
		listFragments = fragments;
	}

	/**
	 * Stores the index without restyling or redrawing, so it shows only at the next restyle or
	 * redraw; setViewPager and page changes overwrite it.
	 */
	public void setSelectPosition(int position) {
		selectedPosition = position;
	}

	/** Builds one tab per fragment and follows the pager's page from position on. */
	public void setViewPager(ViewPager viewPager, int position) {
		pager = viewPager;
		// Replaces any earlier page-change listener on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				selectedPosition = page;
				updateTabStyles();
			}
		});
		tabsContainer.removeAllViews();
		for (int i = 0; i < listFragments.size(); i++) {
			TextView tab = new TextView(getContext());
			// The adapter must already be set on the pager and give a title for every index below
			// the fragment count.
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			tabsContainer.addView(tab);
		}
		// Example: with three fragments and position 2, the third tab gets the selected colour and
		// the indicator, and the pager moves to page 2.
		selectedPosition = position;
		pager.setCurrentItem(position);
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, each tab gets width 0 and weight 1, so three tabs split the strip
			// into thirds; otherwise each tab is as wide as its text plus 24 pixels of padding on
			// each side.
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(24, 0, 24, 0);
			tab.setBackgroundResource(tabBackground);
			// Sizes are raw pixels and are not scaled by screen density.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		// The index is clamped to the last tab, so position 5 with three tabs draws the indicator
		// under the third tab.
		View selectedTab = tabsContainer.getChildAt(Math.min(selectedPosition, count - 1));
		paint.setColor(indicatorColor);
		canvas.drawRect(selectedTab.getLeft(), height - indicatorHeight, selectedTab.getRight(), height, paint);
		paint.setColor(dividerColor);
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			// Draws one-pixel dividers at the right edge of every tab except the last, over the
			// middle half of the height: on a 100-pixel strip, from 25 to 75.
			canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + 1, height * 3 / 4, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	/** Takes the text colour itself, not a resource id. */
	public void setTextColorResource(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setUnderlineHeight(int height) {
		underlineHeight = height;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		underlineColor = color;
		invalidate();
	}

	public void setIndicatorHeight(int height) {
		indicatorHeight = height;
		invalidate();
	}

	public void setTextSize(int size) {
		textSize = size;
		updateTabStyles();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
		updateTabStyles();
	}
}
