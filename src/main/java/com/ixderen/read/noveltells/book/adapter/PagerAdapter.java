/*
 * Builds a tab pager over story categories. The constructor pairs each category id with its title
 * as a CategoryBean, getItem makes a BookCityFragment for a page, and getTabView inflates the
 * custom tab with its cover and title. titles, covers and cats are indexed in parallel, so they
 * must line up.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CategoryBean;
import com.ixderen.read.noveltells.fragment.BookCityFragment;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.ArrayList;

/**
 * One page per story category: that category's store page, under a tab with its cover and name.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final String[] titles;
    private final String[] covers;
    private final ArrayList<CategoryBean> categories = new ArrayList<>();

    public PagerAdapter(FragmentManager fm, Context context, String[] titles, String[] covers, String[] cats) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.covers = covers;
        // Loops over cats and reads titles[i], so titles needs at least as many entries as cats or
        // this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < cats.length; i++) {
            categories.add(new CategoryBean(cats[i], titles[i]));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Passes the position as text, e.g. 2 becomes "2", along with the whole category list
        // rather than only this page's entry.
        return BookCityFragment.getiniturl(position + "", categories);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position) {
        // Inflated with a null root, so the tab view gets no layout params from a parent at this
        // point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_tab, null);
        ((TextView) view.findViewById(R.id.tab_title)).setText(titles[position]);
        GlideImageLoader.setRadiusImage(context, 4, covers[position], (ImageView) view.findViewById(R.id.tab_cover));
        return view;
    }
}
