/*
 * Wires a water pressure sensor into the bus. The constructor picks a serial, TCP server or TCP
 * client transport, pairs it with a WaterPressureParser and a WaterPressureDevice, and registers
 * the device. Decoded readings flow from the parser callback into the inherited subject, which
 * forwards them to WaterPressureObserver listeners. A threshold is loaded from configuration at
 * the end of construction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.waterpressure;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 传感器对外接口
 */
public class WaterPressureServer extends SensorServer<WaterPressureObserver, WaterPressureSubject> {

    public void updateThreshold() {
        // Reads the value stored for DEFAULT_ZERO; Float.parseFloat throws on a null or
        // non-numeric string, and a stored 0 is replaced by 1.
        threshold = Float.parseFloat(ConfigUtil.getInstance().getElectricThreshold("DEFAULT_ZERO"));
        if (threshold == 0) {
            threshold = 1;
        }
    }

    /**
     * Its initializer runs before the constructor body, so the updateThreshold call at the end of
     * the constructor overwrites this 0.
     */
    private float threshold = 0;

    /**
     * Public, and set to the same parser that the registered device uses.
     */
    public WaterPressureParser parser;
    private WaterPressureDevice waterPressureDevice;

    public WaterPressureServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<WaterPressureSubject>() {
            @Override
            public WaterPressureSubject create() {
                return new WaterPressureSubject();
            }
        });
        // The three branches differ only in the client class; for any other transport no parser or
        // device is created and parser stays null.
        if (trans == DeviceTransEnum.SerialPort) {
            AbsCommunication client = new ImpSerialPort("WATERPRESSURE", param);

            WaterPressureParser parser = new WaterPressureParser("WATERPRESSURE", new WaterPressureParserCallback() {
                @Override
                public void waterNotify(float water) {
                    // Readings that arrive while subject is null are dropped rather than queued.
                    if (subject != null) {
                        subject.notifyWater(water);
                    }
                }
            });
            this.parser = parser;
            this.waterPressureDevice = new WaterPressureDevice("WATERPRESSURE", client, parser);
            registerDevice(waterPressureDevice);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            AbsCommunication client = new ImpTcpServer("WATERPRESSURE", param);

            WaterPressureParser parser = new WaterPressureParser("WATERPRESSURE", new WaterPressureParserCallback() {
                @Override
                public void waterNotify(float water) {
                    if (subject != null) {
                        subject.notifyWater(water);
                    }
                }
            });
            this.parser = parser;
            this.waterPressureDevice = new WaterPressureDevice("WATERPRESSURE", client, parser);
            registerDevice(waterPressureDevice);
        } else if (trans == DeviceTransEnum.TCP) {
            AbsCommunication client = new ImpTcpClient("WATERPRESSURE", param);

            WaterPressureParser parser = new WaterPressureParser("WATERPRESSURE", new WaterPressureParserCallback() {
                @Override
                public void waterNotify(float water) {
                    if (subject != null) {
                        subject.notifyWater(water);
                    }
                }
            });
            this.parser = parser;
            this.waterPressureDevice = new WaterPressureDevice("WATERPRESSURE", client, parser);
            registerDevice(waterPressureDevice);
        }
        updateThreshold();

    }
}
