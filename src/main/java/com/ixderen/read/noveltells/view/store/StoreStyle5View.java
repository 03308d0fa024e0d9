/*
 * Builds a store section made of a title row followed by a horizontal list of book cards. The
 * theme picks the layout, and bindViews sets up the list. bindData hands the presenter and the
 * section to the title and the adapter. The presenter must be set before the first bindData,
 * because it reaches the adapter only when the adapter is created.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.StoreStyle5Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 书城样式 5
 */
public class StoreStyle5View extends BaseViewGroup {

    private StorePresenter presenter;
    private int appTheme;

    private StoreItemTitleView titleView;
    private RecyclerView recyclerView;
    private StoreStyle5Adapter adapter;


    public StoreStyle5View(@NonNull Context context) {this(context, null);}

    public StoreStyle5View(@NonNull Context context, @Nullable AttributeSet attrs) {this(context, attrs, 0);}

    public StoreStyle5View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}


    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int theme) {

        appTheme = theme;
        // Themes 2, 3 and 4 share one dark layout; any other theme gets the default.
        if (theme == 2 ||
                theme == 3 ||
                theme == 4 ){
            int res = R.layout.view_store_style5_heynovel;
            return res;
        }
        return R.layout.view_store_style5;
    }

    @Override
    protected void bindViews(View itemView) {

        // Plain layout params give full width and wrapped height with no margin, unlike the other
        // sections, which add a 14dp top margin.
        ViewGroup.LayoutParams paramFill = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(paramFill);

        titleView = itemView.findViewById(R.id.titleview);
        recyclerView = itemView.findViewById(R.id.fragment_store_HorizontalListView);

        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(context);
        // Spaces the list items 10dp apart.
        HorizontalItemDecoration dDecoration = new HorizontalItemDecoration(ImageUtil.dp2px(context, 10));
        recyclerView.addItemDecoration(dDecoration);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void setListeners() {

    }

    public void setPresenter(StorePresenter presenter){
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable data, int position){

        // A null or empty list skips binding and keeps whatever the section showed before.
        if(data.list != null && data.list.size() >0){

            if (titleView != null) {
                titleView.setPresenter(presenter);
                titleView.bindData(data);
            }

            // The first bind creates the adapter with the whole section. Later binds pass
            // data.list and data to addItem instead of replacing the adapter.
            if (adapter == null) {
                adapter = new StoreStyle5Adapter(data,presenter);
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
