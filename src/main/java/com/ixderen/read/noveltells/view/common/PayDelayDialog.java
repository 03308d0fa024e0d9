/*
 * Shows a notice after a purchase saying the coins will arrive later, with a single OK button that
 * dismisses it. bindViews looks up the title, tip and button views, and initListeners sends button
 * taps to onDialogClicked. initDialogData sizes the window and restyles it. The styling depends on
 * appTheme, captured in getLayoutResId, and on the reader's night-mode setting, so each theme and
 * mode branch rebuilds the same tip text with its own colors.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class PayDelayDialog extends BaseDialog {
    private boolean isNightMode;
    /**
     * Assigned in bindViews and used by initListeners and initDialogData, so both of those rely on
     * bindViews having run first.
     */
    private TextView textViewOk,textViewTips,textViewTitle;
    /**
     * Only assigned in getLayoutResId; until then it holds the field default 0, which would select
     * the theme 0 branch in initDialogData.
     */
    private int appTheme;

    @Override
    protected void bindViews(View view) {
        textViewOk = view.findViewById(R.id.textview_ok);
        textViewTips = view.findViewById(R.id.textview_tips1);
        textViewTitle = view.findViewById(R.id.textview_title);
    }

    @Override
    protected void onDialogClicked(View view) {
        // Only the OK button is wired in initListeners, so taps reported with any other id are
        // ignored.
        if (view.getId() == R.id.textview_ok) {
            dismiss();
        }
    }

    @Override
    protected void initListeners() {
        textViewOk.setOnClickListener(this);
    }

    /**
     * Left empty; the window size, gravity and background are all set in initDialogData instead.
     */
    @Override
    protected void initWindowData() {

    }

    @Override
    protected void initDialogData() {

        Window window=getWindow();
        // The attributes object is edited and then written back with setAttributes, which is what
        // applies the new size and gravity to the window.
        WindowManager.LayoutParams lp=window.getAttributes();
        int width= ScreenSizeUtils.getInstance(mContext).getScreenWidth();
        // Width is 85% of the screen width, truncated to int; for example, a 1080-pixel-wide
        // screen gives 918 pixels, and the height wraps the content.
        lp.width= (int) (width*0.85f);
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.CENTER;
        window.setAttributes(lp);
        //获取夜间模式配置
        isNightMode= ReadSettingManager.getInstance().isNightMode();
        // Themes 4, 3 and 0 also replace the OK button background, while themes 2 and 1 keep the
        // layout's button. A value outside 0 to 4 matches no branch, so the window is still
        // resized but keeps the layout's colors and background.
        if (appTheme == 4) {
            textViewOk.setBackgroundResource(R.drawable.bg_9300ff_10);
            if (isNightMode) {
                window.setBackgroundDrawableResource(R.drawable.bg_1e1033_10);

                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));
                // The tip is built from three appended segments, and each setForegroundColor
                // applies to the segment just before it. The middle "5 " segment uses the same
                // fixed color in every branch so it stands out, and create() writes the result
                // into textViewTips.
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                // One black color is fetched once and shared by the title and both outer tip
                // segments so they always match.
                int textNewColor=getContext().getColor(R.color.color_000000);
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);

                textViewTitle.setTextColor(textNewColor);
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(textNewColor)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(textNewColor)
                        .create();
            }
        } else if (appTheme == 2) {
            // Unlike themes 4, 3 and 0, no button background is set here, so the button keeps
            // whatever the layout defines.
            if (isNightMode) {
                window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);

                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                int textNewColor=getContext().getColor(R.color.color_000000);
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);

                textViewTitle.setTextColor(textNewColor);
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(textNewColor)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(textNewColor)
                        .create();
            }
        } else if (appTheme == 3) {
            textViewOk.setBackgroundResource(R.drawable.bg_b348fe_10);
            if (isNightMode) {
                // Uses the same night window background as theme 2; the difference is the button
                // background set above.
                window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                int textNewColor=getContext().getColor(R.color.color_000000);
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);

                textViewTitle.setTextColor(textNewColor);
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(textNewColor)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(textNewColor)
                        .create();
            }
        } else if (appTheme == 0) {
            textViewOk.setBackgroundResource(R.drawable.bg_5c75dd_7362fa_24);
            if (isNightMode) {
                // The night title color is held in a local, but the tip segments use their own
                // literal color, so changing one does not change the other.
                int textNewColor=getContext().getColor(R.color.color_f1f2f3);
                window.setBackgroundDrawableResource(R.drawable.bg_000000_10);

                textViewTitle.setTextColor(textNewColor);
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                int textNewColor=getContext().getColor(R.color.color_000000);
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                textViewTitle.setTextColor(textNewColor);
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(textNewColor)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(textNewColor)
                        .create();
            }
        } else if (appTheme == 1) {
            // Matches the theme 0 branch except that the OK button background is not replaced.
            if (isNightMode) {
                window.setBackgroundDrawableResource(R.drawable.bg_000000_10);

                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                int textNewColor=getContext().getColor(R.color.color_000000);
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);

                textViewTitle.setTextColor(textNewColor);
                SpanUtils.with(textViewTips)
                        .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(textNewColor)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(textNewColor)
                        .create();
            }
        }
    }


    /**
     * Uses the single-argument BaseDialog constructor, so no dialog style is passed here, unlike
     * RechargeDialog.
     */
    public PayDelayDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        // The only assignment of appTheme; the theme is read here, alongside returning the one
        // fixed layout, so initDialogData can branch on it.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        return R.layout.dialog_paydelay_heynovel;
    }


}
