/*
 * Gives the second antenna's solution state its integer code; there is no lookup from a code back
 * to a constant.
 */
package com.tj.cn.commonutils.vo;

/**
 * 定向（第二）天线状态：OPEN = 1 有解，CLOSE = 0 无解/未开。
 */
public enum DirectionGpsStateEnum {
    CLOSE(0),
    OPEN(1);

    private final int state;

    DirectionGpsStateEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
