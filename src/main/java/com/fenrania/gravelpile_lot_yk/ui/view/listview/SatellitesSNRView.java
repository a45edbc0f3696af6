package com.fenrania.gravelpile_lot_yk.ui.view.listview;

import android.content.Context;
import android.graphics.Canvas;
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
 * 信噪比柱状图：每颗可见卫星一根柱，高度按信噪比（0~60 dB-Hz），颜色按星座；
 * 参与解算的实心，未参与的空心；柱上为信噪比，柱下为卫星号。
 */
public class SatellitesSNRView extends View {
    private static final String TAG = "SatellitesSNRView";
    private static final float MAX_SNR = 60f;
    private final List<SatelliteEntity> satellites = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SatellitesSNRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 换成一组 GSV 的卫星（按键排序）并重画 */
    public void setGSVMap(Map<Integer, SatelliteEntity> map) {
        satellites.clear();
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = satellites.size();
        if (n == 0) {
            return;
        }
        float text = paint.getTextSize();
        float top = text * 1.5f;
        float bottom = getHeight() - text * 1.5f;
        float slot = (float) getWidth() / n;
        for (int i = 0; i < n; i++) {
            SatelliteEntity s = satellites.get(i);
            float cx = slot * i + slot / 2;
            float h = (bottom - top) * Math.min(s.snr, MAX_SNR) / MAX_SNR;
            paint.setColor(systemColor(s.system));
            paint.setStyle(s.used ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRect(cx - slot * 0.3f, bottom - h, cx + slot * 0.3f, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(String.valueOf(s.snr), cx, bottom - h - text * 0.3f, paint);
            canvas.drawText(String.valueOf(s.prn), cx, bottom + text * 1.2f, paint);
        }
    }
}
