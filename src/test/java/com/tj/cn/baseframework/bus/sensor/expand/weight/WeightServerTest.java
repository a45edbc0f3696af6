package com.tj.cn.baseframework.bus.sensor.expand.weight;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class WeightServerTest {

    @Test
    public void weightReachesObserver() throws Exception {
        final BlockingQueue<Float> weights = new LinkedBlockingQueue<>();
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 4, 0x00, 0x64, 0, 0), null)) {
            WeightServer server = new WeightServer("SSM_WEIGHT", peer.param(), DeviceTransEnum.TCP);
            server.bindSubject("test", weights::add);
            server.open(null);
            try {
                assertEquals(100f, next(weights), 0);
            } finally {
                server.close();
            }
        }
    }
}
