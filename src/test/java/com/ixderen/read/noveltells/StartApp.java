package com.ixderen.read.noveltells;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixderen.read.noveltells.utils.AppPrefs;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The README's start command (not one of the tests): the backend stand-in on a loopback port, then
 * the launcher activity run to the main screen, whose visible texts and pops are printed and whose
 * screenshot is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + TestBackend.start());
        Launch.launcher();
        // The stand-in answers the start-up pops' call (after the device login) before the splash moves on.
        TestBackend.idleUntil(() -> !AppPrefs.getSharedString(RuntimeEnvironment.getApplication(), "ad_user_level").isEmpty());
        MainActivity main = Launch.next(MainActivity.class);
        Launch.settle();

        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen shows:");
        for (String text : Launch.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Pops shown, in order:");
        for (Dialog pop : ShadowDialog.getShownDialogs()) {
            if (pop.isShowing()) {
                List<String> texts = Launch.visibleTexts(pop.getWindow().getDecorView());
                System.out.println("  " + (texts.isEmpty() ? "(a picture)" : String.join(" | ", texts)));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: app/target/start-screen.png");
    }
}
