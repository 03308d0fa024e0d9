/*
 * Shows the gifts a reader can send as RecyclerView items, each with a name, a cover image loaded
 * through GlideImageLoader and either a coin cost or FREE. The item at position defItem is drawn
 * as selected. Its look depends on the night-mode flag passed to the constructor and the app theme
 * read when the adapter is created. Tapping an item hands its position, coin cost and gift id to
 * the OnItemListener, if set, and setDefSelect moves the highlight and redraws every item.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * <p>描述：阅读页打赏礼物适配器</p>
 * 主要功能：阅读页打赏礼物适配器<br>
 */
public class GiftsListAdapter extends RecyclerView.Adapter<GiftsListAdapter.MyViewHolder> {
    Context context;
    /**
     * Kept as the caller's list, not copied, so changes to it show after the next notify call; the
     * list must not be null, since getItemCount calls size() on it.
     */
    List<GiftsListBean.Gift> gifts;
    private int defItem = 0;
    /**
     * Read once when the adapter is built; in day mode themes 2, 3 and 4 share white names and
     * transparent unselected backgrounds.
     */
    private int appTheme = AppThemesUtils.getInstance().getAppTheme();
    boolean nightMode;


    public GiftsListAdapter(Context context, List<GiftsListBean.Gift> list,boolean nightMode) {
        this.context = context;
        this.gifts = list;
        this.nightMode=nightMode;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_gifts_list, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GiftsListAdapter.MyViewHolder holder, int position) {
        holder.nameText.setText(gifts.get(position).getName());
        GlideImageLoader.setImage(context, gifts.get(position).getCover(), holder.coverImage);
        // For example, 50 coins shows "50 Coins" in color_919191, while 0 or a negative count
        // shows "FREE" in color_FF3131.
        if (gifts.get(position).getCoins() > 0) {
            holder.coinsText.setText(gifts.get(position).getCoins() + " Coins");
            holder.coinsText.setTextColor(context.getResources().getColor(R.color.color_919191));
        } else {
            holder.coinsText.setText("FREE");
            holder.coinsText.setTextColor(context.getResources().getColor(R.color.color_FF3131));
        }
        // A defItem of -1 skips all name color and background setting, leaving recycled items as
        // they were.
        if (defItem != -1){
            // Night mode ignores the theme: names use color_D4CFCF and only the selected item gets
            // the bg_1c1c1e_white drawable.
            if (nightMode){
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_D4CFCF));
                if (defItem==position){
                    holder.itemLayout.setBackgroundResource(R.drawable.bg_1c1c1e_white);
                }else {
                    holder.itemLayout.setBackgroundResource(R.color.color_000000);
                }
            }else {
                if (appTheme==2 || appTheme==3 || appTheme==4 ){
                    holder.nameText.setTextColor(Color.WHITE);
                }else {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_000000));
                }
                // For the selected item, theme 2 has its own background, themes 3 and 4 share one
                // and the others use the default drawable.
                if (defItem==position){
                    if (appTheme==2){
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_fafafa_e3e3ec_heynovel);
                    }else if (appTheme==3 || appTheme==4){
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_fafafa_e3e3ec_bounovel);

                    }else {
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_fafafa_e3e3ec);
                    }
                }else {
                    if (appTheme==2|| appTheme==3 || appTheme==4 ){
                        holder.itemLayout.setBackgroundResource(R.color.transparent);
                    }else {
                        holder.itemLayout.setBackgroundResource(R.color.color_ffffff);
                    }
                }
            }

        }

    }


    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, coinsText;
        ImageView coverImage;
        LinearLayout itemLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.gifts_name);
            coinsText = itemView.findViewById(R.id.gifts_pic);
            coverImage = itemView.findViewById(R.id.gifts_img);
            itemLayout = itemView.findViewById(R.id.item_gifts_lin);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener != null) {
                        // Both the coins and the id come from the entry at the tapped layout
                        // position.
                        onItemListener.onClick(v, getLayoutPosition(), gifts.get(getLayoutPosition()).getCoins(),gifts.get(getLayoutPosition()).getId());
                    }
                }
            });
        }
    }

    /**
     * Null until setOnItemListener is called; taps before then do nothing.
     */
    private GiftsListAdapter.OnItemListener onItemListener;

    public void setOnItemListener(GiftsListAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onClick(View v, int position, int coins,int id);
    }

    public void setDefSelect(int select) {
        // Every item is rebound, so the old and the new selection both pick up their new styling.
        this.defItem = select;
        notifyDataSetChanged();
    }

}
