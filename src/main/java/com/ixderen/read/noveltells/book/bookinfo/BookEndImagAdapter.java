/*
 * Binds each recommended book to a gallery_item row: the cover is loaded into iv_icon with a
 * corner radius of 4, and a flag label is shown or hidden, with its background chosen by the
 * book's flag type.
 */
package com.ixderen.read.noveltells.book.bookinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

public class BookEndImagAdapter extends BaseRyAdapter<BookEndAuthorBean.RecommendBooks> {
    Context context;

    public BookEndImagAdapter(Context context, List<BookEndAuthorBean.RecommendBooks> data) {
        super(R.layout.gallery_item,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookEndAuthorBean.RecommendBooks item, int pos) {
        GlideImageLoader.setRadiusCacheImage(context,4, item.getCover(), (ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.flag_type, item.getFlag());

        // Flag type 1 shows the label on bookinfo_ferr and 2 shows it on bookinfo_off. Any other
        // value, including 0, hides it, though its text was already set above.
        if (1==item.getFlag_type()) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.bookinfo_ferr);

        } else if (2==item.getFlag_type()) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.bookinfo_off);

        }else{
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
        }

    }
}
