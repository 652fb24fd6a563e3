/*
 * Generic list adapter for one row layout. getView inflates a row only when no recycled view is
 * given, attaches a ViewHolder, and passes holder, item and position to the subclass's convert.
 * Data is replaced as a whole through setDatas.
 */
package com.qw.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局列表的通用Adapter，子类在convert中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private List<T> datas = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);

    public void setDatas(List<T> datas) {
        // Keeps the given list reference instead of a copy, then redraws; the list must not be
        // null, since getCount calls size on it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The ViewHolder constructor stores itself as the view's tag. That is why the new
            // instance needs no variable, and why getTag below finds it for recycled rows too.
            new ViewHolder(convertView);
        }
        convert((ViewHolder) convertView.getTag(), getItem(position), position, convertView);
        return convertView;
    }
}
