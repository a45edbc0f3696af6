/*
 * Converts between an antenna setup and its integer code; int2mode maps 1 to DOUBLE and every
 * other code, including negative ones, to SINGLE.
 */
package com.tj.cn.commonutils.vo;

/**
 * 天线类型：SINGLE = 0 单天线，DOUBLE = 1 双天线（可定向）。
 */
public enum AntennaEnum {
    SINGLE(0),
    DOUBLE(1);

    private final int mode;

    AntennaEnum(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** 未知值返回 SINGLE */
    public static AntennaEnum int2mode(int mode) {
        return mode == DOUBLE.mode ? DOUBLE : SINGLE;
    }
}
