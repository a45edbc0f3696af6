/*
 * Verifies ElectricServer's scaling and frame checks: a ModbusPeer returns a different reply for
 * each successive request, and the test takes the first current delivered to the observer.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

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
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ElectricServerTest {

    /**
     * 额定 500 A 的变送器读到 800‰ → 400 A；之前 CRC 错的帧与帧头错的帧不给读数。
     */
    @Test
    public void currentReachesObserverInAmpsAndBadFramesGiveNothing() throws Exception {
        ConfigUtil.getInstance().setElectricTypeNumber(500);
        ConfigUtil.getInstance().setElectricThreshold("1");
        final BlockingQueue<Float> amps = new LinkedBlockingQueue<>();
        final AtomicInteger replies = new AtomicInteger();
        ModbusPeer.Answer answer = req -> {
            int n = replies.getAndIncrement();
            // Replies: n=0 is address 1 with data 0x0120 and a broken CRC, n=1 is address 2 with
            // 0x0120, and n≥2 is address 1 with 0x0320 = 800, which is 800‰ of 500 A = 400 A.
            byte[] f = frame(n == 1 ? 2 : 1, 3, 2, n < 2 ? 0x01 : 0x03, 0x20);
            if (n == 0) {
                f[6] ^= 1; // CRC 错
            }
            return f;
        };
        try (ModbusPeer peer = new ModbusPeer(answer, null)) {
            ElectricServer server = new ElectricServer("SSM_ELECTRIC", peer.param(), DeviceTransEnum.TCP);
            server.bindSubject("test", amps::add);
            server.open(null);
            try {
                // next returns the first reading, so 400 shows the two earlier frames gave none;
                // either one accepted would have given 288‰ of 500 A = 144 A first.
                assertEquals(400f, next(amps), 1e-3f);
            } finally {
                server.close();
            }
        }
    }
}
