/*
 * Wires one GNSS board into the sensor framework. The constructor supplies the subject factory and
 * reads the correction offsets from ConfigUtil once. It then opens the link under key BOARD and,
 * if a link was created, registers a device whose BoardParser reports to this server's subject. If
 * createLink returns null, no device is registered and no board data is parsed.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @function: GNSS 板卡服务。设备键 "BOARD"（差分输入桥接的端点）；板卡主动输出 NMEA，不轮询。
 * 解析结果经 BoardTrackSubject 发给 BoardTrackObserver。
 */
public class BoardServer extends SensorServer<BoardTrackObserver, BoardTrackSubject> {
    private static final String TAG = "BoardServer";

    /**
     * 坐标修正量（设置 coord_correction_x/y/h）：实际坐标 = 设计坐标 - 修正量
     */
    public final PointCorrect pointCorrect;

    public BoardServer(String sensorKey, BoardConnection connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<BoardTrackSubject>() {
            @Override
            public BoardTrackSubject create() {
                return new BoardTrackSubject();
            }
        });
        ConfigUtil cfg = ConfigUtil.getInstance();
        // Read only here, so changed offsets take effect only when a new BoardServer is built.
        pointCorrect = new PointCorrect(cfg.getGnssCorrectionX(), cfg.getGnssCorrectionY(), cfg.getGnssCorrectionZ());
        AbsCommunication client = createLink("BOARD", connection, trans);
        if (client != null) {
            // The parser gets the same connection so it can read the height system and the antenna
            // type.
            registerDevice(new SensorDevice("BOARD", client, new BoardParser("BOARD", connection, subject)));
        }
    }

    /**
     * 平面 X、Y 与高程的修正量（m）
     */
    public static class PointCorrect {
        private final float deltaX;
        private final float deltaY;
        private final float deltaZ;

        public PointCorrect(float deltaX, float deltaY, float deltaZ) {
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.deltaZ = deltaZ;
        }

        public float getDlatX() {
            return deltaX;
        }

        public float getDltaY() {
            return deltaY;
        }

        public float getDltaZ() {
            return deltaZ;
        }
    }
}
