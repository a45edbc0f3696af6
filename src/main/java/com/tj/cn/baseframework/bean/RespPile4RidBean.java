/*
 * Holds the per-grid download reply: a result code plus a list of pile zones, each with its id,
 * name and pile points. Gson fills the fields by reflection, so only getters exist.
 */
package com.tj.cn.baseframework.bean;

import com.tj.cn.baseframework.po.PilePointModel;

import java.util.List;

/**
 * 按网格号下载桩区和桩点（/pileport/downCFGSiteByAreaId）的应答，由 Gson 解析；字段名即 JSON 键。
 * resultcode 为 "0" 时 data 有效；每个桩区的 list 为桩点，键同 PilePointModel 的字段名。
 */
public class RespPile4RidBean {

    private String resultcode;
    /**
     * Gson leaves this null when the reply has no data key, so check resultcode before reading it.
     */
    private List<DataBean> data;

    public String getResultcode() {
        return resultcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 一个桩区及其桩点 */
    public static class DataBean {
        private String SiteIntervalId;
        private String PilingZoneName;
        private List<PilePointModel> list;

        public String getSiteIntervalId() {
            return SiteIntervalId;
        }

        public String getPilingZoneName() {
            return PilingZoneName;
        }

        public List<PilePointModel> getList() {
            return list;
        }
    }
}
