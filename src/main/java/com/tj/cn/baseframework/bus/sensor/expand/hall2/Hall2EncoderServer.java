/*
 * Turns raw encoder counts into published readings. The constructor picks a parsing strategy by
 * protocol and wraps it, with a serial, TCP-server or TCP-client channel, in a Hall2EncoderDevice
 * that it registers. It then loads step, base and cw from ConfigUtil. The strategy calls
 * encoderNotify with each count; the server keeps that count and passes both it and the length
 * derived from base, step and cw to its subject. clearZero moves base to the last count and saves
 * it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 编码器服务
 *
 */
public class Hall2EncoderServer extends SensorServer<Hall2EncoderObserver, Hall2EncoderSubject> implements Hall2EncoderParserCallback {

    /**
     * Stays null when transType is none of the three handled kinds, and then no device is
     * registered.
     */
    private Hall2EncoderDevice encoderDevice;

    /**
     * Holds the last raw count from the strategy; it is 0 until the first frame arrives, so
     * clearZero would take 0 as the zero point before then.
     */
    private int encoder;
    /**
     * step is the length per count and base is the count at the zero point; cw picks the sign,
     * where 0 means a rising count gives a positive length.
     */
    private float base, step;
    private int cw;

    /**
     * encoderNotify works from these cached values, so this has to run again before config changes
     * take effect.
     */
    public void encodeThreshold() {
        step = ConfigUtil.getInstance().getHallUnit2();
        base = ConfigUtil.getInstance().getHallBase2();
        cw = ConfigUtil.getInstance().getHallCW2();
    }

    /**
     * Zeroes at the current raw count and persists it; later lengths are measured from it.
     */
    public void clearZero() {
        base = encoder;
        ConfigUtil.getInstance().setHallBase2(base);
    }

    public Hall2EncoderServer(String name, ConnectionParam param, DeviceTransEnum transType, int protocol, int address) {
        super(name, new SubjectFactory<Hall2EncoderSubject>() {
            @Override
            public Hall2EncoderSubject create() {
                return new Hall2EncoderSubject();
            }
        });

        if (transType == DeviceTransEnum.SerialPort) {
            //选择解析协议
            MultiSensorStrategy strategy = null;
            // Protocol 0 decodes a 12-bit turn count and a 12-bit position; protocol 1 decodes a
            // 16-bit count.
            switch (protocol) {
                case 0:
                    strategy = new Hall2ATEncoder(address, Hall2EncoderServer.this);
                    break;
                case 1:
                    strategy = new Hall2Encoder(address, Hall2EncoderServer.this);
                    break;
            }

            AbsCommunication communication = new ImpSerialPort("HALL2", param);
            encoderDevice = new Hall2EncoderDevice("HALL2", communication, strategy);
            //注册设备
            registerDevice(encoderDevice);
        } else if (transType == DeviceTransEnum.TCPSERVER) {
            //选择解析协议
            MultiSensorStrategy strategy = null;
            switch (protocol) {
                case 0:
                    strategy = new Hall2ATEncoder(address, Hall2EncoderServer.this);
                    break;
                case 1:
                    strategy = new Hall2Encoder(address, Hall2EncoderServer.this);
                    break;
            }

            AbsCommunication communication = new ImpTcpServer("HALL2", param);
            encoderDevice = new Hall2EncoderDevice("HALL2", communication, strategy);

            //注册设备
            registerDevice(encoderDevice);
        } else if (transType == DeviceTransEnum.TCP) {
            //选择解析协议
            MultiSensorStrategy strategy = null;
            switch (protocol) {
                case 0:
                    strategy = new Hall2ATEncoder(address, Hall2EncoderServer.this);
                    break;
                case 1:
                    strategy = new Hall2Encoder(address, Hall2EncoderServer.this);
                    break;
            }

            AbsCommunication communication = new ImpTcpClient("HALL2", param);
            encoderDevice = new Hall2EncoderDevice("HALL2", communication, strategy);

            //注册设备
            registerDevice(encoderDevice);
        }

        // Runs whatever transType is, so the thresholds are loaded even when no device was built.
        encodeThreshold();
    }

    @Override
    public void encoderNotify(int encoder) {
        // Stored first so that clearZero zeroes at the newest count.
        this.encoder = encoder;
        if (subject != null) {
            subject.notifyEncoder(encoder);
        }

        float realLen = 0;
        // Measured from the zero point base, which may be count 0. With cw 0 the count rises as
        // positive: step 0.5, base 1000 and encoder 1200 give 100; otherwise the result is -100. A
        // float holds counts up to 2^24 exactly.
        if (cw == 0) {
            realLen += step * (encoder - base);
        } else {
            realLen += step * (base - encoder);
        }
        if (subject != null) {
            subject.notifyLength(realLen);
        }
    }

    @Override
    public void encoderNotifyHight(double height, int quality) {

        if (subject != null) {
            try {
                // An observer failure is written to the log file and does not pass back to the
                // strategy that called in.
                subject.NotifyHight(height, quality);
            } catch (Exception e) {
                LogToFile.e("CrashHandler", "错误信息：" + e.getMessage());
            }
        }

    }

}
