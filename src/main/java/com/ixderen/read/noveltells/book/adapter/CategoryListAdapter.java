/*
 * Binds item_categorylist_vip rows with a cover, name, author, description, hot count and flag
 * text. A rank style fixed at construction decides whether each row also shows its numbered
 * position badge. The flag label follows the same flag_type rule as the other book adapters.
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

public class CategoryListAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    /**
     * Set once by the constructor and never changed. Only the value 1 turns rank numbers on; any
     * other value hides them on every row.
     */
    int rankStyle;
    public CategoryListAdapter(List<StroreBookcLable.Book> data,int ranks) {
        super(R.layout.item_categorylist_vip, data);
        this.rankStyle=ranks;
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(),(ImageView)helper.getView(R.id.book_ima) );
        helper.setText(R.id.book_name,item.getName())
                .setText(R.id.book_ogawa,item.getAuthor())
                .setText(R.id.book_content,item.getDescription())
                .setText(R.id.book_hot,item.getHot_num())
                .setText(R.id.flag_type,item.getFlag());
        //1 排行榜：显示名次
        if(1==rankStyle) {
            // The badge text is position + 1, so the first row reads "1". Backgrounds category_1,
            // category_2 and category_3 mark positions 0 to 2, and category_4 is shared by every
            // row from position 3 onward.
            helper.getView(R.id.top_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.top_num, (position + 1) + "");
            if (position == 0) {
                helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_1);
            } else if (position == 1) {
                helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_2);
            } else if (position == 2) {
                helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_3);
            } else {
                helper.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_4);
            }
        }else{
            helper.getView(R.id.top_num).setVisibility(View.GONE);
        }
        // 1 shows the flag with type1_free, 2 with type1_off, and any other value hides the view.
        // Each branch sets visibility, so a recycled row drops the previous book's label.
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
