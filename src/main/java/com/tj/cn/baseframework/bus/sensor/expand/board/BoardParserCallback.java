/*
 * Result interface that BoardParser calls on every GGA, complete GSV group and VTG.
 * BoardTrackSubject implements it to forward each call to its observers. rightRate carries passed
 * frames divided by counted frames.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * BoardParser 的解析结果，与 BoardTrackObserver 的方法一一对应。
 */
public interface BoardParserCallback extends ParserCallback {
    void entityNotify(BoardEntity data);

    void gpsTimeNotify(long time);

    void ggaNotify(GGAEntity gga, String ggaSentence);

    void gsvNotify(GSVMapEvent gsv);

    void vtgNotify(VTGEvent vtg);

    void rightRate(float rate, int all);
}
