/*
 * Runs the full-screen novel reader: it binds the page view and the menu bars, turns taps on the
 * page into menu toggling or paywall actions, and unlocks chapters by recharge, bulk purchase or a
 * rewarded video ad. The rewarded-ad and bulk-purchase paths both end in RefreshAndBuyChapter,
 * which fetches the neighbouring chapters and then reloads the target chapter's preview into the
 * inherited mPageLoader. A Handler loop reports a minute of reading time each minute while the
 * screen is resumed. Shared state ties the parts together: isShow tracks the menu, isNightMode the
 * theme, purchaseClickItem the chapter whose paywall was tapped, and mRewardedAd the one preloaded
 * ad.
 */
package com.ixderen.read.noveltells.newreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.book.BookEndRecommendActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.AddBookSelf;
import com.ixderen.read.noveltells.eventbus.ReadRefreshEventBus;
import com.ixderen.read.noveltells.eventbus.RefreshBookInfo;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.CatalogDialog;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.ixderen.read.noveltells.newreader.dialog.RechargeDialog;
import com.ixderen.read.noveltells.newreader.dialog.SettingDialog;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.eventbus.RefreshPageFactoryChapter;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.utils.BitmapCache;
import com.ixderen.read.noveltells.presenter.ReaderPresenter;
import com.ixderen.read.noveltells.presenter.ui.ReaderUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.reader.BatchPurchaseDialog;
import com.ixderen.read.noveltells.view.reader.ReaderShareView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

//阅读页面
public class ReadActivity extends BaseReadActivity implements ReaderUI {
    /**
     * Read from the "isRecommend" intent extra in initView and passed on to each CatalogDialog;
     * when false, onCreate records the novel fragment as the entry point in the shared
     * preferences.
     */
    boolean isRecommend;
    /**
     * Created in initData; it requests this book's page-closed data, shares the rendered quote
     * bitmap and opens the correction page for a selection.
     */
    private ReaderPresenter readerPresenter;
    RechargeDialog rechargeDialog;
    /**
     * Chapter whose paywall button was tapped, set in the purchase callback before the action
     * runs. The ad reward and refresh(ReadRefreshEventBus) read it and then reset it to null; null
     * means the loader's current chapter.
     */
    public ChapterItem purchaseClickItem;
    GiftsDialog giftsDialog;
    /**
     * The single preloaded rewarded ad: null until a load completes, and null again once a shown
     * ad is dismissed, when loadAds starts the next load. While it is null, the type 4 paywall
     * action shows the ad-loading toast instead.
     */
    public RewardedAd mRewardedAd;
    @BindView(R.id.tv_setting)
    ImageView tv_setting;
    @BindView(R.id.tv_directory)
    ImageView tv_directory;
    @BindView(R.id.share_img)
    public ImageView shareImg;

    @BindView(R.id.bulk_purchase_img)
    public ImageView bulkPurchaseImg;
    /**
     * Rebuilt on each price-count response that lists chapters to buy, bound to the loader's
     * current chapter.
     */
    BatchPurchaseDialog bulkPurchaseDialog;
    @BindView(R.id.activity_read_change_day_night)
    ImageView activity_read_change_day_night;
    @BindView(R.id.activity_read_top_back_img)
    public ImageView activity_read_top_back_img;

    @BindView(R.id.read_PageView)
    public PageView mPvPage;//书籍绘制区域
    @BindView(R.id.activity_read_bottom_gifts_view)
    LinearLayout activity_read_bottom_gifts_view;
    @BindView(R.id.activity_read_bottom_view)
    RelativeLayout activity_read_bottom_view;
    @BindView(R.id.activity_read_top_menu)
    View activity_read_top_menu;
    @BindView(R.id.titlebar_share)
    RelativeLayout titlebar_share;
    @BindView(R.id.titlebar_down)
    public RelativeLayout titlebarDown;
    @BindView(R.id.activity_read_change_day_night_ll)
    LinearLayout activity_read_change_day_night_ll;
    @BindView(R.id.tv_directory_ll)
    LinearLayout tv_directory_ll;
    @BindView(R.id.tv_setting_ll)
    LinearLayout tv_setting_ll;
    @BindView(R.id.directory_text)
    public TextView directory_text;
    @BindView(R.id.setting_text)
    public TextView setting_text;
    @BindView(R.id.night_text)
    public TextView night_text;
    /**
     * Last catalog dialog opened; a new one is made on each directory tap, and onDestroy dismisses
     * the latest.
     */
    private CatalogDialog logDialog;
    /**
     * Made in initData and again on each settings tap. onPause dismisses it; the back key only
     * hides it and consumes the press.
     */
    private SettingDialog mSettingDialog;

