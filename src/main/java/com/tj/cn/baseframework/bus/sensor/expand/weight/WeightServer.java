/*
 * Sets up a weight sensor service by choosing a communication client for the transport. The
 * choices are a serial port, a TCP server or a TCP client, each keyed "WEIGHT". A WeightParser is
 * wired whose callback forwards each decoded weight to the WeightSubject made by the factory, and
 * the resulting WeightDevice is registered with the base SensorServer. For any other transport
 * value no device is registered and parser stays null. The constructor ends by loading threshold
 * from configuration.
 */
package com.tj.cn.baseframework.bus.sensor.expand.weight;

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
 * @function: 重量传感器服务 (称重模块)
 */
public class WeightServer extends SensorServer<WeightObserver, WeightSubject> {

    private WeightDevice weightDevice;
    /**
     * Public and null when the transport matches none of the three branches.
     */
    public WeightParser parser;


    public WeightServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        // The base class builds the subject through this factory; the parser callbacks below reach
        // it through the inherited subject field and skip the call while it is null.
        super(sensorKey, new SubjectFactory<WeightSubject>() {
            @Override
            public WeightSubject create() {
                return new WeightSubject();
            }
        });
        if (trans == DeviceTransEnum.SerialPort) {
            AbsCommunication client = new ImpSerialPort("WEIGHT", connection);
            parser = new WeightParser("WEIGHT", new WeightParserCallback() {
                @Override
                public void weightNotify(int value) {
                    if (subject != null) {
                        // The int from the parser widens to float here, which is the type
                        // WeightSubject and WeightObserver carry.
                        subject.notifyWeight(value);
                    }
                }
            });
            weightDevice = new WeightDevice("WEIGHT", client, parser);
            registerDevice(weightDevice);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            AbsCommunication client = new ImpTcpServer("WEIGHT", connection);
            parser = new WeightParser("WEIGHT", new WeightParserCallback() {
                @Override
                public void weightNotify(int value) {
                    if (subject != null) {
                        subject.notifyWeight(value);
                    }
                }
            });
            weightDevice = new WeightDevice("WEIGHT", client, parser);
            registerDevice(weightDevice);
        } else if (trans == DeviceTransEnum.TCP) {
            AbsCommunication client = new ImpTcpClient("WEIGHT", connection);
            parser = new WeightParser("WEIGHT", new WeightParserCallback() {
                @Override
                public void weightNotify(int value) {
                    if (subject != null) {
                        subject.notifyWeight(value);
                    }
                }
            });
            weightDevice = new WeightDevice("WEIGHT", client, parser);
            registerDevice(weightDevice);
        }
        updateThreshold();
    }

    /**
     * Java runs this initializer right after super() and before the rest of the constructor body,
     * so it does not overwrite the value set by the updateThreshold call at the end of the
     * constructor.
     */
    private float threshold = 0;

    public void updateThreshold() {
        // The configured string for "DEFAULT_ZERO" must parse as a float: Float.parseFloat throws
        // NumberFormatException for text and NullPointerException for null, and the exception then
        // leaves the constructor.
        threshold = Float.parseFloat(ConfigUtil.getInstance().getElectricThreshold("DEFAULT_ZERO"));
        // A zero result, e.g. "0" or "0.0", is replaced by 1, so threshold is never 0 after this
        // method returns normally.
        if (threshold == 0) {
            threshold = 1;
        }
    }
}
