/*
 * Tests the process node and the work-shop classes against the shared database and the singleton
 * bus. Binding a WorkShop makes four named observers attach through its track assembly, and
 * unbinding removes them all. getReport on WorkShop and on its BF, BF1205 and BJ variants is
 * worked out from PilingProcessModel rows inserted by store. AssemblyEncoder and WorkShop take
 * depth from encoder events that arrive before any mould track. Encoder settings are changed
 * through ConfigUtil and restored in tearDown.
 */
package com.tj.cn.baseframework.bus.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessNodeTest {

    @Test
    public void workshopReachesSubscribedNodesUntilUnbound() {
        CanBus bus = CanBus.Instance();
        bus.getDb().open();
        PilePointModel pile = new Gson().fromJson(
                "{'UUID':'pn1','PileName':'P1','DesignX':3400000,'DesignY':500100,'SiteIntervalId':'z'}",
                PilePointModel.class);
        WorkShop shop = new WorkShop(pile, 0, 0, new PilingProcessModel(), 0);
        // 记录各节点在施工过程上绑定的观察者名
        RecordingAssembly assembly = new RecordingAssembly();
        // The assembly fills names as nodes bind their observers and empties it as they unbind, so
        // one set shows both steps.
        Set<String> keys = assembly.names;
        shop.trackAssembly = assembly;
        ProcessNode process = bus.getProcess();

        process.bindDataSource(shop, null);
        assertSame(shop, process.getWorkShop());
        // Exactly these four keys are expected; one node more or one node fewer fails the
        // equality.
        assertEquals(new HashSet<>(Arrays.asList("UPLOAD_COMPONENT", "BusinessComponent",
                "StrategySource", "SWIOT_COMPONENT")), keys);

        process.unBindDataSource(null);
        assertTrue(keys.isEmpty());
        assertNull(process.getWorkShop());
    }

    /** 收桩报告由库中施工记录算出：下沉到 2 m 再提起，每条 400 A、锤重 1.5，锤号 1..3 的落距 2..4 */
    @Test
    public void everyWorkShopReportsFromStoredRows() {
        CanBus bus = CanBus.Instance();
        bus.getDb().open();
        // The depths go down to 2 m on the third row and are then lifted over three rows, giving
        // six rows in all.
        PilePointModel pile = store("pr1", 0.5f, 1, 2, 1.5f, 1, 0.5f);
        WorkShop shop = new WorkShop(pile, 0, 0, new PilingProcessModel(), 0);
        bus.getProcess().bindDataSource(shop, null);
        try {
            ReportModel r = shop.getReport(pile);
            // 9 is six rows times 1.5. 3 is the mean of drop distances 2,2,3,3,4,4, and also the
            // highest of hammer numbers 1,1,2,2,3,3.
            assertEquals(9, r.getWeight(), 1e-4);
            assertEquals(3, r.getDropdistance(), 1e-4);
            assertEquals(3, r.getHemmernumber());
            // The variants are built only to call getReport. They are never bound, yet must read
            // the same rows for this uuid.
            ReportModel[] reports = {r, new WorkShopBF(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile),
                    new WorkShopBF1205(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile),
                    new WorkShopBJ(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile)};
            for (ReportModel report : reports) {
                // All variants must agree: deepest depth 2, six rows, and the 400 A current that
                // every row carries.
                assertEquals(2, report.getPileDrillDepth(), 1e-4);
                assertEquals(6, report.getPileDepthCount());
                assertEquals(400, report.getHoldingI(), 1e-4);
            }
        } finally {
            bus.getProcess().unBindDataSource(null);
        }
    }

    /** 提升段末条仍深于 5 m、有电流：锤击数与总时长照常得出（下沉 3 s + 提升 1 s） */
    @Test
    public void liftEndingDeepStillReportsHammerCountAndTotalTime() {
        // The lift ends at 6 m, still deeper than 5 m, with current on every row, and hammer
        // numbers 1,1,2,2,3,3 must still give 3.
        PilePointModel pile = store("pr2", 1, 4, 6, 8, 7, 6);
        WorkShop shop = new WorkShop(pile, 0, 0, new PilingProcessModel(), 0);
        CanBus.Instance().getProcess().bindDataSource(shop, null);
        try {
            ReportModel r = shop.getReport(pile);
            assertEquals(3, r.getHemmernumber());
            assertEquals(4000, r.getTimesTamp());
        } finally {
            CanBus.Instance().getProcess().unBindDataSource(null);
        }
    }

    /** 最深之后只有一条提升记录（提升历时 0）：提升速度 0，总时长为下沉的 1 s */
    @Test
    public void everyWorkShopReportsOneLiftRecord() {
        // The deepest point is row 2 at 2000 ms, and a single lift row follows at 3000 ms; sinking
        // from 1000 to 2000 ms gives the 1000 asserted.
        PilePointModel pile = store("pr3", 1, 2, 1.5f);
        WorkShop shop = new WorkShop(pile, 0, 0, new PilingProcessModel(), 0);
        CanBus.Instance().getProcess().bindDataSource(shop, null);
        try {
            ReportModel[] reports = {shop.getReport(pile),
                    new WorkShopBF(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile),
                    new WorkShopBF1205(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile),
                    new WorkShopBJ(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile)};
            for (ReportModel report : reports) {
                assertEquals(0, report.getAvliftspd(), 1e-4);
                assertEquals(1000, report.getTimesTamp());
            }
        } finally {
            CanBus.Instance().getProcess().unBindDataSource(null);
        }
    }

    /** 编码器深度先于机位到来：新桩 1 m 提到 0.5 m；续作的 30 m 桩提到 29.5 m，从 30 m 接着记 */
    @Test
    public void assemblyEncoderTakesDepthBeforeMouldTrackAndOnResume() {
        // With base 1000 and unit 0.01, count 1100 is 1 m and 1050 is 0.5 m, so the fall marks the
        // fresh record as going up.
        EncoderServer server = encoder();
        PilePointModel pile = new Gson().fromJson("{'UUID':'pe1','PileName':'E1'}", PilePointModel.class);
        PilingProcessModel fresh = new PilingProcessModel();
        PilingProcessModel resumed = new Gson().fromJson("{'OrderNumber':5,'OffsetZ':30,'DrillingDepth':30}",
                PilingProcessModel.class);
        AssemblyEncoder assembly = new AssemblyEncoder(pile, 0, 0, fresh);
        assembly.bindEncoder(true);
        server.encoderNotify(1100);
        server.encoderNotify(1050);
        assertEquals(PileWorkStateEnum.UP.getState(), fresh.getIsUp());
        // The first assembly is unbound first, so only the resumed one receives the next count.
        assembly.bindEncoder(false);
        new AssemblyEncoder(pile, 0, 0, resumed).bindEncoder(true);
        // The resumed record starts at 30 m. Count 3950 gives (3950−1000)×0.01 = 29.5 m, a fall
        // from 30 m, so the state is expected to be UP.
        server.encoderNotify(3950);
        assertEquals(29.5f, resumed.getOffsetZ(), 1e-3f);
        assertEquals(PileWorkStateEnum.UP.getState(), resumed.getIsUp());
    }

    /** 施工中的 GNSS 编码器高程先于机位到来：钻头在 -2 m，深度 2 m 照记 */
    @Test
    public void workShopTakesGnssDepthBeforeMouldTrack() {
        EncoderServer server = encoder();
        PilePointModel pile = new Gson().fromJson("{'UUID':'pe2','PileName':'E2'}", PilePointModel.class);
        PilingProcessModel model = new Gson().fromJson("{'OrderNumber':5}", PilingProcessModel.class);
        CanBus.Instance().getProcess().bindDataSource(new WorkShop(pile, 0, 0, model, 0), null);
        try {
            // Height −2 with RTK-fixed quality must become a drilling depth of 2 m even though no
            // mould track has arrived.
            server.encoderNotifyHight(-2, GpsEnum.Gps1PositionType.RTK_FIXED.getIndex());
            assertEquals(2, model.getDrillingDepth(), 1e-4);
        } finally {
            CanBus.Instance().getProcess().unBindDataSource(null);
        }
    }

    /**
     * Set by encoder() so that tearDown can restore the previous settings.
     */
    private float unit, base;

    /** 登记不连设备的编码器服务：计数 1000 为零点，每计数 0.01 m；tearDown 撤下并还原设置 */
    private EncoderServer encoder() {
        ConfigUtil c = ConfigUtil.getInstance();
        unit = c.getEncoderUnit();
        base = c.getEncoderBase();
        c.setEncoderUnit(0.01f);
        c.setEncoderBase(1000);
        // With "none" as the connection and CLOSE as the transport, tests drive the server by
        // calling encoderNotify and encoderNotifyHight directly.
        EncoderServer server = new EncoderServer("SSM_ENCODER", new ConnectionParam("none"), DeviceTransEnum.CLOSE, 0, 1);
        CanBus.Instance().getSsm().register(server);
        return server;
    }

    @After
    public void tearDown() {
        // Restores only when encoder() has run; otherwise unit and base still hold 0 and would
        // overwrite the real settings.
        if (CanBus.Instance().getSsm().get("SSM_ENCODER") != null) {
            CanBus.Instance().getSsm().unRegister("SSM_ENCODER");
            ConfigUtil.getInstance().setEncoderUnit(unit);
            ConfigUtil.getInstance().setEncoderBase(base);
        }
    }

    /** 按序存入桩 uuid 的施工记录：每秒一条，深度 z，每条 400 A、锤重 1.5，锤号 i/2+1、落距 i/2+2 */
    static PilePointModel store(String uuid, float... z) {
        // The database is opened here because a test may call store before anything else has
        // opened it.
        CanBus.Instance().getDb().open();
        for (int i = 0; i < z.length; i++) {
            // Row i (counting from 0) gets OrderNumber i+1, Timestamp 1000·(i+1) ms, hammer number
            // i/2+1 and drop distance i/2+2; for example, i=3 gives order 4, 4000 ms, hammer 2 and
            // drop 3.
            final PilingProcessModel row = new Gson().fromJson(String.format(Locale.US, "{'UUID':'%s','OrderNumber':%d,"
                    + "'Timestamp':%d,'OffsetZ':%s,'Electric':400,'weight':1.5,'hemmernumber':%d,'dropdistance':%d}",
                    uuid, i + 1, 1000 * (i + 1), z[i], i / 2 + 1, i / 2 + 2), PilingProcessModel.class);
            // Each row goes in through its own DAO call, with the callback supplying that row's
            // ContentValues.
            new PilingProcessDaoImpl().insert(new SqlParam.Builder(PilingProcessModel.class).build(), Strategy.NULL,
                    new InsertCallback() {
                        @Override
                        public android.content.ContentValues insertReal(int position) {
                            return row.getContentValues();
                        }
                    });
        }
        // The returned pile uses the uuid as both its id and its name, so getReport finds the rows
        // just inserted by matching UUID.
        return new Gson().fromJson(String.format("{'UUID':'%s','PileName':'%s','DesignX':3400000,'DesignY':500100}",
                uuid, uuid), PilePointModel.class);
    }
}
