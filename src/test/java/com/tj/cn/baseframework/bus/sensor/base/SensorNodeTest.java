/*
 * Tests SensorNode routing: a bridge that carries bytes read by one server's device to another
 * server's device, and an UploadServer login that posts over HTTP and reports through a callback.
 * node is an anonymous SensorNode whose openSensors does nothing and whose closeSenrsors
 * unregisters the three server keys these tests use; tearDown calls node.close after each test.
 * The remote ends are loopback ServerSockets and a JDK HttpServer started per test.
 */
package com.tj.cn.baseframework.bus.sensor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.SSM.Bridge;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SensorNodeTest {
    private final SensorNode node = new SensorNode() {
        @Override
        public void openSensors() {
        }

        @Override
        public void closeSenrsors() {
            // Lists every server key the tests register, so a new key used in a test needs a
            // matching unRegister line here.
            unRegister("SSM_A");
            unRegister("SSM_B");
            unRegister("SSM_UPLOAD");
        }
    };

    /** 一个设备、不解析的服务 */
    private static class RawServer extends SensorServer<Observer, Subject<Observer>> {
        RawServer(String key, String deviceKey, int port) {
            super(key, () -> new Subject<Observer>() {
            });
            // The device connects as a TCP client to the given loopback port; the test's
            // ServerSocket on that port is its remote end.
            registerDevice(new SensorDevice(deviceKey,
                    new ImpTcpClient(deviceKey, new ConnectionParam("127.0.0.1:" + port)), null));
        }
    }

    @After
    public void tearDown() {
        node.close();
    }

    @Test
    public void bridgePassesBytesFromOneServersDeviceToAnothers() throws Exception {
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            a.setSoTimeout(5000);
            b.setSoTimeout(5000);
            // The first address names server SSM_A with device A and the second SSM_B with device
            // B; the test expects bytes read by A to come out at B.
            String key = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_A", "A"),
                    Generator.encodeBridgeAddress("SSM_B", "B"));
            node.registerBridge(new Bridge(key) {
                @Override
                public byte[] transfer(boolean fromHeader, byte[] bytes) {
                    // Passes bytes through unchanged when fromHeader is true and returns null
                    // otherwise; the test only checks the A-to-B path, where the bytes must arrive
                    // unchanged.
                    return fromHeader ? bytes : null;
                }
            });
            node.register(new RawServer("SSM_A", "A", a.getLocalPort()));
            node.register(new RawServer("SSM_B", "B", b.getLocalPort()));
            try (Socket sa = a.accept(); Socket sb = b.accept()) {
                // Waits 300 ms after both connections are accepted so the devices are running
                // before any bytes are written.
                Thread.sleep(300);
                sa.getOutputStream().write("RTCM".getBytes(StandardCharsets.US_ASCII));
                byte[] got = new byte[4];
                // A read timeout on the B side makes a missing transfer fail after 3 s instead of
                // blocking forever.
                sb.setSoTimeout(3000);
                new DataInputStream(sb.getInputStream()).readFully(got);
                assertArrayEquals("RTCM".getBytes(StandardCharsets.US_ASCII), got);
            }
        }
    }

    /** 经 SSM_UPLOAD 登录，返回回调收到的应答或 "error ..." */
    private String login(int port) throws InterruptedException {
        // Registers a new UploadServer on every call, so each test calls login once.
        node.register(new UploadServer("SSM_UPLOAD", new ConnectionParam("127.0.0.1:" + port)));
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        ((UploadServer) node.get("SSM_UPLOAD")).Login("op", "1234", new HttpCallback() {
            @Override
            public String onSuccess(String data) {
                answers.add(data);
                return data;
            }

            @Override
            public void onError(String msg) {
                answers.add("error " + msg);
            }
        });
        // Gives null when neither callback fires within 5 s; in the unreachable test that null
        // would then fail at startsWith with a NullPointerException.
        return answers.poll(5, TimeUnit.SECONDS);
    }

    /** 本机 HTTP 平台：path 上收到的请求体放进 bodies，应答 {"code":200} */
    public static com.sun.net.httpserver.HttpServer platform(String path, BlockingQueue<String> bodies) throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(
                new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(path, ex -> {
            // The whole request body is read and queued before the reply is sent, so it is already
            // in bodies when the client receives the answer.
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            // Declares a fixed length equal to the answer's byte count, writes it, and closes the
            // exchange to finish the response.
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        http.start();
        return http;
    }

    @Test
    public void httpPostReturnsTheAnswerToTheCallback() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        com.sun.net.httpserver.HttpServer http = platform("/basic/machine/login", bodies);
        try {
            // The callback must receive exactly the body the HTTP handler sent back.
            assertEquals("{\"code\":200}", login(http.getAddress().getPort()));
            String body = bodies.poll(1, TimeUnit.SECONDS);
            // The body must carry userName=op and passWord=1234; if nothing arrived within 1 s,
            // poll gives null and contains throws.
            assertTrue(body.contains("userName=op") && body.contains("passWord=1234"));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void unreachablePlatformEndsInOnError() throws Exception {
        int port;
        // Binds a free port and closes it straight away, so the port is very likely to refuse the
        // login connection.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // The failed connection must reach onError, which gives a string starting with "error".
        assertTrue(login(port).startsWith("error"));
    }
}
