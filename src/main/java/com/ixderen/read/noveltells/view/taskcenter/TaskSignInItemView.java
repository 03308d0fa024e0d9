/*
 * One day cell of a seven-cell sign-in strip. BaseViewGroup inflates the layout returned by
 * getThemeLayoutRes, and bindViews finds the child views. Afterwards bindData sets the day label,
 * the gift icon, the bottom bar segment and the signed state for a cell's position from 0 to 6.
 * The theme number in appTheme is shared by every helper and picks the colours and drawables.
 * Themes 1, 2 and 3 have their own branches, and any other value takes the default branch.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.ixderen.read.noveltells.utils.Utils;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TaskSignInItemView extends BaseViewGroup {

    /**
     * Theme number from getThemeLayoutRes or AppThemesUtils. The helpers group it differently:
     * text colours pair themes 2 and 3, while bar drawables pair themes 1 and 2.
     */
    private int appTheme;
    private ImageView imageViewShoot;
    private ImageView imageViewGift;
    private ImageView imageViewStar;
    private ImageView imageViewCheck;
    private TextView textViewDay;
    private ImageView imageViewBottom;
    private ImageView imageViewBottomCheck;
    private ImageView imageViewDot;

    public TaskSignInItemView(@NonNull Context context) {
        this(context, null);
    }


    public TaskSignInItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven cells plus 8dp per cell share the screen width. For example, a 1080px screen at
        // density 3 gives (1080 - 168) / 7 = 130px per cell. Height is always 100dp, and both
        // sizes are forced EXACTLY.
        int width = (ScreenSizeUtils.getInstance(context).getScreenWidth() - Utils.dip2px(getContext(), 8 * 7)) / 7;
        int heigth = (int) DimensionPixelUtil.dip2px(context, 100);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heigth, MeasureSpec.EXACTLY));
    }

    public TaskSignInItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void bindViews(View view) {
        imageViewShoot = view.findViewById(R.id.day_shan);
        imageViewGift = view.findViewById(R.id.day1_sign);
        imageViewStar = view.findViewById(R.id.mask_star);
        imageViewCheck = view.findViewById(R.id.mask_checked);
        textViewDay = view.findViewById(R.id.day1_tex);
        imageViewBottom = view.findViewById(R.id.icon_bottom);
        imageViewBottomCheck = view.findViewById(R.id.icon_bottom_checked);
        imageViewDot = view.findViewById(R.id.icon_dot);

        // appTheme is assigned in getThemeLayoutRes and initViews. This check sees whichever value
        // was set before bindViews is called.
        if (appTheme == 3 ||
                appTheme == 2) {
            // In themes 2 and 3 the check overlay uses a different drawable from the layout's
            // default.
            imageViewCheck.setImageResource(R.drawable.bg_77000000_0);
        }
    }


    @Override
    protected void setListeners() {

    }

    @Override
    protected void initViews() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Stores the theme before the layout is inflated, so bindViews can already test it.
        this.appTheme = appTheme;
        return R.layout.view_signin_item;
    }


    /**
     * Expects bindViews to have run, so the views are non-null, and position to be the cell index
     * 0..6. Fields are only set here and never reset, so a cell that is bound again keeps any
     * views made visible earlier.
     */
    public void bindData(SignInfoBean beanResult, SignInfoBean.SignDay bean, int position) {

        // The last cell gets a "+", for example "DAY 7+" when getDay returns 7.
        if (position == 6) {
            textViewDay.setText("DAY " + bean.getDay() + "+");
        } else {
            textViewDay.setText("DAY " + bean.getDay());
        }


        // The bar type selects the left cap (0) for the first cell, the right cap (1) for the last
        // cell and the middle piece (2) for the rest. Gift icons are icon_task_c at positions 3
        // and 6 and icon_task_b at positions 1 and 5. Positions 2 and 4 get icon_task_a, and
        // position 0 keeps the layout's image.
        if (position == 0) { // day1
            setIconBottomData(imageViewBottom, 0);
        } else if (position == (7 - 1)) { //DAY7
            setIconBottomData(imageViewBottom, 1);
            imageViewGift.setImageDrawable(getContext().getDrawable(R.mipmap.icon_task_c));
        } else if (position == 3) {
            setIconBottomData(imageViewBottom, 2);
            imageViewGift.setImageDrawable(getContext().getDrawable(R.mipmap.icon_task_c));
        } else {
            setIconBottomData(imageViewBottom, 2);
            if (position == 1 || position == 5)
                imageViewGift.setImageDrawable(getContext().getDrawable(R.mipmap.icon_task_b));
            else
                imageViewGift.setImageDrawable(getContext().getDrawable(R.mipmap.icon_task_a));
        }


        // is_sign 1 is a signed day, 2 is the highlighted day, and any other value is a plain day.
        if (bean.getIs_sign() == 1) {
            if (appTheme == 2 || appTheme == 3) {
                textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_8e8e93));
            } else {
                textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_d6d6d6));
            }
            imageViewCheck.setVisibility(VISIBLE);
            imageViewBottomCheck.setVisibility(VISIBLE);
            // Every signed cell starts as the flat middle segment (type 3). The checks below then
            // round the ends of the signed run.
            setIconBottomCheckedData(imageViewBottomCheck, 3);

            // A single signed day gets the fully rounded piece (type 2). Otherwise, with sign_days
            // 3, position 0 gets the left cap, position 1 stays type 3 and position 2 gets the
            // right cap. Position 6 always gets the right cap.
            if (beanResult.getSign_days() == 1) {
                setIconBottomCheckedData(imageViewBottomCheck, 2);
            } else {
                if (position == 0) {
                    setIconBottomCheckedData(imageViewBottomCheck, 0);
                }
                if (position == beanResult.getSign_days() - 1 || position == (7 - 1)) {
                    setIconBottomCheckedData(imageViewBottomCheck, 1);
                }
            }
        } else if (bean.getIs_sign() == 2) {
            // The highlighted day also shows the shine and star overlays.
            setDayTeData(textViewDay, 0);
            imageViewShoot.setVisibility(VISIBLE);
            imageViewStar.setVisibility(VISIBLE);
        } else {
            setDayTeData(textViewDay, 1);
        }
    }

    /**
     * type 0 is the highlight colour and type 1 is the normal colour. Other type values leave the
     * colour unchanged.
     */
    private void setDayTeData(TextView textViewDay, int type) {

        if (appTheme == 1) {

            if (type == 0) {
                textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_FA7199));
            } else if (type == 1) {
                textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_000000));
            }

            return;
        }

        if (appTheme == 2 || appTheme == 3) {
            if (type == 0) {
                textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_fa6894));
            } else if (type == 1) {
                textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }
            return;
        }


        if (type == 0) {
            textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_686BFB));
        } else if (type == 1) {
            textViewDay.setTextColor(getContext().getResources().getColor(R.color.color_d6d6d6));
        }
    }


    /**
     * Draws the signed-state bar. bindData passes imageViewBottomCheck here, despite the parameter
     * name. Types 0, 1, 2 and 3 select the left cap, the right cap, the full rounded piece and the
     * flat piece. Themes 1 and 2 share one palette, theme 3 has its own, and all others fall
     * through to the last block.
     */
    private void setIconBottomCheckedData(ImageView imageViewBottom, int type) {

        if (appTheme == 1 || appTheme == 2) {
            if (type == 0) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13_left));
            } else if (type == 1) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13_right));
            } else if (type == 2) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13));
            } else if (type == 3) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13_no));
            }
            return;
        }

        if (appTheme == 3) {
            if (type == 0) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_b348fe_13_left));
            } else if (type == 1) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_b348fe_13_right));
            } else if (type == 2) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_b348fe_13));
            } else if (type == 3) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_b348fe_13_no));
            }
            return;
        }

        if (type == 0) {
            imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13_left));
        } else if (type == 1) {
            imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13_right));
        } else if (type == 2) {
            imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13));
        } else if (type == 3) {
            imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13_no));
        }
    }


    /**
     * Draws the unsigned background bar. It has only types 0 to 2, so a type of 3 or more leaves
     * the image unchanged.
     */
    private void setIconBottomData(ImageView imageViewBottom, int type) {

        if (appTheme == 1 || appTheme == 2) {
            if (type == 0) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_ffd3e0_13_left));
            } else if (type == 1) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_ffd3e0_13_right));
            } else if (type == 2) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_ffd3e0_13));
            }
            return;
        }

        if (appTheme == 3) {
            if (type == 0) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_f4e3ff_13_left));
            } else if (type == 1) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_f4e3ff_13_right));
            } else if (type == 2) {
                imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_f4e3ff_13));
            }
            return;
        }


        if (type == 0) {
            imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_d8d3ff_13_left));
        } else if (type == 1) {
            imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_d8d3ff_13_right));
        } else if (type == 2) {
            imageViewBottom.setImageDrawable(getContext().getDrawable(R.drawable.bg_d8d3ff_13));
        }
    }


}
