/*
 * Builds Glide request options for each kind of image and applies them through one load helper.
 * Rounded images are centre-cropped first, then their corners are rounded by a radius converted
 * from dp to pixels. The cached variants also keep both source and transformed images on disk.
 * Each call starts a new request tied to the context's lifecycle.
 */
package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.R;

/**
 * Image loading over Glide. Radii are in dp. Covers show book_def_cover while loading or when the
 * load fails; heads are cropped to a circle and show icon_def_head.
 */
public class GlideImageLoader {

    private static RequestOptions radius(Context context, int radiusDp) {
        // Converts dp to px, rounding to nearest, with a floor of 1 so RoundedCorners always gets
        // a positive radius. For example, 4 dp at density 2.75 gives (int) 11.5 = 11 px, and 0 dp
        // gives 1.
        int px = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f));
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image
        // rather than on the original.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px));
    }

    private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void setRadiusImage(Context context, int radius, String url, ImageView imageView) {
        load(context, url, imageView, radius(context, radius).placeholder(R.drawable.book_def_cover).error(R.drawable.book_def_cover));
    }

    public static void setRadiusCacheImage(Context context, int radius, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL stores both the downloaded data and the transformed result on
        // disk.
        load(context, url, imageView, radius(context, radius).placeholder(R.drawable.book_def_cover).error(R.drawable.book_def_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    public static void setRadiusCacheImageWithoutPlaceholder(Context context, int radius, String url, ImageView imageView) {
        // Same rounding and disk caching, but the view shows nothing while loading or after a
        // failure.
        load(context, url, imageView, radius(context, radius).diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    public static void setRadiusBannerImage(Context context, int radius, String url, ImageView imageView) {
        load(context, url, imageView, radius(context, radius).diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    public static void setHeadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().transform(new CircleCrop())
                .placeholder(R.mipmap.icon_def_head).error(R.mipmap.icon_def_head));
    }

    public static void setImage(Context context, String url, ImageView imageView) {
        // Default options: no transform, placeholder or error image.
        load(context, url, imageView, new RequestOptions());
    }
}
