/*
 * Runs the pile zone screen under Robolectric with a plain Application. setUp opens the bus
 * database and writes a two-pile CSV into the app data directory. Each test drives the screen's
 * widgets, then checks the database and the strategy. One test imports the file through the
 * screen; the other imports it directly, marks an operator as logged in and chooses the zone.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * 桩区管理界面（菜单的导入文件行）：桩位文件建手动桩区，选桩区使其桩成为工作桩集。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PileZoneManagerActivityTest {
    private final CanBus bus = CanBus.Instance();

    @Before
    public void setUp() throws Exception {
        // Opened here so the screen and the DAOs can query the database.
        bus.getDb().open();
        File data = new File(AppEnvironment.getDataDir());
        data.mkdirs();
        // A header row and then two piles 3.5 m apart on X. The file name without its extension
        // becomes the zone id, as the tests check.
        Files.write(new File(data, "east.csv").toPath(),
                "桩号,X,Y,H,排,序\nE-1,3400010,500010,12.5,1,1\nE-2,3400013.5,500010,12.5,1,2\n".getBytes("UTF-8"));
    }

    @Test
    public void pileFileBecomesManualZoneWithItsPiles() throws Exception {
        PileZoneManagerActivity activity = Robolectric.setupActivity(PileZoneManagerActivity.class);
        ((TextView) activity.findViewById(R.id.et_file_pile_zone)).setText("east.csv");
        activity.findViewById(R.id.btn_import_pile_zone).performClick();
        ListView list = activity.findViewById(R.id.lv_zone_pile_zone);
        // The list is polled because the zone row may appear only after the click returns.
        waitFor(() -> zoneRow(list, "east") >= 0);
        PilingZoneModel zone = (PilingZoneModel) list.getAdapter().getItem(zoneRow(list, "east"));
        // A zone imported from a file is typed as manual.
        assertEquals(PilingZoneTypeEnum.manully.type, zone.getType());
        List<PilePointModel> piles = new PilePointDaoImpl().queryAll(new SqlParam.Builder(PilePointModel.class)
                .selection("SiteIntervalId = ?", new String[]{"east"}).orderBy("PileName").build());
        assertEquals(2, piles.size());
        assertEquals("E-2", piles.get(1).getPileName());
        // The X column lands in DesignX, and the 序 column lands in the sequence.
        assertEquals(3400013.5, piles.get(1).getDesignX(), 1e-6);
        assertEquals(2, piles.get(1).getSequence());
    }

    @Test
    public void choosingZoneMakesItsPilesTheWorkingSet() throws Exception {
        // Imports without the screen, so the zone already exists when the screen lists it.
        PileZoneManagerActivity.importFile("east.csv");
        SysOperator.init("R1");
        SysOperator.setRandomCode("R1");
        // State 1 is saved for code R1; the check at the end expects exactly one SysModel row with
        // state 1 and zone east.
        SysOperator.setState(1);
        SysOperator.saveConfig();
        SysOperator.init(null);
        // The manual strategy is registered so that choosing a zone can load its piles into the
        // strategy's data source.
        bus.getStrategy().registeManual();
        PileZoneManagerActivity activity = Robolectric.setupActivity(PileZoneManagerActivity.class);
        ListView list = activity.findViewById(R.id.lv_zone_pile_zone);
        int row = zoneRow(list, "east");
        // The item click marks the row, and the select button then applies it.
        list.performItemClick(null, row, row);
        activity.findViewById(R.id.btn_select_pile_zone).performClick();
        // Polled because the pile set is loaded only after the click.
        waitFor(() -> bus.getStrategy().getDataSource().getPilesInZone().size() == 2);
        assertEquals("east", SysOperator.getSiteIntervalId());
        assertEquals(1, BaseDBHelper.getIntance().queryCount(new SqlParam.Builder("SysModel")
                .selection("State = ? AND SiteIntervalId = ?", new String[]{"1", "east"}).build()));
    }

    /**
     * Returns the adapter position of the zone with this id, or -1 when it is absent; callers wait
     * for a value of 0 or more.
     */
    private static int zoneRow(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((PilingZoneModel) list.getAdapter().getItem(i)).getSiteIntervalId())) {
                return i;
            }
        }
        return -1;
    }
}
