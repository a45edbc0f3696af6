/*
 * Integration tests that run real SensorDevice instances against a loopback TCP server or a named
 * pipe and check what reaches the listener and the parser. listen attaches a listener that sends
 * state type 4 to a latch and every other type to the states queue, then opens the device. parser
 * makes WeightParser instances that add readings to weights. Each test plays the remote side
 * itself: it accepts the connection, checks the poll request, writes frame bytes and asserts the
 * readings and state types in arrival order, and tearDown closes the device listen last stored.
 */
package com.tj.cn.baseframework.bus.sensor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightDevice;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SensorDeviceTest {
    /**
     * Exact request the polled TCP device must send; the first test compares all 8 bytes, so any
     * change to how the device builds its request fails there.
     */
    private static final byte[] REQUEST = {0x01, 0x03, 0x00, 0x00, 0x00, 0x02, (byte) 0xC4, 0x0B};
    private final BlockingQueue<Integer> weights = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
    /**
     * Released by the first type-4 state; later type-4 events leave the count at zero.
     */
    private final CountDownLatch received = new CountDownLatch(1);
    /**
     * Last device passed to listen, kept so tearDown can close it even when an assertion fails
     * partway through a test.
     */
    private SensorDevice device;

    private void listen(SensorDevice d) {
        device = d;
        d.setListener(new SensorDevice.Listener() {
            @Override
            public void onState(SensorDevice dev, SensorDeviceState state) {
                // Type 4 goes to the latch, not the queue, so states holds only the other types
                // and each poll sees the next of those in order.
                if (state.getType() == 4) {
                    received.countDown();
                } else {
                    states.add(state.getType());
                }
            }

            @Override
            public void onRaw(SensorDevice dev, byte[] bytes) {
            }
        });
        // The listener is set before open, so states raised while the device connects are already
        // delivered to it.
        d.open();
    }

    private WeightParser parser() {
        // Every call builds a new parser, but all of them add to the same weights queue, so in the
        // shared-link test both devices' readings land in one queue.
        return new WeightParser("WEIGHT", weights::add);
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.close();
        }
    }

    @Test
    public void tcpDevicePollsCutsSplitFramesAndSentinelReconnects() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // accept fails with SocketTimeoutException after 8 s instead of hanging when the
            // device never connects or never reconnects.
            server.setSoTimeout(8000);
            ConnectionParam param = new ConnectionParam("127.0.0.1:" + server.getLocalPort());
            // Poll every 100 ms; with the sentinel on and an 800 ms sentinel time, the test later
            // expects state 5 once the peer stops writing, followed by a new connection.
            param.setPeriod(100);
            param.setSentinel(true);
            param.setSentinelTime(800);
            listen(new WeightDevice("WEIGHT", new ImpTcpClient("WEIGHT", param), parser()));
            try (Socket s = server.accept()) {
                byte[] req = new byte[8];
                // readFully waits until all 8 request bytes have arrived, even if they come in
                // several pieces.
                new DataInputStream(s.getInputStream()).readFully(req);
                assertArrayEquals(REQUEST, req);
                assertEquals(Integer.valueOf(3), states.poll(2, TimeUnit.SECONDS));
                OutputStream out = s.getOutputStream();
                // 噪声 + 一帧分两次到达；后随下一帧的首字节，帧才算完整
                out.write(new byte[]{(byte) 0xFF, 0x01, 0x03, 0x04});
                out.flush();
                // The pause makes the two writes likely to reach the device as separate reads, so
                // the frame has to be put back together across them.
                Thread.sleep(100);
                out.write(new byte[]{0x00, 0x64, 0x00, 0x00, (byte) 0xFA, 0x0F, 0x01});
                out.flush();
                // Exactly one reading of 100 is expected: the leading 0xFF is dropped, and the
                // trailing 0x01 only completes the earlier frame without producing a reading of
                // its own.
                assertEquals(Integer.valueOf(100), weights.poll(2, TimeUnit.SECONDS));
                assertTrue(received.await(1, TimeUnit.SECONDS));
                // 之后静默：哨兵断开并重连
                assertEquals(Integer.valueOf(5), states.poll(4, TimeUnit.SECONDS));
                // A second accept proves the device opened a new connection, and it must arrive
                // within the 8 s accept timeout.
                try (Socket again = server.accept()) {
                    assertEquals(Integer.valueOf(3), states.poll(2, TimeUnit.SECONDS));
                }
            }
        }
    }

    @Test
    public void sharedLinkIsOpenedOnceAndFeedsEveryUser() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(3000);
            ConnectionParam param = new ConnectionParam("127.0.0.1:" + server.getLocalPort());
            // Both devices are built from this one ConnectionParam with shared set, so they have
            // to use a single TCP link; the test writes data without first reading a request.
            param.setShared(true);
            param.setActive(true);
            SensorDevice other = new WeightDevice("W2", new ImpTcpClient("W2", param), parser());
            listen(new WeightDevice("WEIGHT", new ImpTcpClient("WEIGHT", param), parser()));
            // other is opened without listen, so its states are not recorded, and it is closed in
            // the finally block because tearDown only knows device.
            other.open();
            try (Socket s = server.accept()) {
                // One frame written once must produce two readings of 100, one from each device's
                // parser, since both parsers feed weights.
                s.getOutputStream().write(new byte[]{0x01, 0x03, 0x04, 0x00, 0x64, 0, 0, 0, 0, 0x01});
                assertEquals(Integer.valueOf(100), weights.poll(2, TimeUnit.SECONDS));
                assertEquals(Integer.valueOf(100), weights.poll(2, TimeUnit.SECONDS));
                // Shorter accept timeout; any second connection arriving within 500 ms would mean
                // the shared link was opened twice.
                server.setSoTimeout(500);
                try {
                    server.accept().close();
                    fail("shared link opened twice");
                } catch (SocketTimeoutException expected) {
                    // 只有一条连接
                }
            } finally {
                other.close();
            }
        }
    }

    @Test
    public void serialPathIsReadWithPlainJavaIo() throws Exception {
        // 命名管道当串口：以读写方式打开的一端不等对端，写入的字节由设备读出
        File dir = Files.createTempDirectory("tty").toFile();
        dir.deleteOnExit();
        File port = new File(dir, "ttyW");
        port.deleteOnExit();
        // Needs the mkfifo command on the host; a non-zero exit code fails the test before any
        // device is built.
        assertEquals(0, new ProcessBuilder("mkfifo", port.getPath()).start().waitFor());
        try (RandomAccessFile pipe = new RandomAccessFile(port, "rw")) {
            ConnectionParam param = new ConnectionParam(port.getPath() + ":9600");
            param.setActive(true);
            listen(new WeightDevice("WEIGHT", new ImpSerialPort("WEIGHT", param), parser()));
            assertEquals(Integer.valueOf(3), states.poll(2, TimeUnit.SECONDS));
            // One stray byte, then two frames back to back, then a trailing byte; the test expects
            // the readings 200 and then 300, in that order.
            pipe.write(new byte[]{0x00, 0x01, 0x03, 0x04, 0x00, (byte) 0xC8, 0, 0, 0x12, 0x34,
                    0x01, 0x03, 0x04, 0x01, 0x2C, 0, 0, 0x56, 0x78, 0x00});
            assertEquals(Integer.valueOf(200), weights.poll(2, TimeUnit.SECONDS));
            assertEquals(Integer.valueOf(300), weights.poll(2, TimeUnit.SECONDS));
            // Closed here while pipe is still open; tearDown later calls close on the same device
            // a second time.
            device.close();
        }
    }
}
