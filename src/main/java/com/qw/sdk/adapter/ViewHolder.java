/*
 * Caches the child views of one list row by id and sets itself as the row's tag, so CommonAdapter
 * can reuse it when the row is recycled.
 */
package com.qw.sdk.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表项的控件缓存
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The first lookup for an id calls findViewById; later lookups come from the SparseArray.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    /**
     * Returns this so that calls can be chained; the id must point at a TextView, or the cast
     * fails.
     */
    public ViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
