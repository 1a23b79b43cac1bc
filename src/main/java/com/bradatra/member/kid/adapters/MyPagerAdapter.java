package com.bradatra.member.kid.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; page i is the list's fragment i.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragList;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragList) {
		super(fm);
		this.mFragList = fragList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when no fragment exists yet for that position,
		// and reuses it afterwards.
		return mFragList.get(position);
	}

	@Override
	public int getCount() {
		return mFragList.size();
	}
}
