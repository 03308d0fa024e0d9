/*
 * The picture part of feedback, not a BaseUI. It reports the picture cap and current paths, adds
 * picked LocalMedia, removes one path and shows tips.
 */
package com.ixderen.read.noveltells.presenter.ui;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface FeedBackTopUI {

    int getMaxPicNum();

    List<String> getImageStrs();

    void addImagePathes(List<LocalMedia> selectList);

    void removePic(String remove);

    void popTipsDialog();
}
