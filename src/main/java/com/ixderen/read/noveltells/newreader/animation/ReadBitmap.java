package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.page.TxtPage;

/**
 * A page bitmap of the animation with the page and chapter drawn on it.
 */
public class ReadBitmap {
    public Bitmap bitmap;
    public TxtPage txtPage;
    public ChapterItem chapterItem;

    public ReadBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
