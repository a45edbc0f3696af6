/*
 * Converts between a height system and its integer code, so the choice can be kept as a number.
 */
package com.tj.cn.commonutils.vo;

/**
 * 高程系统：ELLIPSOID = 0 大地高（椭球高），NORMAL = 1 正常高（海拔）。
 */
public enum AltSystemEnum {
    ELLIPSOID(0),
    NORMAL(1);

    private final int mode;

    AltSystemEnum(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** 未知值返回 ELLIPSOID */
    public static AltSystemEnum int2Mode(int mode) {
        return mode == NORMAL.mode ? NORMAL : ELLIPSOID;
    }
}
