/*
 * Sets up the shared screen of the book reader. On creation it measures the screen, takes the
 * current book from the ChapterManager singleton and reads the page mode. It then registers with
 * EventBus and runs the content view, view and data setup before styling the system bars for day
 * or night. While resumed it listens for battery and minute-tick broadcasts and forwards them to
 * mPageLoader, a field this class only reads or clears; pausing stops that and saves the reading
 * record. A BookEndRecommendRefresh event with its finish flag set closes the screen.
 */
package com.ixderen.read.noveltells.newreader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.eventbus.BookEndRecommendRefresh;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.utils.BitmapCache;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.ixderen.read.noveltells.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：阅读页activity基类</p>
 */
public abstract class BaseReadActivity extends FragmentActivity implements BaseInterface{
    protected int screenWidth;
    protected ReadSettingManager readSettingManager;
    protected PageMode pageMode;
    protected int readWidth;
    public FrameLayout frameLayoutCenter, frameLayoutButton;
    public PageLoader mPageLoader;
    public int AD_H;
    public int mHeight;
    public BaseBook baseBook;
    protected String mBookId;
    public boolean isNightMode;
    protected BitmapCache bitmapCache = BitmapCache.getInstance();
    /**
     * Declared abstract, so each subclass supplies it; nothing in this class calls it.
     */
    protected abstract void setupPageLoader();
    public int mScreenHeight;// 屏幕高度
    public PageView PvPage;// 内容页面
    public int isNotchEnable;// 获取刘海屏高度
    public long ClickTime;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26 (Android 8.0), where no orientation
        // is requested in code.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Any failure during setup is printed and the activity is closed, since it cannot show
        // content without the fields set up here.
        try {
            mHeight = ScreenSizeUtils.getInstance(this).getScreenHeight();
            screenWidth = ScreenSizeUtils.getInstance(this).getScreenWidth();
            // The book must already be set on ChapterManager before this activity starts; if
            // mBaseBook is null, reading book_id throws and the catch below closes the activity.
            baseBook = ChapterManager.getInstance().mBaseBook;
            mBookId = baseBook.book_id;
            readSettingManager = ReadSettingManager.getInstance();
            pageMode = readSettingManager.getPageMode();
            // Registered before the layout is built so onEndRecommend can receive events;
            // onDestroy unregisters it.
            EventBus.getDefault().register(this);
            // Same screen-height call as mHeight, so both fields hold the same value.
            mScreenHeight = ScreenSizeUtils.getInstance(this).getScreenHeight();//获取屏幕高度
            isNotchEnable = Utils.GETNotchHeight(this);//获取异形屏高度
            // The layout must be set before ButterKnife.bind, which looks up the annotated views
            // in it; initView and initData then run in that order after binding.
            setContentView(initContentView());
            ButterKnife.bind(this);
            initView();
            // Keeps the display on for as long as this window is visible.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initData();
            // Day mode uses a light bar color with dark status text and navigation icons, night
            // mode a dark bar color with light ones; both hide the bars and go full screen.
            if (!ReadSettingManager.getInstance().isNightMode()) {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .barColor(R.color.color_90_ffffff)
                        .fullScreen(true)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .barColor(R.color.color_333333)
                        .fullScreen(true)
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)
                        .init();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }


    @Override
    public void initInfo(String json) {

    }

    @Override
    public void errorInfo(String msg) {

    }
    @Override
    protected void onDestroy() {
        try {
            if (mPageLoader != null) {
                // Only the reference is dropped; no release call is made on the loader.
                mPageLoader = null;
            }
            super.onDestroy();
            // Unregistering comes after super.onDestroy, and any exception from either call is
            // swallowed so destruction does not crash.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }

    }

    /**
     * Delivered on the main thread, so finish() can be called directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecommend(@NonNull BookEndRecommendRefresh bookEndRecommendRefresh) {
        if (bookEndRecommendRefresh.isFinish()) {
            if (mPageLoader != null) {
                mPageLoader = null;
            }
            finish();
        }

    }
    /**
     * Forwards broadcasts only while mPageLoader is set. Battery changes pass the raw level extra,
     * 0 when it is missing; time ticks, which the system sends once a minute, ask the loader to
     * update its time.
     */
    private BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (mPageLoader != null) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = intent.getIntExtra("level", 0);
                    mPageLoader.updateBattery(level);
                }else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    mPageLoader.updateTime();
                }
            }
        }
    };

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
     * battery state at once.
     */
    private void setReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with setReceiver in onResume, so the receiver is registered once per resume;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        if (mPageLoader != null) {
            // Saves the loader's reading record each time the screen is paused.
            mPageLoader.saveRecord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setReceiver();
        if (mPageLoader != null) {
            // Pushes the current time and battery right away instead of waiting for the next
            // broadcast; BATTERY_PROPERTY_CAPACITY gives a percentage from 0 to 100.
            mPageLoader.updateTime();
            BatteryManager batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            mPageLoader.updateBattery(battery);
        }
    }

}
