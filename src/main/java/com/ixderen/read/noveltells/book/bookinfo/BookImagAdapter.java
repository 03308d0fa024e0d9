/*
 * Binds each store Book to a gallery_item row. It loads the cover through GlideImageLoader with a
 * corner radius of 4, writes the flag text onto the badge view, and then decides whether the badge
 * shows and which background it takes from flag_type.
 */
package com.ixderen.read.noveltells.book.bookinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

/**
 * Book covers of a cover pager, with the flag badge: the store-book sibling of BookEndImagAdapter.
 */
public class BookImagAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    /**
     * Kept so convert can hand a Context to the image loader.
     */
    Context context;

    public BookImagAdapter(Context context, List<StroreBookcLable.Book> data) {
        super(R.layout.gallery_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int pos) {
        GlideImageLoader.setRadiusCacheImage(context, 4, item.getCover(), (ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.flag_type, item.getFlag());
        View flag = helper.getView(R.id.flag_type);
        // The badge shows only for flag_type 1 or 2. Any other value hides it, including 0 from a
        // field that was never set.
        flag.setVisibility(item.getFlag_type() == 1 || item.getFlag_type() == 2 ? View.VISIBLE : View.GONE);
        // Type 2 gets bookinfo_off and every other value gets bookinfo_ferr; the background only
        // shows for type 1.
        flag.setBackgroundResource(item.getFlag_type() == 2 ? R.mipmap.bookinfo_off : R.mipmap.bookinfo_ferr);
    }
}
