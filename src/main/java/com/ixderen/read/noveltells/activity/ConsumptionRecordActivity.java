/*
 * Shows a two-tab screen, Coins and Coupons, whose pages come from PageAdapter. It keeps the tab
 * strip and the pager in step both ways: swiping moves the selected tab, and tapping a tab moves
 * the pager. The back bar simply finishes the activity.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.PageAdapter;

public class ConsumptionRecordActivity extends BaseActivity {
    @Override
    public void initViews() {
        titlebarBack = (RelativeLayout) findViewById(R.id.titlebar_back);
        shopTab = (TabLayout) findViewById(R.id.shop_tab);
        consumptionViewpager = (ViewPager) findViewById(R.id.viewpager_con);
        titlebarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shopTab.addTab(shopTab.newTab().setText("Coins"));
        shopTab.addTab(shopTab.newTab().setText("Coupons"));
        // The page count is read from the tab count after both tabs are added, so the adapter sees
        // 2; tabs added after this line would not change it.
        consumptionViewpager.setAdapter(new PageAdapter(getSupportFragmentManager(), shopTab.getTabCount()));
        // Pager-to-tab direction: page swipes update the tab indicator.
        consumptionViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(shopTab));

        shopTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab-to-pager direction; position 0 is Coins, 1 is Coupons.
                consumptionViewpager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initDatas() {

    }

    @Override
    public int initContentView() {
        // Supplies the layout resource id for this screen's content.
        return R.layout.activitry_consumption_record;
    }

    RelativeLayout titlebarBack;
    TabLayout shopTab;
    ViewPager consumptionViewpager;
}
