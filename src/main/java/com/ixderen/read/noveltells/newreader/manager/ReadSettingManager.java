/*
 * Reads and writes the reader's display and auto-buy settings as typed values in one private
 * preferences file, through a single shared instance. Each getter supplies its own default when
 * the key was never saved. Each setter saves with apply, which updates the in-memory values at
 * once and writes to disk later. Enum settings are stored by constant name and turned back with
 * valueOf.
 */
package com.ixderen.read.noveltells.newreader.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;

/**
 * The reader's settings, kept in the reader's settings file.
 */
public class ReadSettingManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static final ReadSettingManager instance = new ReadSettingManager();

    public static ReadSettingManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every call rather than cached; Android returns the same preferences object
        // for a given name within the process, so each call sees earlier edits.
        return ReaderApplication.getAppContext().getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
    }

    public boolean isNightMode() {
        return prefs().getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        prefs().edit().putBoolean("night_mode", nightMode).apply();
    }

    public PageMode getPageMode() {
        // A stored name that matches no PageMode constant makes valueOf throw
        // IllegalArgumentException; a missing key gives SCROLL.
        return PageMode.valueOf(prefs().getString("page_mode", PageMode.SCROLL.name()));
    }

    public void setPageMode(PageMode pageMode) {
        prefs().edit().putString("page_mode", pageMode.name()).apply();
    }

    public PageStyle getPageStyle() {
        return PageStyle.valueOf(prefs().getString("page_style", PageStyle.BG_0.name()));
    }

    public void setPageStyle(PageStyle pageStyle) {
        prefs().edit().putString("page_style", pageStyle.name()).apply();
    }

    public PageStyle getLastLightPageStyle() {
        return PageStyle.valueOf(prefs().getString("last_light_page_style", PageStyle.BG_0.name()));
    }

    public void setLastLightPageStyle(PageStyle pageStyle) {
        prefs().edit().putString("last_light_page_style", pageStyle.name()).apply();
    }

    /**
     * In sp, 10 to 22.
     */
    public int getTextSize() {
        return prefs().getInt("text_size", 16);
    }

    public void setTextSize(int textSize) {
        prefs().edit().putInt("text_size", textSize).apply();
    }

    /**
     * 1 system, 2 santepheap, 3 metal.
     */
    public int getTypeface() {
        return prefs().getInt("typeface", 1);
    }

    public void setTypeface(int typeface) {
        prefs().edit().putInt("typeface", typeface).apply();
    }

    /**
     * No font files ship here, so the three choices map to the system's sans, serif and
     * monospace families.
     */
    public Typeface getTypefaceFont(Context context, int typeface) {
        // The context argument is not read, and 1 or any value other than 2 or 3 gives
        // Typeface.DEFAULT.
        switch (typeface) {
            case 2:
                return Typeface.SERIF;
            case 3:
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }

    public float getLineSpacingMode() {
        // Defaults to 1.0 when never saved.
        return prefs().getFloat("line_spacing_mode", 1.0f);
    }

    /**
     * Auto-buy of the next paid chapter: 1 on, 2 off, -1 never set.
     */
    public int getAutoChecked() {
        // PurchaseDialogManager auto-buys only on exactly 1, so both 2 and the unset -1 leave the
        // purchase dialog to be shown.
        return prefs().getInt("auto_checked", -1);
    }

    public void setAutoChecked(int autoChecked) {
        prefs().edit().putInt("auto_checked", autoChecked).apply();
    }
}
