/*
 * Shows the picked feedback image paths as cells. A trailing add tile is shown while fewer than
 * selectMax pictures are picked. The add tile calls OnAddPicClickListener so the host can pick
 * more. A picture's delete icon removes that path and passes the remaining list to
 * OnRemovePicClickListener. The adapter sends no change notification of its own after a removal.
 * setList stores the caller's list itself, so the caller and the adapter share one list.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<String> list = new ArrayList<>();
    /**
     * The picture cap, 6 unless setSelectMax changes it. Once the cap is reached the add tile
     * disappears.
     */
    private int selectMax = 6;
    private Context context;

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnRemovePicClickListener {
        void onRemovePic(List<String> list);
    }


    private OnAddPicClickListener mOnAddPicClickListener;
    private OnRemovePicClickListener mOnRemovePicClickListener;

    public FeedbackImageAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener, OnRemovePicClickListener mOnRemovePicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.mOnRemovePicClickListener = mOnRemovePicClickListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 6, three pictures give 4 cells (three plus the add tile), and six
        // pictures give 6 cells.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.imageView.setImageResource(R.mipmap.feeb_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   mOnAddPicClickListener.onAddPicClick();
                }
            });
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from bind, because
                    // earlier removals may have moved this row.
                    int index = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                       // Removes the path from the same list the caller passed to setList.
                       list.remove(index);
                        mOnRemovePicClickListener.onRemovePic(list);
                    }
                }
            });
            // Empty paths are skipped. Other paths load through Glide with a corner radius of 4.
            if(StringUtil.isNotEmpty(list.get(position))){
                GlideImageLoader.setRadiusCacheImage(context,4,list.get(position),holder.imageView);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gd, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;

        ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            deleteView = (ImageView) view.findViewById(R.id.delimg);
        }
    }

    private boolean isShowAddItem(int position) {
        // The add tile sits at index list.size(), right after the pictures; with three pictures it
        // is position 3. At the cap no position reaches that index, so no add tile is bound.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * Only the reference is stored, so the caller's later edits to the list show at the next count
     * or bind.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
