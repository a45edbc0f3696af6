/*
 * A mutable region record whose fields are volatile so that writes from loader threads are seen by
 * readers. setLregon replaces the pile list as a whole.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.po.PilePointModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个区域格（rid）及其桩点。由加载线程和 HTTP 回调写，界面和地图读。
 */
public class RegonData {
    public volatile String rid;
    //九宫格中心格
    public volatile boolean isWork;
    //服务器已答复该格无数据
    public volatile boolean invaild;
    private volatile List<PilePointModel> lregon = new ArrayList<>();

    //从不为 null
    public List<PilePointModel> getLregon() {
        return lregon;
    }

    public void setLregon(List<PilePointModel> lregon) {
        this.lregon = lregon != null ? lregon : new ArrayList<PilePointModel>();
    }
}
