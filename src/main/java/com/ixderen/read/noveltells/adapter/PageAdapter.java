package com.ixderen.read.noveltells.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixderen.read.noveltells.fragment.BonusFragment;

/**
 * Pages of the records screen, one per tab: the tree's one record page, BonusFragment.
 */
public class PageAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public PageAdapter(FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new BonusFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
