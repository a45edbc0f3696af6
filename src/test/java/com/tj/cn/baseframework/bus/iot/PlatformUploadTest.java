/*
 * Checks the upload path end to end. A local mosquitto broker runs once per class, a
 * PlatformStandIn HTTP server records requests in a store file, and an MQTT listener subscribed to
 * every topic copies topic and payload pairs into got. setUp logs in SysOperator, points the IOT,
 * upload and SSM servers at these endpoints, and opens the IOT and business nodes. Each test
 * starts a pile through a WorkShop bound to the process node, may finish it with a report, and
 * polls got or the store file until the expected message appears. tearDown unbinds, closes and
 * unregisters everything so the singleton bus is clean for the next test.
 */
package com.tj.cn.baseframework.bus.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.RecordingAssembly;
import com.tj.cn.baseframework.bus.process.ProcessTrackSubject;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.CheckSum;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.PlatformStandIn;

/**
 * 施工记录与成果经 MQTT（mosquitto）和 HTTP（平台替身）上传，位置心跳，SW/HangSan 帧。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformUploadTest {
    /**
     * The topic prefix matches the project id p, product key k and device name d set in setUp;
     * each check appends an event name such as property/post.
     */
    private static final String IOT = "p/sys/k/d/thing/event/";
    /**
     * Shared by all tests in the class; it is started in startBroker and destroyed in stopBroker.
     */
    private static Process broker;
    private static int brokerPort;
    private PlatformStandIn platform;
    private MqttClient listener;
    /**
     * Holds every message the listener sees as {topic, payload bytes}. The MQTT callback thread
     * writes it and the test thread reads it, so every access synchronizes on the list.
     */
    private final List<Object[]> got = new ArrayList<>();
    /**
     * Set by startPile to the assembly's subject; pushing a record into it is what feeds the nodes
     * bound to the work shop.
     */
    private ProcessTrackSubject records;
    private final CanBus bus = CanBus.Instance();
    //库在各测试间保留，每次用新的桩 UUID
    private final String uuid = UUID.randomUUID().toString();

    @BeforeClass
    public static void startBroker() throws Exception {
        // mosquitto needs a fixed port on its command line, so one is chosen up front with
        // freePort.
        brokerPort = freePort();
        broker = mosquitto(brokerPort);
    }

    /** 本机 mosquitto，能在 port 上连接后返回 */
    public static Process mosquitto(int port) throws Exception {
        // Returns as soon as a plain TCP connect succeeds; until then, a refused connection throws
        // inside the callable, and waitFor keeps retrying until the 5 s deadline.
        Process p = new ProcessBuilder("/usr/sbin/mosquitto", "-p", String.valueOf(port)).start();
        waitFor(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            }
        }, 5000);
        return p;
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        // waitFor after destroy makes sure the broker has exited before the next test class starts
        // another one.
        broker.destroy();
        broker.waitFor();
    }

    @Before
    public void setUp() throws Exception {
        // The database must be open before saveConfig runs and before any node reads or stores
        // rows.
        bus.getDb().open();
        SysOperator.init("R1");
        SysOperator.setRandomCode("R1");
        SysOperator.setMachineId("7");
        SysOperator.setProjectId("p");
        SysOperator.setProductKey("k");
        SysOperator.setDeviceName("d");
        SysOperator.setState(1);
        SysOperator.saveConfig();
        platform = new PlatformStandIn(0, Files.createTempDirectory("platform").toFile());
        listener = new MqttClient("tcp://127.0.0.1:" + brokerPort, "t", new MemoryPersistence());
        listener.connect();
        // Subscribing to # captures every topic the code publishes, including the SW and HangSan
        // frames on their own prefixes.
        listener.subscribe("#", (topic, m) -> {
            synchronized (got) {
                got.add(new Object[]{topic, m.getPayload()});
            }
        });
        // ConfigUtil is one shared instance, so these IOT settings stay in force for later tests
        // until they are overwritten.
        ConfigUtil c = ConfigUtil.getInstance();
        c.setIotTrans(DeviceTransEnum.MQTT);
        c.setIotSerial("127.0.0.1", brokerPort);
        c.setIotProductId("p");
        c.setIotDeviceName("d");
        c.setIotDevicePsk("s");
        setUploadPort(platform.getPort());
        bus.getIot().open();
        bus.getBusiness().open();
        // The servers are initialized only after the settings above are written, so they read the
        // broker address and credentials just set.
        bus.getSsm().initIotServer();
        // This fixed pause lets the IOT server and the listener finish connecting before a test
        // produces messages.
        Thread.sleep(1500);
    }

    @After
    public void tearDown() throws Exception {
        // The work shop is unbound first, so no record reaches nodes that are about to close.
        bus.getProcess().unBindDataSource(null);
        bus.getIot().close();
        bus.getBusiness().close();
        // Every server a test may add is removed, including SW, HangSan and board, so the next
        // setUp starts from the same set.
        for (String key : new String[]{"SSM_IOT", "SSM_UPLOAD", "SSM_SWIOT", "SSM_HSIOT", "SSM_BOARD"}) {
            bus.getSsm().unRegister(key);
        }
        // Logging out keeps SysOperator's login from carrying into the next test.
        SysOperator.checkOut();
        listener.disconnect();
        listener.close();
        platform.close();
    }

    @Test
    public void workedPileRecordsReachBrokerAndUploadPaths() throws Exception {
        startPile();
        // A single record must appear as an MQTT property post with its raw values, and also as
        // four HTTP uploads.
        JsonObject params = params(await(IOT + "property/post"));
        assertEquals(3.5, params.get("Depth").getAsDouble(), 1e-6);
        assertEquals(120, params.get("Electric").getAsDouble(), 1e-6);
        assertEquals("P1", params.get("PileName").getAsString());
        // The HTTP bodies carry values as two-decimal strings; for example, depth 3.5 becomes
        // "3.50" and current 120 becomes "120.00".
        assertTrue(awaitStored("/pileport/upLoadDepthData").contains("\"depthvalue\":\"3.50\""));
        assertTrue(awaitStored("/pileport/upLoadCurrentData").contains("\"currentvalue\":\"120.00\""));
        assertTrue(awaitStored("/pileport/upLoadIncIinationData").contains("\"degreex\":\"1.20\""));
        assertTrue(awaitStored("/pileport/upLoadDeviationData").contains("\"uuid\":\"" + uuid + "\""));
    }

    @Test
    public void finishedPileResultGoesBothWaysAndIsMarkedUploaded() throws Exception {
        finishPile(startPile());
        // The report's depth 8.5 must arrive in result/post as PileDepth.
        JsonObject result = params(await(IOT + "result/post"));
        assertEquals(8.5, result.get("PileDepth").getAsDouble(), 1e-6);
        // 下沉平均电流是报告的平均电流，不是复打电流
        assertEquals("95.5", result.get("Freedom1").getAsString());
        String http = awaitStored("/pileport/upLoadCFGPile");
        // Over HTTP the depth has three decimals ("8.500"), and the millisecond timestamp
        // 1710506123000 from the report is sent in seconds as 1710506123.
        assertTrue(http.contains("\"piledepth\":\"8.500\""));
        assertTrue(http.contains("\"timestamp\":\"1710506123\""));
        // After the HTTP server answers, the stored result row's upload flag must become 1.
        waitFor(() -> uploadFlag() == 1, 5000);
    }

    /** 存库时到达的施工记录不随这一批清掉，关闭时存入 */
    @Test
    public void recordArrivingWhileABatchIsStoredIsStoredToo() throws Exception {
        CountDownLatch storing = new CountDownLatch(1), go = new CountDownLatch(1);
        // This record blocks inside getRealtimeweightsum. The storing latch signals that a save
        // has reached it, and go releases it; the timed wait means a broken test holds that thread
        // for at most 5 s.
        PilingProcessModel slow = new PilingProcessModel() {
            @Override
            public float getRealtimeweightsum() {
                storing.countDown();
                try {
                    go.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.getRealtimeweightsum();
            }
        };
        slow.setUUID(uuid);
        slow.setPileCode("P1");
        slow.setCode("c");
        IotComponent iot = bus.getIot().getIotComponent();
        iot.add(slow);
        // The test waits until the first record is being stored, then adds a second record during
        // that save. That second record must not be dropped when the batch is cleared.
        assertTrue(storing.await(10, TimeUnit.SECONDS));
        iot.add(record());
        go.countDown();
        // Closing the IOT node stores what is still pending, and two rows for this uuid show that
        // both records were saved.
        bus.getIot().close();
        assertEquals(2, new PilingProcessDaoImpl().queryAll(new SqlParam.Builder(PilingProcessModel.class)
                .selection("UUID = ?", new String[]{uuid}).build()).size());
    }

    @Test
    public void failedResultUploadIsKeptAndSentWhenServerAnswers() throws Exception {
        // The upload server is pointed at a port where nothing listens, so the first result upload
        // fails.
        int port = freePort();
        setUploadPort(port);
        finishPile(startPile());
        // Three seconds gives the failed attempt time to happen before the flag is checked, and it
        // must still read 0.
        Thread.sleep(3000);
        assertEquals(0, uploadFlag());
        // The later server takes the same port and the first server's store directory, so
        // awaitStored, which reads platform.getStore(), sees the retried upload.
        try (PlatformStandIn late = new PlatformStandIn(port, platform.getStore().getParentFile())) {
            assertTrue(awaitStored("/pileport/upLoadCFGPile").contains("\"uuid\":\"" + uuid + "\""));
            waitFor(() -> uploadFlag() == 1, 5000);
        }
    }

    @Test
    public void heartbeatSendsBoardPositionEveryPeriod() throws Exception {
        // nmea appends the XOR checksum, so both sentences are valid, with the fix at 3110.4800 N,
        // 12124.1200 E and GGA quality 4.
        String gga = nmea("GPGGA,123520.00,3110.4800,N,12124.1200,E,4,12,0.9,10.5,M,7.5,M,1.0,0000");
        String rmc = nmea("GPRMC,123520.00,A,3110.4800,N,12124.1200,E,5.5,54.7,150324,,,A");
        try (DeviceStandIn board = new DeviceStandIn(0, DeviceStandIn.textLines(Arrays.asList(gga, rmc)), 200)) {
            // The board server connects to the device server's local port, and the location node
            // then publishes positions from its fixes.
            bus.getSsm().register(new BoardServer("SSM_BOARD", new BoardConnection("127.0.0.1:" + board.getPort(),
                    AltSystemEnum.ELLIPSOID, AntennaEnum.SINGLE), DeviceTransEnum.TCP));
            bus.getLocation().open();
            try {
                // The first location post must come within 8 s and the second within 13 s of the
                // wait starting.
                JsonObject a = params(await(IOT + "location/post", 1, 8000));
                long first = System.currentTimeMillis();
                JsonObject b = params(await(IOT + "location/post", 2, 13000));
                // The gap between the two posts must exceed 9 s, so the heartbeat period is
                // checked as well as its content.
                assertTrue(System.currentTimeMillis() - first > 9000);
                for (JsonObject p : new JsonObject[]{a, b}) {
                    // NMEA ddmm.mmmm converts to decimal degrees: 3110.4800 becomes 31 + 10.48/60,
                    // about 31.174667.
                    assertEquals(31 + 10.48 / 60, p.get("Lat").getAsDouble(), 1e-9);
                    assertEquals(121 + 24.12 / 60, p.get("Lon").getAsDouble(), 1e-9);
                }
            } finally {
                bus.getLocation().close();
            }
        }
    }

    @Test
    public void swAndHangSanFramesReachTheirTopicsWithValidChecksum() throws Exception {
        // Both extra servers publish to the same local broker, so the listener sees their topics.
        openSwAndHangSan(brokerPort);
        Thread.sleep(1500);
        finishPile(startPile());
        // Topics take the form projectName/machineType/frame/serial, for example
        // swp/m/RealTimeData/1001. The second value is the expected second byte of the frame, in
        // hex.
        String[][] frames = {{"swp/m/RealTimeData/1001", "44"}, {"hsp/m/realTimeData/2001", "44"},
                {"swp/m/WorkData/1001", "43"}, {"hsp/m/workData/2001", "43"}};
        for (String[] f : frames) {
            byte[] b = await(f[0]);
            // Every frame starts with 0x5A and ends with 0x23. The byte before the last one must
            // equal CheckSum over all the bytes before it, which is the first length-2 bytes.
            assertEquals(0x5A, b[0]);
            assertEquals(Integer.parseInt(f[1], 16), b[1]);
            assertEquals(0x23, b[b.length - 1]);
            assertEquals(CheckSum.calculateChecksum(Arrays.copyOf(b, b.length - 2)), b[b.length - 2]);
        }
        // HangSan 作业帧中水灰比之后是石土比
        assertEquals(1250, ByteBuffer.wrap(await("hsp/m/workData/2001"), 72, 4).getInt());
    }

    /** SW 终端号不是数字时组不成 SW 帧：不发残帧，HangSan 帧照发 */
    @Test
    public void swFrameThatCannotBeBuiltIsNotSent() throws Exception {
        openSwAndHangSan(brokerPort);
        // The serial changes after the servers have opened, so only building the frame is
        // affected, not the connection.
        ConfigUtil.getInstance().setSwSn("SW1");
        try {
            Thread.sleep(1500);
            finishPile(startPile());
            // The HangSan work frame still arrives; one more second of quiet then shows that no
            // topic under swp/ was published at all.
            await("hsp/m/workData/2001");
            Thread.sleep(1000);
            synchronized (got) {
                assertTrue(got.stream().noneMatch(m -> ((String) m[0]).startsWith("swp/")));
            }
        } finally {
            // Restores the numeric serial that openSwAndHangSan sets, for tests that run later.
            ConfigUtil.getInstance().setSwSn("1001");
        }
    }

    /** SW（MQTT2）与 HangSan（MQTT3）帧经本机 broker 上传，两个服务按此设置打开 */
    public static void openSwAndHangSan(int brokerPort) {
        ConfigUtil c = ConfigUtil.getInstance();
        c.setSwIotTrans(DeviceTransEnum.MQTT2);
        c.setSwIotSerial("127.0.0.1", brokerPort);
        c.setSwIotClientId("sw");
        c.setSwProjectName("swp");
        c.setSwMachineType("m");
        c.setSwSn("1001");
        c.setHsIotTrans(DeviceTransEnum.MQTT3);
        c.setHsIotSerial("127.0.0.1", brokerPort);
        c.setHsIotClientId("hs");
        c.setHsProjectName("hsp");
        c.setHsMachineType("m");
        c.setHsSn("2001");
        // Both servers are initialized after all their settings are written, so they pick up the
        // broker address, client ids and topic parts.
        CanBus.Instance().getSsm().initSwIotServer();
        CanBus.Instance().getSsm().initHsIotServer();
    }

    /** 开工（施工过程宣告给各节点）并送出一条施工记录 */
    private PilePointModel startPile() {
        // Gson's fromJson reads leniently and so accepts single quotes; the pile carries this
        // test's uuid, which keeps its rows apart from those of earlier tests.
        PilePointModel pile = new Gson().fromJson("{'UUID':'" + uuid + "','PileName':'P1','DesignX':3400010,"
                + "'DesignY':500010,'SiteIntervalId':'z1','PileDiameter':800}", PilePointModel.class);
        WorkShop shop = new WorkShop(pile, 0, 0, new PilingProcessModel(), 0);
        RecordingAssembly assembly = new RecordingAssembly();
        records = assembly.records;
        // The recording assembly is placed before binding, so the nodes attach their observers to
        // it, and records pushed to its subject reach them.
        shop.trackAssembly = assembly;
        bus.getProcess().bindDataSource(shop, null);
        records.processTrack(record());
        return pile;
    }

    private PilingProcessModel record() {
        // Depth 3.5, current 120 and tilt 1.2 are the values the upload checks look for; the
        // timestamp is in milliseconds.
        return new Gson().fromJson("{'UUID':'" + uuid + "','PileCode':'P1','Code':'c','DrillingDepth':3.5,"
                + "'OffsetZ':3.5,'Electric':120,'DegreeX':1.2,'Timestamp':1710506120000}", PilingProcessModel.class);
    }

    /** 收桩：与引导界面相同，报告（WorkShop.getReport 的样子）交 IOT 组件上传 */
    private void finishPile(PilePointModel pile) {
        // The report is built straight from JSON, using ReportModel's own field spellings.
        ReportModel report = new Gson().fromJson("{'PileDrillDepth':8.5,'LonAndlat':'121.4λ31.17','AvgElectirc':95.5,"
                + "'RepeatintoCurrent':130,'TimesTamp':1710506123000,'weightspecific':1.25}", ReportModel.class);
        // The same call feeds result/post, the HTTP upLoadCFGPile request and the result row that
        // uploadFlag reads.
        bus.getIot().getIotComponent().uploadResult(report, pile, null);
    }

    private void setUploadPort(int port) {
        ConfigUtil.getInstance().setUploadTrans(DeviceTransEnum.TCP);
        ConfigUtil.getInstance().setUploadSerial("127.0.0.1", port);
        // The upload server is initialized after both settings are written, so it targets the new
        // port.
        bus.getSsm().initUploadServer();
    }

    /**
     * Returns the upload flag of this pile's single result row, or -1 when there is no row or more
     * than one row, so a duplicate save never counts as uploaded.
     */
    private int uploadFlag() {
        List<ResultModel> rows = new ResultDaoImpl().queryAll(new SqlParam.Builder(ResultModel.class)
                .selection("UUID = ?", new String[]{uuid}).build());
        return rows.size() == 1 ? rows.get(0).getIsUpload() : -1;
    }

    private byte[] await(String topic) throws Exception {
        return await(topic, 1, 8000);
    }

    /** 该主题收到的第 n 条消息 */
    private byte[] await(String topic, int n, long ms) throws Exception {
        byte[][] out = new byte[1][];
        waitFor(() -> {
            int seen = 0;
            synchronized (got) {
                for (Object[] m : got) {
                    if (m[0].equals(topic) && ++seen == n) {
                        out[0] = (byte[]) m[1];
                    }
                }
            }
            return out[0] != null;
        }, ms);
        return out[0];
    }

    private static JsonObject params(byte[] payload) {
        // The payload's params field is itself a JSON string, so the text is parsed twice.
        String params = JsonParser.parseString(new String(payload)).getAsJsonObject().get("params").getAsString();
        return JsonParser.parseString(params).getAsJsonObject();
    }

    /** 替身存档中该路径的一行 */
    private String awaitStored(String path) throws Exception {
        String[] line = new String[1];
        waitFor(() -> {
            File f = platform.getStore();
            for (String l : f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>()) {
                if (l.contains("\"path\":\"" + path + "\"")) {
                    line[0] = l;
                }
            }
            return line[0] != null;
        }, 8000);
        return line[0];
    }

    /**
     * Computes the XOR of every character between $ and *, printed as two upper-case hex digits as
     * NMEA requires.
     */
    static String nmea(String body) {
        int x = 0;
        for (char ch : body.toCharArray()) {
            x ^= ch;
        }
        return String.format("$%s*%02X", body, x);
    }

    /**
     * Binds port 0 to get a free port from the OS; the port is released again when the socket
     * closes.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Calls ok every 100 ms until it returns true. Exceptions are ignored until the deadline
     * passes and are then rethrown, so a broker still refusing connections after 5 s surfaces as
     * its connect error. A false result past the deadline fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> ok, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            try {
                if (ok.call()) {
                    return;
                }
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
