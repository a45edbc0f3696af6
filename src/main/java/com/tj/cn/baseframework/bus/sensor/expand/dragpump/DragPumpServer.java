package com.tj.cn.baseframework.bus.sensor.expand.dragpump;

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
 * 泥浆泵服务（设备键 "DRAGPUMP"）：打开链路并按 Modbus RTU 轮询
 * 01 03 00 00 00 02 C4 0B，应答（01 03 04 ...）只用于维持链路状态，没有调用方读取其数值。
 */
public class DragPumpServer extends SensorServer<Observer, Subject<Observer>> {

    private static final String TAG = "DragPumpServer";

    public DragPumpServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<Observer>() {
                };
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("DRAGPUMP", param);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("DRAGPUMP", param);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("DRAGPUMP", param);
        }
        if (client != null) {
            MultiSensorStrategy strategy = new MultiSensorStrategy("DRAGPUMP");
            ByteWrapper request = new ByteWrapper();
            request.setBytes(ModbusRtuParser.request(1, 0x03, 0x0000, 2));
            strategy.registerRequest("Request", request);
            registerDevice(new SensorDevice("DRAGPUMP", client, strategy));
        }
    }
}
