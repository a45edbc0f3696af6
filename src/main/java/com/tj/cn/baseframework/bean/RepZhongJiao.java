/*
 * Exposes only the reply code, and no setter is declared.
 */
package com.tj.cn.baseframework.bean;

/**
 * 派工查询（/basic/machine/login）的应答：code 为 "0" 已派工可开孔，"1" 未派工。
 */
public class RepZhongJiao {

    private String code;

    public String getCode() {
        return code;
    }
}
