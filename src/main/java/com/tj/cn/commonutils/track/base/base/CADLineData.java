/*
 * A polyline of the CAD base map, holding one colour and its vertices in drawing order.
 */
package com.tj.cn.commonutils.track.base.base;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * CAD 底图折线：颜色（android.graphics.Color 值）与顶点。
 */
public class CADLineData {
    public int color;
    public ArrayList<PointF> points = new ArrayList<>();
}
