/*
 * A slide-in chapter catalog panel that the presenter fills and that stays hidden until chapters
 * arrive. Callers call loadChapters, which goes to CatalogPresenter. The presenter then calls back
 * through the CatalogUI methods: setBookInfoData fills the optional header, and setChapterInfoData
 * builds the list adapter, scrolls to the current chapter and slides the panel in. Tapping outside
 * the header slides the panel out and sets it GONE. isShowBookInfo comes from XML and appTheme
 * from the layout choice, and together they decide which header and color scheme initViews and
 * setNightMode apply. Purchase requests reach the host only through the optional
 * CatalogViewCallBack.
 */
package com.ixderen.read.noveltells.view.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.NotchUtils;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.CatalogAdapter;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.CatalogPresenter;
import com.ixderen.read.noveltells.presenter.ui.CatalogUI;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.view.LoaddingDialog;

public class CatalogView extends BaseViewGroup implements CatalogUI {

    private ConstraintLayout layoutRoot;
    private ConstraintLayout layoutHead;
    private LinearLayout layoutAd;
    private ImageView imageView;
    private ImageView imageViewIcon;
    private TextView textViewFree;
    private TextView textViewChapter;
    private TextView textViewName;
    private View viewDis;
    private RecyclerView recyclerView;
    private LoaddingDialog loaddingDialog;
    private CatalogPresenter presenter;
    private boolean isShowBookInfo;
    /**
     * Optional listener; showReaderPurchase does nothing while this is null.
     */
    private CatalogViewCallBack callBack;
    /**
     * Set in getThemeLayoutRes and read later by setAppTheme and setNightMode, so the layout must
     * be chosen before any styling runs.
     */
    private int appTheme;

    public CatalogView(@NonNull Context context) {
        this(context, null);
    }

    public CatalogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatalogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(CatalogViewCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void bindViews(View view) {
        // Fills the whole parent so the tinted backdrop covers the screen and catches the taps
        // that close the panel.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.color_68_313131));
        layoutRoot = view.findViewById(R.id.layout_root);
        layoutHead = view.findViewById(R.id.layout_head);
        layoutAd = view.findViewById(R.id.layout_ad);
        viewDis = view.findViewById(R.id.view_dis);
        imageView = view.findViewById(R.id.book_im);
        imageViewIcon = view.findViewById(R.id.ad_icon);
        textViewFree = view.findViewById(R.id.ad_text);
        textViewChapter = view.findViewById(R.id.book_zhang);
        textViewName = view.findViewById(R.id.book_na);
        loaddingDialog = new LoaddingDialog(context);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Deferred with post so the notch is measured on a later UI-thread turn rather than during
        // view binding; only a notched screen resizes the spacer.
        post(new Runnable() {
            @Override
            public void run() {
                boolean hasNotchScreen = NotchUtils.hasNotchScreen(getActivity()); // 判断是否有刘海屏
                int notchHeight = NotchUtils.getNotchHeight(getActivity()); // 获取刘海尺寸

                if (hasNotchScreen) {
                    modifyTopMargin(notchHeight);
                }
            }
        });


    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share one layout; every other value, including unknown ones, falls
        // back to the default layout.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {//heynovel
            return R.layout.view_catalog_heynovel;
        } else {
            return R.layout.view_catalog;
        }
    }

    @Override
    protected void initViews() {
        // Relies on parseAttributes having set isShowBookInfo. With the header shown, the colors
        // follow the reader's night setting; without it, only the app theme applies.
        if (isShowBookInfo) {
            layoutHead.setVisibility(VISIBLE);
            viewDis.setVisibility(VISIBLE);
            setNightMode(ReadSettingManager.getInstance().isNightMode());
        } else {
            layoutHead.setVisibility(GONE);
            viewDis.setVisibility(GONE);
            setAppTheme();
        }
        // The presenter is created last, so any presenter call made before initViews would hit a
        // null field.
        presenter = new CatalogPresenter(this);
    }

    @Override
    public Activity getActivity() {
        // Assumes the view was inflated with an Activity context; the cast throws for any other
        // context.
        return (Activity) context;
    }

    @Override
    public Context getActivityContext() {
        return context;
    }

    @Override
    protected void setListeners() {
        // Both the whole view and the header route clicks to onViewClick2, which tells them apart
        // by id.
        setOnClickListener(this);
        layoutHead.setOnClickListener(this);
    }

