/*
 * Binds category list rows from item_categorylist. Each row gets a cover, name, author,
 * description, hot count and flag text. The row's rank number view is always hidden, and the flag
 * label is styled or hidden from flag_type.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public CategoryAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_categorylist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), (ImageView) helper.getView(R.id.book_ima));
        helper.setText(R.id.book_name, item.getName())
                .setText(R.id.book_ogawa, item.getAuthor())
                .setText(R.id.book_content, item.getDescription())
                .setText(R.id.book_hot, item.getHot_num())
                .setText(R.id.flag_type,item.getFlag());
        // top_num is hidden on every bind, so this list never shows positions. CategoryListAdapter
        // is the variant that can turn rank numbers on.
        View topNum = helper.getView(R.id.top_num);
        topNum.setVisibility(View.GONE);
        // 1 shows the flag with type1_free, 2 with type1_off, and any other value hides it. The
        // visibility is written on every bind because rows are recycled.
        int flagType=item.flag_type;
        if(1==flagType){
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_free);
        }else if(2==flagType){
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_off);
        }else{
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
        }
    }
}
