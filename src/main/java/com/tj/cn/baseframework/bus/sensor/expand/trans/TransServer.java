package com.tj.cn.baseframework.bus.sensor.expand.trans;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @function: 透传口：NTRIP 差分数据（桥接 3）原样写出。设备键 "TRANS"，只写不解析，没有观察者。
 */
public class TransServer extends SensorServer<Observer, Subject<Observer>> {
    private static final String TAG = "TransServer";

    public TransServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<Observer>() {
                };
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("TRANS", connection);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("TRANS", connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("TRANS", connection);
        }
        if (client != null) {
            registerDevice(new SensorDevice("TRANS", client, null));
        }
    }
}
