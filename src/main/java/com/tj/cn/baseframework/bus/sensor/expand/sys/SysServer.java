package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 系统模块服务（设备键 "SYS"）：打开链路并按 Modbus RTU 轮询
 * 01 03 00 00 00 01 84 0A，应答（01 03 02 ...）只用于维持链路状态，不解析数值。
 */
public class SysServer extends SensorServer<Observer, Subject<Observer>> {

    private static final String TAG = "SysServer";

    public SysServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<Observer>() {
                };
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("SYS", param);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("SYS", param);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("SYS", param);
        }
        if (client != null) {
            MultiSensorStrategy strategy = new MultiSensorStrategy("SYS");
            ByteWrapper request = new ByteWrapper();
            request.setBytes(ModbusRtuParser.request(1, 0x03, 0x0000, 1));
            strategy.registerRequest("Request", request);
            registerDevice(new SensorDevice("SYS", client, strategy));
        }
    }
}
