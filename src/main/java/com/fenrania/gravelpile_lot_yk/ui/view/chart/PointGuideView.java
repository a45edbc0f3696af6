/*
 * setData stores the offset, marks that a target exists and picks the scale. onDraw converts
 * metres to pixels with getZoom, so both the ring label and the target position depend on the
 * range picked at the last setData. Before any setData, only the rings, the machine marker and the
 * 10cm label are drawn.
 */
package com.fenrania.gravelpile_lot_yk.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对桩引导：桩机在中心、车头向上，目标桩按机器坐标系的前、右偏移（米）画出。
 * 外圈半径取能装下目标的最小档位（RANGES），getZoom 为当前比例（像素/米）。
 */
public class PointGuideView extends View {
    private static final String TAG = "PointGuideView";
    /** 外圈可选的距离档（米） */
    private static final double[] RANGES = {0.1, 0.2, 0.5, 1, 2, 5, 10, 20, 50, 100, 200, 500, 1000};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasTarget;
    private float front, right;
    private double range = RANGES[0];

    public PointGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 目标在车前 front 米、车右 right 米（负为后、左）；界面线程调用 */
    public void setData(float front, float right) {
        this.front = front;
        this.right = right;
        hasTarget = true;
        // For example, front 3 and right 4 give 5 m, so range is 5 and the outer ring stands for 5
        // m. A distance over 1000 m keeps the last entry, and the target is drawn outside the
        // ring.
        double dis = Math.hypot(front, right);
        range = RANGES[RANGES.length - 1];
        for (double r : RANGES) {
            if (dis <= r) {
                range = r;
                break;
            }
        }
        invalidate();
    }

    /** 当前比例：像素/米 */
    public double getZoom() {
        // This depends on the current view size, so it is meaningful only after layout. For
        // example, radius 144 px with range 5 gives 28.8 px per metre.
        return radius() / range;
    }

    private float radius() {
        // Half the shorter side minus a 6 px margin, never below 1 px.
        return Math.max(1f, Math.min(getWidth(), getHeight()) / 2f - 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawCircle(cx, cy, r / 2, paint);
        // 桩机：十字与车头方向
        paint.setColor(Color.BLUE);
        canvas.drawLine(cx - 10, cy, cx + 10, cy, paint);
        // The longer arm of the vertical line points up and marks the machine's front.
        canvas.drawLine(cx, cy + 10, cx, cy - 16, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.max(12f, r / 6));
        paint.setColor(Color.DKGRAY);
        // Ranges of 1 m or more are labelled in whole metres and smaller ones in centimetres, e.g.
        // 0.2 shows 20cm.
        canvas.drawText(range >= 1 ? (int) range + "m" : (int) Math.round(range * 100) + "cm", cx + 4, cy - r + paint.getTextSize(), paint);
        if (!hasTarget) {
            return;
        }
        double zoom = getZoom();
        float tx = (float) (cx + right * zoom);
        // Screen y grows downward, so front is subtracted to place targets ahead of the machine
        // above the centre. right is added to x.
        float ty = (float) (cy - front * zoom);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, tx, ty, paint);
        canvas.drawCircle(tx, ty, 8, paint);
    }
}
