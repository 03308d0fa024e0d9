/*
 * Builds a store screen whose tabs and pages come from a server category list. After the view is
 * created, the header is pushed below the status bar, the search box is wired, and initOption
 * requests data under a key chosen from tabType. initInfo turns the reply's "category" array into
 * CategoryBean objects and page titles. It then installs a pager adapter that builds a
 * BookCityFragment for each position. The categories and titles lists are shared between initInfo
 * and the adapter, so the adapter must not exist before initInfo fills them.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.bean.CategoryBean;
import com.ixderen.read.noveltells.config.MainHttpTask;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StroeNewFragment extends BaseButterKnifeFragment {
    @BindView(R.id.search_rel)
    RelativeLayout searchRel;
    @BindView(R.id.shop_tab)
    SlidingTabLayout shopTab;
    @BindView(R.id.shop_viewpager)
    MyViewPager shopViewpager;
    @BindView(R.id.stroe_book_title)
    RelativeLayout stroeBookTitle;



    /**
     * Page titles in category order. Index i names the page that getfragment builds for position
     * i.
     */
    private List<String> titles;
    private List<Fragment> frags;
    int tabType = 1;
    private Fragment[] pageFragments;
    ArrayList<CategoryBean> categories;

    @Override
    public int initContentView() {
        return R.layout.fragment_storenew;
    }

    /**
     * tabType 1 selects "StoreBookMan", 3 selects "StoreBookjingxuan", and any other value selects
     * "StoreBookWoMan". The reply is handed to initInfo.
     */
    private void initOption() {
        String bookSign;
        switch (tabType) {
            case 1:
                bookSign = "StoreBookMan";
                break;
            case 3:
                bookSign = "StoreBookjingxuan";
                break;
            default:
                bookSign = "StoreBookWoMan";
                break;
        }
        MainHttpTask.getInstance().getResultString(activity, bookSign, "", new MainHttpTask.GetHttpData() {
            @Override
            public void getHttpData(String response) {
                initInfo(response);
            }
        });
    }

    /**
     * Builds the page for a pager position from the position as a string plus the full category
     * list. The array is sized to the category count, so the position must be below it.
     * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet.
     */
    public Fragment getfragment(int posiont) {
        Fragment fragment;

        pageFragments = new Fragment[categories.size()];

        fragment = pageFragments[posiont];


        if (fragment == null) {

            fragment = BookCityFragment.getiniturl(posiont + "", categories);
            pageFragments[posiont] = fragment;

        }
        return fragment;
    }

    /**
     * Pager adapter that reads titles on every call, so it reflects the list set in initInfo.
     */
    class Myadapter extends FragmentPagerAdapter {

        public Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getfragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    /**
     * Expects a JSON object whose "category" value is an array of category objects. Any
     * JSONException, such as a missing key, is dropped silently, and the pager is left as it was.
     */
    public void initInfo(String response) {
        try {
            JSONObject json = null;
            json = new JSONObject(response);
            JsonParser parser = new JsonParser();
            JsonArray listArr = parser.parse(json.getString("category")).getAsJsonArray();
            categories = new ArrayList<>();
            for (JsonElement jsonElement : listArr) {
                CategoryBean bean = HttpUtils.getGson().fromJson(jsonElement,CategoryBean.class);
                categories.add(bean);
            }

            // Titles follow the category order, so tab i and page i refer to the same category.
            frags = new ArrayList<Fragment>();
            titles = new ArrayList<String>();
            for (int i = 0; i < categories.size(); i++) {
                titles.add(categories.get(i).getTitle());
            }

            // The child fragment manager is used because the pages live inside this fragment.
            Myadapter adapter = new Myadapter(getChildFragmentManager());
            shopViewpager.setAdapter(adapter);
            shopViewpager.setScanScroll(true);
            shopTab.setViewPager(shopViewpager);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // A top margin equal to the status bar height keeps the title bar out from under the
        // status bar. The cast requires the title bar's parent to be a LinearLayout.
        int statusBarHeight = BaseActivity.getStatusBarHeight(activity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stroeBookTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        stroeBookTitle.setLayoutParams(layoutParams);

        searchRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SearchActivity.class));
                // Also reports a "search_click" event with an empty extra value.
                LocalDataUploadUtils.uploadDeeplink(ReaderApplication.getAppContext(), "search_click", "");
            }
        });
        // Data is requested once per view creation, and the pager stays empty until the reply
        // arrives.
        initOption();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the page becomes visible, stores this screen under ReaderConfig.intoActivity as
            // the last one shown.
            AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, ReaderConfig.intoStroeFragment);
        }
    }
}
