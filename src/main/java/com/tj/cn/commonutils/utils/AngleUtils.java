/*
 * Turns an east/north offset into right/forward components relative to a heading, optionally
 * scaled.
 */
package com.tj.cn.commonutils.utils;

/**
 * 平面旋转：把 {东, 北} 偏差按机头方位角（度，北起顺时针）转到机身坐标 {右, 前}。
 */
public class AngleUtils {
    private static final String TAG = "AngleUtils";

    /**
     * right = s·(E·cosθ − N·sinθ)，forward = s·(E·sinθ + N·cosθ)。
     *
     * @return {右, 前}；输入无效时返回 null
     */
    public static double[] rotationMatrix2D(double[] src, double angle, double scale) {
        // The angle is validated only for NaN and infinity, and src must hold at least two values;
        // extra elements are ignored.
        if (src == null || src.length < 2 || Double.isNaN(angle) || Double.isInfinite(angle)) {
            return null;
        }
        double r = Math.toRadians(angle);
        double cos = Math.cos(r);
        double sin = Math.sin(r);
        // With angle 90° and src {E=1, N=0}: right = 1·0 − 0·1 = 0 and forward = 1·1 + 0·0 = 1, so
        // an eastward offset under an eastward heading is straight ahead.
        return new double[]{scale * (src[0] * cos - src[1] * sin), scale * (src[0] * sin + src[1] * cos)};
    }
}
