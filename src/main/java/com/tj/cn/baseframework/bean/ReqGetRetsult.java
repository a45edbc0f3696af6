/*
 * Read-only: no setters or constructor are declared. code, data and pileDepth start at 0, null and
 * 0.0.
 */
package com.tj.cn.baseframework.bean;

import java.util.List;

/**
 * 成果查询（/ssz/achieve/listApp）的应答：code 200 为成功，data 为成果列表，取首条的桩深。
 */
public class ReqGetRetsult {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 一条成果 */
    public static class DataBean {
        private double pileDepth;

        public double getPileDepth() {
            return pileDepth;
        }
    }
}
