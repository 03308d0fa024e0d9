/*
 * Shows the store page's top bar: a search box and an earn image, with the layout chosen by theme.
 * bindViews routes clicks on the search text and the search box to the presenter's search page.
 * Clicks on the earn image, and on the message tip in the default layout, go to its task page. No
 * click does anything until setPresenter is called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.StorePresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class StoreTitleView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private StorePresenter presenter;
    private View viewSearch;

    private int appTheme;

    public StoreTitleView(@NonNull Context context) {
        this(context, null);
    }

    public StoreTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share one layout, and every other value uses the default one.
        if(appTheme == 2 || appTheme == 3 || appTheme == 4){
            return R.layout.view_store_title_heynovel;
        }else{
            return R.layout.view_store_title;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.earn_coupon);
        textView = view.findViewById(R.id.se_te);
        // This looks up the same view that imageView already holds, since both use the earn_coupon
        // id.
        view.findViewById(R.id.earn_coupon).setOnClickListener(this);
        viewSearch = view.findViewById(R.id.view_search_bk);
        viewSearch.setOnClickListener(this);
        textView.setOnClickListener(this);
        // Only the default layout wires the message tip click and loads the animated image. Themes
        // 3 and 4 then replace the image with a static one, and theme 4 also restyles the search
        // box.
        if(appTheme != 2 && appTheme != 3 && appTheme != 4) {
            view.findViewById(R.id.rtv_msg_tip).setOnClickListener(this);
            initImageView(imageView);
        }
        if(appTheme == 3){
            imageView.setImageResource(R.mipmap.image_earn_bk_bounovel);
        }else if(appTheme == 4){
            viewSearch.setBackgroundResource(R.drawable.bg_2a1543_10);
            imageView.setImageResource(R.mipmap.image_earn_bk_readfun);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Passing false does not show the image again once it has been hidden.
     */
    public void hideOperView(boolean isHide) {
        if(isHide) {
            imageView.setVisibility(GONE);
        }
    }

    public void setSearchText(String searchText){
        textView.setText(searchText);
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter == null) return;
        // Any id not listed below does nothing.
        switch (v.getId()) {
            case R.id.se_te:
            case R.id.view_search_bk:
                presenter.skipToSearchPage();
                break;
            case R.id.earn_coupon:
            case R.id.rtv_msg_tip:
                presenter.skipToTaskPage();
                break;

        }
    }

    private void initImageView(ImageView res) {
        // Loads the animated coupon drawable through Glide, fitted inside the view at high
        // priority. If the load fails, the platform error icon is shown instead.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(R.drawable.gif_earn_coupon).apply(options).into(res);
    }
}
