package com.fenrania.gravelpile_lot_yk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.po.ConfigModel;

import java.util.List;

/**
 * 配置项列表：每行一个配置键的名称和值。列表由调用者持有并原地刷新，本类只保留其引用。
 */
public class ConfigAdapter extends BaseAdapter {
    private static final String TAG = "ConfigAdapter";
    private final Context context;
    private final List<ConfigModel> data;

    public ConfigAdapter(Context context, List<ConfigModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_config, parent, false);
        }
        ConfigModel model = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_item_config)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.tv_value_item_config)).setText(model.getValue());
        return convertView;
    }
}
