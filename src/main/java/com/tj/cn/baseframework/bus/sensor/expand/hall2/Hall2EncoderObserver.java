/*
 * Gives empty bodies for the length, raw count and height notifications, so a subclass overrides
 * only the ones it needs.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 编码器状态观察者
 */
public class Hall2EncoderObserver implements Observer {
    public void notifyLength(float length) {
    }

    public void notifyEncoder(int encoder) {
    }

    public void NotifyHight(double height, int quality) {
    }
}
