/*
 * Titled container that shows subscription options in a horizontal list. bindData builds a fresh
 * adapter for each list and hands it the current presenter, so setPresenter must be called before
 * bindData for the items to receive the presenter. Outside code switches the title color between
 * white and black.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SubScribeView extends BaseViewGroup {

    private SubscribePresenter presenter;
    private RecyclerView recyclerView;
    private SubscribAdapter adapter;
    private TextView textViewTitle;
    private int appTheme;

    public SubScribeView(@NonNull Context context) {
        super(context);
    }

    public SubScribeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubScribeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // The theme is stored and the layout params are set here, before the layout is returned;
        // the same layout serves every theme.
        this.appTheme = appTheme;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_subscribe;
    }

    @Override
    protected void bindViews(View view) {
        textViewTitle = view.findViewById(R.id.textview_title);
        recyclerView = view.findViewById(R.id.suscribe_recycler);
        // Horizontal and not reversed, so the items scroll sideways in the order they are given.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false));
    }

    /**
     * Replaces the adapter on every call instead of updating the old one. The presenter is copied
     * into the adapter at this point, so a later setPresenter does not reach it.
     */
    public void bindData(List<SubscribeInfoBean.SubscribeDetailInfoBean> detailArray){
        adapter = new SubscribAdapter(detailArray);
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View view) {

    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Uses fully opaque ARGB values: white when isWhite is true, black otherwise.
     */
    public void setTitleColor(boolean isWhite){
        if(isWhite){
            textViewTitle.setTextColor(0xffffffff);
        }else {
            textViewTitle.setTextColor(0xff000000);
        }
    }

}
