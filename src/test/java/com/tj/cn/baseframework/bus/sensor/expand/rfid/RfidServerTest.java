/*
 * Checks that the RFID server turns a reader's unsolicited report into a tag number for its
 * observer. It does this over TCP from a ModbusPeer that pushes the report without a request, and
 * over a serial port that holds only one report. Each case binds the queue, opens the server,
 * takes the tag and closes the server in finally.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rfid;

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

@RunWith(RobolectricTestRunner.class)
public class RfidServerTest {

    /**
     * 读卡器主动上报 07 00 .. .. 12 34 .. ..：BCD 标签号 1234 到达观察者。
     */
    @Test
    public void tagReachesObserver() throws Exception {
        final BlockingQueue<Float> tags = new LinkedBlockingQueue<>();
        // Bytes 0x12 0x34 read as BCD digits give 1, 2, 3, 4, so the tag is 1234. No answer
        // function is given because the reader sends on its own.
        byte[] report = {0x07, 0x00, 0x08, 0x01, 0x12, 0x34, 0x00, 0x00};
        try (ModbusPeer peer = new ModbusPeer(null, report)) {
            RfidServer server = new RfidServer("SSM_RFID", peer.param(), DeviceTransEnum.TCP);
            server.bindSubject("test", tags::add);
            server.open(null);
            try {
                assertEquals(1234f, next(tags), 0);
            } finally {
                server.close();
            }
        }
    }

    /** 串口上只有一条 8 字节上报：标签号不等下一条 */
    @Test
    public void loneReportIsRead() throws Exception {
        final BlockingQueue<Float> tags = new LinkedBlockingQueue<>();
        // Only one 8-byte report is ever available, so the tag must come from that report alone,
        // with no following frame to mark where it ends. 0x56 0x78 gives 5678.
        RfidServer server = new RfidServer("SSM_RFID", serial(port(new byte[]{0x07, 0x00, 0x08, 0x01, 0x56, 0x78, 0x00, 0x00})),
                DeviceTransEnum.SerialPort);
        server.bindSubject("test", tags::add);
        server.open(null);
        try {
            assertEquals(5678f, next(tags), 0);
        } finally {
            server.close();
        }
    }
}
