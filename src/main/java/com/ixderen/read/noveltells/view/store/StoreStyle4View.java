/*
 * Builds a store section with a title row and all of the section's books in a horizontally
 * scrolling grid of three rows. The theme picks the layout, and bindViews wires the grid and its
 * snap helper. bindData passes the presenter and the data to the title and the adapter. The
 * presenter should be set before the first bindData, since the adapter receives it only when it is
 * created.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.StoreStyle4Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.MySnapHelper;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 书城样式 4 最热
 */
public class StoreStyle4View extends BaseViewGroup {

    private StorePresenter presenter;
    private int appTheme;

    private StoreItemTitleView titleView;
    private RecyclerView recyclerView;
    private StoreStyle4Adapter adapter;
    

    public StoreStyle4View(@NonNull Context context) {this(context, null);}

    public StoreStyle4View(@NonNull Context context, @Nullable AttributeSet attrs) {this(context, attrs, 0);}

    public StoreStyle4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}


    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int theme) {

        appTheme = theme;
        // Themes 2 and 3 share a layout, theme 4 has its own, and every other theme uses the
        // default.
        if (theme == 2 || theme == 3){

            return R.layout.view_store_style4_heynovel;
        }else if (theme == 4){

            return R.layout.view_store_style4_readfun;
        }
        return R.layout.view_store_style4;
    }

    @Override
    protected void bindViews(View itemView) {

        ViewGroup.MarginLayoutParams paramFill = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int downMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        // Full width, wrapped height and a 14dp gap above the section.
        paramFill.topMargin = downMargin ;
        setLayoutParams(paramFill);


        titleView = itemView.findViewById(R.id.titleview);
        recyclerView = itemView.findViewById(R.id.fragment_store_HorizontalListView);
        // With horizontal orientation the span count of 3 sets the rows, so books fill column by
        // column: indexes 0, 1 and 2 form the first column, and 3, 4 and 5 the second.
        GridLayoutManager  layoutManager= new GridLayoutManager(context,3,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHorizontalScrollBarEnabled(true);


        MySnapHelper mySnapHelper = new MySnapHelper(2);
        mySnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void setListeners() {

    }

    public void setPresenter(StorePresenter presenter){
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable data, int position){

        // A null or empty list leaves the section as it was.
        if(data.list != null && data.list.size() >0){

            if (titleView != null) {
                titleView.setPresenter(presenter);
                titleView.bindData(data);
            }

            // Unlike the style 3 section, no book is split off. The adapter gets the whole
            // section, and later binds hand it data.list again through addItem.
            if (adapter == null) {
                adapter = new StoreStyle4Adapter(data,presenter);
                recyclerView.setAdapter(adapter);
            }else {
                adapter.addItem(data.list,data ,true);
            }
        }
    }

    @Override
    protected void onViewClick2(View v) {

    }
}
