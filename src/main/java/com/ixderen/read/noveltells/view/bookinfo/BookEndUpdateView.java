/*
 * Shows the book's still-updating notice with an optional update-frequency row. getThemeLayoutRes
 * picks the layout and background from the theme. bindViews finds the divider, the frequency row
 * and the decorative views, then applies the theme 1 colors through setAppTheme. bindData shows or
 * hides the frequency row based on a BookEndAuthorBean.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookEndUpdateView extends BaseViewGroup {
    private View viewLine;
    private ConstraintLayout layoutFrequency;
    private TextView textViewFrequency,textViewUpdate,textViewLeft,textViewRight;
    private ImageView imageViewUpdate,imageViewBottom;
    private int appTheme;

    public BookEndUpdateView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndUpdateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndUpdateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Theme 2 has its own layout, while themes 3 and 4 share another and differ only in
        // background drawable. All three clear debounceClicks; any other value uses the default
        // layout with no background set here.
        if (appTheme == 2) {
            debounceClicks=false;
            setBackgroundResource(R.drawable.bg_2a2c33_10);
            return R.layout.view_end_update_heynovel;
        }else if (appTheme == 3){
            debounceClicks=false;
            setBackgroundResource(R.drawable.bg_2a2c33_10);
            return R.layout.view_end_update_bounovel;
        }else if (appTheme == 4){
            debounceClicks=false;
            setBackgroundResource(R.drawable.bg_2a1543_10);
            return R.layout.view_end_update_bounovel;
        }
        return R.layout.view_end_update;

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        viewLine = view.findViewById(R.id.view_line);
        layoutFrequency = view.findViewById(R.id.layout_frequency);
        textViewFrequency = view.findViewById(R.id.update_frequency);
        imageViewUpdate = view.findViewById(R.id.imageview_update);
        imageViewBottom = view.findViewById(R.id.imageview_bottom);
        textViewUpdate = view.findViewById(R.id.textview_update);
        textViewLeft = view.findViewById(R.id.textview_left);
        textViewRight = view.findViewById(R.id.textview_right);
        setAppTheme();
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * data must be non-null. A null or empty update frequency hides the divider and the frequency
     * row; any other value shows both and sets the text. viewLine is null-checked but
     * layoutFrequency and textViewFrequency are not, so every layout above must contain the
     * frequency row.
     */
    public void bindData(BookEndAuthorBean data) {
        if (data.getUpdate_frequency() == null || "".equals(data.getUpdate_frequency())) {
            if (viewLine != null) {
                viewLine.setVisibility(GONE);
            }
            layoutFrequency.setVisibility(GONE);
        } else {
            if (viewLine != null) {
                viewLine.setVisibility(VISIBLE);
            }
            layoutFrequency.setVisibility(VISIBLE);
            textViewFrequency.setText(data.getUpdate_frequency());
        }
    }
    /**
     * Theme 1 swaps the top and bottom images, recolors the update text and the frequency label,
     * and gives both side texts a dotted-line background. It needs the lookups from bindViews to
     * have run first.
     */
    public void setAppTheme() {
        if (appTheme == 1) {
            imageViewUpdate.setImageResource(R.mipmap.icon_goingon_top_fornovel);
            imageViewBottom.setImageResource(R.mipmap.icon_goingon_bottom_fornovel);
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_8F4B3E));
            textViewFrequency.setTextColor(getResources().getColor(R.color.color_FA7199));
            textViewFrequency.setBackgroundColor(getResources().getColor(R.color.color_fff5f8));
            textViewLeft.setBackgroundResource(R.drawable.dotted_line_fornovel);
            textViewRight.setBackgroundResource(R.drawable.dotted_line_fornovel);
        }
    }
}
