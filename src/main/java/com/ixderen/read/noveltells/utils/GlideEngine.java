/*
 * Loads images for the picture picker through Glide. Plain loads fill an ImageView, and folder and
 * grid thumbnails are centre-cropped. A preview that shows a long image instead decodes a Bitmap
 * and hands it to the subsampling view. One shared instance serves every caller and keeps no
 * state.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loader, through Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Holds no state, so createGlideEngine can return this one instance to every caller.
     */
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, final SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The preview shows a long image in longImageView and hides imageView.
        if (longImageView == null || longImageView.getVisibility() != View.VISIBLE) {
            // When there is no long-image view, or it is not visible, the plain load into
            // imageView is used instead.
            loadImage(context, url, imageView);
            return;
        }
        // Loaded as a Bitmap because SubsamplingScaleImageView takes an ImageSource rather than
        // serving as a Glide target itself.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                longImageView.setImage(ImageSource.cachedBitmap(resource));
            }

            // Left empty, so the long-image view keeps its image when Glide clears this target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Centre-cropped so the thumbnail fills the view, unlike the plain load, which keeps
        // Glide's default fit.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
