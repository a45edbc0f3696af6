package com.tj.cn.baseframework.bus.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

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
        Set<String> keys = assembly.names;
        shop.trackAssembly = assembly;
        ProcessNode process = bus.getProcess();

        process.bindDataSource(shop, null);
        assertSame(shop, process.getWorkShop());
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
        PilePointModel pile = new Gson().fromJson("{'UUID':'pr1','PileName':'R1','DesignX':3400000,'DesignY':500100}",
                PilePointModel.class);
        float[] z = {0.5f, 1, 2, 1.5f, 1, 0.5f};
        for (int i = 0; i < z.length; i++) {
            final PilingProcessModel row = new Gson().fromJson(String.format(Locale.US, "{'UUID':'pr1','OrderNumber':%d,"
                    + "'Timestamp':%d,'OffsetZ':%s,'Electric':400,'weight':1.5,'hemmernumber':%d,'dropdistance':%d}",
                    i + 1, 1000 * (i + 1), z[i], i / 2 + 1, i / 2 + 2), PilingProcessModel.class);
            new PilingProcessDaoImpl().insert(new SqlParam.Builder(PilingProcessModel.class).build(), Strategy.NULL,
                    new InsertCallback() {
                        @Override
                        public android.content.ContentValues insertReal(int position) {
                            return row.getContentValues();
                        }
                    });
        }
        WorkShop shop = new WorkShop(pile, 0, 0, new PilingProcessModel(), 0);
        bus.getProcess().bindDataSource(shop, null);
        try {
            ReportModel r = shop.getReport(pile);
            assertEquals(9, r.getWeight(), 1e-4);
            assertEquals(3, r.getDropdistance(), 1e-4);
            assertEquals(3, r.getHemmernumber());
            ReportModel[] reports = {r, new WorkShopBF(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile),
                    new WorkShopBF1205(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile),
                    new WorkShopBJ(pile, 0, 0, new PilingProcessModel(), 0).getReport(pile)};
            for (ReportModel report : reports) {
                assertEquals(2, report.getPileDrillDepth(), 1e-4);
                assertEquals(6, report.getPileDepthCount());
                assertEquals(400, report.getHoldingI(), 1e-4);
            }
        } finally {
            bus.getProcess().unBindDataSource(null);
        }
    }
}
