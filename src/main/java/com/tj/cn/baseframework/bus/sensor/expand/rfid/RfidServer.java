/*
 * Wires a reader into the sensor framework. The constructor picks a transport by trans, attaches a
 * RfidParser and wraps both in a RfidDevice registered with the base server. Decoded values flow
 * from the parser's callback into the inherited subject, whose notifyWeight fans them out to
 * RfidObserver instances. The three branches differ only in the communication class.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rfid;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightParserCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 读卡器采集器类
 */

public class RfidServer extends SensorServer<RfidObserver, RfidSubject> {

    private RfidDevice rfidDevice;

    public RfidParser parser;

    public RfidServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        // The factory lets the base class create its own RfidSubject; the callbacks below look it
        // up through the inherited subject field when a value arrives, not at construction.
        super(sensorKey, new SubjectFactory<RfidSubject>() {
            @Override
            public RfidSubject create() {
                return new RfidSubject();
            }
        });

        // SerialPort, TCPSERVER and TCP select ImpSerialPort, ImpTcpServer and ImpTcpClient; any
        // other trans value registers no device and leaves parser and rfidDevice null.
        if (trans == DeviceTransEnum.SerialPort) {
            AbsCommunication communication = new ImpSerialPort("RFID", param);
            parser = new RfidParser("RFID", new WeightParserCallback() {
                @Override
                public void weightNotify(int value) {
                    // The int from the parser widens to float here; a null subject drops the
                    // value.
                    if (subject != null) {
                        subject.notifyWeight(value);
                    }
                }
            });
            rfidDevice = new RfidDevice("RFID", communication, parser);
            registerDevice(rfidDevice);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            AbsCommunication communication = new ImpTcpServer("RFID", param);
            parser = new RfidParser("RFID", new WeightParserCallback() {
                @Override
                public void weightNotify(int value) {
                    if (subject != null) {
                        subject.notifyWeight(value);
                    }
                }
            });
            rfidDevice = new RfidDevice("RFID", communication, parser);
            registerDevice(rfidDevice);
        } else if (trans == DeviceTransEnum.TCP) {
            AbsCommunication communication = new ImpTcpClient("RFID", param);
            parser = new RfidParser("RFID", new WeightParserCallback() {
                @Override
                public void weightNotify(int value) {
                    if (subject != null) {
                        subject.notifyWeight(value);
                    }
                }
            });
            rfidDevice = new RfidDevice("RFID", communication, parser);
            registerDevice(rfidDevice);
        }
    }

}
