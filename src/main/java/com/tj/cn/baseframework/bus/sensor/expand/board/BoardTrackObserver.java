/*
 * Base observer with empty methods, so a subscriber overrides only the callbacks it needs.
 * BoardTrackSubject calls the matching method for each BoardParser result.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 板卡数据观察者，调用方只覆写需要的方法。全部在读线程上调用。
 */
public class BoardTrackObserver implements Observer {
    /** 每个 GGA 历元 */
    public void entityNotify(BoardEntity data) {
    }

    /** 定位时刻（UTC 毫秒） */
    public void gpsTimeNotify(long time) {
    }

    /** 每条 GGA 与其原始语句 */
    public void ggaNotify(GGAEntity gga, String ggaSentence) {
    }

    /** 一组 GSV 结束 */
    public void gsvNotify(GSVMapEvent gsv) {
    }

    /**
     * Called for every VTG sentence with the speed in km/h.
     */
    public void vtgNotify(VTGEvent vtg) {
    }

    /** 校验通过率（0..1）与已校验语句数 */
    public void rightRate(float rate, int all) {
    }
}
