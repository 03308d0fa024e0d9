package com.ixderen.read.noveltells.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Base list adapter: binds each item through convert(holder, item, position), position being the
 * item's index in the data (header rows not counted).
 */
public abstract class BaseRyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRyAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        convert(holder, item, holder.getLayoutPosition() - getHeaderLayoutCount());
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public Context getAdapterContext() {
        return getContext();
    }

    public void setDatas(List<T> data) {
        setList(data);
    }
}
