/*
 * Supplies empty hall count and length callbacks that observers override as needed.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.Observer;

public class HallObserver implements Observer {

    public void hallValue(final int type, final int count) {
    }

    public void notifyLength(int type, float length) {

    }



}
