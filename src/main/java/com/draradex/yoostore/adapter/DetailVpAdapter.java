package com.draradex.yoostore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the detail screen: the download page and the version history. DetailActivity puts its
 * own views on both tabs, so the titles only name the pages (e.g. for accessibility). The
 * context is not needed.
 */
public class DetailVpAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Download", "History"};

    private List<Fragment> mFragments;

    public DetailVpAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : null;
    }
}
