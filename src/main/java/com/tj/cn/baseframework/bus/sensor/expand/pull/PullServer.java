/*
 * Wires a pull sensor into the bus. It first creates the transport link, and only when a link
 * exists does it build the parser and device and register the device. A parsed count travels from
 * the parser to the anonymous callback and then to the subject, which fans it out to PullObserver
 * instances. When no link is created, the server has no device and never notifies.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 拉力传感器服务（设备键 "PULL"），原始计数原样转发。
 */
public class PullServer extends SensorServer<PullObserver, PullSubject> {

    public PullParser parser;
    private PullDevice pullDevice;

    /**
     * Only SerialPort, TCPSERVER and TCP build a device; any other transport registers nothing.
     */
    public PullServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<PullSubject>() {
            @Override
            public PullSubject create() {
                return new PullSubject();
            }
        });
        AbsCommunication client = createLink("PULL", param, trans);
        if (client != null) {
            parser = new PullParser("PULL", new PullParserCallback() {
                @Override
                public void pullNotify(int value) {
                    // Skips the reading if the inherited subject field is not set when a frame
                    // arrives.
                    if (subject != null) {
                        subject.notifyPull(value);
                    }
                }
            });
            pullDevice = new PullDevice("PULL", client, parser);
            registerDevice(pullDevice);
        }
    }
}
