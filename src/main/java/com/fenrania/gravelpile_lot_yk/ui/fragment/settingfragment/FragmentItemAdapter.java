/*
 * Shows the settings page names as rows and colours at most one of them as selected.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import android.content.Context;
import android.view.View;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.ui.adapter.RowAdapter;

import java.util.Arrays;

/**
 * 设置/校准界面左侧的页面列表：每行一个页面名，setDefselect 高亮所选行。
 */
public class FragmentItemAdapter extends RowAdapter<String> {
    private static final String TAG = "FragmentItemAdapter";
    /**
     * A value of -1 means no row is selected, so every row uses the normal colour until
     * setDefselect is called.
     */
    private int defselect = -1;

    public FragmentItemAdapter(Context context, String[] items) {
        super(context, Arrays.asList(items), R.layout.item_fragment_setting);
    }

    /** 高亮所选行 */
    public void setDefselect(int position) {
        defselect = position;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View row, String item, int position) {
        setText(row, R.id.tv_name_item_setting, item);
        // Every row sets its background here. Otherwise a reused row would keep the colour it last
        // had.
        row.setBackgroundResource(position == defselect ? R.color.item_selected : R.color.item_normal);
    }
}
