/*
 * Hook that PullSubject calls once for each raw count read from the sensor.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 接收拉力原始计数，换算由调用方完成。
 */
public interface PullObserver extends Observer {

    void notifyPull(float value);
}
