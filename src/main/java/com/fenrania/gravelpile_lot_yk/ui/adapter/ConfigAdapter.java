/*
 * Row adapter for configuration entries: RowAdapter inflates item_config for each row and calls
 * bind, which writes the entry's name and value into the row's two text views.
 */
package com.fenrania.gravelpile_lot_yk.ui.adapter;

import android.content.Context;
import android.view.View;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.po.ConfigModel;

import java.util.List;

/**
 * 配置项列表：每行一个配置键的名称和值。列表由调用者持有并原地刷新，本类只保留其引用。
 */
public class ConfigAdapter extends RowAdapter<ConfigModel> {
    private static final String TAG = "ConfigAdapter";

    public ConfigAdapter(Context context, List<ConfigModel> data) {
        super(context, data, R.layout.item_config);
    }

    @Override
    protected void bind(View row, ConfigModel model, int position) {
        setText(row, R.id.tv_name_item_config, model.getName());
        setText(row, R.id.tv_value_item_config, model.getValue());
    }
}
