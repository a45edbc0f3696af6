/*
 * Registers the RADIO link with null where SysServer passes a poll request, so nothing is polled
 * on this link and it only carries what bridges write to it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.radio;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @function: 电台：差分数据（桥接 2、5）从这里发出。设备键 "RADIO"，只写不解析，没有观察者。
 */
public class RadioServer extends PlainServer {
    private static final String TAG = "RadioServer";

    public RadioServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey);
        registerLink("RADIO", connection, trans, null);
    }
}
