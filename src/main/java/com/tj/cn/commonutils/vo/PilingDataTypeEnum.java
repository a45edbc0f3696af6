/*
 * Holds the single process-data type code; getType returns the number written to the DataType
 * column.
 */
package com.tj.cn.commonutils.vo;

/**
 * 过程数据类型（DataType 列）：SERVICE = 0 施工实时数据，只有它进入上传队列。
 */
public enum PilingDataTypeEnum {
    SERVICE(0);

    private final int type;

    PilingDataTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
