package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks two settings actions: the auto-buy checkbox writes its state to ReadSettingManager, and a
 * freshly built screen reads it back; the About Us entry opens a page whose version text is
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Each call builds a new screen, so the box shows the stored value, not the last tap.
     */
    private static CheckBox autoBuy() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.auto_checkbox);
    }

    @Test
    public void autoBuyToggleIsSavedAndShownNextTime() {
        CheckBox box = autoBuy();
        // Auto-buy starts checked.
        assertTrue(box.isChecked());

        Launch.tap(box);
        // Unchecking stores 2; checking again stores 1.
        assertEquals(2, ReadSettingManager.getInstance().getAutoChecked());
        CheckBox again = autoBuy();
        assertFalse(again.isChecked());
        Launch.tap(again);
        assertEquals(1, ReadSettingManager.getInstance().getAutoChecked());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        Launch.tap(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.about_us));
        AboutUsActivity about = Launch.next(AboutUsActivity.class);

        // Only the ending is compared, so any label before the space may change.
        assertTrue(((TextView) about.findViewById(R.id.textview_version)).getText().toString().endsWith(" 2.0.1"));
    }
}
