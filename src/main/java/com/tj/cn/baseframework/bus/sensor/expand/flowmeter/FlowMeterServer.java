/*
 * Builds one flow meter device over a serial port or a TCP client, using the parser chosen by
 * decodeStrategy, and acts as that parser's FlowMeterParserCallback. Values from notifyInMeter go
 * straight to the subject. Values from notifySmMeter first pass a jump filter whose state is kept
 * in lastFlow and errorCount.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class FlowMeterServer extends SensorServer<FlowMeterObserver, FlowMeterSubject> implements FlowMeterParserCallback {

    /**
     * Sensor设备
     */
    private FlowMeterDevice flowMeterDevice;
    /**
     * Holds the last value that was accepted or forced through by notifySmMeter. Because it starts
     * at 0, a first reading of 200 or more is held back until the filter gives way.
     */
    private float lastFlow = 0f;
    /**
     * Counts consecutive readings rejected by the filter; it is reset whenever a value is accepted
     * or forced through.
     */
    private int errorCount = 0;
    private int decodeStrategy;
    /**
     * decodeStrategy chooses the parser: 0 selects FlowMeterParser and 1 selects HSFlowMeterParser. A
     * device is registered only for SerialPort or TCP. Both branches build the same device and
     * differ only in the client.
     */
    public FlowMeterServer(String sensorKey, ConnectionParam connectParam, DeviceTransEnum trans, int decodeStrategy, int address) {
        super(sensorKey, new SubjectFactory<FlowMeterSubject>() {
            @Override
            public FlowMeterSubject create() {
                return new FlowMeterSubject();
            }
        });
        this.decodeStrategy = decodeStrategy;

        if (trans == DeviceTransEnum.SerialPort) {
            MultiSensorStrategy strategy = null;
            switch (decodeStrategy) {
                case 0:
                    strategy = new FlowMeterParser(address, this);
                    break;
                case 1:
                    strategy = new HSFlowMeterParser(address, this);
            }

            // Any decodeStrategy other than 0 or 1 leaves strategy null when the device is built.
            AbsCommunication client = new ImpSerialPort("FLOWMETER", connectParam);
            flowMeterDevice = new FlowMeterDevice("FLOWMETER", client, strategy);
            registerDevice(flowMeterDevice);
        }


        if (trans == DeviceTransEnum.TCP) {
            MultiSensorStrategy  strategy = null;
            switch(decodeStrategy) {
                case 0:
                    strategy =  new FlowMeterParser(address, this);
                    break;
                case 1:
                    strategy =  new HSFlowMeterParser(address, this);
            }
            AbsCommunication client = new ImpTcpClient("FLOWMETER", connectParam);
            flowMeterDevice = new FlowMeterDevice("FLOWMETER", client, strategy);
            registerDevice(flowMeterDevice);
        }
    }


    @Override
    public void notifyInMeter(float integerValue) {
        // Integer values are not filtered.
        if (subject != null) {
            subject.notifyFmInteger(integerValue);
        }


    }

    @Override
    public void notifySmMeter(float smallValue) {
        // When subject is null, neither the value nor the filter state changes.
        if (subject != null) {
            // Example: with lastFlow 0 and three readings of 500, the first two raise errorCount
            // to 1 and 2. The third makes it 3, so lastFlow becomes 500 without a notification,
            // and the next 500 lies within 200 and is sent.
            if (Math.abs(lastFlow - smallValue) < 200) {
                subject.notifyFmSmall(smallValue);
                lastFlow = smallValue;
                errorCount = 0;
            } else {
                errorCount++;
                if (errorCount > 2) {
                    lastFlow = smallValue;
                    errorCount = 0;
                }
            }

        }
    }
}
