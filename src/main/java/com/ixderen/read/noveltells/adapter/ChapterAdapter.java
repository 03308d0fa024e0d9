/*
 * Binds chapter catalog rows in a list, reusing row views through a ViewHolder stored in the view
 * tag, and colors each title by whether it is the current chapter and whether it is a preview
 * chapter.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.ChapterItem;

import java.util.List;

public class ChapterAdapter extends ReaderBaseAdapter<ChapterItem> {

    /**
     * Chapter id drawn in the highlight color; changing it does not redraw rows, which pick it up
     * the next time getOwnView runs.
     */
    public String current_chapter_id = "";
    public ChapterAdapter(Context context, List<ChapterItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    public String getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(String current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    @Override
    public View getOwnView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_catalog, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.item_chapter_catalog_title);
            holder.vip = (ImageView) convertView.findViewById(R.id.item_chapter_catalog_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChapterItem item = mList.get(position);

        // is_preview must be a numeric string, or parseInt throws. Value 1 shows the vip icon and
        // grays non-current titles; any other value hides the icon with INVISIBLE, which keeps its
        // layout space, and leaves non-current titles black. The current chapter is highlighted in
        // both branches.
        if ( 1 == (Integer.parseInt(item.getIs_preview()))) {

            holder.vip.setVisibility(View.VISIBLE);
            if(item.getChapter_id().equals(current_chapter_id))
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_6F67FB));
            else
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_A4A4A4));

        } else {

            holder.vip.setVisibility(View.INVISIBLE);
            if(item.getChapter_id().equals(current_chapter_id))
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_6F67FB));
            else
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));

        }

        holder.title.setText(item.getChapter_title());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView vip;
    }

}
