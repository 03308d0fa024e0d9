package com.ixderen.read.noveltells.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixderen.read.noveltells.fragment.BonusFragment;

/**
 * Pages of the records screen, one per tab: the tree's one record page, BonusFragment, each given
 * the unit its tab lists (position 0 Coins: "1", position 1 Coupons: "2").
 */
public class PageAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public PageAdapter(FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        BonusFragment page = new BonusFragment();
        Bundle args = new Bundle();
        args.putString("unit", String.valueOf(position + 1));
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
