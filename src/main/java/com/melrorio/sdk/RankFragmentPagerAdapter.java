/*
 * Pager adapter over two parallel lists: page i shows fragments[i] with the title of titles[i].
 * Both lists need the same order, and titles must be at least as long as fragments.
 */
package com.melrorio.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melrorio.ranking.MelroRioRankTitleBean;

import java.util.List;

/**
 * The rank pages, one per rank title; it sets itself on the pager.
 */
public class RankFragmentPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;
	private final List<MelroRioRankTitleBean> titles;

	public RankFragmentPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments,
			List<MelroRioRankTitleBean> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
		// Setting itself on the pager in the constructor means that building the adapter is enough
		// to show the pages.
		viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position).getRankTitleName();
	}
}
