/*
 * Hands a view pager the fragments of the constructor's list, which is kept by reference rather
 * than copied, so getItem and getCount always read that same list.
 */
package com.ixderen.read.noveltells.activity.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One pager page per given fragment, in list order.
 */
public class MainPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MainPageAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        // With this behavior only the page on screen is resumed; the other pages go no further
        // than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
