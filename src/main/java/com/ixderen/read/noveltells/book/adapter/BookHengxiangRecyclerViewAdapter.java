/*
 * Binds each book of a horizontal ranked strip to an item_store_label_4 row. The cover is loaded
 * through GlideImageLoader with radius argument 3, a numbered rank badge is drawn from the row
 * position, and the name, hot count and author are filled in. A flag label is then shown in one of
 * two styles, or hidden, according to the book's flag_type.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

/**
 * 横向练的列表adapter
 */
public class BookHengxiangRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public BookHengxiangRecyclerViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_store_label_4, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(),3,item.getCover(),(ImageView)helper.getView(R.id.item_store_label_5_img));
        // The badge text is always position + 1, so position 4 shows "5". Only the background
        // differs: positions 0, 1 and 2 get top1, top2 and top3, and every later position shares
        // top4.
        TextView item_store_label_5_order=helper.getView(R.id.item_store_label_5_order);
        if (position == 0) {
            item_store_label_5_order.setBackgroundResource(R.mipmap.top1);
            item_store_label_5_order.setText(position+1+"");
        }else if(position == 1){
            item_store_label_5_order.setBackgroundResource(R.mipmap.top2);
            item_store_label_5_order.setText(position+1+"");
        }else if(position == 2){
            item_store_label_5_order.setBackgroundResource(R.mipmap.top3);
            item_store_label_5_order.setText(position+1+"");
        }else{
            item_store_label_5_order.setBackgroundResource(R.mipmap.top4);
            item_store_label_5_order.setText(position+1+"");
        }
        helper.setText(R.id.item_store_label_5_name, item.getName())
                .setText(R.id.item_store_label_5_gaunzhu,item.getHot_num())
                .setText(R.id.item_store_label_5_author,item.getAuthor());
        // flag_type 1 shows getFlag() in flag_free and 2 shows it in flag_off; any other value
        // hides both. Each branch sets the visibility of both views, because a recycled row may
        // still show the label of the book it held before.
        TextView flag_off=helper.getView(R.id.flag_off);
        TextView flag_free=helper.getView(R.id.flag_free);
        int flagType=item.flag_type;
        if(1==flagType){
            flag_off.setVisibility(View.GONE);
            flag_free.setVisibility(View.VISIBLE);
            helper.setText(R.id.flag_free, item.getFlag());
        }else if(2==flagType){
            flag_free.setVisibility(View.GONE);
            flag_off.setVisibility(View.VISIBLE);
            helper.setText(R.id.flag_off, item.getFlag());
        }else{
            flag_free.setVisibility(View.GONE);
            flag_off.setVisibility(View.GONE);
        }
    }
}
