/*
 * Marks where a zone came from. Unlike the other enums, its code is a public field that callers
 * read directly.
 */
package com.tj.cn.commonutils.vo;

/**
 * 桩区来源：manully = 0 本地点库（不需登录上传），network = 1 从平台下载。
 */
public enum PilingZoneTypeEnum {
    manully(0),
    network(1);

    public final int type;

    PilingZoneTypeEnum(int type) {
        this.type = type;
    }
}
