/*
 * Holds the single pile-type code a zone can have, read back through getIndex.
 */
package com.tj.cn.commonutils.vo;

/**
 * 桩区的桩型：GROUTPILE = 0 碎石（灌注）桩。
 */
public enum PilingZonePileTypeEnum {
    GROUTPILE(0);

    private final int index;

    PilingZonePileTypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
