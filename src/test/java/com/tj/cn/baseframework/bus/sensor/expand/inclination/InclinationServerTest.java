/*
 * Checks that InclinationServer reports X, Y, Z and a verticality value from a polled ModbusPeer.
 * It also checks that clearZero saves the current X and Y as zero angles in ConfigUtil, after
 * which readings are measured from them.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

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
public class InclinationServerTest {

    /**
     * X 1.50°、Y -0.75°、Z 0.10°：先原样给出（零点 0）并带垂直度；clearZero 保存 X/Y 为零点后读数归零。
     */
    @Test
    public void clearZeroStoresCurrentAnglesAndZeroesReadings() throws Exception {
        // Offsets start at 0, so the first reading is the raw angle.
        ConfigUtil.getInstance().setAngleX("0");
        ConfigUtil.getInstance().setAngleY("0");
        final BlockingQueue<float[]> angles = new LinkedBlockingQueue<>();
        // Registers in hundredths of a degree: 0x0096 = 150 → 1.50, signed 0xFFB5 = −75 → −0.75,
        // 0x000A = 10 → 0.10.
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 6, 0x00, 0x96, 0xFF, 0xB5, 0x00, 0x0A), null)) {
            InclinationServer server = new InclinationServer("SSM_INCLINATION", peer.param(), DeviceTransEnum.TCP, 0);
            server.bindSubject("test", (x, y, z, v) -> angles.add(new float[]{x, y, z, v}));
            server.open(null);
            try {
                float[] a = next(angles);
                assertEquals(1.5f, a[0], 1e-4f);
                assertEquals(-0.75f, a[1], 1e-4f);
                assertEquals(0.1f, a[2], 1e-4f);
                // 2.9276 equals 100 × sqrt(tan²1.5° + tan²0.75°) within the tolerance; once X and
                // Y read 0 it must be 0 too.
                assertEquals(2.9276f, a[3], 1e-3f);

                server.clearZero();
                assertEquals(1.5f, ConfigUtil.getInstance().getAngleX(), 1e-4f);
                assertEquals(-0.75f, ConfigUtil.getInstance().getAngleY(), 1e-4f);
                Thread.sleep(100); // 清零前已算出的读数不算
                // Drops readings queued before the zero, so next returns one computed with the
                // stored offsets.
                angles.clear();
                a = next(angles);
                assertEquals(0f, a[0], 1e-4f);
                assertEquals(0f, a[1], 1e-4f);
                assertEquals(0f, a[3], 1e-4f);
            } finally {
                server.close();
            }
        }
    }
}
