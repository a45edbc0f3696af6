/*
 * Converts between the heading source and its integer code; fromInt maps 1 to TRACK and every
 * other code to ANTENNA.
 */
package com.tj.cn.commonutils.vo;

/**
 * 方位角来源：ANTENNA = 0 双天线定向，TRACK = 1 航迹方向（对地航向）。
 */
public enum CourseEnum {
    ANTENNA(0),
    TRACK(1);

    private final int type;

    CourseEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** 未知值返回 ANTENNA */
    public static CourseEnum fromInt(int type) {
        return type == TRACK.type ? TRACK : ANTENNA;
    }
}
