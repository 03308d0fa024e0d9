/*
 * Shows recommended books using two ViewPager2 pagers: a header of cover images and a content
 * pager with one UserRecommendFragment per book. The data comes from the BookEndAuthorBean passed
 * as the "data" extra. setRecommendData fills both pagers from that bean's list, which is kept in
 * bookList and shared with the fragment adapter and the start-reading click. Two scroll listeners
 * keep the pagers in step. Movement dragged on one pager is scaled by the width ratio and replayed
 * on the other with fake drags, which are ended and snapped when scrolling goes idle.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.BookImagAdapter;
import com.ixderen.read.noveltells.book.bookinfo.ScaleAlphaPageTransformer;
import com.ixderen.read.noveltells.fragment.UserRecommendFragment;
import com.ixderen.read.noveltells.presenter.UserRecommendPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendUI;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 推荐页
 */
public class UserRecommendActivity extends BaseActivity implements UserRecommendUI {

    private RelativeLayout layoutRoot;

    private LinearLayout layoutClosed;

    private UserRecommendPresenter presenter;

    private ViewPager2 viewPager2Header;

    private ViewPager2 viewPager2Content;

    private ArrayList<StroreBookcLable.Book> bookList;

    private LinearLayout layoutReadding;

    private ImageView imageViewLike;

    private ImageView imageViewClosed;

    private TextView textView;

    private TextView textViewTitle;

    private Fragment[] fragments;

    Boolean headerScrolling = false;

    Boolean contentScrolling = false;

    @Override
    protected int resolveLayout(int appTheme) {
        // The status bar is made translucent while the layout is resolved. The theme is ignored
        // here, so every theme uses one layout and is restyled later in onThemeChanged.
        QMUIStatusBarHelper.translucent(getActivity());
        return R.layout.activity_user_recommend;
    }

