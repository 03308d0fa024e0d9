/*
 * Builds the reader's settings panel: a seek bar with minus and plus buttons for text size, three
 * typeface rows, three page-turn rows and five background swatches. Each choice is saved to the
 * ReadSettingManager singleton and pushed to the PageLoader. The ReaderPresenter, when one is set,
 * is also told about background changes. On start the panel reads the saved settings back to place
 * the seek bar and mark the chosen option in each group, marking a row by a theme colour on its
 * label and a visible indicator view under it. bindViews must run before initViews, because
 * initViews reads the bound views and the app theme that bindViews loads, and setPageLoader must
 * be called before the user changes anything.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.presenter.ReaderPresenter;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.IndicatorSeekBar;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderSetMenuView extends BaseViewGroup {

    private ConstraintLayout layoutTop;
    private ConstraintLayout layoutBottom;
    private TextView textViewSubtract;
    private IndicatorSeekBar seekBar;
    private TextView textViewAdd;

    private ImageView imageViewbk1;
    private ImageView imageViewbk2;
    private ImageView imageViewbk3;
    private ImageView imageViewbk4;
    private ImageView imageViewbk5;

    private TextView textViewType1;
    private View     viewType1;
    private TextView textViewType2;
    private View     viewType2;
    private TextView textViewType3;
    private View     viewType3;

    private TextView textViewFlip;
    private View     viewFlip;
    private TextView textViewScroll;
    private View     viewScroll;
    private TextView textViewSlid;
    private View     viewSlid;

    private ReadSettingManager config;
    /**
     * Text size in pixels, made with Utils.spToPx from the saved sp size; the add and subtract
     * paths pass it on to the page loader.
     */
    private int currentTextSize;
    /**
     * Selected typeface index, kept equal to config: 1 is the system row, 2 the santepheap row and
     * 3 the metal row.
     */
    private int currentTypeFace;
    /**
     * Panel's copy of the saved background; setPageStyle compares against it to skip repeated taps
     * on the same swatch.
     */
    private PageStyle          pageStyle;
    /**
     * Panel's copy of the saved page mode; setPageMode hands it to the loader as the previous mode
     * before replacing it.
     */
    private PageMode           pageMode;
    /**
     * Optional collaborator; every use is null-checked, so the panel works without it.
     */
    private ReaderPresenter    presenter;
    /**
     * Set through setPageLoader and used without a null check by every size, mode, style and
     * typeface change.
     */
    private PageLoader         pageLoader;

    public ReaderSetMenuView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderSetMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderSetMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // The same layout serves every theme value; theme colouring is applied in code by
        // setAppTheme, setNightTheme and the text colour helpers.
        return R.layout.view_reader_setmenu;
    }

    @Override
    protected void initViews() {
        // Reads the saved settings into the widgets, so the fields found in bindViews and the
        // appTheme it stores must already be in place.
        initViewDataByConfig();
    }

    @Override
    protected void bindViews(View parentView) {
        layoutTop = parentView.findViewById(R.id.layout_top);
        layoutBottom = parentView.findViewById(R.id.layout_bottom);

        textViewSubtract = parentView.findViewById(R.id.tv_subtract);
        seekBar = parentView.findViewById(R.id.indicator_seek_bar);
        textViewAdd = parentView.findViewById(R.id.tv_add);

        imageViewbk1 = parentView.findViewById(R.id.iv_bg_default_select);
        imageViewbk2 = parentView.findViewById(R.id.iv_bg_1_select);
        imageViewbk3 = parentView.findViewById(R.id.iv_bg_2_select);
        imageViewbk4 = parentView.findViewById(R.id.iv_bg_3_select);
        imageViewbk5 = parentView.findViewById(R.id.iv_bg_4_select);

        textViewType1 = parentView.findViewById(R.id.system_te);
        viewType1 = parentView.findViewById(R.id.system_view);
        textViewType2 = parentView.findViewById(R.id.santepheap_te);
        viewType2 = parentView.findViewById(R.id.santepheap_view);
        textViewType3 = parentView.findViewById(R.id.metal_te);
        viewType3 = parentView.findViewById(R.id.metal_view);

        textViewSlid = parentView.findViewById(R.id.tv_slide);
        viewSlid = parentView.findViewById(R.id.slide_view);
        textViewScroll = parentView.findViewById(R.id.tv_shangxia);
        viewScroll = parentView.findViewById(R.id.scroll_view);
        textViewFlip = parentView.findViewById(R.id.flip_simulation);
        viewFlip = parentView.findViewById(R.id.flip_view);
        // Runs after every findViewById above because it colours those views, and it stores
        // appTheme, which the colour helpers read later.
        setAppTheme();
    }


    @Override
    protected void setListeners() {
        // Registering a listener on the panel root makes it clickable, so taps on empty panel area
        // are consumed here; the root's id matches no branch in onViewClick2, so such taps change
        // nothing.
        this.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                // progress 0 corresponds to text size 10
                config.setTextSize(progress + 10);
                // Seek bar progress maps to sp as progress + 10; for example progress 6 saves 16
                // and gives the loader spToPx(16).
                pageLoader.setTextSize(Utils.spToPx(progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        textViewSubtract.setOnClickListener(this);
        textViewAdd.setOnClickListener(this);

        textViewType1.setOnClickListener(this);
        viewType1.setOnClickListener(this);
        textViewType2.setOnClickListener(this);
        viewType2.setOnClickListener(this);
        textViewType3.setOnClickListener(this);
        viewType3.setOnClickListener(this);

        textViewFlip.setOnClickListener(this);
        viewFlip.setOnClickListener(this);
        textViewScroll.setOnClickListener(this);
        viewScroll.setOnClickListener(this);
        textViewSlid.setOnClickListener(this);
        viewSlid.setOnClickListener(this);

        imageViewbk1.setOnClickListener(this);
        imageViewbk2.setOnClickListener(this);
        imageViewbk3.setOnClickListener(this);
        imageViewbk4.setOnClickListener(this);
        imageViewbk5.setOnClickListener(this);

    }

    @Override
    protected void onViewClick2(View v) {
        // Each row's label and its indicator view share a branch, so a tap on either selects the
        // row; typeface numbers are 1 system, 2 santepheap, 3 metal, matching operTextTypeFace.
        int vId = v.getId();
        if (vId == R.id.tv_subtract) {
            subtractFontSize();
        } else if (vId == R.id.tv_add) {
            addFontSize();
        } else if (vId == R.id.system_te || vId == R.id.system_view) {
            setTexTypeface(1);
        } else if (vId == R.id.metal_te || vId == R.id.metal_view) {
            setTexTypeface(3);
        } else if (vId == R.id.santepheap_te || vId == R.id.santepheap_view) {
            setTexTypeface(2);
        } else if (vId == R.id.tv_slide || vId == R.id.slide_view) {
            setPageMode(PageMode.SLIDE);
        } else if (vId == R.id.tv_shangxia || vId == R.id.scroll_view) {
            setPageMode(PageMode.SCROLL);
        } else if (vId == R.id.flip_simulation || vId == R.id.flip_view) {
            setPageMode(PageMode.SIMULATION);
        } else if (vId == R.id.iv_bg_default_select) {
            setPageStyle(PageStyle.BG_0);
        } else if (vId == R.id.iv_bg_1_select) {
            setPageStyle(PageStyle.BG_1);
        } else if (vId == R.id.iv_bg_2_select) {
            setPageStyle(PageStyle.BG_2);
        } else if (vId == R.id.iv_bg_3_select) {
            setPageStyle(PageStyle.BG_3);
        } else if (vId == R.id.iv_bg_4_select) {
            setPageStyle(PageStyle.BG_4);
        }
    }

    private void initViewDataByConfig() {
        config = ReadSettingManager.getInstance();
        setNightTheme();
        currentTextSize = Utils.spToPx(config.getTextSize());
        // Inverse of the listener mapping: a saved size of 16 puts the bar at progress 6.
        seekBar.setProgress(config.getTextSize() - 10);
        pageStyle = config.getPageStyle();
        operPageStyleStatus();
        pageMode = config.getPageMode();
        operPageModeStatus();
        currentTypeFace = config.getTypeface();
        operTextTypeFace();
    }

    /**
     * COVER highlights the slide row just like SLIDE, NONE clears all three rows, and any other
     * mode leaves the rows as they were.
     */
    private void operPageModeStatus(){
        if (pageMode == PageMode.SIMULATION) {
            setTextColor(textViewFlip);
            viewFlip.setVisibility(VISIBLE);
            setUnSelectTextColor(textViewScroll);
            viewScroll.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewSlid);
            viewSlid.setVisibility(INVISIBLE);
        } else if (pageMode == PageMode.COVER) {
            setTextColor(textViewSlid);
            viewSlid.setVisibility(VISIBLE);
            setUnSelectTextColor(textViewScroll);
            viewScroll.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewFlip);
            viewFlip.setVisibility(INVISIBLE);
        } else if (pageMode == PageMode.SLIDE) {
            setTextColor(textViewSlid);
            viewSlid.setVisibility(VISIBLE);
            setUnSelectTextColor(textViewScroll);
            viewScroll.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewFlip);
            viewFlip.setVisibility(INVISIBLE);
        } else if (pageMode == PageMode.SCROLL) {
            setTextColor(textViewScroll);
            viewScroll.setVisibility(VISIBLE);
            setUnSelectTextColor(textViewSlid);
            viewSlid.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewFlip);
            viewFlip.setVisibility(INVISIBLE);
        } else if (pageMode == PageMode.NONE) {
            setUnSelectTextColor(textViewScroll);
            viewScroll.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewSlid);
            viewSlid.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewFlip);
            viewFlip.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only indices 1 to 3 are handled; any other value leaves all three typeface rows unchanged.
     */
    private void operTextTypeFace(){
        if (currentTypeFace == 1) {
            setTextColor(textViewType1);
            viewType1.setVisibility(VISIBLE);
            setUnSelectTextColor(textViewType2);
            viewType2.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewType3);
            viewType3.setVisibility(INVISIBLE);
        } else if (currentTypeFace == 2) {
            setTextColor(textViewType2);
            viewType2.setVisibility(VISIBLE);
            setUnSelectTextColor(textViewType1);
            viewType1.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewType3);
            viewType3.setVisibility(INVISIBLE);
        } else if (currentTypeFace == 3) {
            setTextColor(textViewType3);
            viewType3.setVisibility(VISIBLE);
            setUnSelectTextColor(textViewType2);
            viewType2.setVisibility(INVISIBLE);
            setUnSelectTextColor(textViewType1);
            viewType1.setVisibility(INVISIBLE);
        }
    }

    private void operPageStyleStatus(){
        // Swatches are marked by their selected state, with exactly one set for each known style;
        // an unknown style leaves the current marks.
        switch (pageStyle) {
            case BG_0:
                imageViewbk1.setSelected(true);
                imageViewbk2.setSelected(false);
                imageViewbk3.setSelected(false);
                imageViewbk4.setSelected(false);
                imageViewbk5.setSelected(false);
                break;
            case BG_1:
                imageViewbk1.setSelected(false);
                imageViewbk2.setSelected(true);
                imageViewbk3.setSelected(false);
                imageViewbk4.setSelected(false);
                imageViewbk5.setSelected(false);
                break;
            case BG_2:
                imageViewbk1.setSelected(false);
                imageViewbk2.setSelected(false);
                imageViewbk3.setSelected(true);
                imageViewbk4.setSelected(false);
                imageViewbk5.setSelected(false);
                break;
            case BG_3:
                imageViewbk1.setSelected(false);
                imageViewbk2.setSelected(false);
                imageViewbk3.setSelected(false);
                imageViewbk4.setSelected(true);
                imageViewbk5.setSelected(false);
                break;
            case BG_4:
                imageViewbk1.setSelected(false);
                imageViewbk2.setSelected(false);
                imageViewbk3.setSelected(false);
                imageViewbk4.setSelected(false);
                imageViewbk5.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void addFontSize() {
        // Caps progress at 12, which is size 22. It relies on config size and bar progress staying
        // in step as size = progress + 10; from saved 16 at progress 6, a tap saves 17, sends
        // spToPx(17) and moves the bar to 7.
        if (seekBar.getProgress() < 12) {
            currentTextSize = Utils.spToPx(config.getTextSize() + 1);
            config.setTextSize(config.getTextSize() + 1);
            pageLoader.setTextSize(currentTextSize);
            seekBar.setProgress(seekBar.getProgress() + 1);
        }
    }

    private void subtractFontSize() {
        // Mirror of addFontSize, stopping at progress 0, which is size 10.
        if (seekBar.getProgress() > 0) {
            currentTextSize = Utils.spToPx(config.getTextSize() - 1);
            config.setTextSize(config.getTextSize() - 1);
            pageLoader.setTextSize(currentTextSize);
            seekBar.setProgress(seekBar.getProgress() - 1);
        }
    }

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    private void setNightTheme() {
        // Three palettes: night with theme 2, night with any other theme, and day for all themes.
        if (config.isNightMode()) {
            if (appTheme == 2) {
                this.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a2c33));
                textViewSubtract.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                textViewAdd.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                layoutTop.setBackgroundResource(R.drawable.bg_21272e_14);
                layoutBottom.setBackgroundResource(R.drawable.bg_21272e_14);
            } else {
                this.setBackgroundColor(getContext().getResources().getColor(R.color.color_1E1E1E));
                textViewSubtract.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                textViewAdd.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                layoutTop.setBackgroundResource(R.drawable.bg_1c1c1e_14);
                layoutBottom.setBackgroundResource(R.drawable.bg_1c1c1e_14);
            }
        } else {
            this.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
            textViewSubtract.setTextColor(getContext().getResources().getColor(R.color.color_4F4F4F));
            textViewAdd.setTextColor(getContext().getResources().getColor(R.color.color_4F4F4F));
            layoutTop.setBackgroundResource(R.drawable.bg_fafafa_14);
            layoutBottom.setBackgroundResource(R.drawable.bg_fafafa_14);
        }
    }


    /**
     * Recolours the background, the +/- controls and the option rows from config's current night
     * flag, so config must already hold the new state.
     */
    public void modifyNightMode(boolean isNight) {
        setNightTheme();
        operPageModeStatus();
        operTextTypeFace();
    }

    private void setPageMode(PageMode pageMode) {
        // Choosing the mode already shown does nothing. The loader receives the new and the
        // previous mode, so this.pageMode must be replaced only after that call.
        if (pageMode != this.pageMode) {
            config.setPageMode(pageMode);
            pageLoader.setPageMode(pageMode,this.pageMode);
            this.pageMode = pageMode;
            operPageModeStatus();
        }
    }

    private void setPageStyle(PageStyle pageStyle) {
        // Re-tapping the current swatch is a no-op; otherwise the swatch marks are updated before
        // the new style is saved and applied.
        if (this.pageStyle != pageStyle) {
            this.pageStyle = pageStyle;
            operPageStyleStatus();
            config.setPageStyle(pageStyle);
            // Also recorded as the last light style, so a background picked while in night mode
            // still becomes the remembered light-mode style.
            config.setLastLightPageStyle(pageStyle);
            // In night mode the presenter is asked to redo its night handling once the new style
            // is stored.
            if (config.isNightMode()) {
                if (presenter != null) {
                    presenter.modifyNightMode();
                }
            }
            pageLoader.setPageStyle(pageStyle,true);
            if (presenter != null) {
                // Passes the new style and the current night flag to the presenter's
                // modifyAdBackColor, after the loader has taken the style.
                presenter.modifyAdBackColor(pageStyle,config.isNightMode());
            }
        }
    }

    private void setTexTypeface(int index) {
        // Compares against config rather than currentTypeFace; currentTypeFace is then reread from
        // config so the two stay equal.
        if (index != config.getTypeface()) {
            config.setTypeface(index);
            currentTypeFace = config.getTypeface();
            operTextTypeFace();
            pageLoader.setTextTypeface(index);
        }
    }

    private void setTextColor(TextView textView){
        // The selected label colour depends only on the theme: 1 and 2 each have their own colour,
        // and all other themes share a third; night mode does not change it.
        if (appTheme == 1) {
            textView.setTextColor(getContext().getColor(R.color.color_FA7199));
        } else if (appTheme == 2) {
            textView.setTextColor(getContext().getColor(R.color.color_fa6894));
        } else {
            textView.setTextColor(getContext().getColor(R.color.color_686bfb));
        }
    }

    private void setUnSelectTextColor(TextView textView){
        // Theme 2 uses the same grey by day and by night; other themes use a light grey at night
        // and a darker grey by day.
        if (config.isNightMode()) {
            if (appTheme == 2) {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            }
        } else {
            if (appTheme == 2) {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
            }

        }
    }

    /**
     * Filled from AppThemesUtils in setAppTheme and 0 before that; every colour helper branches on
     * it.
     */
    private int appTheme;

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Only themes 1 and 2 replace the swatch images and indicator colours; other themes keep
        // what the layout defines.
        if (appTheme == 1) {
            imageViewbk1.setImageResource(R.drawable.selector_reader_setting_fornovelbk1);
            imageViewbk2.setImageResource(R.drawable.selector_reader_setting_fornovelbk2);
            imageViewbk3.setImageResource(R.drawable.selector_reader_setting_fornovelbk3);
            imageViewbk4.setImageResource(R.drawable.selector_reader_setting_fornovelbk4);
            imageViewbk5.setImageResource(R.drawable.selector_reader_setting_fornovelbk5);
            int color_theme = getContext().getColor(R.color.color_FA7199);
            viewType1.setBackgroundColor(color_theme);
            viewType2.setBackgroundColor(color_theme);
            viewType3.setBackgroundColor(color_theme);

            viewSlid.setBackgroundColor(color_theme);
            viewScroll.setBackgroundColor(color_theme);
            viewFlip.setBackgroundColor(color_theme);

        } else if (appTheme == 2) {
            imageViewbk1.setImageResource(R.drawable.selector_reader_setting_fornovelbk1);
            imageViewbk2.setImageResource(R.drawable.selector_reader_setting_fornovelbk2);
            imageViewbk3.setImageResource(R.drawable.selector_reader_setting_fornovelbk3);
            imageViewbk4.setImageResource(R.drawable.selector_reader_setting_fornovelbk4);
            imageViewbk5.setImageResource(R.drawable.selector_reader_setting_fornovelbk5);
            int color_theme = getContext().getColor(R.color.color_fa6894);
            viewType1.setBackgroundColor(color_theme);
            viewType2.setBackgroundColor(color_theme);
            viewType3.setBackgroundColor(color_theme);

            viewSlid.setBackgroundColor(color_theme);
            viewScroll.setBackgroundColor(color_theme);
            viewFlip.setBackgroundColor(color_theme);
        }
    }



}
