/*
 * Binds one coin-history entry to a row: date and detail text always, then an article label and an
 * optional chapter line chosen by the entry's type. The chapter view is shown or hidden on every
 * path, so a reused row never keeps the previous entry's visibility.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class CoinsAdapter extends BaseRyAdapter<CoinsBean.ListBean> {
    public CoinsAdapter(List<CoinsBean.ListBean> data) {
        super(R.layout.item_coins_adapter, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CoinsBean.ListBean item, int position) {
        helper.setText(R.id.date, item.getDate()).setText(R.id.detail_type, item.getDetail());
        TextView chapterText = helper.getView(R.id.chapter_text);
        // Only type 1 looks inside the book and chapter objects; every other type uses the article
        // text and hides the chapter line.
        if (1 == item.getType()) {
            // A book with no name falls back to the article text, so the label is never left null
            // for type 1.
            if (item.getBook().getName() == null) {
                helper.setText(R.id.article, item.getArticle());
            } else {
                helper.setText(R.id.article, item.getBook().getName());
            }
            // A null chapter title hides the chapter line rather than showing an empty row.
            if (item.getChapter().getTitle() == null) {
                chapterText.setVisibility(View.GONE);
            } else {
                chapterText.setVisibility(View.VISIBLE);
                chapterText.setText(item.getChapter().getTitle());
            }
        } else {
            helper.setText(R.id.article, item.getArticle());
            chapterText.setVisibility(View.GONE);
        }

    }
}
