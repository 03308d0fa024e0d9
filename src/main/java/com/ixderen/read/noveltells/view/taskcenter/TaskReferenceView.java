/*
 * Counts down the seconds until the task center refreshes and shows them as separate hour, minute
 * and second fields. bindData stores the starting seconds in referTime and shows them at once. It
 * then starts an RxJava interval on the main thread that lowers referTime once a second and
 * redraws it. When the count reaches zero the timer stops and the presenter reloads the task
 * center. covertTime fills the shared timeParts buffer that each redraw reads, so initViews must
 * allocate that buffer before bindData runs. Detaching the view disposes the timer.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 任务刷新倒计时视图
 */
public class TaskReferenceView extends BaseViewGroup {
    private TextView textViewHour;
    private TextView textViewMin;
    private TextView textViewSec;
    /**
     * Two-digit, zero-padded strings: hours at index 0, minutes at 1 and seconds at 2. Hours of
     * 100 or more come out with three digits.
     */
    String[] timeParts;
    /**
     * Remaining seconds, changed on each tick of the interval.
     */
    private int referTime;
    private Disposable disposable;
    private TaskCenterPresenter presenter;

    public TaskReferenceView(@NonNull Context context) {
        this(context, null);
    }

    public TaskReferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskReferenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int currentTheme) {
        // Only theme 4 has its own layout; every other theme shares the default one.
        if(currentTheme == 3){
            return R.layout.view_task_reference;
        }else if(currentTheme == 2){
            return R.layout.view_task_reference;
        }else if(currentTheme == 4){
            return R.layout.view_task_reference_readfun;
        }
        return R.layout.view_task_reference;
    }

    @Override
    protected void bindViews(View view) {
        textViewHour = view.findViewById(R.id.textview_hour);
        textViewMin = view.findViewById(R.id.textview_min);
        textViewSec = view.findViewById(R.id.textview_sec);
    }

    @Override
    protected void initViews() {
        timeParts = new String[3];
    }

    public void bindData(int data) {
        // Zero or negative input is ignored, so any countdown already running keeps going.
        if (data <=0){
            return;
        }
        referTime = data;
        covertTime(referTime);
        textViewHour.setText(timeParts[0]);
        textViewMin.setText(timeParts[1]);
        textViewSec.setText(timeParts[2]);

        // Stops the previous timer so that binding again does not leave two subscriptions lowering
        // the same referTime.
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        // The initial delay of 1 second keeps the first value on screen for a full second, so a
        // value of 90 shows 00:01:30 and then 00:01:29 one second later.
        disposable = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        referTime --;
                        covertTime(referTime);
                        textViewHour.setText(timeParts[0]);
                        textViewMin.setText(timeParts[1]);
                        textViewSec.setText(timeParts[2]);

                        // At zero the countdown stops and the task center is refreshed.
                        if (referTime <= 0) {
                            disposable.dispose();
                            if (presenter != null) {
                                presenter.requestTaskCenter(true, "");
                            }
                        }
                    }
                });
    }

    /**
     * Splits seconds into the hour, minute and second strings. Example: 3725 gives hour 1 ("01")
     * with 125 left, then minute 2 ("02") and second 5 ("05"); 45 gives "00", "00", "45".
     */
    private void covertTime(int time){
            if (time < 60){
                timeParts[0] = "00";
                timeParts[1] = "00";
                if (time < 10){
                    timeParts[2] = "0"+time;
                }else {
                    timeParts[2] = time+"";
                }
            }else if (time < 3600){
                timeParts[0] = "00";
                int min = time / 60;
                if (min < 10){
                    timeParts[1] = "0"+min;
                }else{
                    timeParts[1] = min+"";
                }
                int sec = time % 60;
                if (sec < 10){
                    timeParts[2] = "0"+sec;
                }else{
                    timeParts[2] = sec+"";
                }
            }else{
                int hour = time /3600;
                if (hour < 10){
                    timeParts[0] = "0"+hour;
                }else{
                    timeParts[0] = hour+"";
                }
                int rest = time - hour * 3600;
                int min = rest / 60;
                if (min < 10){
                    timeParts[1] = "0"+min;
                }else{
                    timeParts[1] = min+"";
                }
                int sec = (rest - min*60) % 60;
                if (sec < 10){
                    timeParts[2] = "0"+sec;
                }else{
                    timeParts[2] = sec+"";
                }
            }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends ticking once the view leaves the window, so a detached view never triggers the
        // refresh request.
        if (disposable != null) {
            disposable.dispose();
        }
    }


}
