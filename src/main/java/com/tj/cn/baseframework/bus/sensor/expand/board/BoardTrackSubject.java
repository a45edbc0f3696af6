/*
 * Bridges the parser callback interface to the observer list. Each method wraps its arguments in
 * an ObserverNotify and passes it to notifySubject, which calls the same-named BoardTrackObserver
 * method. The parameters are final so the anonymous classes can capture them. The same object
 * reaches every observer, so an observer that changes it affects the ones called after it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 把 BoardParser 的结果转给所有 BoardTrackObserver。
 */
public class BoardTrackSubject extends Subject<BoardTrackObserver> implements BoardParserCallback {

    @Override
    public void entityNotify(final BoardEntity data) {
        // A new ObserverNotify is built for each call; nothing is cached between calls.
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver o) {
                o.entityNotify(data);
            }
        });
    }

    @Override
    public void gpsTimeNotify(final long time) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver o) {
                o.gpsTimeNotify(time);
            }
        });
    }

    @Override
    public void ggaNotify(final GGAEntity gga, final String ggaSentence) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver o) {
                o.ggaNotify(gga, ggaSentence);
            }
        });
    }

    @Override
    public void gsvNotify(final GSVMapEvent gsv) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver o) {
                o.gsvNotify(gsv);
            }
        });
    }

    @Override
    public void vtgNotify(final VTGEvent vtg) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver o) {
                o.vtgNotify(vtg);
            }
        });
    }

    /**
     * Both values are captured per call, so every observer sees the pass rate as of this frame.
     */
    @Override
    public void rightRate(final float rate, final int all) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver o) {
                o.rightRate(rate, all);
            }
        });
    }
}
