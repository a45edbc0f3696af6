/*
 * Immutable pixel width and height, fixed at construction; the constructor accepts any int,
 * including zero or negative values.
 */
package com.tj.cn.baseframework.bus.track.map;

/**
 * 地图视图的像素尺寸。
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
