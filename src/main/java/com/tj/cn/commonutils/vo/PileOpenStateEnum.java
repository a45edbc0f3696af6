/*
 * Gives the three drilling-start states of a pile their integer codes; there is no reverse lookup
 * from a code.
 */
package com.tj.cn.commonutils.vo;

/**
 * 开孔状态（桩点 IsFirst 列）：ISFIRST = 0 尚未开孔（新桩、缺省值），UNFIRST = 1 已开孔，SIGN = 2 标记为异常点。
 */
public enum PileOpenStateEnum {
    ISFIRST(0),
    UNFIRST(1),
    SIGN(2);

    private final int mode;

    PileOpenStateEnum(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
