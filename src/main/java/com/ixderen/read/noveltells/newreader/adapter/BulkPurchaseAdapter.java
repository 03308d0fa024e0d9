/*
 * Lists bulk chapter purchase options in a RecyclerView, one row per price entry showing the
 * chapter count and, when nonzero, a discount percentage. One row at a time is highlighted.
 * defItem holds its position, and onBindViewHolder picks text colors and backgrounds from it, the
 * night-mode flag and the app theme number read once at construction. A tap reports the row's
 * position and discount price to the OnItemListener, if one is set. addItems, modifyNightMode and
 * setDefSelect change the data, flag or selection and redraw every row.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * <p>描述：批量购买章节list适配器</p>
 * 主要功能：批量购买章节list适配器<br>
 */
public class BulkPurchaseAdapter extends RecyclerView.Adapter<BulkPurchaseAdapter.MyViewHolder> {
    private Context context;
    /**
     * Position of the highlighted row, starting at the first row. A value of -1 makes
     * onBindViewHolder skip all color and background setting, so rows keep whatever styling their
     * recycled views last had. A position matching no row leaves every row in the unselected
     * style.
     */
    private int defItem = 0;
    /**
     * The adapter's own copy; the constructor and addItems copy entries in, so later changes to
     * the caller's list do not show here.
     */
    private List<BulkPurchaseBean.PriceData> list;
    private boolean isNightMode;
    /**
     * Theme number read once, so theme changes after construction are not picked up; values 1 to 4
     * have their own colors and any other value falls back to the default ones.
     */
    private int appTheme;
    public BulkPurchaseAdapter(Context context, List<BulkPurchaseBean.PriceData> list) {
        this.context=context;
        this.list = new ArrayList<>();
        // A null list leaves the adapter empty with zero rows.
        if (list != null) {
            this.list.addAll(list);
        }
        this.isNightMode= ReadSettingManager.getInstance().isNightMode();
        this.appTheme= AppThemesUtils.getInstance().getAppTheme();
    }

    /**
     * Replaces all rows and moves the highlight back to the first row; items must be non-null,
     * since ArrayList.addAll throws on null.
     */
    public void addItems(List<BulkPurchaseBean.PriceData> items) {
        this.defItem = 0;
        this.list.clear();
        this.list.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * 更改阅读模式
     */
    public void modifyNightMode(boolean isNightMode){
        // Only the stored flag changes; the theme stays as read in the constructor.
        this.isNightMode=isNightMode;
        notifyDataSetChanged();
    }
    /**
     * 更新默认选中项
     */
    public void setDefSelect(int select) {
        this.defItem = select;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // For example, getNum() of 10 shows "Next 10" over "Chapters" on two lines.
        holder.nextChaptersNum.setText("Next "+list.get(position).getNum()+"\nChapters");
        // The ratio is a string compared to "0" exactly: "0" hides the badge and "20" shows "20%
        // off". A null ratio would throw here.
        if (list.get(position).getDiscount_ratio().equals("0")){
            holder.discountRatio.setVisibility(View.GONE);
        }else {
            holder.discountRatio.setVisibility(View.VISIBLE);
            holder.discountRatio.setText(list.get(position).getDiscount_ratio()+"% off");
        }
        if (defItem != -1) {
            // In night mode the selected row gets a theme accent text color and a dark theme
            // background, while other rows get light gray text and an outlined dark background.
            if (isNightMode){
                if (defItem == position) {
                    if (appTheme==2){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_fa6894));
                    }else if (appTheme==1){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_FA7199));
                    } else if (appTheme==3){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_b348fe));
                    }else if (appTheme==4){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_9300FF));
                    }else {
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_686BFB));
                    }
                    // Background and text color are chosen by separate chains: each theme from 1
                    // to 4 has its own selected background, and any other value uses plain
                    // bg_1c1c1e.
                    if (appTheme==1){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e_fornovel);
                    }else if (appTheme==2){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e_heynovel);
                    }else if (appTheme==3){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e_bounovel);
                    }else if (appTheme==4){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e_readfun);
                    }else {
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e);
                    }
                } else {
                    holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_D4CFCF));
                    // Themes 2 and 3 share one outline drawable, theme 4 has its own and the rest
                    // use the default.
                    if (appTheme==2 || appTheme==3) {
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e_stroke_000000_heynovel);
                    }else if (appTheme==4){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e_stroke_000000_readfun);
                    } else {
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_1c1c1e_stroke_000000);
                    }
                }
            }else {
                // Day mode uses the same accent text color per theme as night mode, but themes 1
                // and 2 share one selected background.
                if (defItem == position) {
                    if (appTheme==2){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_fa6894));
                    } else if (appTheme==3){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_b348fe));
                    } else if (appTheme==4){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_9300FF));
                    }else if (appTheme==1){
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_FA7199));
                    } else {
                        holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_686BFB));
                    }
                    if (appTheme==1 || appTheme==2){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_6947fa_fornovel);
                    }else if (appTheme==3){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_b348fe_bounovel);
                    }else if (appTheme==4){
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_b348fe_readfun);
                    } else {
                        holder.chaptersItem.setBackgroundResource(R.drawable.bg_6947fa);
                    }
                } else {
                    // Unselected rows in day mode look the same for every theme.
                    holder.nextChaptersNum.setTextColor(context.getResources().getColor(R.color.color_343434));
                    holder.chaptersItem.setBackgroundResource(R.drawable.bg_ffffff_stoke_ededed);
                }
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_bulk_purchase, parent, false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nextChaptersNum,discountRatio;
        RelativeLayout chaptersItem;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nextChaptersNum = itemView.findViewById(R.id.next_chapters_num);
            discountRatio = itemView.findViewById(R.id.discount_ratio);
            chaptersItem = itemView.findViewById(R.id.chapters_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener!=null){
                        // getLayoutPosition picks the entry under the tap, and the coins argument
                        // carries that entry's discount price.
                        onItemListener.onClick(v,getLayoutPosition(),list.get(getLayoutPosition()).getDiscount_price());
                    }
                }
            });
        }
    }

    /**
     * Null until setOnItemListener is called; taps before then do nothing.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        /**
         * coins receives getDiscount_price() of the tapped row.
         */
        void onClick(View v, int position, int coins);
    }
}
