/*
 * Shows and edits the signed-in user's profile as the UserInfoUI side of UserInfoPresenter. The
 * profile is loaded from the server at start and drawn by setUserInfo, which rebuilds one
 * UserBindItemView per binding entry. Sign-in results return through onActivityResult. The
 * Facebook CallbackManager created here receives every result, and results with the login screen's
 * Google request codes also go to the presenter. When the account being bound already belongs to
 * another user, bindOperData offers to sign in to that account.
 */
package com.ixderen.read.noveltells.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserInfoUI;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.ixderen.read.noveltells.view.mine.UserBindItemView;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 用户信息界面: avatar, nickname, the Facebook/Google bindings and the way to account deletion.
 */
public class UserInfoActivity extends BaseActivity implements UserInfoUI {

    private ImageView imageViewAvatar;
    private EditText editTextName;
    private LinearLayout layoutBind;
    /**
     * Created in initData and handed to the presenter through getCallbackManager. It must exist
     * before any result reaches onActivityResult.
     */
    private CallbackManager callbackManager;
    private UserInfoPresenter presenter;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        imageViewAvatar = findViewById(R.id.user_avatar);
        editTextName = findViewById(R.id.user_nickname);
        layoutBind = findViewById(R.id.layout_bind);
        // One click handler serves all four views, and onViewClicked tells them apart by id.
        for (int id : new int[]{R.id.titlebar_back, R.id.user_avatar, R.id.user_save, R.id.account_delete}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        callbackManager = CallbackManager.Factory.create();
        presenter = new UserInfoPresenter(this);
        // The first server load. Its result is drawn by setUserInfo.
        presenter.requestUserInfoFromServer(false);
    }

    @Override
    protected void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.titlebar_back) {
            finish();
        } else if (viewId == R.id.user_avatar) {
            presenter.selectPicFromPhoto();
        } else if (viewId == R.id.user_save) {
            // The name is trimmed, so "  reader " is saved as "reader", and a blank or
            // whitespace-only name is ignored.
            String name = editTextName.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                presenter.modifyNickName(name);
            }
        } else if (viewId == R.id.account_delete) {
            presenter.skipToAccountDeletePage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result goes to the Facebook callback manager first, whatever its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserLoginActivity.RC_SIGN_IN || requestCode == UserLoginActivity.RC_BIND_IN) {
            // RC_SIGN_IN is passed on as 1 and RC_BIND_IN as 2.
            presenter.handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data), requestCode == UserLoginActivity.RC_SIGN_IN ? 1 : 2);
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public void setUserInfo(UserInfoItem userInfoItem) {
        editTextName.setText(userInfoItem.getNickname());
        // An empty avatar URL shows the bundled default head image instead of loading one.
        if (TextUtils.isEmpty(userInfoItem.getAvatar())) {
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head);
        } else {
            setUserPhoto(userInfoItem.getAvatar());
        }
        // Old binding rows are removed first, so calling setUserInfo again does not duplicate
        // them.
        layoutBind.removeAllViews();
        if (userInfoItem.getBind_list() != null) {
            for (UserInfoItem.BindListBean bean : userInfoItem.getBind_list()) {
                UserBindItemView itemView = new UserBindItemView(this);
                itemView.setPresenter(presenter);
                // A binding counts as bound only when its status is exactly 1.
                itemView.bindData(bean, 1 == bean.getStatus());
                layoutBind.addView(itemView);
            }
        }
    }

    @Override
    public void setUserPhoto(String photoUrl) {
        GlideImageLoader.setHeadImage(this, photoUrl, imageViewAvatar);
    }

    /**
     * The account to bind already belongs to another user: 331 Facebook, 332 Google. Confirming
     * signs in to that account instead.
     */
    @Override
    public void bindOperData(String code, String nickname, String oldNickname) {
        BaseAlertDialog dialog = new BaseAlertDialog(this, 5, "Tips", "", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                // Any code other than 331 takes the Google path, not only 332.
                if ("331".equals(code)) {
                    presenter.loginFB(1);
                } else {
                    presenter.loginGoogle(1);
                }
            }

            @Override
            public void onCacel() {
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The same code test picks the platform name shown in the dialog.
                dialog.setSwitchContent("331".equals(code) ? "Facebook" : "Google", nickname, oldNickname);
            }
        });
        dialog.show();
    }

    @Override
    public void finishSelf() {
        finish();
    }
}
