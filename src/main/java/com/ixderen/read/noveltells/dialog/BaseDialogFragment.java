/*
 * Base for bottom-anchored dialog fragments whose subclasses supply a layout id and bind views.
 * onCreateView applies the cancel rules and inflates the layout into rootView, which
 * onActivityCreated hands to initViews before styling the window. The window stays not focusable
 * from setupWindow until onShow, which applies immersive flags first and then restores focus.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView; it stays null when no inflater is given, and then onActivityCreated
     * skips all setup.
     */
    protected View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (rootView != null) {
            initViews(rootView, savedInstanceState);


            // Runs after initViews, so subclass binding happens before the window gets its
            // transparent background, bottom gravity and not-focusable flag.
            setupWindow(getDialog().getWindow());


            getDialog().setOnShowListener(
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            try {
                                // The dialog may already be gone when the show callback runs.
                                if (getDialog() != null) {
                                    Window window = getDialog().getWindow();
                                    fullScreenImmersive(window.getDecorView());
                                    // Undoes the flag set in setupWindow so the dialog can take
                                    // focus and key input once the immersive flags are in place.
                                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });


        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }
        // Applied before inflation; with the defaults, outside taps keep the dialog open but Back
        // closes it.
        configureDialog(getDialog());
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }


    /**
     * With IMMERSIVE_STICKY, a swipe shows the hidden bars only briefly.
     */
    private void fullScreenImmersive(View view) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected boolean isTouchOutsideCancelable() {
        return false;
    }

    protected boolean isBackCancelable() {
        return true;
    }

    protected WindowManager.LayoutParams applyLayoutParams(WindowManager.LayoutParams params) {

        // A fresh params object comes back without the bottom-gravity, full-width settings below.
        if (params == null) {
            return new WindowManager.LayoutParams();
        }

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        return params;
    }

    protected void setupWindow(Window window) {
        if (window == null || getContext() == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(applyLayoutParams(window.getAttributes()));
        // The value and mask are the same, so only that bit changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    protected void configureDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isTouchOutsideCancelable());
            dialog.setCancelable(isBackCancelable());
        }
    }

    public void showDialog(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        show(fragmentManager, tag);
    }


}
