/*
 * Shows a user's avatar, nickname and text above a gift button, and opens the presenter's gift
 * dialog for the bound book when that button is tapped. bindViews looks up the views and applies
 * the current theme. bindData then supplies the user and the book id. Taps are ignored until a
 * presenter has been set and the book id is non-empty.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.presenter.FansPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FansBottomView extends BaseViewGroup {
    /**
     * Theme value read from AppThemesUtils. It selects the gift button background and the default
     * avatar.
     */
    private int appTheme;
    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewText;
    private TextView textViewGift;
    private String bookID;

    private FansPresenter presenter;

    public FansBottomView(@NonNull Context context) {
        super(context);
    }

    public FansBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FansBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_fans_bottom;
    }

    @Override
    protected void bindViews(View rootView) {
        imageView = rootView.findViewById(R.id.user_head);
        textViewName = rootView.findViewById(R.id.user_name);
        textViewText = rootView.findViewById(R.id.user_text);
        textViewGift = rootView.findViewById(R.id.to_gifts);

        setAppTheme();
    }

    private void setAppTheme() {
        // Themes 1 and 2 share one gift button background and theme 3 has another. Any other value
        // keeps the layout's background. The default avatar is applied here so the image has
        // content before bindData runs.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1 || appTheme == 2) {
            textViewGift.setBackgroundResource(R.drawable.bg_fa7199_17);
        } else if (appTheme == 3) {
            textViewGift.setBackgroundResource(R.drawable.bg_b348fe_17);
        }
        setAvaterData(imageView);
    }


    /**
     * Picks the default head image: one for theme 1, a shared one for themes 2 and 3, and a
     * generic one for any other value.
     */
    private void setAvaterData(ImageView imageView) {
        if(appTheme == 1){
            imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
        }else if(appTheme == 2 || appTheme == 3){
            imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
        }else{
            imageView.setImageResource(R.mipmap.icon_def_head);
        }
    }

    public void setPresenter(FansPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initViews() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    public void bindData(FansListBean.User user, String bookID) {
        // The book id is kept for the gift click. Until this call it is null, which makes
        // onViewClick2 return early.
        this.bookID = bookID;
        textViewName.setText(user.getNickname());
        textViewText.setText(user.getText());
        // When StringUtil reports the avatar as empty, the theme default head is shown instead of
        // a remote image.
        if (StringUtil.isNotEmpty(user.getAvatar())) {
            GlideImageLoader.setHeadImage(context, user.getAvatar(), imageView);
        }else {
            setAvaterData(imageView);
        }
    }

    @Override
    protected void setListeners() {
        // Only the gift button gets a listener, so onViewClick2 receives only that button.
        textViewGift.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View viewClicked) {
        if (presenter == null || TextUtils.isEmpty(bookID)) {
            return;
        }

        switch (viewClicked.getId()) {
            case R.id.to_gifts:
                presenter.showGiftDialog(bookID);
                break;
        }
    }
}
