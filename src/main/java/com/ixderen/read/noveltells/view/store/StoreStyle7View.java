/*
 * Renders a store section as a title bar above a horizontal row of books, with an indicator line
 * under the row. bindViews sets up the row with 10 dp spacing and a themed indicator image. A
 * scroll listener slides the line across its track in proportion to how far the row has scrolled.
 * bindData feeds the title view and creates the adapter on its first call, then passes new books
 * to that adapter on later calls.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.StoreStyle7Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle7View extends BaseViewGroup {

    private RecyclerView recyclerView;
    private StorePresenter presenter;
    private StoreItemTitleView titleView;
    private StoreStyle7Adapter adapter;
    private RelativeLayout rlIndicator;
    private View mainLine;

    private int appTheme;

    public StoreStyle7View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle7View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle7View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Themes 2 and 3 share one layout and theme 4 has its own. Any other value falls back to
        // the default layout.
        this.appTheme = appTheme;
        if(appTheme == 2 || appTheme == 3){
            return R.layout.view_store_style7_heynovel;
        }else if(appTheme == 4){
            return R.layout.view_store_style7_readfun;
        }else{
            return R.layout.view_store_style7;
        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
        // This uses recyclerView, rlIndicator and mainLine. If it runs before bindViews has
        // set them, it throws a NullPointerException.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 根据横向滚动进度移动指示条
                int horizontalScrollRange = recyclerView.computeHorizontalScrollRange();
                // A negative range is clamped to 0. That makes scrollableRange zero or negative,
                // so the ratio below becomes 0.
                if (horizontalScrollRange <= 0) {
                    horizontalScrollRange = 0;
                }
                int horizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                // The scrollable distance is the total content width minus the visible width.
                int scrollableRange = horizontalScrollRange - recyclerView.computeHorizontalScrollExtent();
                // Example: a range of 1000, an extent of 400 and an offset of 300 give a
                // scrollableRange of 600 and an r of 0.5. The guard returns 0 when the content
                // fits on screen, which avoids dividing by zero.
                float r = scrollableRange > 0 ? (float) (horizontalScrollOffset * 1.0 / scrollableRange) : 0f;
                float x = (float) (rlIndicator.getWidth() - mainLine.getWidth());
                mainLine.setTranslationX(x * r);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void bindViews(View view) {

        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float topMargin = DimensionPixelUtil.dip2px(context, 14);
        params.topMargin = (int) topMargin;
        setLayoutParams(params);
        titleView = view.findViewById(R.id.titleview);
        rlIndicator = view.findViewById(R.id.rl_indicator);
        mainLine = view.findViewById(R.id.main_line);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager manager = new MyContentLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // HorizontalItemDecoration applies a 10 dp gap between the items.
        int spacing = ImageUtil.dp2px(context, 10f);
        HorizontalItemDecoration decoration = new HorizontalItemDecoration(spacing);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);
        // Theme 1 uses one indicator image and themes 3 and 4 use another. Other themes, including
        // 2, keep the layout's own background. This reads appTheme, so it depends on
        // getThemeLayoutRes having run first.
        if(appTheme == 1)
            mainLine.setBackgroundResource(R.mipmap.indicator_img_fornovel);
        else if(appTheme == 3 || appTheme == 4)
            mainLine.setBackgroundResource(R.mipmap.indicator_img_bounovel);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable list, int position) {
        // A null or empty book list returns early and leaves the section unchanged.
        if (list.list == null || list.list.size() <= 0) return;
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(list);
        }
        // The adapter receives the presenter only when it is created here.
        if (adapter == null) {
            adapter = new StoreStyle7Adapter(list, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(list.list, list, true);
        }
    }

    @Override
    protected void onViewClick2(View v) {

    }
}
