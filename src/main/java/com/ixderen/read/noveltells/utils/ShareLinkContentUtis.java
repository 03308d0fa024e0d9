/*
 * Shows the Facebook share dialog for either a single bitmap or a link, through one lazily created
 * shared instance. Each method builds its share content, creates a CallbackManager, registers the
 * caller's callback on a new ShareDialog bound to the given activity, and shows it. Nothing is
 * kept between calls.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class ShareLinkContentUtis {
    /**
     * volatile together with the double-checked lock in getInstance publishes one fully built
     * instance to all threads.
     */
    static volatile ShareLinkContentUtis instance;
    public static ShareLinkContentUtis getInstance(){
        if (instance==null){
            synchronized (ShareLinkContentUtis.class){
                if (instance==null)
                    instance=new ShareLinkContentUtis();
            }
        }
        return instance;
    }

    public void sharePhoto(Activity activity, Bitmap image, FacebookCallback<Sharer.Result> callback){
        // The content holds exactly this one photo.
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        shareDialog.show(content);
    }

    public void shareUrl(Activity activity, String url, FacebookCallback<Sharer.Result> callback){
        // The url string is parsed into a Uri and shared as the link.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        shareDialog.show(content);
    }
}
