/*
 * Turns raw angles from InclinationParser into zero-corrected X and Y plus a verticality
 * percentage, and publishes them through InclinationSubject. The zero offsets come from ConfigUtil
 * at construction. clearZero replaces them with the latest raw X and Y and saves them back, so
 * later readings in that pose report about 0. Z is passed on without correction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 倾角传感器服务：读数减去零点（angleX/angleY）后发出，并给出垂直度偏差
 * 100·√(tan²X + tan²Y)（%，1 即 1% 偏斜）。
 */
public class InclinationServer extends SensorServer<InclinationObserver, InclinationSubject> {

    private static final String TAG = "InclinationServer";

    public InclinationParser parser;
    private InclinationDevice inclinationDevice;
    //最近一次原始读数
    private volatile float rawX, rawY;
    //零点
    private float zeroX, zeroY;

    /**
     * strategy 0 为 Modbus 倾角解析，其它值不解析；CAN 等其它传输方式不注册设备（没有 CAN 通信类）。
     */
    public InclinationServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans, int strategy) {
        super(sensorKey, new SubjectFactory<InclinationSubject>() {
            @Override
            public InclinationSubject create() {
                return new InclinationSubject();
            }
        });
        zeroX = ConfigUtil.getInstance().getAngleX();
        zeroY = ConfigUtil.getInstance().getAngleY();
        AbsCommunication client = createLink("INCLINATION", param, trans);
        if (client == null) {
            Log.w(TAG, "不支持的传输方式:" + trans);
        } else {
            // With any other strategy value, parser stays null and the device is still registered,
            // with a null strategy.
            if (strategy == 0) {
                parser = new InclinationParser("INCLINATION", new InclinationParserCallback() {
                    @Override
                    public void angleNotify(float angleX, float angleY, float angleZ) {
                        rawX = angleX;
                        rawY = angleY;
                        // The raw values are stored before zero subtraction, so clearZero always
                        // works from uncorrected readings.
                        notifyAngle(angleX, angleY, angleZ);
                    }
                });
            }
            inclinationDevice = new InclinationDevice("INCLINATION", client, parser);
            registerDevice(inclinationDevice);
        }
    }

    private void notifyAngle(float angleX, float angleY, float angleZ) {
        if (subject != null) {
            float x = angleX - zeroX;
            float y = angleY - zeroY;
            // With x = 1 and y = 0 degrees, tan(1°) is about 0.01746, so the verticality is about
            // 1.746.
            double tx = Math.tan(Math.toRadians(x));
            double ty = Math.tan(Math.toRadians(y));
            subject.notifyAngle(x, y, angleZ, (float) (100 * Math.sqrt(tx * tx + ty * ty)));
        }
    }

    /**
     * 以当前 X/Y 原始读数为零点并保存。
     */
    public void clearZero() {
        // Affects only readings that arrive after this call; no new notification is sent here.
        zeroX = rawX;
        zeroY = rawY;
        ConfigUtil.getInstance().setAngleX(String.valueOf(zeroX));
        ConfigUtil.getInstance().setAngleY(String.valueOf(zeroY));
    }
}
