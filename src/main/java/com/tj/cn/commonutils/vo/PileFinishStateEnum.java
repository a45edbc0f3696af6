/*
 * Gives the pile completion flags their integer codes; there is no reverse lookup from a code.
 */
package com.tj.cn.commonutils.vo;

/**
 * 桩完成状态（桩点 IsFinish 列）：UNFINISH = 0（新桩、缺省值），FINISH = 1。
 */
public enum PileFinishStateEnum {
    UNFINISH(0),
    FINISH(1);

    private final int mode;

    PileFinishStateEnum(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
