/*
 * Registers the TRANS link with a null request, the same setup as RadioServer, so nothing is
 * polled on this port.
 */
package com.tj.cn.baseframework.bus.sensor.expand.trans;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @function: 透传口：NTRIP 差分数据（桥接 3）原样写出。设备键 "TRANS"，只写不解析，没有观察者。
 */
public class TransServer extends PlainServer {
    private static final String TAG = "TransServer";

    public TransServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey);
        registerLink("TRANS", connection, trans, null);
    }
}
