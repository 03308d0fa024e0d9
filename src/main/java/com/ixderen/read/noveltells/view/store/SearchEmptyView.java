/*
 * Builds the search panel shown when a search has no results, with a hot-word section laid out as
 * a horizontal list. getThemeLayoutRes picks one of three layouts by theme, bindViews sets up the
 * list and the theme images, and bindData shows or hides the hot words. The hot-word section stays
 * hidden while checkMode is true, which is its starting value. For hot words to appear and
 * respond, the host must call setCheckMode(false) and setPresenter before bindData.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.SearchHotAdapter;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyLayoutManager;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchEmptyView extends BaseViewGroup {
    private ConstraintLayout layoutHot;
    private ImageView imageViewHot;
    private ImageView imageViewLike;
    private TextView textViewHot;
    private RecyclerView recyclerView;
    private TextView textViewEmpty;
    private TextView textViewNovel;

    private SearchHotAdapter adapter;
    /**
     * Starts as true, which makes bindData hide the hot-word section until setCheckMode clears it.
     */
    protected boolean checkMode = true;
    private SearchPresenter presenter;

    // 获取当前采用的主题
    private int appTheme;
    private View viewDis;

    public SearchEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public SearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share one layout, theme 4 has its own, and any other value uses the
        // default layout. For the two themed layouts the inherited debounceClicks flag is turned
        // off.
        if (appTheme == 3 || appTheme == 2) {
            debounceClicks = false;
            return R.layout.view_search_empty_heynovel;
        } else  if (appTheme == 4) {
            debounceClicks = false;
            return R.layout.view_search_empty_readfun;
        }
        return R.layout.view_search_empty;
    }

    @Override
    protected void bindViews(View rootView) {
        MarginLayoutParams itemParam = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        itemParam.bottomMargin = (int) DimensionPixelUtil.dip2px(context, 20);
        setLayoutParams(itemParam);

        layoutHot = rootView.findViewById(R.id.layout_hotword);
        imageViewHot = rootView.findViewById(R.id.imageview_hot_word);
        imageViewLike = rootView.findViewById(R.id.imageview_novel);
        textViewEmpty = rootView.findViewById(R.id.textview_empty);
        textViewHot = rootView.findViewById(R.id.textview_hot_word);
        textViewNovel = rootView.findViewById(R.id.textview_novel);
        recyclerView = rootView.findViewById(R.id.search_hotword);
        viewDis = rootView.findViewById(R.id.view_dis);

        // HorizontalItemDecoration adds 12 dp spacing between items. Auto-measure is enabled so
        // the RecyclerView can wrap its height to its items inside this wrap-content panel.
        RecyclerView.LayoutManager layoutManager = new MyLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 12)));
        recyclerView.setLayoutManager(layoutManager);

        setAppTheme();
    }

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Only theme 1 swaps both heading icons. Other themes keep the icons from their layout.
        if (appTheme == 1) {
            imageViewHot.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewLike.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

    public void bindData(ArrayList<SerachItem.HotWord> hotWordList) {
        // hotWordList must not be null, since size() is called on it. With three hot words and
        // checkMode false, the section is shown. With an empty list, or with checkMode true, it is
        // hidden. The adapter is built once, from the list and presenter of the first call that
        // shows the section. Later calls only change the section's visibility.
        if (hotWordList.size() > 0 && !checkMode) {
            layoutHot.setVisibility(VISIBLE);
            if (adapter == null) {
                adapter = new SearchHotAdapter(hotWordList, presenter);
                recyclerView.setAdapter(adapter);
            }
        } else {
            layoutHot.setVisibility(GONE);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void onViewClick2(View viewClicked) {

    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
