/*
 * Hosts a PileMap and turns touch gestures into map actions. A drag past the system touch slop
 * pans the map. A release without such a drag becomes a click, and the tap is hit-tested and sent
 * to the callback. Size changes are passed to the map so it can centre its drawing.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;

/**
 * 桩位地图视图：绘制 PileMap，拖动平移，点击报告点中的桩（空白处为 null）。
 */
public class MapView extends View {
    private static final String TAG = "MapView";
    private static final double ZOOM_STEP = 1.5;

    private final PileMap map = new PileMap(this);
    private final int touchSlop;
    private MapViewCallBack callBack;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PileMap getMap() {
        return map;
    }

    public void setCallBack(MapViewCallBack callBack) {
        this.callBack = callBack;
    }

    //以机器为中心并跟随
    public void location() {
        map.location();
        invalidate();
    }

    //redraw 为 true 时立即重绘
    public void zoomIn(boolean redraw) {
        // One step multiplies the scale by 1.5, for example from 20 to 30 pixels per metre, and
        // PileMap clamps the result.
        map.zoom(ZOOM_STEP);
        if (redraw) {
            invalidate();
        }
    }

    public void zoomOut(boolean redraw) {
        map.zoom(1 / ZOOM_STEP);
        if (redraw) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.reSize(new Size(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, moved stays true for the rest of the gesture, so returning near the
                // start does not turn it back into a tap. lastX and lastY advance on every move,
                // even inside the slop, so movement within the slop is never applied as a pan.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (moved) {
                    map.pan(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                    if (callBack != null) {
                        callBack.selected(map.hit(x, y));
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the move and up events coming after the down.
        return true;
    }
}
