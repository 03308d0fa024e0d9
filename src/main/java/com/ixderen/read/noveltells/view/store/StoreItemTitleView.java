/*
 * Draws a store section header with its label, a "more" link and, for sale sections, an
 * hours/minutes/seconds countdown. bindData sets the title and, when the sale type is 1 or 2,
 * starts a CountDownTimer from the label's expiry in seconds, cancelling any earlier timer. The
 * end time is kept on the elapsed-realtime clock, so detaching from the window cancels the timer
 * and reattaching restarts it with the time left. The "more" link opens the label's category list
 * through StorePresenter once both a presenter and a label are set.
 */
package com.ixderen.read.noveltells.view.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 商城模板3View
 */
public class StoreItemTitleView extends BaseViewGroup {

    private TextView textViewTitle, textViewMore, textViewHour, textViewMin, textViewSec;
    private StorePresenter presenter;
    private StroreBookcLable lable;
    private int appTheme;
    private ImageView imageView;
    /**
     * At most one timer runs at a time, because getCountDownTime cancels the previous one before
     * creating another.
     */
    private CountDownTimer timer;
    private LinearLayout layoutDown;
    /**
     * Countdown end time in milliseconds on the SystemClock.elapsedRealtime scale.
     */
    private long countDownEnd;
    /**
     * True after a detach has cancelled a running timer; it tells onAttachedToWindow to resume the
     * countdown.
     */
    private boolean countDownPaused;

    public StoreItemTitleView(@NonNull Context context) {
        this(context, null);
    }

    public StoreItemTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreItemTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        switch (appTheme){
            case 2:
            case 3:
            case 4:
                // Themes 2 to 4 also clear the inherited debounceClicks flag before returning the
                // themed layout.
                debounceClicks=false;
                return R.layout.view_store_itemtitle_heynovel;
            default:
                return R.layout.view_store_itemtitle;
        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = view.findViewById(R.id.image_mark);
        textViewTitle = view.findViewById(R.id.fragment_store_gridview3_text);
        textViewMore = view.findViewById(R.id.fragment_store_gridview3_right);
        textViewHour = view.findViewById(R.id.hour_subtitle);
        textViewMin = view.findViewById(R.id.minute_subtitle);
        textViewSec = view.findViewById(R.id.second_subtitle);
        layoutDown = view.findViewById(R.id.layout_countdown);
        setAppTheme();
    }

    private void setAppTheme(){
        appTheme= AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 only swaps the marker image; theme 3 hides it and gives the digit boxes a themed
        // background; theme 4 hides both the marker and the countdown row.
        if (appTheme == 1){
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
        }else if (appTheme == 3){
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
            imageView.setVisibility(View.GONE);
            textViewHour.setBackgroundResource(R.drawable.bg_373a49_4);
            textViewMin.setBackgroundResource(R.drawable.bg_373a49_4);
            textViewSec.setBackgroundResource(R.drawable.bg_373a49_4);
        }else if (appTheme == 4){
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
            imageView.setVisibility(View.GONE);
            layoutDown.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        textViewMore.setOnClickListener(this);
    }

    public void bindData(StroreBookcLable lable) {
        this.lable = lable;
        this.textViewTitle.setText(lable.label);
        // Sale types 1 and 2 both show the countdown; expire_time is taken as seconds remaining,
        // since getCountDownTime multiplies it by 1000.
        if (lable.getSale_type() == 1){//限时
            layoutDown.setVisibility(View.VISIBLE);
            getCountDownTime(lable.getExpire_time(),layoutDown,textViewHour,textViewMin,textViewSec);
        }else if (lable.getSale_type()==2){//折扣
            layoutDown.setVisibility(View.VISIBLE);
            getCountDownTime(lable.getExpire_time(),layoutDown,textViewHour,textViewMin,textViewSec);
        }else{
            layoutDown.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick2(View view) {
        if (presenter == null || lable == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.fragment_store_gridview3_right:
                presenter.skipToCategoryListPage(lable);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownPaused) {
            countDownPaused = false;
            // Remaining milliseconds are rounded up to whole seconds; for example, 1500 ms left
            // gives (1500 + 999) / 1000 = 2.
            long left = countDownEnd - SystemClock.elapsedRealtime();
            getCountDownTime((left + 999) / 1000, layoutDown, textViewHour, textViewMin, textViewSec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks from writing to views while the view is detached; the paused flag
        // is set only if a timer was ever started.
        if (timer != null) {
            timer.cancel();
            countDownPaused = true;
        }
    }

    @SuppressLint("SetTextI18n")
    private void getCountDownTime(long sec, LinearLayout linear, TextView hourView, TextView minuteView, TextView secondView) {
        if (timer != null) {
            timer.cancel();
        }
        // Recorded before the timer starts, so a later reattach can work out how much time is
        // left.
        countDownEnd = SystemClock.elapsedRealtime() + sec * 1000;
        // Ticks every 1000 ms for sec seconds, and onFinish then hides the countdown row.
        timer = new CountDownTimer(sec * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                // For example, l = 90061000 ms splits into 1 day, 1 hour, 1 minute and 1 second.
                long day = l / (1000 * 60 * 60 * 24);
                long hour = (l - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long min = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                long second = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;
                // Days are folded into the hour box, so the example above shows 25 rather than a
                // separate day count.
                long hourtotal = day * 24 + hour;
                if (hourtotal >= 10) {
                    hourView.setText(hourtotal + "");
                } else {
                    // Below 10 hours the day count is 0, so this prints "0" followed by the hour;
                    // for example, 5 hours shows "05".
                    hourView.setText(day * 24 + "" + hour);
                }
                // Minutes and seconds are zero-padded to two digits, so 7 becomes "07".
                minuteView.setText((min < 10 ? "0" : "") + min);
                secondView.setText((second < 10 ? "0" : "") + second);
            }

            @Override
            public void onFinish() {
                linear.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * 设置StorePresenter
     *
     * @param presenter StorePresenter
     */
    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
