package com.tj.cn.baseframework.bus.sensor.expand.hall;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class HallServerTest {

    /**
     * HallServer 只走串口：串口读回放文件里的应答帧，计数与长度到达 HallObserver。
     */
    @Test
    public void hallCountAndLengthReachObserver() throws Exception {
        ConfigUtil.getInstance().setHallUnit(0.5f);
        ConfigUtil.getInstance().setHallBase(1000);
        ConfigUtil.getInstance().setHallCW(0);
        File port = File.createTempFile("hall", ".bin");
        port.deleteOnExit();
        Files.write(port.toPath(), frame(1, 3, 4, 0, 1, 0x04, 0xB0)); // 方向 1，计数 1200
        final BlockingQueue<Float> counts = new LinkedBlockingQueue<>();
        final BlockingQueue<Float> lengths = new LinkedBlockingQueue<>();
        HallServer server = new HallServer("SSM_HALL",
                new ConnectionParam(Generator.encodeAddress(port.getPath(), 9600)), DeviceTransEnum.SerialPort);
        server.bindSubject("test", new HallObserver() {
            @Override
            public void hallValue(int type, int speed) {
                counts.add((float) speed);
            }

            @Override
            public void notifyLength(int type, float speed) {
                lengths.add(speed);
            }
        });
        server.open(null);
        try {
            assertEquals(1200f, next(counts), 0);
            assertEquals(100f, next(lengths), 1e-4f);
        } finally {
            server.close();
        }
    }
}
