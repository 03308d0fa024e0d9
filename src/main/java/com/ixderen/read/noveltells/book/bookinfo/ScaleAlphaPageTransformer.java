package com.ixderen.read.noveltells.book.bookinfo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks and fades the pages beside the current one: full size and opacity at the centre, 80%
 * size and 50% opacity one page away.
 */
public class ScaleAlphaPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float closeness = Math.max(0f, 1f - Math.abs(position));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * closeness;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1f - MIN_ALPHA) * closeness);
    }
}
