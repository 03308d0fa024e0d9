package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mList; subclasses build each row in getOwnView (and inflate their own layout,
 * so layoutId is not used here).
 */
public abstract class ReaderBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public ReaderBaseAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOwnView(position, convertView, parent);
    }

    public abstract View getOwnView(int position, View convertView, ViewGroup parent);
}
