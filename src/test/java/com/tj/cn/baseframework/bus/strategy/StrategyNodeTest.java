/*
 * Stores five piles and checks both pile sources. The first is the strategy node's automatic
 * source, which loads the centre grid cell and its eight neighbours and picks the nearest
 * unfinished pile. The second is ManualDataSource, which lists one pile zone and searches inside
 * it. DesignX holds the northing and DesignY the easting, matching N and E.
 */
package com.tj.cn.baseframework.bus.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.geo.CutToRid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrategyNodeTest {
    /**
     * This is the centre point, and pile sa sits exactly on it.
     */
    private static final double N = 3400010, E = 500010;

    //同一格内：a 已完成且最近，b 次近，c 较远；d 在别的桩区、远处的格；e 在东邻格
    private static final String PILES = "["
            + "{'UUID':'sa','DesignX':3400010,'DesignY':500010,'IsFinish':1,'SiteIntervalId':'s1','Rid':%s},"
            + "{'UUID':'sb','DesignX':3400011,'DesignY':500010,'SiteIntervalId':'s1','Rid':%s},"
            + "{'UUID':'sc','DesignX':3400013,'DesignY':500010,'SiteIntervalId':'s1','Rid':%s},"
            + "{'UUID':'sd','DesignX':3405000,'DesignY':505000,'SiteIntervalId':'s2','Rid':1},"
            + "{'UUID':'se','DesignX':3400010,'DesignY':500110,'SiteIntervalId':'s3','Rid':%s}]";

    @Test
    public void autoPicksNearestOpenPileOfLoadedCellsAndManualListsTheChosenZone() {
        CanBus.Instance().getDb().open();
        // east is the cell one CELL step east of the centre cell.
        String rid = CutToRid.combine2Rid(E, N), east = CutToRid.combine2Rid(E + CutToRid.CELL, N);
        // The four %s take rid, rid, rid, east in order. That puts sa, sb and sc in the centre
        // cell and se in the east cell, while sd is given Rid 1 directly.
        List<PilePointModel> piles = new Gson().fromJson(String.format(PILES, rid, rid, rid, east),
                new TypeToken<List<PilePointModel>>() { }.getType());
        // REPLACE lets the rows be written again over any left by earlier runs.
        new PilePointDaoImpl().insertAll(new SqlParam.Builder(PilePointModel.class).build(), Strategy.REPLACE, piles);

        StrategyNode node = CanBus.Instance().getStrategy();
        node.registerAuto();
        IDataSource auto = node.getDataSource();
        // The track component must use this very same source instance.
        assertSame(auto, CanBus.Instance().getTrack().getComponent().getDataSource());
        // 一次加载即从库中读入并标出中心格
        auto.loadAllData(false, CutToRid.north2High(N), CutToRid.east2Low(E));
        // Only sa, sb and sc are in the centre cell, so sd and se are not counted.
        assertEquals(3, auto.getPilesInZone().size());
        // 自动模式下登录后的重载传来桩区号：两次都按当前中心格重载
        auto.asynLoadData("s1");
        auto.asynLoadData("s1");
        // sa lies exactly at (N, E) but is finished, so the nearest open pile is sb, one unit
        // north.
        assertEquals("sb", auto.searchNearest(N, E).getUUID());
        // 周围八格也从库中载入
        assertTrue(auto.getWorkPilingZone().stream()
                .anyMatch(rd -> rd != null && rd.rid.equals(east) && rd.getLregon().size() == 1));

        // The manual source for zone s1 gets sa, sb and sc whatever their cell.
        IDataSource manual = new ManualDataSource("s1");
        assertEquals(3, manual.getPilesInZone().size());
        // N + 3 is exactly sc's northing, so sc is nearest even though it is unfinished like sb.
        assertEquals("sc", manual.searchNearest(N + 3, E).getUUID());
        manual.setSiteIntervalId("s2");
        // After switching to zone s2 the only pile is sd, which is returned even though it lies
        // far from (N, E).
        assertEquals("sd", manual.searchNearest(N, E).getUUID());
    }
}
