/*
 * Row adapter for piling zones. bind shows the zone name, a marker when the zone's id equals the
 * working-zone id, and a background that highlights the selected position. Both setters store
 * their value and call notifyDataSetChanged, so the visible rows are redrawn at once.
 */
package com.fenrania.gravelpile_lot_yk.ui.adapter;

import android.content.Context;
import android.view.View;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.po.PilingZoneModel;

import java.util.List;

/**
 * 桩区列表：显示桩区名，高亮所选行，并标出操作员当前的工作桩区。
 * 列表由调用者持有并原地填充，本类只保留其引用。
 */
public class PilingZoneManagerAdapter extends RowAdapter<PilingZoneModel> {
    private static final String TAG = "PilingZoneManagerAdapter";
    /**
     * -1 matches no position, so at first no row is highlighted.
     */
    private int defselect = -1;
    private String currentPilingZone;

    public PilingZoneManagerAdapter(Context context, List<PilingZoneModel> data) {
        super(context, data, R.layout.item_pilingzone);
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
    protected void bind(View row, PilingZoneModel zone, int position) {
        setText(row, R.id.tv_name_item_pilingzone, zone.getPilingZoneName());
        // Zones are matched by SiteIntervalId, not by name; a null working zone marks no row.
        boolean current = currentPilingZone != null && currentPilingZone.equals(zone.getSiteIntervalId());
        setText(row, R.id.tv_current_item_pilingzone, current ? context.getString(R.string.mark_current_zone) : "");
        // Both branches set a background, so each row's color depends only on whether its position
        // is the selected one.
        row.setBackgroundResource(position == defselect ? R.color.item_selected : R.color.item_normal);
    }
}