    /**
     * 阅读菜单是否显示
     */
    private Boolean isShow = false;

    @Override
    public int initContentView() {
        return R.layout.activity_read_new;
    }

    @BindView(R.id.activity_read_top_bookname)
    public TextView activityReadYopBookname;//书名

    /**
     * Order matters here: isNightMode is read before initDayOrNight so the icons match the saved
     * mode, and mPageLoader is fetched before setupPageLoader and the touch listener, both of
     * which use it.
     */
    @Override
    public void initData() {
        mSettingDialog = new SettingDialog(this, baseBook);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // Started early so an ad may be ready by the time a paywall is tapped.
        loadAds();
        initDayOrNight();//初始化夜间模式
        mPageLoader = mPvPage.getPageLoader(this, baseBook);
        setupPageLoader();
        initTouchListener();
        // The selection pop's actions: its text shared as the book's quote card, or reported as an
        // error with the tags that the book's finish tip gives.
        readerPresenter = new ReaderPresenter(this);
        readerPresenter.requestPageClosedData(mBookId);
        mPvPage.setPopClickListener(new PageView.PopClickListener() {
            @Override
            public void onPopClickShare(YySelection yySelection) {
                ReaderShareView card = new ReaderShareView(ReadActivity.this);
                card.setTextViewData(yySelection.showText);
                card.setBookData(baseBook);
                // The card is not attached to any window, so it is measured by hand at the page
                // view's exact width with unbounded height, laid out at that size, then drawn into
                // an ARGB_8888 bitmap of the same size for the presenter to share.
                card.measure(View.MeasureSpec.makeMeasureSpec(mPvPage.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(card.getMeasuredWidth(), card.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                card.draw(new Canvas(bitmap));
                readerPresenter.shareNoteToFb(bitmap);
            }

            @Override
            public void onPopClickCorrect(YySelection yySelection) {
                // The correction is tied to the loader's current chapter id, whatever chapter the
                // selection came from.
                readerPresenter.skipToCorrectPage(yySelection, mPageLoader.bookChapter.getChapter_id());
            }
        });

    }

    /**
     * Only onAdLoaded is overridden, so a failed load leaves mRewardedAd as it was, null, until
     * loadAds runs again after a dismissed ad.
     */
    public void loadAds() {
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
            }
        });
    }

    public View getPurchaseLayout() {
        return purchaseLayout;
    }


