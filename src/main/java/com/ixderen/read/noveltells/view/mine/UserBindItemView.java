/*
 * Row for one account-binding entry: an icon chosen by the entry's action, its label, and a status
 * image that depends on both the bind status and the app theme. The theme is read and stored when
 * the child views are bound, and bindData later uses it to choose the bound-state image. A tap
 * forwards the entry to the presenter's bindAccount. The row's height is fixed at 50 dp.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class UserBindItemView extends BaseViewGroup {

    private UserInfoPresenter presenter;
    private ImageView imageViewIcon;
    private TextView textViewName;
    private ImageView imageViewSwitch;
    private UserInfoItem.BindListBean bean;
    /**
     * Theme read in setAppTheme and used again by bindData to pick the bound-state image.
     */
    private int appTheme;

    public UserBindItemView(@NonNull Context context) {
        this(context,null);
    }

    public UserBindItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserBindItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_userbind_item;
    }

    @Override
    protected void bindViews(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewSwitch = view.findViewById(R.id.bind_state);
        textViewName = view.findViewById(R.id.bind_name);
        imageViewIcon = view.findViewById(R.id.image_icon);
        setAppTheme();
    }

    private void setAppTheme(){
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 to 4 turn the label white and make the icon visible; other themes keep the
        // layout's defaults for both.
        if(appTheme == 2 || appTheme == 3 || appTheme == 4){
            textViewName.setTextColor(0xffffffff);
            imageViewIcon.setVisibility(VISIBLE);
        }
    }

    public void bindData(UserInfoItem.BindListBean itemBean,boolean isBind){
        this.bean = itemBean;
        String action = itemBean.getAction();
        // An empty or null action leaves the icon unchanged; "bindFacebook" selects the Facebook
        // image, and any other non-empty action selects the Google one.
        if(!TextUtils.isEmpty(action)){
            if(TextUtils.equals(action,"bindFacebook")){
                imageViewIcon.setImageResource(R.mipmap.image_userinfo_fb);
            }else {
                imageViewIcon.setImageResource(R.mipmap.image_userinfo_google);
            }
        }
        textViewName.setText(itemBean.getLabel());
        int bindStatus = itemBean.getStatus();
        // Status 1 counts as bound and gets a theme-specific image: theme 2 has its own, themes 3
        // and 4 share one, and any other theme uses the default. Every other status shows the same
        // unbound image.
        if(1 == bindStatus){
            if (appTheme == 2) {
                imageViewSwitch.setImageResource(R.mipmap.image_bind_true_heynovel);
            } else if (appTheme == 3 || appTheme == 4) {
                imageViewSwitch.setImageResource(R.mipmap.image_bind_true_bounovel);
            } else {
                imageViewSwitch.setImageResource(R.mipmap.bind_true_img);
            }
        }else {
            imageViewSwitch.setImageResource(R.mipmap.pc_live_bttn_on);
        }
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    /**
     * Does nothing until both the presenter and the bound entry are set.
     */
    @Override
    protected void onViewClick2(View view) {
        if(null != presenter && null != bean){
            presenter.bindAccount(bean);
        }
    }

    public void setPresenter(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with an exact 50 dp, converted to pixels through the
        // helper; the width spec is passed through unchanged.
        int height = (int) DimensionPixelUtil.dip2px(context, 50.0F);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
