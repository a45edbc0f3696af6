/*
 * Subclasses draw from the protected satellites list and paint in onDraw. setGSVMap and
 * clearSatellites replace that list and request a redraw. The TreeMap copy orders satellites by
 * their integer key, which fixes the drawing order in subclasses. Text is centred on x, so
 * subclasses pass the centre of each label.
 */
package com.fenrania.gravelpile_lot_yk.ui.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 卫星图（星空图、信噪比图）的共用部分：保存一组 GSV 的卫星（按键排序）并重画，星座颜色，居中文字的画笔。
 */
public abstract class SatellitesChartView extends View {
    private static final String TAG = "SatellitesChartView";
    protected final List<SatelliteEntity> satellites = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected SatellitesChartView(Context context, AttributeSet attrs, float textSize) {
        super(context, attrs);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 换成一组 GSV 的卫星并重画 */
    public void setGSVMap(Map<Integer, SatelliteEntity> map) {
        satellites.clear();
        // Copying into a TreeMap sorts by key and leaves the caller's map unchanged.
        satellites.addAll(new TreeMap<>(map).values());
        invalidate();
    }

    public void clearSatellites() {
        satellites.clear();
        invalidate();
    }

    /** 星座颜色：GPS 绿，GLONASS 红，北斗 蓝，Galileo 橙，其他 紫 */
    static int systemColor(String system) {
        if ("GP".equals(system)) {
            return Color.rgb(46, 160, 67);
        } else if ("GL".equals(system)) {
            return Color.rgb(211, 47, 47);
        } else if ("GB".equals(system) || "BD".equals(system)) {
            return Color.rgb(25, 118, 210);
        } else if ("GA".equals(system)) {
            return Color.rgb(245, 124, 0);
        }
        return Color.rgb(123, 31, 162);
    }
}
