/*
 * Login screen with Facebook and Google sign-in buttons, plus links to terms and privacy pages.
 * Clicks are dispatched by onViewClicked to a UserInfoPresenter, which starts the provider flows.
 * Results return through onActivityResult: every result goes to the Facebook CallbackManager
 * first, and is then routed by request code to the presenter. When the presenter reports a binding
 * case through bindOperData, a reused alert dialog asks for confirmation and restarts the chosen
 * provider's login in mode 1 instead of mode 2. The theme value stored in resolveLayout picks both
 * the layout and the web page addresses.
 */
package com.ixderen.read.noveltells.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserInfoUI;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 登录界面
 */
public class UserLoginActivity extends BaseActivity implements UserInfoUI {

    private ImageView imageViewIcon;

    private ImageView imageViewClosed;

    private ConstraintLayout layoutFaceBook;

    private ConstraintLayout layoutGoogle;

    private TextView textViewTerms;

    private TextView textViewPolicy;

    private CallbackManager callbackManager;

    private BaseAlertDialog alertDialog;

    private String bindType;

    private UserInfoPresenter presenter;

    private int appTheme;

    /**
     * Google request codes. A result for RC_SIGN_IN reaches handleSignInResult with mode 1, and a
     * result for RC_BIND_IN with mode 2.
     */
    public static final int RC_BIND_IN = 1075;

    public static final int RC_SIGN_IN = 1076;

    @Override
    protected int resolveLayout(int appTheme) {
        // The theme is kept for getPolicyUrl and getTermsUrl. Values 2, 0 and 1 have their own
        // layouts; any other value, such as 3 or 4, falls back to activity_userlogin.
        this.appTheme = appTheme;
        if (appTheme == 2) {
            return R.layout.activity_userlogin_heynovel;
        } else if (appTheme == 0) {
            return R.layout.activity_userlogin_noveltells;
        } else if (appTheme == 1) {
            return R.layout.activity_userlogin_fornovel;
        }
        return R.layout.activity_userlogin;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected boolean supportsStatusBarLightMode() {
        return false;
    }

    @Override
    protected boolean shouldHideNavBar() {
        return false;
    }

    @Override
    protected void onThemeChanged(int appTheme) {
        super.onThemeChanged(appTheme);
        // Only theme 1 replaces the icon; other themes keep the image from the layout.
        if (appTheme == 1) {
            imageViewIcon.setImageResource(R.mipmap.splsh_icon_fornovel);
        }
    }

    @Override
    protected void initData() {
        // One CallbackManager is shared by onActivityResult and getCallbackManager. It must exist
        // before any result arrives, or the call in onActivityResult would throw a
        // NullPointerException.
        callbackManager = CallbackManager.Factory.create();
        presenter = new UserInfoPresenter(this);
    }

    private void skipToWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        // WebViewActivity receives the page address under the "result" extra key.
        intent.putExtra("result", url);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        imageViewIcon = findViewById(R.id.imageview_icon);
        imageViewClosed = findViewById(R.id.imageview_closed);
        layoutFaceBook = findViewById(R.id.layout_facebook);
        layoutGoogle = findViewById(R.id.layout_google);
        textViewTerms = findViewById(R.id.text_agree_desc2_one);
        textViewPolicy = findViewById(R.id.text_agree_desc2_three);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result, whatever its code, is forwarded to the Facebook callback manager first so
        // the Facebook flow gets its reply. The Google codes are handled afterwards.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 111 makes the presenter reload user info from the server,
        // passing false.
        if (requestCode == 111) {
            presenter.requestUserInfoFromServer(false);
        } else if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            presenter.handleSignInResult(task, 1);
        } else if (requestCode == RC_BIND_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            presenter.handleSignInResult(task, 2);
        }
    }

    @Override
    protected void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.imageview_closed) {
            finish();
            overridePendingTransition(0, R.anim.translate_dialog_out);
        } else if (viewId == R.id.layout_facebook) {
            // Button clicks start logins in mode 2. The confirm path of the bind dialog restarts
            // them in mode 1.
            presenter.loginFB(2);
        } else if (viewId == R.id.layout_google) {
            presenter.loginGoogle(2);
        } else if (viewId == R.id.text_agree_desc2_one) {
            skipToWebPage(getTermsUrl());
        } else if (viewId == R.id.text_agree_desc2_three) {
            skipToWebPage(getPolicyUrl());
        }
    }

    @Override
    public void bindOperData(String intertype, String leftOrRightNumber, String choosePlatForm) {
        // This is stored in a field because the dialog's confirm listener is created only once.
        // The listener must read the latest type rather than the type from the first call.
        bindType = intertype;
        // "331" is treated as Facebook and "332" as Google. For example, "332" fails the Facebook
        // test, matches the second test and yields "Google". Any other code keeps the text
        // "Facebook", but on confirm every non-"331" type runs the Google login.
        boolean isFacebook = "331".equals(intertype);
        String provider = "Facebook";
        if (!isFacebook && "332".equals(intertype)) {
            provider = "Google";
        }
        // The dialog is built lazily on the first call and reused afterwards.
        if (alertDialog == null) {
            alertDialog = new BaseAlertDialog(this, 5, "Tips", "", new BaseAlertDialog.OnListener() {
                @Override
                public void onConfirm() {
                    if ("331".equals(bindType)) {
                        presenter.loginFB(1);
                    } else {
                        presenter.loginGoogle(1);
                    }

                }

                @Override
                public void onCacel() {

                }
            });
        }
        // The dialog is shown only if it is not already visible and the activity is not finishing.
        // The show listener is replaced on each call, so the content is filled after display with
        // this call's provider and values.
        if (alertDialog != null && !alertDialog.isShowing() && !isFinishing()) {
            String finalProvider = provider;
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.setSwitchContent(finalProvider, leftOrRightNumber, choosePlatForm);
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void setUserInfo(UserInfoItem userInfoItem) {

    }

    @Override
    public void setUserPhoto(String photoUrl) {

    }

    @Override
    public void finishSelf() {
        // This is the presenter's way to close the screen. It uses the same slide-out animation as
        // the close button.
        finish();
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super so it replaces the default transition for this
        // finish.
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    @Override
    protected void afterInitData() {
        super.afterInitData();
        // The activity itself is the click listener for all five views. Clicks are then told apart
        // by view id in onViewClicked.
        imageViewClosed.setOnClickListener(this);
        layoutFaceBook.setOnClickListener(this);
        layoutGoogle.setOnClickListener(this);
        textViewTerms.setOnClickListener(this);
        textViewPolicy.setOnClickListener(this);
    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    private String getPolicyUrl() {
        // The page is chosen by the theme stored in resolveLayout. Themes 3, 4 and 2 have their
        // own privacy pages; any other value, such as 0 or 1, gets the default page.
        if (appTheme == 3) {
            return "https://api.books.example/site/appthree/privacy";
        } else if (appTheme == 4) {
            return "https://api.books.example/site/appfour/privacy";
        } else if (appTheme == 2) {
            return "https://privacy.books.example/apptwo";
        }
        return "https://api.reader.example/site/privacy";
    }

    private String getTermsUrl() {
        // The same theme mapping as getPolicyUrl, applied to the terms-of-use pages.
        if (appTheme == 3) {
            return "https://api.books.example/site/appthree/termofuse";
        } else if (appTheme == 4) {
            return "https://api.books.example/site/appfour/termofuse";
        } else if (appTheme == 2) {
            return "https://terms.books.example/apptwo";
        }
        return "https://api.reader.example/site/termofuse";
    }
}
