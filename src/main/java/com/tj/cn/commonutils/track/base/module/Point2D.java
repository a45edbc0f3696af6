/*
 * A mutable plane point whose public fields are read and written directly.
 */
package com.tj.cn.commonutils.track.base.module;

/**
 * 平面点：X 为北，Y 为东。
 */
public class Point2D {
    public double X;
    public double Y;

    public Point2D(double X, double Y) {
        this.X = X;
        this.Y = Y;
    }
}
