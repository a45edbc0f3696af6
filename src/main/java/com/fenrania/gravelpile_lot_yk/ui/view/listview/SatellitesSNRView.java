/*
 * onDraw splits the width into equal slots, one per satellite in list order. Each bar is scaled
 * between top and bottom margins of 1.5 text heights each. With no satellites nothing is drawn.
 */
package com.fenrania.gravelpile_lot_yk.ui.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

/**
 * 信噪比柱状图：每颗可见卫星一根柱，高度按信噪比（0~60 dB-Hz），颜色按星座；
 * 参与解算的实心，未参与的空心；柱上为信噪比，柱下为卫星号。
 */
public class SatellitesSNRView extends SatellitesChartView {
    private static final String TAG = "SatellitesSNRView";
    private static final float MAX_SNR = 60f;

    public SatellitesSNRView(Context context, AttributeSet attrs) {
        super(context, attrs, 24);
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
        // For example, width 600 with 12 satellites gives 50 px slots. Each bar spans 60% of its
        // slot.
        float slot = (float) getWidth() / n;
        for (int i = 0; i < n; i++) {
            SatelliteEntity s = satellites.get(i);
            float cx = slot * i + slot / 2;
            // SNR above MAX_SNR is capped at full height. For example, with 200 px between top and
            // bottom, snr 45 gives a 150 px bar.
            float h = (bottom - top) * Math.min(s.snr, MAX_SNR) / MAX_SNR;
            paint.setColor(systemColor(s.system));
            paint.setStyle(s.used ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRect(cx - slot * 0.3f, bottom - h, cx + slot * 0.3f, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            // The value sits just above the bar top, and the satellite number below the baseline.
            canvas.drawText(String.valueOf(s.snr), cx, bottom - h - text * 0.3f, paint);
            canvas.drawText(String.valueOf(s.prn), cx, bottom + text * 1.2f, paint);
        }
    }
}
