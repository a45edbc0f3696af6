/*
 * Checks that DragPumpServer turns polled current readings into strokes and accumulates pumped
 * volume, using a ModbusPeer that answers each request with the next current from a fixed list.
 */
package com.tj.cn.baseframework.bus.sensor.expand.dragpump;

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
public class DragPumpServerTest {

    /**
     * 工作电流 50 A、单次灌注 0.5：电流 60、60、10、60 A 是两次泵送，累计 1.0。
     */
    @Test
    public void eachStrokeAboveWorkingCurrentAddsOneSingleVolume() throws Exception {
        ConfigUtil.getInstance().setDragPumpFlow("50", "0.5");
        final int[] currents = {60, 60, 10, 60};
        final AtomicInteger n = new AtomicInteger();
        final BlockingQueue<float[]> readings = new LinkedBlockingQueue<>();
        // Each reply carries the current as the register bytes 0, current; Math.min keeps
        // answering 60 A after the fourth request, so later polls never run off the array.
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 2, 0, currents[Math.min(n.getAndIncrement(), 3)]), null)) {
            DragPumpServer server = new DragPumpServer("SSM_DRAGPUMP", peer.param(), DeviceTransEnum.TCP);
            server.bindSubject("test", (current, flow) -> readings.add(new float[]{current, flow}));
            server.open(null);
            try {
                float[] r = null;
                // The first four readings must match the list in order; with 60, 60, 10, 60 the
                // current rises above 50 A at index 0 and again at index 3, giving 2 × 0.5 = 1.0.
                for (int i = 0; i < 4; i++) {
                    r = next(readings);
                    assertEquals(currents[i], r[0], 0);
                }
                assertEquals(1.0f, r[1], 1e-6f);
            } finally {
                server.close();
            }
        }
    }
}
