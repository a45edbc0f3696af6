package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * VTG：对地速度（km/h）与真北航向（°）。
 */
public class VTGEvent {
    public float mSpeed;
    public float mCourse;

    public VTGEvent(float speed, float course) {
        mSpeed = speed;
        mCourse = course;
    }
}
