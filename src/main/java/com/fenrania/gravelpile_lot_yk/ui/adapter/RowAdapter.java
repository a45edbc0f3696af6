/*
 * Supplies list rows from a list that the caller owns. The row count and the items are read live
 * from that list, and each row view is inflated once and then reused. For each position, the
 * subclass's bind fills in the row. Row ids are simply the positions, so an item's id changes when
 * the list is reordered.
 */
package com.fenrania.gravelpile_lot_yk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器的共用部分：行取自调用者持有并原地刷新的列表（本类只保留其引用），
 * 每行由 layout 充满，子类在 bind 中填入该行。
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    private static final String TAG = "RowAdapter";
    protected final Context context;
    private final List<T> data;
    private final int layout;

    protected RowAdapter(Context context, List<T> data, int layout) {
        this.context = context;
        this.data = data;
        this.layout = layout;
    }

    /** 把 item（第 position 行）填入 row */
    protected abstract void bind(View row, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still shows the previous item's values, so bind must set every view it
        // changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, data.get(position), position);
        return convertView;
    }

    /** 行中 id 的文字 */
    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
