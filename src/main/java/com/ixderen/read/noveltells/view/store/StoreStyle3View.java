/*
 * Builds a store section that shows a title row, the section's first book in two dedicated views,
 * and the remaining books in a horizontal list. The theme chooses the layout, and bindViews finds
 * the child views and sets up the list. bindData then pushes the presenter and the section data
 * into each child. The presenter must be set before bindData, because bindData hands it to the
 * children and to the adapter.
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
import com.ixderen.read.noveltells.adapter.StoreStyle2Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 书城样式 3
 */
public class StoreStyle3View extends BaseViewGroup {

    private StorePresenter presenter;
    private int appTheme;

    private StoreItemTitleView titleView;
    private StoreItemHOneView oneView;
    private StoreStyle1ItemView itemView;
    private RecyclerView recyclerView;
    private StoreStyle2Adapter adapter;

    public StoreStyle3View(@NonNull Context context) {this(context, null);}

    public StoreStyle3View(@NonNull Context context, @Nullable AttributeSet attrs) {this(context, attrs, 0);}

    public StoreStyle3View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}


    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int theme) {

        appTheme = theme;
        // Themes 2 and 3 share one layout and theme 4 has its own. Any other value, including 1,
        // falls through to the default layout.
        if (theme == 2 || theme == 3){

            return R.layout.view_store_style3_heynovel;
        }else if (theme == 4){

            return R.layout.view_store_style3_readfun;
        }

        return R.layout.view_store_style3;
    }

    @Override
    protected void bindViews(View itemView) {

        // The section fills its parent's width, wraps its height and sits 14dp below the previous
        // section.
        ViewGroup.MarginLayoutParams paramFill = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int downMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        paramFill.topMargin = downMargin ;
        setLayoutParams(paramFill);

        titleView = itemView.findViewById(R.id.titleview);
        oneView = itemView.findViewById(R.id.oneview);

        recyclerView = itemView.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Spaces the horizontal items 10dp apart.
        HorizontalItemDecoration dDecoration = new HorizontalItemDecoration(ImageUtil.dp2px(context, 10));
        recyclerView.addItemDecoration(dDecoration);
        recyclerView.setLayoutManager(layoutManager);

        this.itemView = itemView.findViewById(R.id.oneitemview);
    }

    @Override
    protected void setListeners() {

    }

    public void setPresenter(StorePresenter presenter){
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable data, int position){


        // A null or empty book list skips the whole bind and leaves any earlier content in place.
        if(data.list !=null && data.list.size()>0){

            // findViewById gives null when the inflated layout has no view with that id, so these
            // checks let binding go on without that child.
            if (titleView != null) {
                titleView.setPresenter(presenter);
                titleView.bindData(data);
            }

            // The first book feeds both oneView and itemView, and itemView always receives it as
            // index 0.
            StroreBookcLable.Book one = data.list.get(0);
            if (one != null) {
                if (oneView != null){
                    oneView.setPresenter(presenter);
                    oneView.bindData(one,data);
                }

                if (itemView != null) {
                    itemView.setPresenter(presenter);
                    itemView.bindData(one,0,data);
                }
            }

            // subList is a view of data.list from index 1 onward, not a copy. For 5 books it holds
            // indexes 1 to 4, and with a single book it is empty.
            List<StroreBookcLable.Book> list = data.list.subList(1,data.list.size());
            if (list != null) {
                // The adapter and its presenter are fixed at the first bind. Later binds pass only
                // the books and the section to addItem, so a presenter set afterwards does not
                // reach the adapter.
                if (adapter == null) {
                    adapter = new StoreStyle2Adapter(list,data,presenter);
                    recyclerView.setAdapter(adapter);
                }else {
                    adapter.addItem(list,data,true);
                }
            }
        }
    }

    @Override
    protected void onViewClick2(View v) {

    }
}
