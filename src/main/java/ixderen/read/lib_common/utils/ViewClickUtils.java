/*
 * Plays a two-step press animation on a view. The view shrinks to 90% around its centre over 100
 * ms, then grows back to full size over 100 ms. After that its animation is cleared and the
 * listener is called. One shared instance holds both animations, builds each once on first use and
 * reuses it, so the pivot stays fixed from the first view's measured size.
 */
package ixderen.read.lib_common.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewClickUtils {
    private Animation scaleAnimator;
    private Animation scaleAnimator2;

    public static ViewClickUtils instanse;

    /**
     * Creates the instance on first call; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static ViewClickUtils getInstanse() {
        if (instanse == null) {
            synchronized (ViewClickUtils.class) {
                if (instanse == null) {
                    instanse = new ViewClickUtils();

                }

            }

        }
        return instanse;
    }

    private ViewClickUtils() {
    }

    /**
     * Second half of the press. Because the animation object is shared, each call replaces its
     * listener, so only the latest view and listener get the completion callback.
     */
    private void startSecAnim(final View view, final AnimCompeleteListener listener) {
        if (scaleAnimator2 == null) {
            // The pivot is half the measured size: a 200x80 view pivots at (100,40). It is
            // computed only when the animation is first built.
            scaleAnimator2 = new ScaleAnimation(0.90F, 1F, 0.90F, 1F, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
            scaleAnimator2.setDuration(100);
            scaleAnimator2.setFillAfter(true);

        }
        scaleAnimator2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // Clearing drops the fill-after state before the listener runs.
                view.clearAnimation();

                if (listener != null) {
                    listener.onAnimCompelete(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        view.startAnimation(scaleAnimator2);

    }


    /**
     * Entry point: scales from 1 to 0.9 and holds that size, then its end hands off to
     * startSecAnim for the scale back.
     */
    public void startAnim(final View view, final AnimCompeleteListener listener) {
        if (scaleAnimator == null) {
            scaleAnimator = new ScaleAnimation(1F, 0.90F, 1F, 0.90F, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
            scaleAnimator.setDuration(100);
            scaleAnimator.setFillAfter(true);

        }

        scaleAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSecAnim(view, listener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        view.startAnimation(scaleAnimator);

    }

    /**
     * Called once per completed press, with the view that was animated.
     */
    public interface AnimCompeleteListener {
        void onAnimCompelete(View view);
    }
}
