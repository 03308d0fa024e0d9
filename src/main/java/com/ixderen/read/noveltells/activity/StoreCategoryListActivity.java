/*
 * Screen showing one store category's books as scrollable tabs, one page per category. initData
 * reads the "cid" and "name" extras and asks the presenter for page 1. The presenter answers
 * through setStoreCategoryListData, which builds the tabs and selects the one whose cat matches
 * cid. The title comes from the "name" extra when given, otherwise from the selected tab, and
 * follows later page changes. preCreate applies the theme before layout; onThemeChanged recolors
 * the views.
 */
package com.ixderen.read.noveltells.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.adapter.PagerAdapter;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreCategoryListUI;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * @Description 分类列表页面
 */

public class StoreCategoryListActivity extends BaseActivity implements StoreCategoryListUI {
    private LinearLayout layoutRoot;
    private TitleViewStyle1 viewStyle1;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    /**
     * Passed as the page number of the single request made in initData.
     */
    private int currentPage = 1;
    /**
     * Category id from the intent; used for the request and to pick the initially selected tab.
     */
    private String cid;
    private PagerAdapter pageAdapter;
    private String name;
    private int appTheme;
    private StoreCategoryListPresenter presenter;

    /**
     * Theme 1 changes only the indicator color. Themes 2 and 3 share the dark background and white
     * title and differ in indicator color. Theme 4 uses its own background. Any other value leaves
     * the views unchanged.
     */
    @Override
    protected void onThemeChanged(int appTheme) {
        super.onThemeChanged(appTheme);
        if (appTheme == 1) {
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_FA7199));
        } else if (appTheme == 2) {
            int backColor = getColor(R.color.color_21272e);
            layoutRoot.setBackgroundColor(backColor);
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel);
            viewStyle1.setTitleColor(Color.WHITE);
            tabLayout.setBackgroundColor(backColor);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_FA7199));
        } else if (appTheme == 3) {
            int backColor = getColor(R.color.color_21272e);
            layoutRoot.setBackgroundColor(backColor);
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel);
            viewStyle1.setTitleColor(Color.WHITE);
            tabLayout.setBackgroundColor(backColor);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_b348fe));
        } else if (appTheme == 4) {
            int backColor = getColor(R.color.color_1e1033);
            layoutRoot.setBackgroundColor(backColor);
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel);
            viewStyle1.setTitleColor(Color.WHITE);
            tabLayout.setBackgroundColor(backColor);
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.color_9300FF));
        }
    }


    /**
     * Runs before the layout is inflated so the style takes effect. Themes 2 and 3 share a style;
     * other values keep the default.
     */
    @Override
    protected void preCreate() {
        super.preCreate();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 2 || appTheme== 3){
            setTheme(R.style.AppTheme_common_heynovel);
        } else if( appTheme == 4){
            setTheme(R.style.AppTheme_common_readfun);
        }
    }

    @Override
    protected int resolveLayout(int appTheme) {
        // Overwrites the value read in preCreate with the theme the base class passes in.
        this.appTheme = appTheme;
        return R.layout.activity_store_categorylist;
    }

    @Override
    protected void onViewClicked(View v) {
    }


    @Override
    protected void initData() {
        presenter = new StoreCategoryListPresenter(this);
        cid = getIntent().getStringExtra("cid");
        name = getIntent().getStringExtra("name");
        // An explicit name wins; otherwise setStorieData titles the screen from the selected tab.
        if(StringUtil.isNotEmpty(name)){
            viewStyle1.setTitle(name);
        }
        presenter.requestStoreCategoryData(cid,currentPage,true);
    }


    @Override
    protected void initView() {
        layoutRoot = findViewById(R.id.layout_root);
        viewStyle1 = findViewById(R.id.title_store);
        tabLayout = findViewById(R.id.stotiescate_tab);
        viewPager = findViewById(R.id.stotiescate_viewpager);
        viewPager.setScanScroll(true);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * The caller guarantees a non-empty category list. The three arrays are filled in parallel by
     * index and handed to PagerAdapter. checkIndex stays 0 when no cat equals cid, so the first
     * tab is selected. Example: cats {"a","b","c"} with cid "b" gives checkIndex 1.
     */
    private void setStorieData(StoriescateBean storiescate) {
        List<StoriescateBean.CategoryListDTO> categoryList = storiescate.getCategory_list();
        String[] cats = new String[categoryList.size()];
        String[] titles = new String[categoryList.size()];
        String[]  covers= new String[categoryList.size()];
        int checkIndex = 0;
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                cats[i] = categoryList.get(i).getCat();
                titles[i] = categoryList.get(i).getCat_name();
                covers[i] = categoryList.get(i).getCover();
                if (TextUtils.equals(categoryList.get(i).getCat(), cid)) {
                    checkIndex = i;
                }
            }

            if(!StringUtil.isNotEmpty(name)){
               viewStyle1.setTitle(titles[checkIndex]);
            }
            pageAdapter = new PagerAdapter(getSupportFragmentManager(), this, titles, covers,cats);
            viewPager.setAdapter(pageAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Custom tab views must be set after setupWithViewPager, which creates the tabs from
            // the adapter.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(pageAdapter.getTabView(i));
            }
            tabLayout.getTabAt(checkIndex).select();
        }
    }




    @Override
    protected void afterInitData() {
        super.afterInitData();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Guards against page events before any data has built the adapter.
                if(pageAdapter!=null){
                    viewStyle1.setTitle(pageAdapter.getPageTitle(position)+"");
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void finshReference() {
    }

    @Override
    public List<StroreBookcLable.Book> getBooks() {
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Empty or null category lists are ignored, leaving the tabs unbuilt.
     */
    @Override
    public void setStoreCategoryListData(StoriescateBean storiescate) {
        if (storiescate.getCategory_list() != null && storiescate.getCategory_list().size() > 0) {
            setStorieData(storiescate);
        }
    }
}
