/*
 * Gives the lift direction of a process sample its integer code; there is no reverse lookup.
 */
package com.tj.cn.commonutils.vo;

/**
 * 钻进状态（过程数据 IsUp 列）：DOWN = 0 下降，UP = 1 提升。
 */
public enum PileWorkStateEnum {
    DOWN(0),
    UP(1);

    private final int state;

    PileWorkStateEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
