package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 编码器观察者；方法为空实现，调用方只覆盖需要的通知。
 */
public class EncoderObserver implements Observer {

    /**
     * 距零点的长度（米）。
     */
    public void notifyLength(float length) {
    }

    /**
     * 原始计数。
     */
    public void notifyEncoder(int encoder) {
    }

    /**
     * 天线高程（米）与 GGA 解状态。
     */
    public void NotifyHight(double height, int quality) {
    }
}
