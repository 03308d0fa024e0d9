/*
 * Builds a row of TextView tabs inside a horizontal scroller and keeps it in step with a
 * ViewPager. setViewPager creates the tabs and registers this layout as the pager's page listener.
 * After that, taps go to the pager, and the pager's onPageSelected updates currentTab, restyles
 * every tab, scrolls the chosen one toward the centre and redraws the indicator. A setViewPager
 * overload must run before any tap or setCurrentTab, because both use the stored pager.
 */
package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip over a ViewPager: one TextView per page, the selected one in textSelectColor with an
 * indicator bar under it. A tap selects the page; a page change moves the selection.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child. It holds the tabs in page order, so a child's index is its
     * page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Index of the selected tab. updateTabs and onDraw treat an index with no child as no
     * selection.
     */
    private int currentTab;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    /**
     * When true, a tap jumps to the page without the pager's smooth scroll.
     */
    private boolean snapOnTabClick;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the full width when the tabs are narrower, so
        // their weights can share the spare width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the indicator gets painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.BLACK);
    }

    /**
     * Titles come from the adapter's page titles.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // One title per adapter page, read now, so pages added later get no tab until setViewPager
        // runs again.
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(adapter.getPageTitle(i));
        }
        // With no recommend data, every tab shows only its title.
        setViewPager(viewPager, titles, null, null);
    }

    /**
     * A tab whose recommend value is 1 shows its recommend text on a second line.
     */
    public void setViewPager(ViewPager viewPager, String[] titles, int[] recommend, String[] recommendText) {
        this.viewPager = viewPager;
        // Removing before adding keeps this layout registered once when setViewPager is called
        // again on the same pager.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Old tabs are dropped, so the tab count follows the new titles array.
        tabsContainer.removeAllViews();
        // 12 dp of side padding, truncated by the cast. For example, at density 2.5 it is 30 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            String text = titles[i];
            // When recommend is given, it must be at least as long as titles. recommendText is
            // read only for tabs whose value is 1.
            if (recommend != null && recommend[i] == 1 && !TextUtils.isEmpty(recommendText[i])) {
                text += "\n" + recommendText[i];
            }
            TextView tab = new TextView(getContext());
            tab.setText(text);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Weight 1 with wrap width shares any spare width equally among the tabs once
            // fillViewport has stretched the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Selection starts at the pager's current page.
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    private void onTabClick(int position) {
        // A tap on the selected tab only reports a reselect and leaves the pager alone.
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        // currentTab is not changed here; it follows when the pager calls onPageSelected.
        viewPager.setCurrentItem(position, !snapOnTabClick);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public void setCurrentTab(int position) {
        // ViewPager reports no change when the page is already current, so currentTab is set here
        // too, and the tabs are restyled either way.
        viewPager.setCurrentItem(position, false);
        currentTab = position;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Restyles every tab from currentTab, then scrolls the selected one toward the centre.
     */
    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setSelected(selected);
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Scroll offset that centres the tab. For a tab at left 500 and width 200 in a
            // 1080-wide strip, this is 500 − 440 = 60. The scroll view clamps offsets outside its
            // range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraws the indicator under the newly selected tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // The bar is 3 dp tall, flush with the bottom edge, and spans the selected tab's left
            // and right edges.
            int height = (int) (3 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Reached from swipes and from setCurrentItem, so a tab tap also ends up here.
        currentTab = position;
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
