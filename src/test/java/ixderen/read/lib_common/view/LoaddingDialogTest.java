/*
 * Checks that BaseActivity's showLoaddingDialog puts up a LoaddingDialog whose spinner image has
 * both a drawable and an animation, and that hideLoaddingDialog closes it. A minimal BaseActivity
 * subclass serves as the host.
 */
package ixderen.read.lib_common.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ixderen.read.lib_common.R;
import ixderen.read.lib_common.activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class LoaddingDialogTest {

    /**
     * The smallest BaseActivity that can be built: a platform list-item layout and empty hooks, so
     * only the loading-dialog code does anything.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected int resolveLayout(int appTheme) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void onViewClicked(View view) {
        }
    }

    @Test
    public void baseActivityShowsAndHidesTheSpinnerInflatedFromTheResourceApk() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        activity.showLoaddingDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoaddingDialog);
        assertTrue(dialog.isShowing());
        // R is lib_common's own, so the spinner id is looked up in the library's resources.
        ImageView spinner = dialog.findViewById(R.id.progress_drawable);
        assertNotNull(spinner.getDrawable());
        assertNotNull(spinner.getAnimation());

        activity.hideLoaddingDialog();
        assertFalse(dialog.isShowing());
    }
}
