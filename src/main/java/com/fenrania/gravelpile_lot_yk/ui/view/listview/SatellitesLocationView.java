/*
 * onDraw computes the sky plot from the view size on each draw. The outer ring leaves 1.5 text
 * heights for the compass letters, and a satellite's distance from the centre is linear in 90
 * minus its elevation. point turns a distance and azimuth into canvas coordinates with north up
 * and east right.
 */
package com.fenrania.gravelpile_lot_yk.ui.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

/**
 * 星空图：圆心为天顶，外圈为地平线（仰角 0°），内圈为 30°/60°；
 * 方位角自正北顺时针。卫星画成星座颜色的圆点并标卫星号，参与解算的实心。
 */
public class SatellitesLocationView extends SatellitesChartView {
    private static final String TAG = "SatellitesLocationView";
    private static final String[] DIRECTIONS = {"N", "E", "S", "W"};

    public SatellitesLocationView(Context context, AttributeSet attrs) {
        // 22 is the text size in pixels for letters and satellite numbers. The dot radius is
        // derived from it.
        super(context, attrs, 22);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - paint.getTextSize() * 1.5f;
        if (radius <= 0) {
            return;
        }
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int ring = 1; ring <= 3; ring++) {
            // The rings at one third, two thirds and the full radius stand for elevations 60°, 30°
            // and 0°.
            canvas.drawCircle(cx, cy, radius * ring / 3, paint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, paint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < DIRECTIONS.length; i++) {
            // Letters sit one text height outside the horizon at 0°, 90°, 180° and 270°. Shifting
            // y by a third of the text size roughly centres them vertically.
            float[] p = point(cx, cy, radius + paint.getTextSize(), i * 90);
            canvas.drawText(DIRECTIONS[i], p[0], p[1] + paint.getTextSize() / 3, paint);
        }
        float dot = paint.getTextSize() * 0.7f;
        for (SatelliteEntity s : satellites) {
            // Elevation is clamped to 0..90, so the dot stays inside the plot. For example, with
            // radius 300, elevation 30 and azimuth 90 give a distance of 200, a point 200 px right
            // of centre.
            float[] p = point(cx, cy, radius * (90 - Math.max(0, Math.min(90, s.elevation))) / 90f, s.azimuth);
            paint.setColor(systemColor(s.system));
            paint.setStyle(s.used ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(p[0], p[1], dot, paint);
            paint.setStyle(Paint.Style.FILL);
            // The number is drawn above the dot, 1.3 dot radii above its centre.
            canvas.drawText(String.valueOf(s.prn), p[0], p[1] - dot * 1.3f, paint);
        }
    }

    /** 与圆心相距 r、方位角 azimuth（度，自正北顺时针）的点 */
    private static float[] point(float cx, float cy, float r, float azimuth) {
        double a = Math.toRadians(azimuth);
        // sin for x and minus cos for y make 0° point up and 90° point right, because canvas y
        // grows downward.
        return new float[]{(float) (cx + r * Math.sin(a)), (float) (cy - r * Math.cos(a))};
    }
}
