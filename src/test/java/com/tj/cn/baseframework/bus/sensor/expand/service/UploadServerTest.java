/*
 * Runs UploadServer against PlatformStandIn, which answers from JSON files written into a
 * temporary folder. The tests cover login and logout bookkeeping in SysOperator, the page
 * parameters of the pile list request, unregistering on close, and downloading piles by grid cell
 * into the pile table. setUp opens the database, points the upload link at PlatformStandIn over
 * TCP and registers the server under SSM_UPLOAD. tearDown removes it and stops PlatformStandIn.
 * Tests change the answers by rewriting the files and wait on asynchronous work through reply or
 * by polling with a 15-second limit.
 */
package com.tj.cn.baseframework.bus.sensor.expand.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SensorNodeTest;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.PlatformStandIn;

/**
 * 登录状态与按网格下载桩点：UploadServer 对平台替身。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadServerTest {
    /**
     * This is the bus singleton: setUp registers SSM_UPLOAD on it, and tearDown must remove it
     * again.
     */
    private final CanBus bus = CanBus.Instance();
    private File data;
    private PlatformStandIn platform;

    @Before
    public void setUp() throws Exception {
        bus.getDb().open();
        // Each test gets its own folder, so JSON written by one test is not served to the next.
        data = Files.createTempDirectory("platform").toFile();
        platform = new PlatformStandIn(0, data);
        ConfigUtil.getInstance().setUploadTrans(DeviceTransEnum.TCP);
        // This is set before initUploadServer so that the server registered next is built with
        // PlatformStandIn's address.
        ConfigUtil.getInstance().setUploadSerial("127.0.0.1", platform.getPort());
        bus.getSsm().initUploadServer();
    }

    @After
    public void tearDown() {
        bus.getSsm().unRegister("SSM_UPLOAD");
        platform.close();
    }

    @Test
    public void loginStoresTerminalAndRandomCodeAndLogoutClearsIt() throws Exception {
        // Login is answered from accounts.json.
        write("accounts", "[{'account':'op','pwd':'pw','terminalId':'T1','machineId':'7'}]");
        // Login state saved earlier can still be present, so checking out until mode is no longer
        // 1 makes the test start logged out.
        while (SysOperator.getMode() == 1) {
            SysOperator.checkOut();
        }
        UploadServer api = (UploadServer) bus.getSsm().get("SSM_UPLOAD");
        // The reply's data object carries randomcode, terminalId and machineId as written in
        // accounts.json.
        JsonObject user = reply(cb -> api.VerifyAppUser("op", "pw", "mac", "key", cb)).getAsJsonObject("data");
        String code = user.get("randomcode").getAsString();
        // 登录界面的顺序：先按随机码建配置，再填终端并存为已登录
        SysOperator.init(code);
        SysOperator.setRandomCode(code);
        SysOperator.setTerminalId(user.get("terminalId").getAsString());
        SysOperator.setMachineId(user.get("machineId").getAsString());
        SysOperator.setState(1);
        assertTrue(SysOperator.saveConfig());

        // Initialising again with null reads back what saveConfig stored, so the asserts below
        // show that the login persisted.
        SysOperator.init(null);
        assertEquals(1, SysOperator.getMode());
        assertEquals(code, SysOperator.getRandomCode());
        assertEquals("T1", SysOperator.getTerminalId());
        // A resultcode of "0" marks a successful answer, here to the terminal download for the
        // issued code.
        assertEquals("0", reply(cb -> api.DownTerminal(code, cb)).get("resultcode").getAsString());

        // Logout sets mode back to 0 and clears both the random code and the terminal id.
        SysOperator.checkOut();
        assertEquals(0, SysOperator.getMode());
        assertNull(SysOperator.getRandomCode());
        assertNull(SysOperator.getTerminalId());
    }

    @Test
    public void pilesOfACellAreDownloadedIntoTheDatabase() throws Exception {
        // This is the centre of the requested cell. A and B lie within 40 units of it on both
        // axes, while C is 8950 away on each axis.
        double n = 3600050, e = 600050;
        // A fresh suffix keeps these UUIDs apart from rows that may already be in the table, and
        // the LIKE check below counts only this run's rows.
        String id = String.valueOf(System.nanoTime());
        write("piles", "[{'UUID':'a" + id + "','PileName':'A','DesignX':3600010,'DesignY':600020,'SiteIntervalId':'z'},"
                + "{'UUID':'b" + id + "','PileName':'B','DesignX':3600090,'DesignY':600090,'SiteIntervalId':'z'},"
                + "{'UUID':'c" + id + "','PileName':'C','DesignX':3609000,'DesignY':609000,'SiteIntervalId':'z'}]");
        bus.getStrategy().registerAuto();
        // north2High takes the northing and east2Low the easting, while combine2Rid below takes
        // the easting first.
        bus.getStrategy().getDataSource().loadAllData(false, CutToRid.north2High(n), CutToRid.east2Low(e));
        String rid = CutToRid.combine2Rid(e, n);
        long end = System.currentTimeMillis() + 15000;
        // The download runs in the background, so the cell count is polled every 100 ms for at
        // most 15 s.
        while (count("Rid = ?", rid) < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(2, count("Rid = ? AND UUID LIKE ?", rid, "%" + id));
        // C lies in another cell and must not be stored by this load.
        assertEquals(0, count("UUID = ?", "c" + id));
    }

    /** 桩号列表按页取：页码与每页条数随请求发出 */
    @Test
    public void pilesiteAsksForTheGivenPage() throws Exception {
        // SensorNodeTest.platform serves the pilesite path and queues each request body it
        // receives.
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer http = SensorNodeTest.platform("/ssz/pilesite/terminallist", bodies);
        // This uses a separate server under its own key, opened and closed here, so the registered
        // SSM_UPLOAD is not touched.
        UploadServer api = new UploadServer("SSM_PAGE", new ConnectionParam("127.0.0.1:" + http.getAddress().getPort()));
        api.open(null);
        try {
            // It asks for page 3 with 20 rows. Only the body that was sent is checked, not the
            // reply.
            reply(cb -> api.Pilesite("b", "z", "w", "a", 3, 20, cb));
            JsonObject body = JsonParser.parseString(bodies.poll(1, TimeUnit.SECONDS)).getAsJsonObject();
            // getAsString reads the value whether it was sent as a number or as a string.
            assertEquals("3", body.get("pageNum").getAsString());
            assertEquals("20", body.get("pageSize").getAsString());
        } finally {
            api.close();
            http.stop(0);
        }
    }

    /** 关闭传感器节点时上传服务也注销 */
    @Test
    public void closingSensorsUnregistersUploadServer() {
        // Closing the whole SSM node must also drop the upload server. tearDown then unregisters a
        // key that is already gone.
        bus.getSsm().close();
        assertNull(bus.getSsm().get("SSM_UPLOAD"));
    }

    /** 平台一时答错（resultcode 非 0）的格不当作已加载，再次加载时重新请求并显示其桩 */
    @Test
    public void cellAnsweredWithAnErrorIsAskedAgain() throws Exception {
        double n = 3700050, e = 700050;
        // A truncated array makes the cell's first answer an error.
        write("piles", "[{");
        bus.getStrategy().registerAuto();
        IDataSource auto = bus.getStrategy().getDataSource();
        auto.loadAllData(false, CutToRid.north2High(n), CutToRid.east2Low(e));
        // This gives the failed first load time to finish before the file changes, so the second
        // load is a separate request.
        Thread.sleep(2000);
        write("piles", "[{'UUID':'e1','DesignX':3700010,'DesignY':700020,'SiteIntervalId':'z'},"
                + "{'UUID':'e2','DesignX':3700090,'DesignY':700090,'SiteIntervalId':'z'}]");
        // The same cell is requested again. It only yields piles if the error answer was not
        // recorded as a loaded cell.
        auto.loadAllData(false, CutToRid.north2High(n), CutToRid.east2Low(e));
        long end = System.currentTimeMillis() + 15000;
        // Polls every 100 ms, for at most 15 s, until both piles show in the zone.
        while (auto.getPilesInZone().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(2, auto.getPilesInZone().size());
    }

    /**
     * Writes name.json into PlatformStandIn's folder. Single quotes become double quotes so the
     * JSON can be written inline without escapes.
     */
    private void write(String name, String json) throws Exception {
        Files.write(new File(data, name + ".json").toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Counts pile rows that match a where clause with positional arguments.
     */
    private static int count(String where, String... args) {
        return new PilePointDaoImpl().queryCount(new SqlParam.Builder(PilePointModel.class).selection(where, args).build());
    }

    /** 发一次请求，等应答的 JSON */
    private static JsonObject reply(Consumer<HttpCallback> request) throws Exception {
        // The one-element array lets the anonymous callback pass the body back to this thread. The
        // latch provides both the wait and the visibility of that write.
        String[] body = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new HttpCallback() {
            @Override
            public String onSuccess(String data) {
                body[0] = data;
                done.countDown();
                return data;
            }

            @Override
            public void onError(String errorMsg) {
                // An error also releases the latch, so the wait ends at once. The body then stays
                // unset.
                done.countDown();
            }
        });
        // Fails if neither callback ran within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }
}
