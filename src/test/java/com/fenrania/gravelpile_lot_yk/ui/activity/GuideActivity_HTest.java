/*
 * Drives the guide screen end to end under Robolectric by feeding it socket traffic. setUp seeds
 * three piles and a zone into the database, points uploads at a local PlatformStandIn server, and
 * makes the app connect to a local board socket. Each test then opens the screen, streams NMEA
 * epochs through fix() and encoder depths through dig(), and reads back labels, dialogs, toasts or
 * rendered pixels. The helpers share the open screen a, the board stream and the last depth
 * height. tearDown unregisters every link and resets each config flag a test may set, because the
 * bus and config are singletons that outlive one test.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.nmea;
import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.ui.dialog.DialogMenu;
import com.fenrania.gravelpile_lot_yk.ui.dialog.DialogPileList;
import com.fenrania.gravelpile_lot_yk.ui.dialog.DialogTip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.PlatformStandIn;

/**
 * 引导主界面，按 Robolectric 启动（应用为 BaseApp，总线已打开）：板卡在本机 TCP 上发 NMEA，
 * 上传服务指向平台替身，桩区 g1 有三根桩 P1（机器旁）、P2（北 3 m）、P3（东 3 m）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuideActivity_HTest {
    /**
     * Grid coordinates (north, east) of pile P1, where the machine sits by default. P2 and P3 are
     * built 3 m from it, and every fix() position is an offset from these values.
     */
    private static final double N0 = 3401050.5, E0 = 501050.5;
    /**
     * The bus and the config are process-wide singletons, so whatever a test changes here carries
     * into the next test unless tearDown puts it back.
     */
    private final CanBus bus = CanBus.Instance();
    private final ConfigUtil c = ConfigUtil.getInstance();
    private PlatformStandIn platform;
    private Path data;
    /**
     * Listens on an ephemeral port; the app's board link connects to it, and the accepted
     * connection becomes boardLink.
     */
    private ServerSocket boardPort;
    //编码器连上后不应答，深度由它的解析回调给出
    private ServerSocket silent;
    private Socket boardLink;
    /**
     * Output side of the accepted board connection; fix() writes NMEA sentences here, and the app
     * parses them as GNSS input.
     */
    private OutputStream board;
    private GuideActivity_H a;
    /**
     * Last drill-tip elevation sent to the encoder callback. It starts at 0 in every test because
     * JUnit creates a new instance per test, and dig() lowers it towards -3.
     */
    private double height;

    @Before
    public void setUp() throws Exception {
        // All three piles get the grid id of P1's position; P2 and P3 lie only 3 m away and are
        // given the same id.
        String rid = CutToRid.combine2Rid(E0, N0);
        // Gson reads the single-quoted JSON leniently. DesignX holds the north value and DesignY
        // the east value, so P2 is at N0 + 3 (3 m north) and P3 is at E0 + 3 (3 m east). Locale.US
        // keeps the decimal separator a dot.
        List<PilePointModel> piles = new Gson().fromJson(String.format(Locale.US, "["
                        + "{'UUID':'g-p1','PileName':'P1','DesignX':%.1f,'DesignY':%.1f,'SiteIntervalId':'g1','Rid':%s},"
                        + "{'UUID':'g-p2','PileName':'P2','DesignX':%.1f,'DesignY':%.1f,'SiteIntervalId':'g1','Rid':%s},"
                        + "{'UUID':'g-p3','PileName':'P3','DesignX':%.1f,'DesignY':%.1f,'SiteIntervalId':'g1','Rid':%s}]",
                N0, E0, rid, N0 + 3, E0, rid, N0, E0 + 3, rid), new TypeToken<List<PilePointModel>>() { }.getType());
        // REPLACE lets each setUp insert the same UUIDs again over the rows left by the previous
        // test.
        new PilePointDaoImpl().insertAll(new SqlParam.Builder(PilePointModel.class).build(), Strategy.REPLACE, piles);
        final PilingZoneModel zone = new Gson().fromJson("{'SiteIntervalId':'g1','PilingZoneName':'Z1'}", PilingZoneModel.class);
        // The callback supplies the row values for each position; here a single zone row is built
        // from the model above.
        new PilingZoneDaoImpl().insert(new SqlParam.Builder(PilingZoneModel.class).build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public android.content.ContentValues insertReal(int position) {
                return zone.getContentValues();
            }
        });
        // 操作员 op、机械 7，当前桩区 g1（本地桩区，不需平台登录）；施工记录带操作员名才入库
        SysOperator.init("g-code");
        SysOperator.setRandomCode("g-code");
        SysOperator.setUserName("op");
        SysOperator.setMachineId("7");
        SysOperator.setSiteIntervalId("g1");
        SysOperator.saveConfig();
        c.setLocation("50");
        // 平台替身：P1 已派工
        data = Files.createTempDirectory("guide");
        // Files in this directory shape the PlatformStandIn replies: dispatch.json lists P1 as
        // dispatched, and the auto-mode test adds piles.json later.
        Files.write(data.resolve("dispatch.json"), "[{\"zh\":\"P1\"}]".getBytes(StandardCharsets.UTF_8));
        // Port 0 picks a free port, which getPort() reads back for the upload address.
        platform = new PlatformStandIn(0, data.toFile());
        c.setUploadTrans(DeviceTransEnum.TCP);
        c.setUploadSerial("127.0.0.1", platform.getPort());
        // Rebuilds the upload link from the config just set, so it must come after both setters.
        bus.getSsm().initUploadServer();
        silent = new ServerSocket(0);
        // 板卡
        boardPort = new ServerSocket(0);
        // Bounds the accept below: if the app never connects within 5 s, setUp fails with a
        // timeout instead of hanging.
        boardPort.setSoTimeout(5000);
        c.setGnssTrans(DeviceTransEnum.TCP);
        c.setGnssSerial("127.0.0.1", boardPort.getLocalPort(), 0);
        // initBoardServer makes the app connect out to boardPort. The accept call blocks until
        // that connection arrives, so the board stream exists before any test sends fixes.
        bus.getSsm().initBoardServer();
        boardLink = boardPort.accept();
        board = boardLink.getOutputStream();
    }

    @After
    public void tearDown() throws Exception {
        // Unbinds the strategy's data source so the next test starts with no pile set bound.
        bus.getProcess().unBindDataSource(null);
        // Removes P4, which only the auto-mode download test adds, so later tests still see
        // exactly three piles in g1.
        BaseDBHelper.getIntance().getDatabase().delete("PilePointModel", "UUID = ?", new String[]{"g-p4"});
        // Drops every link a test may have registered; the next test registers them again through
        // the init calls.
        for (String key : new String[]{"SSM_BOARD", "SSM_UPLOAD", "SSM_ELECTRIC", "SSM_ENCODER"}) {
            bus.getSsm().unRegister(key);
        }
        c.setGnssTrans(DeviceTransEnum.CLOSE);
        c.setUploadTrans(DeviceTransEnum.CLOSE);
        c.setElectricTrans(DeviceTransEnum.CLOSE);
        c.setEncoderTrans(DeviceTransEnum.CLOSE);
        // Resets the flags that single tests switch on: auto strategy, night mode and the display
        // switch.
        c.setAutoStrategy(false);
        c.setNight(false);
        c.setDisplay(false);
        boardLink.close();
        boardPort.close();
        silent.close();
        platform.close();
    }

    /**
     * Sends a fix on every poll until the GPS quality label shows a fixed solution and the clock
     * label is filled. It then connects a current sensor and checks that the sensor icon turns to
     * its connected drawing and stays there.
     */
    @Test
    public void titleBarFollowsBoardAndSensorConnect() throws Exception {
        open();
        // fix() runs inside the condition, so a new epoch arrives each time the condition is
        // checked, not only once.
        waitFor(() -> {
            fix(N0, E0);
            return text(R.id.tv_gpsQuality).equals("固定解") && !text(R.id.title_time).isEmpty();
        });
        // 传感器状态每种每秒最多一次，界面建好 1 s 后再接上电流传感器（只连不答）
        Thread.sleep(1100);
        try (ServerSocket sensor = new ServerSocket(0)) {
            c.setElectricTrans(DeviceTransEnum.TCP);
            c.setElectricSerial("127.0.0.1", sensor.getLocalPort(), 0);
            bus.getSsm().initElectricServer();
            ImageView icon = a.findViewById(R.id.imgelectric);
            waitFor(() -> icon.getDrawable() != null
                    && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_electric1_g);
            // After a short pause and a drained main looper, the icon is checked again, so a late
            // status update cannot have replaced it unnoticed.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.drawable.ic_electric1_g, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Reads pixels from the rendered map. Red just above the centre is the machine marker, gray is
     * an unselected pile and blue marks the selected pile.
     */
    @Test
    public void mapShowsPilesAndMachineZoomsLocatesAndSelects() throws Exception {
        open();
        fix(N0, E0);
        View map = a.findViewById(R.id.cfgmap_guide);
        // Centre of the map view, where the machine is drawn after each fix at N0, E0.
        int cx = map.getWidth() / 2, cy = map.getHeight() / 2;
        // 20 像素/米，机器居中：P2 在上方 60 像素
        waitFor(() -> draw(map).getPixel(cx, cy - 3) == Color.RED);
        assertEquals(Color.GRAY, draw(map).getPixel(cx, cy - 60));
        // Zooming in goes from 20 to 30 pixels per metre, so P2 (3 m north) moves from 60 to 90
        // pixels above the centre.
        a.findViewById(R.id.btn_pluszoom_guide).performClick();
        assertEquals(Color.GRAY, draw(map).getPixel(cx, cy - 90));
        // A 200-pixel drag pans the map, so P2 is now drawn 200 pixels right of the centre.
        drag(map, 200);
        assertEquals(Color.GRAY, draw(map).getPixel(cx + 200, cy - 90));
        // Locate recentres on the machine and keeps the zoomed scale, which puts P3 (3 m east) 90
        // pixels right of the centre.
        a.findViewById(R.id.btn_locationzoom_guide).performClick();
        assertEquals(Color.GRAY, draw(map).getPixel(cx + 90, cy));
        // Tapping P3's pixel selects it. The pile name label updates, and the map then draws blue
        // 14 pixels above that pile.
        tap(map, cx + 90, cy);
        waitFor(() -> text(R.id.tv_pilename_guide).equals("P3"));
        assertEquals(Color.BLUE, draw(map).getPixel(cx + 90, cy - 14));
    }

    /**
     * Opens the pile list dialog, filters it by name and picks the only match, which selects P3
     * and closes the dialog.
     */
    @Test
    public void pileListListsSelectsAndFindsByName() throws Exception {
        open();
        a.findViewById(R.id.btn_pilelist_guide).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogPileList);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.lv_pile_list);
        // All three g1 piles are listed before any filter is applied.
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) d.findViewById(R.id.et_name_pile_list)).setText("P3");
        d.findViewById(R.id.btn_query_pile_list).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // An item click at position 0 picks the filtered row; the view argument is passed as null.
        list.performItemClick(null, 0, 0);
        waitFor(() -> text(R.id.tv_pilename_guide).equals("P3"));
        assertTrue(!d.isShowing());
    }

    /** 自动选桩：桩列表按机器所在网格从平台更新，地图显示平台新加的桩 P4（机器东 8 m） */
    @Test
    public void pileListInAutoModeDownloadsTheCell() throws Exception {
        // Set before open() so the screen starts with the auto strategy.
        c.setAutoStrategy(true);
        open();
        View map = a.findViewById(R.id.cfgmap_guide);
        int cx = map.getWidth() / 2, cy = map.getHeight() / 2;
        // The machine stands 6 m south of P1. At 20 pixels per metre, P4 at E0 + 8 will therefore
        // appear 8 m east, 160 pixels right of the centre.
        waitFor(() -> {
            fix(N0 - 6, E0);
            return text(R.id.tv_pilename_guide).equals("P1") && draw(map).getPixel(cx, cy - 3) == Color.RED;
        });
        // Before the download, nothing gray is drawn where P4 will appear.
        assertTrue(draw(map).getPixel(cx + 160, cy) != Color.GRAY);
        // piles.json is written only now, after the screen has loaded the three seeded piles.
        Files.write(data.resolve("piles.json"), String.format(Locale.US, "[{\"UUID\":\"g-p4\",\"PileName\":\"P4\","
                + "\"DesignX\":%.1f,\"DesignY\":%.1f,\"SiteIntervalId\":\"g1\"}]", N0 - 6, E0 + 8).getBytes(StandardCharsets.UTF_8));
        a.findViewById(R.id.btn_pilelist_guide).performClick();
        // The download confirms with a success toast; the 30 s limit covers the round trip to the
        // PlatformStandIn server.
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // After that, P4 is drawn 160 pixels right of the machine.
        waitFor(() -> draw(map).getPixel(cx + 160, cy) == Color.GRAY);
    }

    /**
     * Starts work on P1, then moves the machine and the drill to check the offset, current, depth
     * and re-entry readouts.
     */
    @Test
    public void startBesidePileWorksAndReadoutsFollowSensors() throws Exception {
        // try-with-resources closes the Modbus peer when the test ends, even on failure.
        try (ModbusPeer electric = startOnP1()) {
            // 机器退到 P1 南 0.3 m、东 0.2 m，钻到 3 m 深
            waitFor(() -> {
                fix(N0 - 0.3, E0 + 0.2);
                dig();
                // Both labels must match in the same poll: 400.0 A comes from the fixed sensor
                // reply, and 3.0 m appears once dig() has reached -3.
                return text(R.id.tv_ele_guide).equals("400.0(A)") && text(R.id.tv_drillDepth_guide).startsWith("3.0");
            });
            // P1 is 0.3 m north and 0.2 m west of the machine, and the heading is 0, so the guide
            // asks for 30 cm forward and 20 cm left.
            assertEquals("向前⬆ 30cm", text(R.id.tv_front_guide));
            assertEquals("向左⬅ 20cm", text(R.id.tv_left_guide));
            assertTrue(text(R.id.tv_speet_guide).endsWith("(m/min)"));
            assertTrue(text(R.id.tv_vertical_guide).endsWith("%"));
            // 提到 2 m 再下钻 0.5 m：一次反复入土，深 0.5 m
            height = -2;
            ((EncoderServer) bus.getSsm().get("SSM_ENCODER")).encoderNotifyHight(height, 4);
            // Each poll digs 0.5 m below -2, so the first poll already puts the bit down to -2.5,
            // and the label counts that as one re-entry.
            waitFor(() -> {
                fix(N0 - 0.3, E0 + 0.2);
                dig();
                return text(R.id.tv_pressure_guide).equals("1(次)");
            });
            waitFor(() -> text(R.id.tv_reamingelevation).equals("0.50(m)"));
        }
    }

    /** 派工应答要 1.5 s（平台替身之外的慢平台）：等到应答再开工 */
    @Test
    public void startWaitsForASlowDispatchReply() throws Exception {
        // Port 0 on loopback picks a free port for the HTTP server.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // Each reply is held back 1.5 s; if the handler thread is interrupted, the exchange
            // gets no reply at all.
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            // The body length is given up front, so the response is sent with a fixed
            // Content-Length.
            byte[] body = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        // Points uploads at the slow server and rebuilds the upload link; the PlatformStandIn
        // server from setUp is no longer used.
        c.setUploadSerial("127.0.0.1", slow.getAddress().getPort());
        bus.getSsm().initUploadServer();
        try (ModbusPeer electric = startOnP1()) {
            // startOnP1 returns only once the button reads 停止, so reaching this line means the
            // start went through with P1 still selected.
            assertEquals("P1", text(R.id.tv_pilename_guide));
        } finally {
            // Stopped in finally, so a failed start does not leave the server running into later
            // tests.
            slow.stop(0);
        }
    }

    /**
     * With the machine 2 m south of P1, the start must be refused with a deviation warning and no
     * work opened.
     */
    @Test
    public void startFarFromPileShowsToleranceWarning() throws Exception {
        open();
        fix(N0 - 2, E0);
        View map = a.findViewById(R.id.cfgmap_guide);
        waitFor(() -> draw(map).getPixel(map.getWidth() / 2, map.getHeight() / 2 - 3) == Color.RED);
        // 40 pixels above the centre is 2 m north at 20 pixels per metre, which is where P1 lies.
        tap(map, map.getWidth() / 2, map.getHeight() / 2 - 40);
        waitFor(() -> {
            fix(N0 - 2, E0);
            return text(R.id.tv_front_guide).equals("向前⬆ 200cm");
        });
        // The dialog is read right after the click, without waiting.
        a.findViewById(R.id.btn_startpiling_guide).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DialogTip && d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.tv_message_dialog_tip)).getText().toString().contains("偏差过大"));
        // A null workshop shows that no work was opened.
        assertNull(bus.getProcess().getWorkShop());
    }

    /**
     * Digs on P1 until a process record at 3 m depth is stored, then finishes the work and checks
     * the result row and the cleared screen.
     */
    @Test
    public void finishStoresResultAndClearsScreen() throws Exception {
        // Only process rows newer than this time count, so rows on g-p1 from earlier tests cannot
        // satisfy the wait.
        long started = System.currentTimeMillis();
        try (ModbusPeer electric = startOnP1()) {
            waitFor(() -> {
                fix(N0, E0);
                dig();
                // 施工记录每 5 s 入库一次，收桩时的成果由库中记录算出
                return new PilingProcessDaoImpl().queryAll(new SqlParam.Builder(PilingProcessModel.class)
                        .selection("UUID = ? and OffsetZ >= 3 and Timestamp > ?",
                                new String[]{"g-p1", String.valueOf(started)}).build()).size() > 0;
            }, 15000);
            // The start button now acts as stop and ends the work on P1.
            a.findViewById(R.id.btn_startpiling_guide).performClick();
            waitFor(() -> text(R.id.btn_startpiling_guide).equals("开始") && text(R.id.tv_pilename_guide).isEmpty());
            List<ResultModel> rows = new ResultDaoImpl().queryAll(new SqlParam.Builder(ResultModel.class)
                    .selection("UUID = ?", new String[]{"g-p1"}).build());
            // Fails with an index error if no result row was stored; the depth must be 3.0 m
            // within 0.11 m.
            assertEquals(3.0, rows.get(0).getPileDepth(), 0.11);
            assertEquals("0 (m)", text(R.id.tv_drillDepth_guide));
        }
    }

    /**
     * With the auto strategy, work opens on P1 without the start button and closes once the
     * machine moves away from the pile.
     */
    @Test
    public void autoModeOpensAndClosesWorkByItself() throws Exception {
        c.setAutoStrategy(true);
        openWithSensors();
        waitFor(() -> {
            fix(N0, E0);
            return text(R.id.tv_pilename_guide).equals("P1");
        });
        // 点地图空白处清掉界面上的选择：策略仍在 P1 上开工
        View map = a.findViewById(R.id.cfgmap_guide);
        // 100 pixels left of and below the centre is 5 m west and 5 m south, where no pile lies,
        // so the tap clears the selection.
        tap(map, map.getWidth() / 2 - 100, map.getHeight() / 2 + 100);
        waitFor(() -> {
            fix(N0, E0);
            return bus.getProcess().getWorkShop() != null && text(R.id.btn_startpiling_guide).equals("标记");
        }, 20000);
        waitFor(() -> {
            // 3 m south of P1, the strategy must close the work and clear the pile name.
            fix(N0 - 3, E0);
            return bus.getProcess().getWorkShop() == null && text(R.id.tv_pilename_guide).isEmpty();
        }, 20000);
    }

    /**
     * Each menu row must start its own screen.
     */
    @Test
    public void menuOpensEachScreen() throws Exception {
        open();
        Object[][] rows = {{R.id.btn_project_menu, ProjectManagerActivity.class},
                {R.id.btn_import_menu, PileZoneManagerActivity.class},
                {R.id.btn_calibration_menu, CalibrationActivity.class},
                {R.id.btn_setting_menu, SettingActivity.class},
                {R.id.btn_upload_menu, ResultQueryActivity.class}};
        for (Object[] row : rows) {
            a.findViewById(R.id.btn_menu_guide).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu instanceof DialogMenu);
            menu.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity consumes the intent it returns, so each round sees only the
            // screen its own click started.
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** 总线关闭后不再重开，按名字排在最后 */
    @Test
    public void whenExitConfirmedTheBusCloses() throws Exception {
        open();
        a.findViewById(R.id.btn_menu_guide).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_menu).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof DialogTip);
        tip.findViewById(R.id.btn_confirm_dialog_tip).performClick();
        // The screen finishes after the confirm click returns, so the test waits up to 8 s for it.
        waitFor(() -> a.isFinishing(), 8000);
        // Once the bus has closed, the board link is no longer registered.
        assertNull(bus.getSsm().get("SSM_BOARD"));
    }

    @Test
    public void nightModeAndScreenSwitchAreSaved() throws Exception {
        open();
        // Each button opens a confirm dialog; each row holds only the button id.
        int[][] rows = {{R.id.btn_night_guide}, {R.id.btn_screen_guide}};
        for (int[] row : rows) {
            a.findViewById(row[0]).performClick();
            View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog_tip);
            // 确认后保存并抛出以重启
            assertThrows(IllegalStateException.class, confirm::performClick);
        }
        // Both settings were saved before the exception ended each click.
        assertTrue(c.getNight());
        assertTrue(c.getDisplay());
    }

    /** 接上电流（读 400 A）与编码器，机器在 P1 上，地图点选 P1 并开始 */
    private ModbusPeer startOnP1() throws Exception {
        ModbusPeer electric = openWithSensors();
        View map = a.findViewById(R.id.cfgmap_guide);
        waitFor(() -> {
            fix(N0, E0);
            return draw(map).getPixel(map.getWidth() / 2, map.getHeight() / 2 - 3) == Color.RED;
        });
        // Tapping the centre, where the machine and P1 coincide, selects P1.
        tap(map, map.getWidth() / 2, map.getHeight() / 2);
        waitFor(() -> {
            fix(N0, E0);
            // A forward offset of 0 cm shows that P1 is selected and the machine sits on it.
            return text(R.id.tv_front_guide).endsWith(" 0cm");
        });
        a.findViewById(R.id.btn_startpiling_guide).performClick();
        // The button switching to 停止 means work has opened. The caller owns the returned peer and
        // must close it.
        waitFor(() -> text(R.id.btn_startpiling_guide).equals("停止"));
        return electric;
    }

    private ModbusPeer openWithSensors() throws Exception {
        // The peer answers every request with the same fixed frame, which the screen shows as
        // 400.0(A) given the type number set below.
        ModbusPeer electric = new ModbusPeer(req -> ModbusPeer.frame(1, 3, 2, 0x03, 0x20), null);
        // The peer's address has the form host:port, and only the port is used here.
        String[] address = electric.param().getAddress().split(":");
        c.setElectricTypeNumber(500);
        c.setElectricThreshold("1");
        c.setElectricTrans(DeviceTransEnum.TCP);
        c.setElectricSerial("127.0.0.1", Integer.parseInt(address[1]), 0);
        bus.getSsm().initElectricServer();
        c.setEncoderTrans(DeviceTransEnum.TCP);
        c.setEncoderSerial("127.0.0.1", silent.getLocalPort(), 0);
        bus.getSsm().initEncoderServer();
        // The screen opens only after both sensor links are set up.
        open();
        return electric;
    }

    /** 编码器给出的钻头高程每次降 0.5 m，到 -3 m（深 3 m）为止（BDX500Encoder 解析后的回调） */
    private void dig() {
        // Clamped at -3: starting from 0 it takes six calls to reach 3 m depth, and later calls
        // keep sending -3.
        height = Math.max(height - 0.5, -3);
        ((EncoderServer) bus.getSsm().get("SSM_ENCODER")).encoderNotifyHight(height, 4);
    }

    private void open() {
        // setup() moves the activity through create, start and resume and makes it visible. Idling
        // the main looper then runs the work the screen posted while starting.
        a = Robolectric.buildActivity(GuideActivity_H.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 板卡在 (north, east) 的一个历元：航向 0（VTG）、RMC、固定解 GGA */
    private void fix(double north, double east) throws Exception {
        // Converts grid north and east to latitude and longitude in radians, which are turned into
        // degrees below.
        double[] blh = Convertor.xyhtoBLH(north, east, 0);
        // The time pattern includes its trailing comma, so the time slots straight into the RMC
        // and GGA fields. Both formats use UTC, as NMEA expects.
        String time = new SimpleDateFormat("HHmmss.SS,", Locale.US) {{ setTimeZone(TimeZone.getTimeZone("UTC")); }}
                .format(new Date());
        // Latitude takes two degree digits and longitude three, each followed by its hemisphere
        // letter and a comma.
        String lat = dm(Math.toDegrees(blh[0]), 2) + ",N,", lon = dm(Math.toDegrees(blh[1]), 3) + ",E,";
        String date = new SimpleDateFormat("ddMMyy", Locale.US) {{ setTimeZone(TimeZone.getTimeZone("UTC")); }}
                .format(new Date());
        // nmea() wraps each body into a full sentence. GGA fix quality 4 means RTK fixed, which
        // the title bar shows as a fixed solution.
        String s = nmea("GPVTG,0.0,T,0.0,M,0.0,N,0.0,K,A") + nmea("GPRMC," + time + "A," + lat + lon + "0.0,0.0," + date + ",,,A")
                + nmea("GPGGA," + time + lat + lon + "4,12,0.9,10.0,M,0.0,M,1.0,0000");
        board.write(s.getBytes(StandardCharsets.US_ASCII));
        board.flush();
        // The short pause lets the app read one epoch before the next one is written.
        Thread.sleep(60);
    }

    /**
     * Formats decimal degrees as NMEA degrees and minutes: 30.75 with two digits gives 30 degrees
     * and 45 minutes, written 3045.00000000.
     */
    private static String dm(double deg, int digits) {
        int d = (int) deg;
        // %011.8f pads the minutes to two integer digits, so 5.5 minutes becomes 05.50000000.
        return String.format(Locale.US, "%0" + digits + "d%011.8f", d, (deg - d) * 60);
    }

    private static Bitmap draw(View v) {
        // ARGB_8888 keeps exact colours, so getPixel can be compared with Color constants; NATIVE
        // graphics mode makes the drawing produce real pixels.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A press and release at the same point 50 ms apart reads as a tap, not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drag(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Presses at the centre, moves dx horizontally and releases there, which pans the view by
        // dx pixels.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