    private void setAppTheme() {
        // Only themes 2, 3 and 4 are restyled here; other themes keep the colors from their
        // layout.
        if (appTheme == 2 || appTheme == 3) {//heynovel
            layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
            viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a2c33));
            layoutHead.setBackgroundResource(R.drawable.bg_2a2c33_40);

            textViewName.setTextColor(Color.WHITE);

        } else if (appTheme == 4) {
            layoutRoot.setBackgroundColor(this.getContext().getResources().getColor(R.color.color_1e1033));
            viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a1543));
            layoutHead.setBackgroundResource(R.drawable.bg_2a1543_40);
            textViewName.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onViewClick2(View view) {
        // A tap on the header opens the book details, and any other click, such as on the
        // backdrop, closes the panel.
        if (view.getId() == R.id.layout_head) {
            presenter.skipToBookInfoPage();
        } else {
            hideSelf();
        }
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dorretra.R.styleable.CatalogView);
        // Attribute index 0 is the show-book-info flag; if it is absent, it defaults to true, so
        // the header is shown.
        isShowBookInfo = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    @Override
    public void hideDriectSelf() {
        // Hides at once with no slide animation, unlike hideSelf.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    private void hideSelf() {
        // Slides the panel left by its own measured width. For example, a width of 900 animates
        // translationX from 0 to -900 over 200 ms. Only after the slide ends does the whole view
        // go GONE, so the panel stays visible while it moves.
        int offsetX = -this.layoutRoot.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.layoutRoot, "translationX", 0f, (float) offsetX);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getVisibility() != GONE) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public void loadChapters(BaseBook book, String chapterId, int lastIndex) {
        presenter.loadChapters(book, chapterId, lastIndex);
    }

    @Override
    public void setBookInfoData(BookChapterCatalog book) {
        // Each field is updated only when it has data, so an empty cover, name or zero count
        // leaves the previous content in place.
        if (!StringUtil.isEmpty(book.cover)) {
            GlideImageLoader.setRadiusCacheImageWithoutPlaceholder(context, 4, book.cover, imageView);
        }
        if (!StringUtil.isEmpty(book.name)) {
            textViewName.setText(book.name);
        }
        if (book.chapter_count > 0) {
            // For example, a chapter_count of 120 shows as "120 Chapters".
            textViewChapter.setText(book.chapter_count + " Chapters");
        }
        // Flag type 1 shows the badge with its layout background and icon unchanged. Types 2 and 4
        // swap the background and hide the icon. Any other type hides the badge.
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            textViewFree.setText(book.flag);
        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewIcon.setVisibility(GONE);
            textViewFree.setText(book.flag);
        } else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewIcon.setVisibility(GONE);
            textViewFree.setText(book.flag);
        } else {
            layoutAd.setVisibility(GONE);
        }

    }

    @Override
    public void setChapterInfoData(List<ChapterItem> chapters, String chapterId, int lastIndex) {
        // Works on a copy, so dropping the leading entry does not change the caller's list.
        ArrayList<ChapterItem> list = new ArrayList<>();
        list.addAll(chapters);
        if (list.size() > 0) {
            ChapterItem item = list.get(0);
            // An entry whose id is the book id joined with First_Page_Chapter_ID is the synthetic
            // first page, not a real chapter, so it is left out of the catalog.
            if (item.getChapter_id().equals(item.getBook_id() + ChapterManager.First_Page_Chapter_ID)) {
                list.remove(0);
            }
        }
        // If no real chapters remain, no adapter is set and the panel is not shown.
        if (!list.isEmpty()) {
            String currentChapterId = chapterId;

            int lastIndex1 = lastIndex;
            // A null or "0" chapter id means there is no reading position yet, so the first listed
            // chapter is highlighted and the list scrolls to the top.
            if (currentChapterId == null || currentChapterId.equals("0")) {
                currentChapterId = list.get(0).getChapter_id();// 获取第一章的id
                lastIndex1 = 0;
            }
            CatalogAdapter adapter = new CatalogAdapter(isShowBookInfo, list, currentChapterId, presenter);
            recyclerView.setAdapter(adapter);
            // An index past the end skips the scroll but still shows the list. For example,
            // lastIndex 50 with 40 chapters keeps the list at its current position.
            if (lastIndex1 < list.size()) {
                recyclerView.scrollToPosition(lastIndex1);
            }
            showSelf();
        }
    }

    private void showSelf() {
        // The reverse of hideSelf: the panel starts one width off-screen to the left and slides
        // back to 0. The view becomes VISIBLE when the animation starts so that the slide can be
        // seen.
        int offsetX = -this.layoutRoot.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.layoutRoot, "translationX", (float) offsetX, 0f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (layoutRoot.getVisibility() != VISIBLE) {
                    layoutRoot.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void setNightMode(boolean isNightMod) {
        // In themes 2 and 3, night mode uses the dark gray scheme and day mode the white scheme.
        if (appTheme == 2 || appTheme == 3) {//heynovel
            if (isNightMod) {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a2c33));
                layoutHead.setBackgroundResource(R.drawable.bg_2a2c33_40);
                textViewName.setTextColor(Color.WHITE);
            } else {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_f1f2f3));
                layoutHead.setBackgroundResource(R.drawable.bg_f1f2f3_40);
                textViewName.setTextColor(Color.BLACK);
            }
        } else if (appTheme == 4) {
            // Theme 4 turns white only in day mode with the header shown; in every other case it
            // keeps the dark purple scheme used by setAppTheme.
            if (!isNightMod && isShowBookInfo) {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_f1f2f3));
                layoutHead.setBackgroundResource(R.drawable.bg_f1f2f3_40);
                textViewName.setTextColor(Color.BLACK);
            } else {
                layoutRoot.setBackgroundColor(this.getContext().getResources().getColor(R.color.color_1e1033));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a1543));
                layoutHead.setBackgroundResource(R.drawable.bg_2a1543_40);
                textViewName.setTextColor(Color.WHITE);
            }
        } else {
            // Unlike the themed branches, the default theme also recolors the chapter count text.
            if (isNightMod) {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_1C1C1E));
                layoutHead.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                textViewName.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                textViewChapter.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
                viewDis.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                layoutHead.setBackgroundColor(getContext().getResources().getColor(R.color.color_fbfbfb));
                textViewName.setTextColor(getContext().getResources().getColor(R.color.color_1E1E1E));
                textViewChapter.setTextColor(getContext().getResources().getColor(R.color.color_666666));
                viewDis.setBackgroundColor(getContext().getResources().getColor(R.color.color_fbfbfb));

            }
        }

    }

    @Override
    public void showReaderPurchase() {
        if (callBack != null) {
            callBack.onReaderPurchase();
        }
    }

    @Override
    public void showLoaddingDialog(String content) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Dialog calls are moved to the UI thread when made from another thread. A finishing
        // activity or a dialog already in the wanted state is skipped, so repeated calls are
        // harmless.
        if (!isMainThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        if (loaddingDialog != null && !loaddingDialog.isShowing()) {
                            loaddingDialog.showDialog();
                        }
                    }
                }
            });
        } else {
            if (!activity.isFinishing()) {
                if (loaddingDialog != null && !loaddingDialog.isShowing()) {
                    loaddingDialog.showDialog();
                }
            }
        }
    }

    @Override
    public void hideLoaddingDialog() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (!isMainThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        if (loaddingDialog != null && loaddingDialog.isShowing()) {
                            loaddingDialog.hideDialog();
                        }
                    }
                }
            });
            return;
        } else {
            if (!activity.isFinishing()) {
                if (loaddingDialog != null && loaddingDialog.isShowing()) {
                    loaddingDialog.hideDialog();
                }
            }
        }
    }

    protected boolean isMainThread() {
        // Compares the calling thread's looper with the main looper; a thread with no looper gives
        // null and counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void delayHideLoaddingDialog(long delayTime) {
        // A delay of 0 becomes 300 ms. Observable.timer emits on RxJava's computation scheduler by
        // default, so hideLoaddingDialog is reached off the main thread and takes its
        // runOnUiThread path.
        Observable.timer(delayTime == 0 ? 300 : delayTime, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                hideLoaddingDialog();
            }
        });
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showToastMsg(int strId) {
        ToastUtils.showShort(strId);
    }

    @Override
    public boolean isShowInfo() {
        return isShowBookInfo;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Like getActivity, this needs an Activity context, and here specifically a
        // FragmentActivity.
        return (FragmentActivity) context;
    }

    public interface CatalogViewCallBack {
        void onReaderPurchase();
    }

    private void modifyTopMargin(int notchHeight) {
        // Sets the height of the top spacer to the notch height, which pushes the content below
        // the notch cutout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDis.getLayoutParams();
        params.height = notchHeight;
        viewDis.setLayoutParams(params);
    }
}
