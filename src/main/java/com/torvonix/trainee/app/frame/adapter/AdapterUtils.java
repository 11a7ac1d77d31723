/*
 * Base list adapter. getView gets a ViewHolder for the row, reusing convertView when the list
 * hands one back. It then passes the holder and the row's item to the subclass's convert.
 */
package com.torvonix.trainee.app.frame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvonix.trainee.app.frame.BaseActivity;

import java.util.List;

/**
 * List adapter over the caller's own list (kept by reference): each row is the layout,
 * filled by convert through a ViewHolder.
 */
public abstract class AdapterUtils<T> extends BaseAdapter {

    protected BaseActivity activity;
    protected Context context;
    private List<T> mDatas;
    private int mLayoutId;

    public AdapterUtils(BaseActivity activity, List<T> datas, int layoutId) {
        this.activity = activity;
        this.context = activity;
        // The list is not copied, so after changing it the caller must call notifyDataSetChanged
        // for the rows to follow.
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, mLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
