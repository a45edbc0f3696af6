/*
 * Contract shared by the strategy, the track component and the map. A source loads piles around a
 * grid cell or for a site interval, exposes the loaded regions for drawing, and answers
 * nearest-unfinished-pile queries against what it has loaded.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.base.CADLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 桩点数据源：自动模式为机器周边九宫格（AutoDataSource），手动模式为所选桩区（ManualDataSource）。
 */
public interface IDataSource {
    //当前工作区域的桩点
    List<PilePointModel> getPilesInZone();

    void setSiteIntervalId(String siteIntervalId);

    //以 (x 高位, y 低位) 格为中心加载
    void loadAllData(boolean bForceLoadData, int x, int y);

    void asynLoadData(String id);

    //已加载的区域（地图按此绘制）
    List<RegonData> getWorkPilingZone();

    ArrayList<CADLineData> getCadData();

    //离 (north, east) 最近的未完成桩
    PilePointModel searchNearest(double north, double east);
}
