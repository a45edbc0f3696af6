package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;

/**
 * 设置/校准界面左侧的页面列表：每行一个页面名，setDefselect 高亮所选行。
 */
public class FragmentItemAdapter extends BaseAdapter {
    private static final String TAG = "FragmentItemAdapter";
    private final Context context;
    private final String[] items;
    private int defselect = -1;

    public FragmentItemAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /** 高亮所选行 */
    public void setDefselect(int position) {
        defselect = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_setting, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name_item_setting)).setText(items[position]);
        convertView.setBackgroundResource(position == defselect ? R.color.item_selected : R.color.item_normal);
        return convertView;
    }
}
