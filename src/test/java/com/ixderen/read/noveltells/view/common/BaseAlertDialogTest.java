/*
 * Checks how BaseAlertDialog's type picks which texts and buttons are shown and what they read. It
 * also checks that confirm and cancel each call the listener once and close the dialog.
 */
package com.ixderen.read.noveltells.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAlertDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listener calls are appended in order, so the final string shows which callbacks ran and in
     * what sequence.
     */
    private String called = "";

    private BaseAlertDialog show(int type) {
        BaseAlertDialog dialog = new BaseAlertDialog(activity, type, "Title", "Text", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                called += "confirm ";
            }

            @Override
            public void onCacel() {
                called += "cancel ";
            }
        });
        dialog.show();
        return dialog;
    }

    private static String text(BaseAlertDialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // A hidden view reads as "-", so one joined string shows both visibility and text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    @Test
    public void theTypeSetsTheButtonsAndEachButtonReportsAndCloses() {
        BaseAlertDialog remove = show(1);
        // Type 1 hides the title and labels the confirm button Remove.
        assertEquals("- Text Remove", text(remove, R.id.dialog_title) + " " + text(remove, R.id.dialog_content) + " " + text(remove, R.id.confirm_text));
        Launch.tap(remove.findViewById(R.id.confirm_text));
        assertFalse(remove.isShowing());

        BaseAlertDialog notice = show(4);
        // Type 4 shows the title and an OK confirm button, with no cancel button.
        assertEquals("Title OK -", text(notice, R.id.dialog_title) + " " + text(notice, R.id.confirm_text) + " " + text(notice, R.id.cancel_text));

        BaseAlertDialog unfollow = show(3);
        assertEquals("Unfollow", text(unfollow, R.id.confirm_text));
        // Cancel is tapped on this one to exercise the cancel path.
        Launch.tap(unfollow.findViewById(R.id.cancel_text));
        assertFalse(unfollow.isShowing());

        // Only the two tapped buttons called the listener: confirm on type 1 and cancel on type 3;
        // the type 4 dialog was never tapped.
        assertEquals("confirm cancel ", called);
    }
}
