package com.fenrania.gravelpile_lot_yk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.po.PilingZoneModel;

import java.util.List;

/**
 * 桩区列表：显示桩区名，高亮所选行，并标出操作员当前的工作桩区。
 * 列表由调用者持有并原地填充，本类只保留其引用。
 */
public class PilingZoneManagerAdapter extends BaseAdapter {
    private static final String TAG = "PilingZoneManagerAdapter";
    private final Context context;
    private final List<PilingZoneModel> data;
    private int defselect = -1;
    private String currentPilingZone;

    public PilingZoneManagerAdapter(Context context, List<PilingZoneModel> data) {
        this.context = context;
        this.data = data;
    }

    /** 高亮所选行 */
    public void setDefselect(int position) {
        defselect = position;
        notifyDataSetChanged();
    }

    /** 标出工作桩区（SysOperator 的 SiteIntervalId，可为 null） */
    public void setCurrentPilingZone(String siteIntervalId) {
        currentPilingZone = siteIntervalId;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pilingzone, parent, false);
        }
        PilingZoneModel zone = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_item_pilingzone)).setText(zone.getPilingZoneName());
        boolean current = currentPilingZone != null && currentPilingZone.equals(zone.getSiteIntervalId());
        ((TextView) convertView.findViewById(R.id.tv_current_item_pilingzone))
                .setText(current ? context.getString(R.string.mark_current_zone) : "");
        convertView.setBackgroundResource(position == defselect ? R.color.item_selected : R.color.item_normal);
        return convertView;
    }
}
