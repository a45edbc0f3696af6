/*
 * Created once per VTG sentence; the speed comes from field 7 of the sentence.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * VTG：对地速度（km/h）。
 */
public class VTGEvent {
    public float mSpeed;

    public VTGEvent(float speed) {
        mSpeed = speed;
    }
}
