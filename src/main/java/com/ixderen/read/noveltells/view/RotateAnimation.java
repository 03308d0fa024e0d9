package com.ixderen.read.noveltells.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view about the vertical axis through (centerX, centerY): edge-on at half time, then back
 * to face the reader unmirrored. The listener gets every interpolated time, so it can swap content
 * while the view is edge-on.
 */
public class RotateAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final boolean clockwise;
    private final Camera camera = new Camera();
    private InterpolatedTimeListener listener;

    public RotateAnimation(int centerX, int centerY, boolean clockwise) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.clockwise = clockwise;
        setDuration(600);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // 0..90 degrees in the first half, -90..0 in the second.
        float degrees = 180 * interpolatedTime;
        if (interpolatedTime > 0.5f) {
            degrees -= 180;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(clockwise ? degrees : -degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
