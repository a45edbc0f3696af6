/*
 * Carries the single-pile upload reply; both fields are read-only and Gson fills them from keys of
 * the same names.
 */
package com.tj.cn.baseframework.bean;

/**
 * 单桩成果上传（/pileport/upLoadCFGPile）的应答：resultcode 为 "0" 成功，否则 data 为说明。
 */
public class ResultBean {

    private String resultcode;
    private String data;

    public String getResultcode() {
        return resultcode;
    }

    public String getData() {
        return data;
    }
}
