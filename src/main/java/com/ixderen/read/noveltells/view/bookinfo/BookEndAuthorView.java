/*
 * Shows a titled horizontal list of the author's other books at the end of a book.
 * getThemeLayoutRes picks one of three layouts from the theme. bindViews finds the title and list
 * and gives the list a horizontal LinearLayoutManager. bindData fills the list through an
 * EndRecommendAdapter that carries the BookEndPresenter set by setPresenter.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.EndRecommendAdapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.BookEndPresenter;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookEndAuthorView extends BaseViewGroup {
    private ImageView imageView;
    private RecyclerView recyclerView;
    private TextView textView;
    private int appTheme;
    private EndRecommendAdapter adapter;
    private BookEndPresenter presenter;
    private View view;

    public BookEndAuthorView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndAuthorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndAuthorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share a layout and theme 4 has its own. These themes also clear
        // debounceClicks, while any other value keeps it and uses the default layout.
        if (appTheme == 2 || appTheme == 3) {
            debounceClicks = false;
            return R.layout.view_end_author_heynovel;
        } else if (appTheme == 4) {
            debounceClicks = false;
            return R.layout.view_end_author_readfun;
        }
        return R.layout.view_end_author;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.imageview_title);
        textView = view.findViewById(R.id.textview_title);
        this.view = view.findViewById(R.id.view_dis);
        recyclerView = view.findViewById(R.id.end_author_works_re);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        setAppTheme();
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * The first call builds the adapter with the current presenter. Later calls give it the latest
     * presenter and pass the data to addItem with true. The adapter is set on the list on every
     * call, so bindViews must have run before this.
     */
    public void bindData(ArrayList<StroreBookcLable.Book> data) {
        if (adapter == null) {
            adapter = new EndRecommendAdapter(data, presenter);
        } else {
            adapter.setPresenter(presenter);
            adapter.addItem(data, true);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only theme 1 swaps the title image; other themes keep the image from their layout.
     */
    public void setAppTheme() {
        if (appTheme == 1) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }


    public void setPresenter(BookEndPresenter presenter) {
        this.presenter = presenter;
    }
}
