/*
 * Checks HallServer, which opens only over a serial link replaying a file of reply frames. Each
 * reading reaches HallObserver twice: hallValue gets the raw count and notifyLength the length
 * (count − base) × unit. ConfigUtil holds unit and base, and each test sets them before the server
 * opens.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.append;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.port;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.serial;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class HallServerTest {
    private final BlockingQueue<Float> counts = new LinkedBlockingQueue<>();
    private final BlockingQueue<Float> lengths = new LinkedBlockingQueue<>();

    /**
     * HallServer 只走串口：串口读回放文件里的应答帧，计数与长度到达 HallObserver。
     */
    @Test
    public void hallCountAndLengthReachObserver() throws Exception {
        ConfigUtil.getInstance().setHallUnit(0.5f);
        ConfigUtil.getInstance().setHallBase(1000);
        ConfigUtil.getInstance().setHallCW(0);
        // Direction word 1, count 0x04B0 = 1200; length (1200 − 1000) × 0.5 = 100 m.
        HallServer server = open(port(frame(1, 3, 4, 0, 1, 0x04, 0xB0))); // 方向 1，计数 1200
        try {
            assertEquals(1200f, next(counts), 0);
            assertEquals(100f, next(lengths), 1e-4f);
        } finally {
            server.close();
        }
    }

    /**
     * 计数为 0 时清零：之后的长度从计数 0 量起（计数 200 → 100 m），零点 0 存入设置。
     */
    @Test
    public void zeroTakenAtCountZeroMeasuresFromThere() throws Exception {
        ConfigUtil.getInstance().setHallUnit(0.5f);
        ConfigUtil.getInstance().setHallBase(1000);
        ConfigUtil.getInstance().setHallCW(0);
        // Count 0 in the first frame is what clearZero takes as the new base.
        File port = port(frame(1, 3, 4, 0, 1, 0, 0));
        HallServer server = open(port);
        try {
            next(lengths);
            server.clearZero();
            // Count 200 after the zero gives (200 − 0) × 0.5 = 100 m; the old base 1000 would give
            // −400 m.
            append(port, frame(1, 3, 4, 0, 1, 0, 200));
            assertEquals(100f, next(lengths), 1e-4f);
            assertEquals(0f, ConfigUtil.getInstance().getHallBase(), 0);
        } finally {
            server.close();
        }
    }

    private HallServer open(File port) {
        HallServer server = new HallServer("SSM_HALL", serial(port), DeviceTransEnum.SerialPort);
        server.bindSubject("test", new HallObserver() {
            @Override
            public void hallValue(int type, int speed) {
                // The count arrives as the int named speed and is stored as a float so both queues
                // hold one type.
                counts.add((float) speed);
            }

            @Override
            public void notifyLength(int type, float speed) {
                lengths.add(speed);
            }
        });
        server.open(null);
        return server;
    }
}
