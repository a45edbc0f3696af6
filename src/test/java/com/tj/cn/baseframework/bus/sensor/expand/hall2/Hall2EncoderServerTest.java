package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class Hall2EncoderServerTest {

    /**
     * 协议 1：计数 1200，零点 1000，每计数 0.5 m → 长度 100 m。
     */
    @Test
    public void countReachesObserverAsLength() throws Exception {
        ConfigUtil.getInstance().setHallUnit2(0.5f);
        ConfigUtil.getInstance().setHallBase2(1000);
        ConfigUtil.getInstance().setHallCW2(0);
        final BlockingQueue<Float> lengths = new LinkedBlockingQueue<>();
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 4, 0, 1, 0x04, 0xB0), null)) {
            Hall2EncoderServer server = new Hall2EncoderServer("SSM_HALL2", peer.param(), DeviceTransEnum.TCP, 1, 1);
            server.bindSubject("test", new Hall2EncoderObserver() {
                @Override
                public void notifyLength(float length) {
                    lengths.add(length);
                }
            });
            server.open(null);
            try {
                assertEquals(100f, next(lengths), 1e-4f);
            } finally {
                server.close();
            }
        }
    }
}
