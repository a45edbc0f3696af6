/*
 * Exercises the DAO layer on a fresh SQLite file for each test. The tests cover schema creation
 * and reopening, downloaded piles and zones, batches of piling process samples, and result rows
 * with paging and update. Before creates the database through BaseDbComponent in a temporary
 * folder, and after closes it through the BaseDBHelper singleton, so every DAO in between works on
 * that file. Writes go through callbacks that either return ContentValues or bind a prepared
 * statement for each row. The Strategy argument decides conflicts: as the asserts show, REPLACE
 * overwrites the stored row and IGNORE keeps it.
 */
package com.tj.cn.baseframework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.impl.ConfigDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoJobsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void open() {
        new BaseDbComponent("DB_BASE", dir.getRoot().getPath(), "t.db").open();
    }

    @After
    public void close() {
        // The schema test also calls this and then open itself, to show that data survives a
        // reopen.
        BaseDBHelper.getIntance().getDatabase().close();
    }

    @Test
    public void schemaIsCreatedAndDataSurvivesReopen() {
        // Counts how many of the ten expected table names exist in sqlite_master.
        long tables = DatabaseUtils.longForQuery(BaseDBHelper.getIntance().getDatabase(),
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name IN ('UserModel','SysModel','SiteModel',"
                        + "'PilingZoneModel','PilePointModel','PilingProcessModel','ResultModel','DeviceInfoModel','PipeMachine','ConfigModel')", null);
        assertEquals(10, tables);
        saveConfig("Ip", "10.0.0.1");
        saveConfig("Ip", "127.0.0.1");
        close();
        // 未打开时降级：空列表
        assertTrue(new ConfigDaoImpl().queryAll(new SqlParam.Builder("ConfigModel").build()).isEmpty());
        open();
        List<ConfigModel> all = new ConfigDaoImpl().queryAll(new SqlParam.Builder("ConfigModel").build());
        assertEquals(1, all.size());
        assertEquals("127.0.0.1", all.get(0).getValue());
    }

    private void saveConfig(String name, String value) {
        final ConfigModel cm = new ConfigModel();
        cm.setName(name);
        cm.setValue(value);
        // insertReal supplies the values for the single row, so the index is not used.
        new ConfigDaoImpl().insert(new SqlParam.Builder("ConfigModel").build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return cm.getContentValues();
            }
        });
    }

    @Test
    public void zoneAndPilesAreStoredCountedMarkedAndReadByCell() {
        // A platform reply with one zone Z1 and two piles in cell 77. p2 carries only UUID and
        // Rid.
        String json = "{\"resultcode\":\"0\",\"data\":[{\"SiteIntervalId\":\"Z1\",\"PilingZoneName\":\"一区\",\"list\":["
                + "{\"UUID\":\"p1\",\"PileName\":\"A1\",\"DesignX\":10.5,\"Rid\":77},{\"UUID\":\"p2\",\"Rid\":77}]}]}";
        RespPile4RidBean.DataBean zone = new Gson().fromJson(json, RespPile4RidBean.class).getData().get(0);
        // Saving Z1 twice with REPLACE leaves one zone row holding the downloaded name, which is
        // checked at the end.
        saveZone("Z1", "旧名");
        saveZone(zone.getSiteIntervalId(), zone.getPilingZoneName());
        PilePointDao dao = new PilePointDaoImpl();
        dao.insertAll(new SqlParam.Builder(PilePointModel.class).build(), Strategy.IGNORE, zone.getList());

        final PilePointModel p1 = dao.queryAll(byCell()).get(0);
        // Gives p1 local work state that a later download must not overwrite.
        p1.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
        p1.setIsFinish(PileFinishStateEnum.FINISH.getMode());
        dao.update(new SqlParam.Builder(PilePointModel.class).selection("UUID = ?", new String[]{"p1"}).build(),
                new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int position) {
                        return p1.getContentValues();
                    }
                });
        // 再次下载：已有桩点保留作业状态，桩区被替换
        dao.insertAll(new SqlParam.Builder(PilePointModel.class).build(), Strategy.IGNORE, zone.getList());
        // IGNORE skipped both existing rows, so the count stays 2. p1 keeps UNFIRST and FINISH
        // along with its design coordinate 10.5.
        assertEquals(2, dao.queryCount(byCell()));
        PilePointModel back = dao.queryAll(byCell()).get(0);
        assertEquals("p1", back.getUUID());
        assertEquals(10.5, back.getDesignX(), 0);
        assertEquals(PileOpenStateEnum.UNFIRST.getMode(), back.getIsFirst());
        assertEquals(PileFinishStateEnum.FINISH.getMode(), back.getIsFinish());

        SqlParam zoneSql = new SqlParam.Builder(PilingZoneModel.class).selection("SiteIntervalId = ?", new String[]{"Z1"}).build();
        assertEquals(1, new PilingZoneDaoImpl().queryCount(zoneSql));
        final String[] name = new String[1];
        // queryReal receives the cursor of the matching row. The empty case needs no handling
        // because the count was checked just before.
        new PilingZoneDaoImpl().query(zoneSql, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                PilingZoneModel m = new PilingZoneModel();
                m.fromDdCursor(cursor);
                name[0] = m.getPilingZoneName();
            }

            @Override
            protected void queryEmptyReal(String msg) {
            }
        });
        assertEquals("一区", name[0]);
    }

    /**
     * Selects the piles of cell 77, the Rid used in the sample reply.
     */
    private static SqlParam byCell() {
        return new SqlParam.Builder(PilePointModel.class).selection("Rid = ?", new String[]{"77"}).build();
    }

    private void saveZone(String id, String name) {
        final PilingZoneModel z = new PilingZoneModel();
        z.setSiteIntervalId(id);
        z.setPilingZoneName(name);
        new PilingZoneDaoImpl().insert(new SqlParam.Builder(PilingZoneModel.class).build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return z.getContentValues();
            }
        });
    }

    @Test
    public void processBatchesAreStoredAndReadInTimeOrder() {
        PilingProcessDao dao = new PilingProcessDaoImpl();
        // The rows are inserted out of time order, 300, 100, 200, so that orderBy has something to
        // sort.
        insertBatch(dao, sample("u1", 300), sample("u1", 100), sample("u1", 200));
        try {
            // 一行绑定失败：整批回滚并抛出，调用方保留队列
            insertBatch(dao, sample("u1", 400), sample(null, 500));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Sorted by Timestamp, 100 comes first and 300 last.
        List<PilingProcessModel> rows = dao.queryAll(new SqlParam.Builder(PilingProcessModel.class)
                .selection("UUID = ?", new String[]{"u1"}).orderBy("Timestamp").build());
        assertEquals(3, rows.size());
        assertEquals(100, rows.get(0).getTimestamp());
        assertEquals(300, rows.get(2).getTimestamp());
        // DrillingDepth is time / 200, so 300 gives 1.5.
        assertEquals(1.5f, rows.get(2).getDrillingDepth(), 0);
    }

    private static PilingProcessModel sample(String uuid, long time) {
        PilingProcessModel m = new PilingProcessModel();
        m.setUUID(uuid);
        m.setPileCode("A1");
        m.setTimestamp(time);
        // Depth is derived from the time so each row's value is known: 100 gives 0.5, 200 gives
        // 1.0 and 300 gives 1.5.
        m.setDrillingDepth(time / 200f);
        return m;
    }

    private static void insertBatch(PilingProcessDao dao, final PilingProcessModel... rows) {
        // The column order here fixes bind indexes 1 to 4 in the callback.
        SqlParam p = new SqlParam.Builder(PilingProcessModel.class)
                .columns(new String[]{"UUID", "PileCode", "Timestamp", "DrillingDepth"}).build();
        // Inserts positions 0 up to rows.length, and the callback rebinds the same statement for
        // each position.
        dao.insertAll(p, 0, rows.length, Strategy.NULL, new InsertAllCallback() {
            @Override
            public SQLiteStatement insertAllReal(SQLiteStatement statement, int position) {
                statement.bindString(1, rows[position].getUUID());
                statement.bindString(2, rows[position].getPileCode());
                statement.bindLong(3, rows[position].getTimestamp());
                statement.bindDouble(4, rows[position].getDrillingDepth());
                return statement;
            }
        });
    }

    @Test
    public void resultIsStoredUpdatedAndPaged() {
        ResultDao dao = new ResultDaoImpl();
        // Stores 25 rows, r0 to r24, with SinkeTime 1000 to 1024 and PileNo P0 to P24.
        for (int i = 0; i < 25; i++) {
            saveResult(dao, "r" + i, 1000 + i, 0);
        }
        // Rewrites r0 with REPLACE and an upload flag of 1. The count stays 25.
        saveResult(dao, "r0", 1000, 1);
        SqlParam zone = new SqlParam.Builder(ResultModel.class).selection("SiteIntervalId = ?", new String[]{"Z1"}).build();
        assertEquals(25, dao.queryCount(zone));
        // LIMIT 20,20 skips 20 rows and takes up to 20. In descending time order, rows 21 to 25
        // are P4, P3, P2, P1, P0, so the page has 5 rows, starts with P4 and ends with r0, whose
        // upload flag is 1.
        List<ResultModel> page2 = dao.queryAll(new SqlParam.Builder(ResultModel.class)
                .selection("SiteIntervalId = ?", new String[]{"Z1"}).orderBy("SinkeTime DESC").limit("20,20").build());
        assertEquals(5, page2.size());
        assertEquals("P4", page2.get(0).getPileNo());
        assertEquals(1, page2.get(4).getIsUpload());

        // page2.get(1) is P3, the row of r3, so updating by UUID r3 writes this model back.
        final ResultModel r = page2.get(1);
        r.setIsUpload(1);
        dao.update(new SqlParam.Builder("ResultModel").selection("UUID = ?", new String[]{"r3"}).build(), new UpdateCallback() {
            @Override
            public ContentValues updateReal(int position) {
                return r.getContentValues();
            }
        });
        // seen[0] keeps the upload flag read back, and seen[1] counts calls to the empty callback.
        final int[] seen = new int[2];
        // Matches on both the UUID and the MachineId M1 that saveResult set.
        dao.query(new SqlParam.Builder("ResultModel").selection("UUID = ? AND MachineId = ?", new String[]{"r3", "M1"}).build(),
                new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        ResultModel m = new ResultModel();
                        m.fromDdCursor(cursor);
                        seen[0] = m.getIsUpload();
                    }

                    @Override
                    protected void queryEmptyReal(String msg) {
                        seen[1]++;
                    }
                });
        // The flag written above reads back as 1.
        assertEquals(1, seen[0]);
        // 桩机号为空（未登录）时查询出错，按无记录处理
        dao.query(new SqlParam.Builder("ResultModel").selection("UUID = ? AND MachineId = ?", new String[]{"r3", null}).build(),
                new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        fail();
                    }

                    @Override
                    protected void queryEmptyReal(String msg) {
                        seen[1]++;
                    }
                });
        // Exactly one empty callback ran: it came from the null MachineId query, and none came
        // from the r3 and M1 query.
        assertEquals(1, seen[1]);
    }

    private static void saveResult(ResultDao dao, String uuid, long sinkeTime, int isUpload) {
        final ResultModel r = new ResultModel();
        r.setUUID(uuid);
        // PileNo follows SinkeTime, so 1004 gives P4.
        r.setPileNo("P" + (sinkeTime - 1000));
        r.setSinkeTime(sinkeTime);
        r.setIsUpload(isUpload);
        r.setSiteIntervalId("Z1");
        r.setTerminalId("T1");
        r.setMachineId("M1");
        dao.insert(new SqlParam.Builder("ResultModel").build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return r.getContentValues();
            }
        });
    }
}
