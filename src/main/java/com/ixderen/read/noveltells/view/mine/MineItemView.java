/*
 * A fixed-size tile made of an icon, a label and a small indicator image, configured from XML
 * attributes and styled by the app theme. bindViews finds the children and applies padding and
 * colours. parseAttributes fills in the icon, the label and the mineType that onMeasure uses for
 * the height. Callers can later swap the icon or toggle the indicator.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class MineItemView extends BaseViewGroup {

    private ImageView imageViewMark;

    private ImageView imageViewRed;

    private TextView textViewName;

    /**
     * Read from attribute index 2, with a default of 0; only the value 1 changes how the tile is
     * measured.
     */
    private int mineType;

    private int appTheme;

    public MineItemView(@NonNull Context context) {
        this(context, null);
    }

    public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // bindViews reads this stored theme to choose padding and colours.
        this.appTheme = appTheme;
        return com.ixderen.read.noveltells.R.layout.view_mine_item;
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        // Writes into imageViewMark and textViewName, so it must run after bindViews has found
        // them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        // Index 0 falls back to icon_mine_earn, so a tile with no icon attribute still shows an
        // image.
        int markRes = typedArray.getResourceId(0, com.ixderen.read.noveltells.R.mipmap.icon_mine_earn);
        imageViewMark.setImageResource(markRes);

        String label = typedArray.getString(1);
        // An empty or absent label leaves the layout's own text in place.
        if(!TextUtils.isEmpty(label)) {
            textViewName.setText(label);
        }
        mineType = typedArray.getInt(2, 0);


        // Recycling hands the typed array back to the system, so it must come after the last read.
        typedArray.recycle();
    }


    @Override
    protected void bindViews(View view) {
        // Width 0 with ConstraintLayout params lets the parent's constraints set the width.
        setLayoutParams(new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewMark = view.findViewById(com.ixderen.read.noveltells.R.id.imageview_earn);
        imageViewRed = view.findViewById(com.ixderen.read.noveltells.R.id.task_indicator);
        textViewName = view.findViewById(com.ixderen.read.noveltells.R.id.text_name);

        // Themes 2 to 4 get 20dp side padding and white text on the layout's own background. Any
        // other theme gets 16dp padding and an opaque white background.
        if(appTheme == 2 || appTheme == 3 ||appTheme == 4) {
            int pa = (int) DimensionPixelUtil.dip2px(context, 20);
            setPadding(pa, 0, pa, 0);
            textViewName.setTextColor(Color.WHITE);
        } else {
            int pa = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(pa, 0, pa, 0);
            setBackgroundColor(0xffffffff);
        }

    }

    @Override
    protected void setListeners() {

    }


    @Override
    protected void onViewClick2(View v) {

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is forced here; wi doubles as the default height spec. A tile is 65dp
        // tall, or 58dp when mineType is 1, while the parent's width spec passes through
        // unchanged.
        int wi = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 65), MeasureSpec.EXACTLY);
        int hi = wi;
        if (mineType == 1)
            hi = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 58), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, hi);

    }

    public void setImageViewMarkRes(int resId) {
        imageViewMark.setImageResource(resId);
    }


    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTaskIndicatorStatus(int visibility) {
        imageViewRed.setVisibility(visibility);
    }
}
