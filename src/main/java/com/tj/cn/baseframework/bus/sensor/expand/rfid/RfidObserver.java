/*
 * Observer contract for receiving weight values pushed by RfidSubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rfid;

import com.tj.cn.baseframework.bus.base.Observer;

public interface RfidObserver extends Observer {

    /**
     * 监听数据变化
     */
    public void notifyWeight(float weight);

}
