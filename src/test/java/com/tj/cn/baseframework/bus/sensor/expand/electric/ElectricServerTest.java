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

@RunWith(RobolectricTestRunner.class)
public class ElectricServerTest {

    /**
     * 额定 500 A 的变送器读到 800‰ → 400 A。
     */
    @Test
    public void currentReachesObserverInAmps() throws Exception {
        ConfigUtil.getInstance().setElectricTypeNumber(500);
        ConfigUtil.getInstance().setElectricThreshold("1");
        final BlockingQueue<Float> amps = new LinkedBlockingQueue<>();
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 2, 0x03, 0x20), null)) {
            ElectricServer server = new ElectricServer("SSM_ELECTRIC", peer.param(), DeviceTransEnum.TCP);
            server.bindSubject("test", amps::add);
            server.open(null);
            try {
                assertEquals(400f, next(amps), 1e-3f);
            } finally {
                server.close();
            }
        }
    }
}
