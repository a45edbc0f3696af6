/*
 * Tests the NTRIP correction path against in-process sockets. One ServerSocket plays the caster,
 * and others stand in for the board, radio and transparent links, which the servers dial as TCP
 * clients. Each test registers servers and bridges on the SsmNode, then answers the client's
 * HTTP-style request with a status line and correction bytes. It then checks what each link socket
 * receives. setUp always wires the board server and the board-to-NTRIP input bridge, and tests
 * that add the radio or trans servers unregister them in their own finally block.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerNodeObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.DiffTransBridge;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.baseframework.bus.sensor.expand.trans.TransServer;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * NTRIP 客户端对本地 caster（测试里的 ServerSocket）：请求挂载点与 Basic 认证，拒绝错误应答并重试，
 * 差分字节经桥接写到板卡、电台、透传口，板卡的 GGA 上传给 caster。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NtripCorrectionTest {
    /**
     * Six-byte payload that the fake caster writes after its status line; every downstream link
     * must receive exactly these bytes, so assertions compare whole arrays.
     */
    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x03, 0x43, 0x50, 0x01};
    private final SsmNode node = new SsmNode();
    private ServerSocket boardPort;
    private ServerSocket caster;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, read back with getLocalPort; the ten-second accept
        // timeouts turn a server that never dials into a SocketTimeoutException instead of a hung
        // test.
        boardPort = new ServerSocket(0);
        caster = new ServerSocket(0);
        caster.setSoTimeout(10000);
        boardPort.setSoTimeout(10000);
        node.register(new BoardServer("SSM_BOARD", new BoardConnection("127.0.0.1:" + boardPort.getLocalPort(),
                AltSystemEnum.NORMAL, AntennaEnum.SINGLE), DeviceTransEnum.TCP));
        // Input bridge from the board's BOARD endpoint to the NTRIP endpoint of SSM_CROS, the path
        // that carries board output such as GGA up to the caster.
        node.registerBridge(new NetDiffInputBridge(Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"),
                Generator.encodeBridgeAddress("SSM_CROS", "NTRIP"))));
    }

    @After
    public void tearDown() throws IOException {
        // unRegister is called for SSM_CROS even in tests that never register it.
        node.unRegister("SSM_CROS");
        node.unRegister("SSM_BOARD");
        boardPort.close();
        caster.close();
    }

    /**
     * User u, password p and mountpoint MP, pointed at the caster port; registering is what makes
     * the client connect, so tests register their extra bridges first.
     */
    private void registerCros() {
        NtripParam ntrip = new NtripParam();
        ntrip.setUserId("u");
        ntrip.setPwd("p");
        ntrip.setMountpoint("MP");
        ConnectionParam conn = new ConnectionParam("127.0.0.1:" + caster.getLocalPort());
        CrosServer cros = new CrosServer("SSM_CROS");
        cros.setNtripDevice(conn, ntrip);
        node.register(cros);
    }

    /**
     * Reads up to, but not including, '\n' or end of stream and trims, so a CRLF line comes back
     * without '\r'; at end of stream it returns what was read, possibly an empty string.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            b.write(ch);
        }
        return b.toString("US-ASCII").trim();
    }

    /**
     * Stops at the first empty line, which ends an HTTP header block; because readLine returns an
     * empty string at end of stream, a closed connection also ends the loop.
     */
    private static List<String> readRequest(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
            lines.add(l);
        }
        return lines;
    }

    /** 本地 ServerSocket 上的透传类链路（电台、透传口），由 key 的服务登记 */
    private ServerSocket sink(String key) throws IOException {
        ServerSocket port = new ServerSocket(0);
        port.setSoTimeout(10000);
        ConnectionParam conn = new ConnectionParam("127.0.0.1:" + port.getLocalPort());
        // Only the key SSM_RADIO makes a RadioServer; any other key, such as SSM_TRANS, makes a
        // TransServer with the same TCP client settings.
        node.register("SSM_RADIO".equals(key) ? new RadioServer(key, conn, DeviceTransEnum.TCP)
                : new TransServer(key, conn, DeviceTransEnum.TCP));
        return port;
    }

    private static byte[] read(Socket s, int n) throws IOException {
        byte[] got = new byte[n];
        s.setSoTimeout(10000);
        // readFully waits for exactly n bytes, throwing EOFException if the peer closes first and
        // SocketTimeoutException after ten seconds without data.
        new DataInputStream(s.getInputStream()).readFully(got);
        return got;
    }

    @Test
    public void correctionsReachBoardRadioAndTransAndGgaGoesUp() throws Exception {
        String cros = Generator.encodeBridgeAddress("SSM_CROS", "NTRIP");
        node.registerBridge(new NetDiffOutputBridge(Generator.encodeBridges(cros, Generator.encodeBridgeAddress("SSM_RADIO", "RADIO"))));
        node.registerBridge(new DiffTransBridge(Generator.encodeBridges(cros, Generator.encodeBridgeAddress("SSM_TRANS", "TRANS"))));
        registerCros();
        // Each accept waits up to ten seconds; connections made earlier wait in the listen
        // backlog, so the order of accepts need not match the order in which servers dial.
        try (ServerSocket radioPort = sink("SSM_RADIO"); ServerSocket transPort = sink("SSM_TRANS");
             Socket radio = radioPort.accept(); Socket trans = transPort.accept();
             Socket board = boardPort.accept(); Socket client = caster.accept()) {
            List<String> request = readRequest(client.getInputStream());
            assertEquals("GET /MP HTTP/1.0", request.get(0));
            assertTrue(request.contains("Authorization: Basic dTpw")); // base64("u:p")
            // ICY 200 OK accepts the login, and the correction bytes follow at once with no header
            // block.
            client.getOutputStream().write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().write(RTCM);
            client.getOutputStream().flush();
            assertArrayEquals(RTCM, read(board, RTCM.length));
            assertArrayEquals(RTCM, read(radio, RTCM.length));
            assertArrayEquals(RTCM, read(trans, RTCM.length));
            // 电台桥接单向：电台收到的字节不上传；板卡输出 GGA，经桥接上传给 caster
            radio.getOutputStream().write("RADIO\r\n".getBytes(StandardCharsets.US_ASCII));
            // Gives the node time to forward the radio's line if it did, so that any upload would
            // reach the caster ahead of the GGA and fail the assertion below.
            Thread.sleep(300);
            String gga = BoardServerTest.nmea("GPGGA,123520.00,3110.4800,N,12124.1200,E,4,12,0.9,10.5,M,7.5,M,1.0,0000");
            // The VTG sentence with a bad checksum comes first in the same write, yet the caster's
            // first line must be the GGA, so neither it nor the radio bytes may go up.
            board.getOutputStream().write(("$GPVTG,bad*00\r\n" + gga).getBytes(StandardCharsets.US_ASCII));
            client.setSoTimeout(10000);
            assertEquals(gga.trim(), readLine(client.getInputStream()));
        } finally {
            node.unRegister("SSM_RADIO");
            node.unRegister("SSM_TRANS");
        }
    }

    @Test
    public void refusedLoginIsReportedAndRetried() throws Exception {
        // Synchronized because the observer may run on another thread while the test thread reads
        // the list.
        final List<Integer> states = java.util.Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch failed = new CountDownLatch(1);
        node.bindSubject("t", new ServerNodeObserver() {
            @Override
            public void notifyDeviceState(SensorDeviceState state) {
                // Only NTRIP states are recorded; types 3, 4 and 5 do not release the latch, and
                // any other type does.
                if ("NTRIP".equals(state.getDeviceKey())) {
                    states.add(state.getType());
                    if (state.getType() != 3 && state.getType() != 4 && state.getType() != 5) {
                        failed.countDown();
                    }
                }
            }
        });
        registerCros();
        try (Socket board = boardPort.accept(); Socket client = caster.accept()) {
            readRequest(client.getInputStream());
            // A SOURCETABLE status in place of ICY 200 OK must be refused even though correction
            // bytes follow it.
            client.getOutputStream().write(("SOURCETABLE 200 OK\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().write(RTCM);
            client.getOutputStream().flush();
            assertTrue(failed.await(10, TimeUnit.SECONDS));
            assertFalse(states.contains(3)); // 从未连上
            // 哨兵线程稍后重试登录
            try (Socket again = caster.accept()) {
                assertEquals("GET /MP HTTP/1.0", readRequest(again.getInputStream()).get(0));
            }
            // Either end of stream or a timeout shows the board got no bytes; any byte received
            // fails the assertion.
            board.setSoTimeout(300);
            try {
                assertEquals(-1, board.getInputStream().read());
            } catch (java.net.SocketTimeoutException expected) {
                // 板卡没有收到任何字节
            }
        }
    }

    @Test
    public void closingTheLinkRemovesItsBridge() throws Exception {
        // 设置里差分链路为关闭（默认）：SsmNode 注销 SSM_CROS 和它与板卡的桥接
        node.initCrosServer();
        // The caster still accepts a connection and sends a valid reply, so only the removed
        // bridge keeps the bytes from the board within the 1.5 s wait.
        registerCros();
        try (Socket board = boardPort.accept(); Socket client = caster.accept()) {
            readRequest(client.getInputStream());
            client.getOutputStream().write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().write(RTCM);
            client.getOutputStream().flush();
            board.setSoTimeout(1500);
            try {
                assertEquals(-1, board.getInputStream().read());
            } catch (java.net.SocketTimeoutException expected) {
                // 桥接已注销，差分没有到板卡
            }
        }
    }
}
