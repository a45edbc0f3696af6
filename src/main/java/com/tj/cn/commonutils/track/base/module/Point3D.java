/*
 * A mutable 3-D point with a no-arg constructor; all coordinates start at 0.
 */
package com.tj.cn.commonutils.track.base.module;

/**
 * 空间点：x 北，y 东，z 高。
 */
public class Point3D {
    public double x;
    public double y;
    public double z;
}
