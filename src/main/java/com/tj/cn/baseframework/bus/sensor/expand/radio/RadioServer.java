package com.tj.cn.baseframework.bus.sensor.expand.radio;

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
 * @function: 电台：差分数据（桥接 2、5）从这里发出。设备键 "RADIO"，只写不解析，没有观察者。
 */
public class RadioServer extends SensorServer<Observer, Subject<Observer>> {
    private static final String TAG = "RadioServer";

    public RadioServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<Observer>() {
                };
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("RADIO", connection);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("RADIO", connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("RADIO", connection);
        }
        if (client != null) {
            registerDevice(new SensorDevice("RADIO", client, null));
        }
    }
}
