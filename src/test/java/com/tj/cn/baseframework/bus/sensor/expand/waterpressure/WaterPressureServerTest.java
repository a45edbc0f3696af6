/*
 * Checks that the water pressure server scales each raw reading by 1.6/2000 and passes every reply
 * to its observer. One case runs over TCP against a ModbusPeer whose answer grows by 100 per
 * request. The other runs over a serial port holding a single 7-byte reply. The queue is bound
 * before open, and the server is closed in finally.
 */
package com.tj.cn.baseframework.bus.sensor.expand.waterpressure;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.port;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.serial;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WaterPressureServerTest {

    /**
     * 7 字节应答 1000、1100、1200…：每个都到达观察者（×1.6/2000），不隔一丢一。
     */
    @Test
    public void everyReplyReachesObserver() throws Exception {
        // This holds the raw value for the next reply. getAndAdd makes the first answer 1000 and
        // the second 1100.
        final AtomicInteger raw = new AtomicInteger(1000);
        final BlockingQueue<Float> levels = new LinkedBlockingQueue<>();
        ModbusPeer.Answer answer = req -> {
            int v = raw.getAndAdd(100);
            // Splits the value into its high and low data bytes: 1000 is 0x03E8, sent as 0x03,
            // 0xE8.
            return frame(1, 3, 2, v >> 8, v & 0xFF);
        };
        try (ModbusPeer peer = new ModbusPeer(answer, null)) {
            WaterPressureServer server = new WaterPressureServer("SSM_WATERPRESSURE", peer.param(), DeviceTransEnum.TCP);
            server.bindSubject("test", levels::add);
            server.open(null);
            try {
                // 1000 × 1.6 / 2000 = 0.8 and 1100 × 1.6 / 2000 = 0.88. Getting 0.88 second shows
                // that the reply right after the first is not dropped.
                assertEquals(0.8f, next(levels), 1e-5f);
                assertEquals(0.88f, next(levels), 1e-5f);
            } finally {
                server.close();
            }
        }
    }

    /** 串口上只有一条 7 字节应答：读数不等下一条 */
    @Test
    public void loneReplyIsRead() throws Exception {
        final BlockingQueue<Float> levels = new LinkedBlockingQueue<>();
        // 0x03E8 = 1000, so this single reply must give 0.8 without any later reply arriving.
        WaterPressureServer server = new WaterPressureServer("SSM_WATERPRESSURE", serial(port(frame(1, 3, 2, 0x03, 0xE8))),
                DeviceTransEnum.SerialPort);
        server.bindSubject("test", levels::add);
        server.open(null);
        try {
            assertEquals(0.8f, next(levels), 1e-5f);
        } finally {
            server.close();
        }
    }
}
