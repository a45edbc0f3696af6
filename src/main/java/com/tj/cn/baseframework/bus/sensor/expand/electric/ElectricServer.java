/*
 * Builds an ElectricParser-based device when createLink gives a link, and turns each raw value
 * into amperes using the rated and threshold fields. updateThreshold loads both from ConfigUtil at
 * the end of construction. It can be called again later to apply new settings.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 电流传感器服务：把变送器的千分数换算成安培。
 * 安培 = 原始值 / 1000 × 电流A数（electricTypeNumber；未设置即 0 时原始值按安培）× 电流系数（ELECTRIC_threshold）。
 */
public class ElectricServer extends SensorServer<ElectricObserver, ElectricSubject> {

    private static final String TAG = "ElectricServer";

    /**
     * Stays null when no link is created.
     */
    public ElectricParser parser;
    private ElectricDevice electricDevice;
    /**
     * The defaults, threshold 1 and rated 0, apply until updateThreshold runs; with rated 0 the
     * raw value is scaled by threshold alone.
     */
    private float threshold = 1;
    private int rated;

    /**
     * Only SerialPort, TCPSERVER and TCP build a device; any other transport registers nothing.
     */
    public ElectricServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<ElectricSubject>() {
            @Override
            public ElectricSubject create() {
                return new ElectricSubject();
            }
        });
        AbsCommunication client = createLink("ELECTRIC", param, trans);
        if (client != null) {
            parser = new ElectricParser("ELECTRIC", new ElectricParserCallback() {
                @Override
                public void electricNotify(int value) {
                    if (subject != null) {
                        // With value 500, rated 20 and threshold 1 the result is 500 * 20 / 1000 =
                        // 10 A; with rated 0 it is 500.
                        subject.notifyElectric(rated > 0 ? value * rated / 1000f * threshold : value * threshold);
                    }
                }
            });
            electricDevice = new ElectricDevice("ELECTRIC", client, parser);
            registerDevice(electricDevice);
        }
        updateThreshold();
    }

    /**
     * 重读电流A数与电流系数；系数为 0 时按 1。
     */
    public void updateThreshold() {
        rated = ConfigUtil.getInstance().getElectricTypeNumber();
        threshold = Float.parseFloat(ConfigUtil.getInstance().getElectricThreshold("DEFAULT_SCALE"));
        // A zero factor would make every reading zero, so it is replaced by 1.
        if (threshold == 0) {
            threshold = 1;
        }
    }
}