    @Override
    protected void onThemeChanged(int appTheme) {
        super.onThemeChanged(appTheme);
        // Theme 1 keeps the like image with its own artwork. Themes 2 to 4 hide it and use dark
        // backgrounds with a white title. Any other value keeps the layout's defaults.
        if (appTheme == 1) {
            layoutRoot.setBackgroundResource(R.drawable.bg_b1bdff_f5f7ff_fornovel);
            imageViewLike.setImageResource(R.mipmap.zhixian_fornovel);
            textView.setBackgroundResource(R.drawable.bg_fa7199_24);
        } else if (appTheme == 2) {
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e));
            textViewTitle.setTextColor(Color.WHITE);
            imageViewLike.setVisibility(View.GONE);
            layoutReadding.setBackgroundColor(getColor(R.color.color_21272e));
            textView.setBackgroundResource(R.drawable.bg_fa6894_4);
        } else if (appTheme == 3) {
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e));
            textViewTitle.setTextColor(Color.WHITE);
            imageViewLike.setVisibility(View.GONE);
            layoutReadding.setBackgroundColor(getColor(R.color.color_21272e));
            textView.setBackgroundResource(R.drawable.bg_b348fe_4);
        } else if (appTheme == 4) {
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033));
            textViewTitle.setTextColor(Color.WHITE);
            imageViewLike.setVisibility(View.GONE);
            layoutReadding.setBackgroundColor(getColor(R.color.color_200a3e));
            textView.setBackgroundResource(R.drawable.bg_9300ff_4);
        }
    }

    @Override
    protected void initData() {
        presenter = new UserRecommendPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both pagers are filled only when the bean is present and isContailRecommend is true.
            // Otherwise they get no adapters, and the start-reading click returns early because
            // bookList stays null.
            BookEndAuthorBean bookEndAuthorBean = (BookEndAuthorBean) intent.getSerializableExtra("data");
            if (bookEndAuthorBean != null && bookEndAuthorBean.isContailRecommend()) {
                setRecommendData(bookEndAuthorBean);
            }
        }
    }

    @Override
    protected void initView() {
        layoutClosed = findViewById(R.id.close_recommend);
        layoutRoot = findViewById(R.id.layout_root);
        viewPager2Header = findViewById(R.id.recommend_vp_header);
        viewPager2Content = findViewById(R.id.recommend_content_re);
        layoutReadding = findViewById(R.id.recommend_start_read);
        imageViewLike = findViewById(R.id.imageview_like);
        textView = findViewById(R.id.textview_readding);
        textViewTitle = findViewById(R.id.textview_title);
        imageViewClosed = findViewById(R.id.imageview_closed);
    }

    @Override
    protected void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.close_recommend) {
            finish();
        } else if (viewId == R.id.recommend_start_read) {
            // The header's current page picks the book. The index matches bookList because the
            // header adapter is built from that same list.
            int currentItem = viewPager2Header.getCurrentItem();
            if (bookList == null) {
                return;
            }
            StroreBookcLable.Book item = bookList.get(currentItem);
            presenter.skipToReaderPage(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the page directly and returns true, so the default back handling
            // does not run.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRecommendData(BookEndAuthorBean bookEndAuthorBean) {
        // bookList is assigned first because both adapters, getfragment and the click handler read
        // it.
        bookList = bookEndAuthorBean.getRecommend_books();
        viewPager2Header.setAdapter(new BookImagAdapter(this, bookList));
        // The offscreen limit equals the list size, so pages on both sides stay created for the
        // page transformer. Math.max keeps the value at least 1, because ViewPager2 rejects a
        // limit of 0; an empty list would otherwise pass 0.
        viewPager2Header.setOffscreenPageLimit(Math.max(1, bookList.size()));
        viewPager2Header.setPageTransformer(new ScaleAlphaPageTransformer());
        viewPager2Header.setCurrentItem(0);
        // The content pager gets one page per book. Its fragments are managed by the activity's
        // fragment manager and lifecycle.
        Myadapter myadapter = new Myadapter(getSupportFragmentManager(), getLifecycle());
        viewPager2Content.setAdapter(myadapter);
        viewPager2Content.setCurrentItem(0);
    }

    @Override
    protected void afterInitData() {
        super.afterInitData();
        //添加点击事件
        layoutClosed.setOnClickListener(this);
        layoutReadding.setOnClickListener(this);
        //添加滑动监听事件
        ((RecyclerView) viewPager2Header.getChildAt(0)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The flag is set only when this pager's RecyclerView reports a drag.
                    // onScrolled mirrors movement only while the flag is set.
                    headerScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    headerScrolling = false;
                    //触控中断，设置tab与content位置同步 fake dragging模式下，viewPager2不会自动滚动到最近的页卡位置
                    viewPager2Content.endFakeDrag();
                    viewPager2Content.setCurrentItem(viewPager2Content.getCurrentItem());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (headerScrolling) {
                    //计算偏移像素量
                    float offsetRate = (float) viewPager2Content.getWidth() / viewPager2Header.getWidth();
                    // beginFakeDrag runs on every step but returns false while a fake drag is
                    // already running, so later steps continue the same drag.
                    viewPager2Content.beginFakeDrag();
                    viewPager2Content.fakeDragBy(-dx * offsetRate);
                }
            }
        });
        ((RecyclerView) viewPager2Content.getChildAt(0)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    contentScrolling = true;
                } else if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    contentScrolling = false;
                    //触控中断，设置tab与content位置同步 fake dragging模式下，viewPager2不会自动滚动到最近的页卡位置
                    viewPager2Header.endFakeDrag();
                    viewPager2Header.setCurrentItem(viewPager2Header.getCurrentItem());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (contentScrolling) {
                    //计算偏移像素量
                    float offsetRate = (float) viewPager2Header.getWidth() / viewPager2Content.getWidth();
                    viewPager2Header.beginFakeDrag();
                    viewPager2Header.fakeDragBy(-dx * offsetRate);
                }
            }
        });
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * The page count is read from bookList on each query, and pages are produced by getfragment.
     * This adapter is attached only after bookList has been set in setRecommendData.
     */
    class Myadapter extends FragmentStateAdapter {
        public Myadapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return getfragment(position);
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }
    }

    public Fragment getfragment(int position) {
        fragments = new Fragment[bookList.size()];
        Fragment fragment = fragments[position];
        if (fragment == null) {
            // Each page's fragment is built from its position together with the whole book list.
            fragment = UserRecommendFragment.getiniturl(position, bookList);
            fragments[position] = fragment;
        }
        return fragment;
    }
}
