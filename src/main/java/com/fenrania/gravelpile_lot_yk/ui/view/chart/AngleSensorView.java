/*
 * setData stores three readings and invalidates the view. onDraw derives all geometry from the
 * current size every time, so no layout callback is needed. The dial sits above a text band 1.5
 * text heights tall, and bubble offsets are scaled so that MAX_DEGREE lands on the outer ring.
 */
package com.fenrania.gravelpile_lot_yk.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 桩架垂直度：水平泡。圆心为铅垂，泡按 X（右为正）、Y（后为正）倾角偏移，
 * 外圈为 MAX_DEGREE 度；超出外圈时泡停在圈上并变红。下方写垂直度（%）。
 */
public class AngleSensorView extends View {
    private static final String TAG = "AngleSensorView";
    /** 外圈代表的倾角（度） */
    static final float MAX_DEGREE = 5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degreeX, degreeY, verticality;

    public AngleSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 界面线程调用 */
    public void setData(float degreeX, float degreeY, float verticality) {
        this.degreeX = degreeX;
        this.degreeY = degreeY;
        this.verticality = verticality;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text height is a tenth of the view height, at least 12 px. For example, height 300 gives
        // 30, a 45 px band for the percentage, and cy = (300 − 45) / 2 = 127.5.
        float textSize = Math.max(12f, getHeight() / 10f);
        float cx = getWidth() / 2f;
        float cy = (getHeight() - textSize * 1.5f) / 2f;
        // The radius keeps a 4 px margin inside the narrower limit. A view too small for that
        // draws nothing.
        float r = Math.min(cx, cy) - 4;
        if (r <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawCircle(cx, cy, r / 2, paint);
        canvas.drawLine(cx - r, cy, cx + r, cy, paint);
        canvas.drawLine(cx, cy - r, cx, cy + r, paint);

        // 泡的位置：按外圈比例，超出则压到圈上
        float bx = degreeX / MAX_DEGREE * r;
        float by = degreeY / MAX_DEGREE * r;
        double len = Math.hypot(bx, by);
        boolean over = len > r;
        if (over) {
            bx = (float) (bx * r / len);
            by = (float) (by * r / len);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(over ? Color.RED : Color.GREEN);
        // The bubble radius is a sixth of the dial, at least 4 px.
        canvas.drawCircle(cx + bx, cy + by, Math.max(4f, r / 6), paint);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // String.format uses the default locale, so the decimal separator follows it. %% prints
        // the percent sign.
        canvas.drawText(String.format("%.2f%%", verticality), cx, getHeight() - textSize / 3, paint);
    }
}