    /**
     * Returns true when the menu was open and has now been closed, and false when it was already
     * hidden. The touch listener's onTouch returns the negation, so the tap that closes the menu
     * reports false.
     */
    public boolean hideReadSetting() {

        if (isShow) {
            // Bars are hidden again and tinted to the current mode, white with dark icons by day
            // and black_3 with light icons at night.
            if (!isNightMode) {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏和导航栏，包括状态栏和导航栏的view区域，内容区域全屏
                        .barColor(R.color.white)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏和导航栏，包括状态栏和导航栏的view区域，内容区域全屏
                        .barColor(R.color.black_3)
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)
                        .init();
            }
            Animation animation_outs = AnimationUtils.loadAnimation(this, R.anim.menu_outs);
            Animation animation_out = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            // Exit animations run only on views that are still visible; all three are then set
            // GONE regardless, and isShow is reset so the next centre tap can open the menu.
            if (activity_read_bottom_view.getVisibility() == View.VISIBLE) {
                activity_read_bottom_view.startAnimation(animation_out);
            }
            if (activity_read_bottom_gifts_view.getVisibility() == View.VISIBLE) {
                activity_read_bottom_gifts_view.startAnimation(animation_out);
            }
            if (activity_read_top_menu.getVisibility() == View.VISIBLE) {
                activity_read_top_menu.startAnimation(animation_outs);
            }
            activity_read_bottom_gifts_view.setVisibility(View.GONE);
            activity_read_bottom_view.setVisibility(View.GONE);
            activity_read_top_menu.setVisibility(View.GONE);
            isShow = false;
            return true;
        }
        return false;
    }

    /**
     * Stopping message 4 ends the read-time loop so no report is sent after the screen is gone,
     * and the open dialogs are dismissed with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(4);
        if (logDialog != null)
            logDialog.dismiss();
        if (giftsDialog != null && giftsDialog.isShowing()) {
            giftsDialog.dismiss();
        }
    }

    /**
     * When the reader was not opened as a recommendation, the intoActivity preference is set to
     * intoNovelFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isRecommend) {
            AppPrefs.putSharedInt(this, ReaderConfig.intoActivity, ReaderConfig.intoNovelFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the read-time loop while the reader is in front: a report every 60 000 ms, as
        // handleMessage re-posts message 4. onPause stops it.
        handler.sendEmptyMessageDelayed(4, 1000 * 60);//Message类型4  每分钟发送一次
    }

    /**
     * Removing message 4 drops the pending minute: resumed at 0 s and paused at 50 s, nothing is
     * reported, and onResume starts a fresh 60 s wait.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(4);
        if (mSettingDialog != null && mSettingDialog.isShowing())
            mSettingDialog.dismiss();
    }

    public PageView getBookPage() {
        return mPvPage;
    }

    @BindView(R.id.book_read_load_image)
    public ImageView bookReadLoad;
    @BindView(R.id.public_book_bottom_reward_layout)
    View rewardLayout;
    @BindView(R.id.book_first_author_note_layout)
    View authorFistNoteLayout;
    @BindView(R.id.public_book_author_words_layout)
    View authorWordsLayout;
    @BindView(R.id.activity_read_purchase_layout)
    View purchaseLayout;
    @BindView(R.id.book_read_try_layout)
    public View bookReadTryLayout;

    private AnimationDrawable animationDrawable;

    /**
     * The drawable is fetched once and cast to AnimationDrawable, so the load image must hold an
     * animation drawable. Repeated calls neither restart a running animation nor touch a visible
     * view.
     */
    public void startBookReadLoad() {
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) bookReadLoad.getDrawable();
        }
        if (bookReadLoad.getVisibility() == View.GONE) {
            bookReadLoad.setVisibility(View.VISIBLE);
        }
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Works before any start: with no cached drawable the stop is skipped and only the visibility
     * is reset.
     */
    public void stopBookReadLoad() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (bookReadLoad.getVisibility() == View.VISIBLE) {
            bookReadLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Loader and page view share one bitmap cache, so pages drawn by one are found by the other.
     * The post runs the purchase-layout setup and chapter-list refresh on a later main-thread
     * pass, after initData returns; the null check covers a loader that is gone by then.
     */
    @Override
    protected void setupPageLoader() {
        mPageLoader.bitmapCache = bitmapCache;
        mPvPage.bitmapCache = bitmapCache;
        authorFistNoteLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPageLoader != null) {
                    //设置是否自动购买下一章
                    mPageLoader.initPurchaseLayout(ReadSettingManager.getInstance().getAutoChecked());
                    mPageLoader.refreshChapterList();
                }
            }
        });
    }

    /**
     * 改变日夜间模式
     */
    public void changeDayOrNight(boolean isDayNight) {
        // false toggles the mode and applies it through mPageLoader.setNightMode; true forces day
        // mode, and only when night is on, setting the loader's isNightMode field directly.
        // Example: night with true gives day; day with true changes nothing.
        if (!isDayNight) {
            isNightMode = !isNightMode;


            initDayOrNight();
            readSettingManager.setNightMode(isNightMode);
            //设置阅读页的日夜间
            mPageLoader.setNightMode(isNightMode);
        } else {
            if (isNightMode) {
                isNightMode = false;

                initDayOrNight();
                readSettingManager.setNightMode(isNightMode);
                //设置阅读页的日夜间
                mPageLoader.isNightMode = false;
            }
        }

    }

    /**
     * Reads only isNightMode, so callers set the field before calling; each icon and text colour
     * takes its day or night resource.
     */
    public void initDayOrNight() {
        activity_read_change_day_night.setImageResource(!isNightMode ? R.mipmap.light_mode : R.mipmap.night_mode);
        tv_setting.setImageResource(!isNightMode ? R.mipmap.font_icon : R.mipmap.font_icon_night);
        tv_directory.setImageResource(!isNightMode ? R.mipmap.directory_icon : R.mipmap.directory_icon_night);
        activity_read_top_back_img.setImageResource(!isNightMode ? R.mipmap.fanhui : R.mipmap.combined_shape);
        bulkPurchaseImg.setImageResource(!isNightMode ? R.mipmap.bulk_purchase_img_black : R.mipmap.bulk_purchase_img_white);
        shareImg.setImageResource(!isNightMode ? R.mipmap.share_black : R.mipmap.nigh_share_img);
        activity_read_bottom_view.setBackgroundColor(!isNightMode ? getResources().getColor(R.color.mainBgColor) : getResources().getColor(R.color.black_3));
        activity_read_top_menu.setBackgroundColor(!isNightMode ? getResources().getColor(R.color.mainBgColor) : getResources().getColor(R.color.black_3));
        directory_text.setTextColor(!isNightMode ? getResources().getColor(R.color.color_1E1E1E) : getResources().getColor(R.color.color_D4CFCF));
        setting_text.setTextColor(!isNightMode ? getResources().getColor(R.color.color_1E1E1E) : getResources().getColor(R.color.color_D4CFCF));
        night_text.setTextColor(!isNightMode ? getResources().getColor(R.color.color_1E1E1E) : getResources().getColor(R.color.color_A367F2));
        activityReadYopBookname.setTextColor(!isNightMode ? getResources().getColor(R.color.black) : getResources().getColor(R.color.read_font_8));

    }


    /**
     * Fetches this book's gift data and builds the dialog on whatever activity AppManager reports
     * as current when the response arrives; the confirm callback does nothing.
     */
    public void showGiftsDialog() {
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("book_id", String.valueOf(mBookId));
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/fans/gift", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                giftsDialog = new GiftsDialog(AppManager.getCurrentActivity(), isNightMode, response, true, String.valueOf(mBookId), false,
                        new GiftsDialog.OnListener() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                giftsDialog.show();
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }
        });
    }

    /**
     * 显示阅读页设置
     */
    private void showReadSetting() {
        // Acts only while the menu is hidden. The bars are shown full-screen, so the bottom menu
        // gets a bottom margin of the navigation-bar height and the gifts row that height plus 78
        // dp; with a 126 px bar the menu sits 126 px up and the gifts row above it.
        if (!isShow) {
            Animation animation_ins =
                    AnimationUtils.loadAnimation(this, R.anim.menu_ins);
            Animation animation_in =
                    AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activity_read_bottom_view.startAnimation(animation_in);
            activity_read_bottom_gifts_view.startAnimation(animation_in);
            activity_read_top_menu.startAnimation(animation_ins);
            activity_read_bottom_view.setVisibility(View.VISIBLE);
            activity_read_bottom_gifts_view.setVisibility(View.VISIBLE);
            activity_read_top_menu.setVisibility(View.VISIBLE);
            if (!isNightMode) {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)//显示状态栏和导航栏
                        .barColor(R.color.white)
                        .fullScreen(true)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_SHOW_BAR)//显示状态栏和导航栏
                        .barColor(R.color.black_3)
                        .fullScreen(true)
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)
                        .init();
            }
            isShow = true;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity_read_bottom_view.getLayoutParams();
            //设置距离底部导航栏的距离。
            layoutParams.setMargins(0, 0, 0, Utils.getNavigationBarHeight(ReadActivity.this));
            //改变自己的布局属性，一定要重新设置
            activity_read_bottom_view.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams giftslayoutParams = (ViewGroup.MarginLayoutParams) activity_read_bottom_gifts_view.getLayoutParams();
            //设置距离底部导航栏的距离。
            giftslayoutParams.setMargins(0, 0, 0, Utils.getNavigationBarHeight(ReadActivity.this) + Utils.dip2px(ReadActivity.this, 78f));
            //改变自己的布局属性，一定要重新设置
            activity_read_bottom_gifts_view.setLayoutParams(giftslayoutParams);
        }
    }

    /**
     * 设置屏幕相关监听
     */
    protected void initTouchListener() {

        // onTouch decides whether a tap goes on to the page (see hideReadSetting), a centre tap
        // opens the menu, and paging past the last page leads to the end-of-book screen.
        mPvPage.setTouchListener(this, new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return !hideReadSetting();
            }

            @Override
            public void center(boolean isCenter) {
                if (isCenter)
                    showReadSetting();
            }

            @Override
            public void prePage() {

            }

            @Override
            public void cancel(boolean isCenter) {

            }

            // The reading position is saved before the end-of-book recommendation opens; in scroll
            // mode the new screen slides in from the bottom to match vertical paging.
            @Override
            public void finalPage() {
                if (mPageLoader != null) {
                    mPageLoader.saveRecord();
                }
                startActivity(new Intent(ReadActivity.this, BookEndRecommendActivity.class).putExtra("bookId", baseBook.book_id));
                if (readSettingManager.getPageMode() == PageMode.SCROLL) {
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                }
            }

            // Type codes: 1 opens the task center, 2 the recharge pop, 3 the bulk purchase, 4 a
            // rewarded ad; other values do nothing. Nothing happens at all without a loader and a
            // current chapter, and purchaseClickItem is set before any branch.
            @Override
            public void purchase(int type, ChapterItem bookChapter) {
                if(mPageLoader!= null&& mPageLoader.bookChapter!=null) {
                    purchaseClickItem = bookChapter;
                    if (type == 1) {
                        startActivity(new Intent(AppManager.getCurrentActivity(), TaskCenterActivity.class));
                    } else if (type == 2) {
                        Utils.showLoadingDialog(AppManager.getCurrentActivity());
                        recharge();
                    } else if (type == 3) {
                        Utils.showLoadingDialog(AppManager.getCurrentActivity());
                        bulkPurchase();
                    } else if (type == 4) {
                        // The ad is used once: the content callback is set before show so that, on
                        // dismissal, the field is cleared and the next ad starts loading.
                        if (mRewardedAd == null) {
                            ToastUtil.showToast(ReaderApplication.getAppContext(), LanguageUtil.getString(ReaderApplication.getAppContext(), R.string.ad_loading));
                        } else {
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    mRewardedAd = null;
                                    loadAds();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                            // The reward listener fires when the user has earned the reward, which
                            // is separate from the dismissal handled above.
                            mRewardedAd.show(ReadActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // The watched ad is reported for the tapped chapter (else the
                                    // current one); the server unlocks it once enough ads are
                                    // watched. Then cached previews and page bitmaps are cleared
                                    // before the reload, so the chapter is rebuilt rather than
                                    // drawn from cache, and purchaseClickItem is cleared so a later
                                    // refresh falls back to the current chapter.
                                    ChapterItem adChapter = purchaseClickItem == null ? mPageLoader.bookChapter : purchaseClickItem;
                                    ReaderParams params = new ReaderParams(ReadActivity.this);
                                    params.putExtraParams("ad_type", "2");
                                    params.putExtraParams("book_id", adChapter.getBook_id());
                                    params.putExtraParams("chapter_id", adChapter.getChapter_id());
                                    HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/task/ad-finish", params.generateParamsJson(), true, new HttpUtils.ResponseListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            ChapterManager.getInstance().clearPriviewChapters();
                                            BitmapCache.getInstance().clearCache();
                                            RefreshAndBuyChapter(adChapter);
                                            purchaseClickItem = null;
                                        }

                                        @Override
                                        public void onErrorResponse(String error) {
                                            ToastUtil.showToast(ReadActivity.this, error);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onComment(ChapterItem bookChapter) {

            }

            @Override
            public void onReward(ChapterItem bookChapter) {

            }

            @Override
            public void onTicket(ChapterItem bookChapter) {

            }

            @Override
            public void lookVideo() {


            }
        });
    }

    /**
     * Callers show the loading dialog first (the download button and paywall type 3), and both
     * response branches hide it. The price count is asked for the loader's current chapter, not
     * purchaseClickItem.
     */
    public void bulkPurchase() {
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("book_id", mPageLoader.bookChapter.getBook_id());
        params.putExtraParams("chapter_id", mPageLoader.bookChapter.getChapter_id());
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/price-count", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                // An exact "{}" body means there is nothing left to buy; any other body is parsed
                // as a BulkPurchaseBean.
                if (response.equals("{}")) {
                    ToastUtil.showToast(AppManager.getCurrentActivity(), "You have purchased all the current chapters already.");
                } else {
                    bulkPurchaseDialog = new BatchPurchaseDialog(AppManager.getCurrentActivity());
                    bulkPurchaseDialog.bindData(mPageLoader.bookChapter, HttpUtils.getGson().fromJson(response, BulkPurchaseBean.class), mPageLoader);
                    bulkPurchaseDialog.setClickAction(new BatchPurchaseDialog.ClickAction() {
                        @Override
                        public void onBatchPurchaseAction(ChapterItem chapter, String nums) {
                            // The count string chosen in the dialog is passed to the buy request
                            // unchanged.
                            bulkPurchaseChapterBuy(chapter, nums);
                        }

                        @Override
                        public void onRechargeAction() {
                            recharge();
                        }
                    });
                    bulkPurchaseDialog.show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                ToastUtil.showToast(AppManager.getCurrentActivity(), error);
            }
        });

    }

    /**
     * Buys num chapters from chapter on, then reloads the chapters as the other unlocks do.
     */
    public void bulkPurchaseChapterBuy(ChapterItem chapter, String num) {
        // The loading dialog is shown here, because the batch dialog calls this directly.
        Utils.showLoadingDialog(this);
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("book_id", chapter.getBook_id());
        params.putExtraParams("chapter_id", chapter.getChapter_id());
        params.putExtraParams("num", num);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/buy", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                // Calls the EventBus subscriber directly, so the reload targets purchaseClickItem
                // or the current chapter, not the chapter argument.
                refresh(new ReadRefreshEventBus());
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                ToastUtil.showToast(ReadActivity.this, error);
            }
        });
    }

    /**
     * 上报任务完成
     */
    public final void initDatas(@Nullable String taskId) {
        // Reports a finished task by id and ignores both the result and any error; the share
        // button sends "7".
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("task_id", taskId);
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/user/task-finish", json, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(@NotNull String response) {

            }

            @Override
            public void onErrorResponse(@NotNull String error) {

            }
        });
    }


    /**
     * Posts after super.finish, so shelf and book-info listeners get baseBook with the chapter id
     * that the close and back paths copied in. The close button also posts AddBookSelf and
     * RefreshBookInfo itself before calling this.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new AddBookSelf(baseBook));
        EventBus.getDefault().post(new RefreshBookInfo(true));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshPageFactoryChapter refreshBookPage) {
        // Events carrying an activity are left to others; with none, the given chapter's preview
        // is reloaded and the bars are re-hidden in the current mode's colours.
        if (refreshBookPage.activity == null) {
            ChapterManager.getInstance().loadPreviewChapter(false, refreshBookPage.bookChapter, mPageLoader);
            if (!isNightMode) {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏和导航栏，包括状态栏和导航栏的view区域，内容区域全屏
                        .barColor(R.color.white)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏和导航栏，包括状态栏和导航栏的view区域，内容区域全屏
                        .barColor(R.color.black_3)
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)
                        .init();
            }
        }
    }

    /**
     * Asks for the recharge pop with only the default request params. Paywall type 2 shows the
     * loading dialog first; the batch dialog's recharge action calls this without one.
     */
    public void recharge() {
        ReaderParams params = new ReaderParams(this);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/pay/pop-center", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();

                // The response is the pop's PurchaseDialogBean. The fragment manager of this
                // activity hosts the dialog.
                RechargeDialog.showDialog(getSupportFragmentManager(), isNightMode, HttpUtils.getGson().fromJson(response, PurchaseDialogBean.class));

            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }
        });
    }

    /**
     * Steps run in order: the previous chapter is fetched, then the next, then the target's
     * preview is loaded into mPageLoader. A neighbour is skipped when its id equals the not-exist
     * marker. Example: for a first chapter that has a next one, only the next is fetched before
     * the preview loads.
     */
    public void RefreshAndBuyChapter(ChapterItem chapterItem) {
        Utils.showLoadingDialog(this);
        if (!chapterItem.getPre_chapter_id().equals(ChapterManager.Pre_Not_Exit_Id)) {
            ChapterItem preChapterItem = ChapterManager.getInstance().getChapter(chapterItem.getPre_chapter_id());
            // isOK is not checked, so the chain goes on whether or not the previous chapter
            // downloaded.
            ChapterManager.getInstance().notfindChapter(true, false, 0, preChapterItem, new ChapterManager.ChapterDownload() {
                @Override
                public void finish(boolean isOK) {
                    if (!chapterItem.getNext_chapter_id().equals(ChapterManager.Next_Not_Exit_Id)) {
                        ChapterItem nextChapterItem = ChapterManager.getInstance().getChapter(chapterItem.getNext_chapter_id());
                        ChapterManager.getInstance().notfindChapter(true, false, 0, nextChapterItem, new ChapterManager.ChapterDownload() {
                            @Override
                            public void finish(boolean isOK) {
                                Utils.hideLoadingDialog();
                                ChapterManager.getInstance().loadPreviewChapter(false, chapterItem, mPageLoader);
                            }
                        });
                    } else {
                        ChapterManager.getInstance().loadPreviewChapter(false, chapterItem, mPageLoader);
                    }
                }
            });
        } else {
            if (!chapterItem.getNext_chapter_id().equals(ChapterManager.Next_Not_Exit_Id)) {
                ChapterItem nextChapterItem = ChapterManager.getInstance().getChapter(chapterItem.getNext_chapter_id());
                ChapterManager.getInstance().notfindChapter(true, false, 0, nextChapterItem, new ChapterManager.ChapterDownload() {
                    @Override
                    public void finish(boolean isOK) {
                        Utils.hideLoadingDialog();
                        ChapterManager.getInstance().loadPreviewChapter(false, chapterItem, mPageLoader);
                    }
                });
            } else {
                ChapterManager.getInstance().loadPreviewChapter(false, chapterItem, mPageLoader);
            }

        }
    }

    //每分钟上报一次阅读时长
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // The handler is made on the main thread with the activity, so ticks run there. Runnables
        // posted with postDelayed run as their own callbacks and never reach this method.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 4 re-posts itself 60 000 ms later, giving one report per minute until
            // onPause or onDestroy removes it.
            if (msg.what == 4) {
                ReadTime();
                handler.sendEmptyMessageDelayed(4, 1000 * 60);
            }

        }
    };

    /**
     * Each tick reports a fixed "60", matching the 60 s delay between ticks, not the time actually
     * measured.
     */
    private void ReadTime() {
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("read_time", "60");
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/remain/add-read-time", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // On success the mine screen is told to refresh, so its reading-time figures can
                // update.
                EventBus.getDefault().post(new RefreshMine(null));
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });

    }

    /**
     * Preview chapters and cached bitmaps are cleared before the reload, so the unlocked chapter
     * is rebuilt rather than drawn from the old locked pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ReadRefreshEventBus refreshBookPage) {
        ChapterManager.getInstance().clearPriviewChapters();
        BitmapCache.getInstance().clearCache();
        RefreshAndBuyChapter(purchaseClickItem == null ? mPageLoader.bookChapter : purchaseClickItem);
        purchaseClickItem = null;
    }

    @OnClick({R.id.activity_read_change_day_night_ll, R.id.activity_read_bottom_gifts_view, R.id.titlebar_share, R.id.titlebar_down, R.id.finish_img, R.id.tv_directory_ll, R.id.tv_setting_ll})
    public void onClick(View view) {
        // Debounce on the inherited ClickTime, in milliseconds: with ClickTime 1000, a click at
        // 1001 gives 1, which is not greater than 1, so it is ignored, while 1002 passes and
        // becomes the new ClickTime.
        long Time = System.currentTimeMillis();
        if (Time - ClickTime > 1)
            ClickTime = Time;
        else
            return;
        switch (view.getId()) {
            case R.id.activity_read_bottom_gifts_view:
                showGiftsDialog();
                break;
            //夜间模式
            case R.id.activity_read_change_day_night_ll:
                hideReadSetting();
                changeDayOrNight(false);
                break;
            case R.id.finish_img:
                hideReadSetting();
                if (mPageLoader != null) {
                    mPageLoader.saveRecord();
                    EventBus.getDefault().post(new RefreshBookInfo(true));
                }
                // Reads the stored book by id and copies its saved chapter id into baseBook, so
                // AddBookSelf carries the position saveRecord just wrote.
                List<BaseBook> findBook = LitePal.where("book_id = ?", baseBook.getBook_id()).find(BaseBook.class);
                if (!findBook.isEmpty()) {
                    baseBook.setCurrent_chapter_id(findBook.get(0).getCurrent_chapter_id());
                }
                EventBus.getDefault().post(new AddBookSelf(baseBook));
                this.finish();
                break;
            case R.id.titlebar_down:
                hideReadSetting();
                Utils.showLoadingDialog(this);
                bulkPurchase();
                break;
            //分享书籍链接
            case R.id.titlebar_share:
                hideReadSetting();
                // A successful share and a failed share both report task "7"; a cancelled share
                // reports nothing.
                ShareLinkContentUtis.getInstance().shareUrl(ReadActivity.this, "https://cp.bookapp.example/share/book?id=" + mBookId, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        initDatas("7");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(@NonNull FacebookException error) {
                        initDatas("7");
                    }
                });
                break;
            case R.id.tv_directory_ll:
                //查看目录
                hideReadSetting();
                // A fresh catalog dialog is made on each tap and kept in logDialog for onDestroy.
                logDialog = new CatalogDialog(ReadActivity.this, baseBook, isRecommend, true);
                if (!logDialog.isShowing()) {
                    logDialog.show();
                }
                break;
            case R.id.tv_setting_ll:
                // Replaces the dialog made in initData, so onPause and the back key act on the
                // latest one.
                mSettingDialog = new SettingDialog(ReadActivity.this, baseBook);
                if (!mSettingDialog.isShowing())
                    mSettingDialog.show();
                break;
        }

    }

    /**
     * Back first hides an open settings dialog and consumes the press; otherwise it saves the
     * position, copies the stored chapter id into baseBook as the close button does, finishes and
     * consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSettingDialog != null && mSettingDialog.isShowing()) {
                mSettingDialog.hide();
                return true;
            }
            if (mPageLoader != null) {
                mPageLoader.saveRecord();
            }
            // Same as the close button: save the position and copy the stored chapter id into
            // baseBook. finish() below posts AddBookSelf and RefreshBookInfo with it.
            List<BaseBook> findBooks = LitePal.where("book_id = ?", baseBook.getBook_id()).find(BaseBook.class);
            if (!findBooks.isEmpty()) {
                baseBook.setCurrent_chapter_id(findBooks.get(0).getCurrent_chapter_id());
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The top menu is made the status-bar height plus 100 px, in raw pixels: a 72 px status bar
     * gives 172 px.
     */
    @Override
    public void initView() {
        int statusBarHeight = BaseActivity.getStatusBarHeight(this);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) activity_read_top_menu.getLayoutParams();
        params1.height = statusBarHeight + 100;
        activity_read_top_menu.setLayoutParams(params1);

        // Read here, so onCreate sees the value only if this runs before its check.
        isRecommend = getIntent().getBooleanExtra("isRecommend", false);
        activityReadYopBookname.setText(baseBook.getName());


    }

    // ReaderUI: what ReaderPresenter asks of the reader.
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showLoaddingDialog(String message) {
        Utils.showLoadingDialog(this);
    }

    @Override
    public void hideLoaddingDialog() {
        Utils.hideLoadingDialog();
    }

    @Override
    public void delayHideLoaddingDialog(long delay) {
        // The hide goes through the read-time handler as a runnable; removeMessages(4) does not
        // cancel it.
        handler.postDelayed(Utils::hideLoadingDialog, delay);
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showToastMsg(int msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public BaseBook getBaseBook() {
        return baseBook;
    }

    @Override
    public PageLoader getPageLoader() {
        return mPageLoader;
    }

    @Override
    public void showCatalogView() {
        // Goes through onClick, so it is debounced and closes the menu before opening the catalog.
        onClick(tv_directory_ll);
    }

    @Override
    public void showSetMenuView() {
        onClick(tv_setting_ll);
    }

    @Override
    public void modifyNightMode() {
        changeDayOrNight(false);
    }

    @Override
    public void finshSelf() {
        finish();
    }

    @Override
    public void referenceChapterLike() {
        // Redraws only the current page.
        mPvPage.drawCurPage(false);
    }

    @Override
    public void showRechargeDialog(PurchaseDialogBean bean) {
        RechargeDialog.showDialog(getSupportFragmentManager(), isNightMode, bean);
    }

    // This reader has no extend view, ad view or closing recommendation, and its bulk-purchase
    // button and dialog are its own (bulkPurchase).
    @Override
    public void setExtendViewStatus(boolean show) {
    }

    @Override
    public void modifyAdBackColor(PageStyle pageStyle, boolean check) {
    }

    @Override
    public void setLoadStatus(int isVip) {
    }

    @Override
    public void setRecommendBookDialog(List<BookFinishTipBean.BookItems> bookItems) {
    }

    @Override
    public void showBatchPurchaseDialog(BulkPurchaseBean bean) {
    }
}
