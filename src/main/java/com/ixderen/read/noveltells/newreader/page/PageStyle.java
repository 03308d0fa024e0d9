/*
 * Maps each reader page theme to a pair of color resource ids, and maps it to a background image
 * for the purchase view. The ids are stored as given, for callers to resolve.
 * getPurchaseBgDrawable loads a new image from the application context on each call.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.config.ReaderApplication;

public enum PageStyle {
    BG_0(R.color.read_bg_0, R.color.read_text_0),
    BG_1(R.color.read_bg_1, R.color.read_text_1),
    BG_2(R.color.read_bg_2, R.color.read_text_2),
    BG_3(R.color.read_bg_3, R.color.read_text_3),
    BG_4(R.color.read_bg_4, R.color.read_text_4),
    NIGHT(R.color.read_bg_night, R.color.read_text_night),
    NIGHT_HEYNOVEL(R.color.read_bg_night_heynovel, R.color.read_text_night_heynovel),
    /**
     * NIGHT_READFUN reuses the heynovel night text color id as its second argument.
     */
    NIGHT_READFUN(R.color.read_bg_night_readfun, R.color.read_text_night_heynovel);

    private int fontColor;
    private int bgColor;

    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getPurchaseBgDrawable(PageStyle pageStyle) {
        Drawable drawable;
        switch (pageStyle) {
            case BG_0:
                drawable = ReaderApplication.getAppContext().getResources().getDrawable(R.mipmap.buy_bg_0);
                break;
            case BG_1:
                drawable = ReaderApplication.getAppContext().getResources().getDrawable(R.mipmap.buy_bg_1);
                break;
            case BG_2:
                drawable = ReaderApplication.getAppContext().getResources().getDrawable(R.mipmap.buy_bg_2);
                break;
            case BG_3:
                drawable = ReaderApplication.getAppContext().getResources().getDrawable(R.mipmap.buy_bg_3);
                break;
            case BG_4:
                drawable = ReaderApplication.getAppContext().getResources().getDrawable(R.mipmap.buy_bg_4);
                break;
            case NIGHT:
                drawable = ReaderApplication.getAppContext().getResources().getDrawable(R.mipmap.buy_bg_dark);
                break;
            default:
                drawable = ReaderApplication.getAppContext().getResources().getDrawable(R.mipmap.buy_bg_0);
                break;
        }
        return drawable;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
