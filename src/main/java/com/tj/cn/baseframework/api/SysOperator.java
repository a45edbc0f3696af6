/*
 * Holds one system configuration record (a SysModel) in static state and serves it to the app
 * through static getters and setters. When the class is first used, the static block calls
 * init(null). That looks up the row whose State is 1 and, if one comes back, stores it in sys and
 * sets mode to 1. Calling init with a non-empty code instead loads the row that matches that
 * RandomCode. Setters change only the in-memory model, and nothing reaches the database until
 * saveConfig writes the model through syncSysTable. Every accessor checks sys for null first, so
 * calls made before a row is loaded are ignored or return null.
 */
package com.tj.cn.baseframework.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.tj.cn.baseframework.dao.SysDao;
import com.tj.cn.baseframework.dao.impl.SysDaoImpl;
import com.tj.cn.baseframework.po.SysModel;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class SysOperator {

    private static final String TAG = "SysOperator";

    public static boolean isAutoDownload = true;

    public static boolean isBeiDou = false;

    /**
     * The single shared configuration model. Null means no row has been loaded, and every accessor
     * below treats that as nothing to read or change.
     */
    private static SysModel sys;

    /**
     * 0：无用户登录
     * 1：已有用户登录
     */
    private static int mode;

    static {
        // Runs once, when the class is first used, so a caller can use any getter without calling
        // init itself and sees whatever init(null) loaded.
        init(null);
    }

    /**
     * 初始化：有随机码时按随机码加载，否则加载已登录的配置
     *
     * @param randomcode
     */
    public static void init(String randomcode) {
        // A non-empty code takes this branch. sys is set to a fresh, blank SysModel before the
        // query, so if no row matches, sys stays non-null with its fields unset. Setters then
        // still apply, and saveConfig would write that blank model. This branch never touches
        // mode, so mode keeps the value from the previous load.
        if (!CharUtils.isEmpty(randomcode)) {
            sys = new SysModel();
            SysDao dao = new SysDaoImpl();
            // Rows are matched on RandomCode alone, and the code is passed as a bound argument
            // rather than placed inside the SQL text.
            SqlParam sqlParam = new SqlParam.Builder(SysModel.class)
                    .selection("RandomCode = ?", new String[]{randomcode})
                    .build();
            dao.query(sqlParam, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    // On a hit, the model read from the cursor replaces the blank placeholder
                    // built above.
                    sys = BaseDBHelper.getIntance().cursorfromModel(cursor, SysModel.class);
                }

                // An empty result is ignored, which leaves the blank placeholder in sys.
                @Override
                protected void queryEmptyReal(String msg) {
                }
            });
        } else {
            SysDao dao = new SysDaoImpl();
            // Without a code, the record is chosen only by State = 1.
            SqlParam sqlParam = new SqlParam.Builder(SysModel.class)
                    .selection("State = ?", new String[]{"1"})
                    .build();
            // sys and mode are cleared before the query, so an empty result leaves the no-user
            // state: getMode gives 0 and every getter gives null.
            sys = null;
            mode = 0;
            dao.query(sqlParam, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    Log.d(TAG, "已有用户登录");
                    sys = BaseDBHelper.getIntance().cursorfromModel(cursor, SysModel.class);
                    // mode becomes 1 only together with a model loaded from a State 1 row.
                    mode = 1;
                }

                @Override
                protected void queryEmptyReal(String msg) {

                }
            });
        }
    }

    /**
     * Returns 0 or 1 as documented on mode. A load by RandomCode does not change it.
     */
    public static int getMode() {
        return mode;
    }

    /**
     * Like every setter here, does nothing when no model is loaded, and the change stays in memory
     * until saveConfig is called.
     */
    public static void setUserName(String username) {
        if (sys != null) {
            sys.setUserName(username);
        }
    }

    /**
     * Like every getter here, returns null instead of throwing when no model is loaded.
     */
    public static String getUserName() {
        return sys != null ? sys.getUserName() : null;
    }

    public static String getSiteId() {
        return sys != null ? sys.getSiteId() : null;
    }

    public static void setSiteId(String siteId) {
        if (sys != null) {
            sys.setSiteId(siteId);
        }
    }

    public static String getSectName() {
        return sys != null ? sys.getSectName() : null;
    }

    public static void setSectName(String siteName) {
        if (sys != null) {
            sys.setSectName(siteName);
        }
    }

    public static String getAreaId() {
        return sys != null ? sys.getAreaId() : null;
    }

    public static void setAreaId(String areaId) {
        // Unlike the other setters, this one ignores null or empty ids and skips the write when
        // the value already matches. For example, with area "A1" loaded, both setAreaId("A1") and
        // setAreaId("") leave the model as it was.
        if (sys != null && !CharUtils.isEmpty(areaId) && !areaId.equals(sys.getAreaId())) {
            sys.setAreaId(areaId);
        }
    }

    public static String getAreaName() {
        return sys != null ? sys.getAreaName() : null;
    }

    public static void setAreaName(String areaName) {
        if (sys != null) {
            sys.setAreaName(areaName);
        }
    }

    public static String getSiteIntervalId() {
        return sys != null ? sys.getSiteIntervalId() : null;
    }

    public static void setSiteIntervalId(String siteIntervalId) {
        if (sys != null) {
            sys.setSiteIntervalId(siteIntervalId);
        }
    }

    public static String getTerminalId() {
        return sys != null ? sys.getTerminalId() : null;
    }

    public static void setTerminalId(String terminalId) {
        if (sys != null) {
            sys.setTerminalId(terminalId);
        }
    }

    public static String getMachineId() {
        return sys != null ? sys.getMachineId() : null;
    }

    public static void setMachineId(String machineId) {
        if (sys != null) {
            sys.setMachineId(machineId);
        }
    }

    public static void setRandomCode(String randomCode) {
        if (sys != null) {
            sys.setRandomCode(randomCode);
        }
    }

    public static String getRandomCode() {
        return sys != null ? sys.getRandomCode() : null;
    }

    public static void setLoginTime(long time) {
        if (sys != null) {
            sys.setLoginTime(time);
        }
    }

    /**
     * Returns 0 rather than null when no model is loaded, because the result is a primitive long.
     */
    public static long getLoginTime() {
        return sys != null ? sys.getLoginTime() : 0;
    }

    public static String getBidId() {
        return sys != null ? sys.getBidId() : null;
    }

    public static void setBidId(String BidID) {
        if (sys != null) {
            sys.setBidId(BidID);
        }
    }

    public static String getBidName() {
        return sys != null ? sys.getBidName() : null;
    }

    public static void setBidName(String BidName) {
        if (sys != null) {
            sys.setBidName(BidName);
        }
    }

    public static void setProductKey(String ProductKey) {
        if (sys != null) {
            sys.setProductKey(ProductKey);
        }
    }

    public static String getProductKey() {
        return sys != null ? sys.getProductKey() : null;
    }

    public static void setDeviceName(String DeviceName) {
        if (sys != null) {
            sys.setDeviceName(DeviceName);
        }
    }

    public static String getDeviceName() {
        return sys != null ? sys.getDeviceName() : null;
    }

    public static void setDeviceSecret(String DeviceSecret) {
        if (sys != null) {
            sys.setDeviceSecret(DeviceSecret);
        }
    }

    public static String getDeviceSecret() {
        return sys != null ? sys.getDeviceSecret() : null;
    }

    public static void setCategory(String Category) {
        if (sys != null) {
            sys.setCategory(Category);
        }
    }

    public static String getCategory() {
        return sys != null ? sys.getCategory() : null;
    }

    /**
     * The new state reaches the database only when saveConfig runs afterwards.
     */
    public static void setState(int state) {
        if (sys != null) {
            sys.setState(state);
        }
    }

    public static String getProjectId() {
        return sys != null ? sys.getProjectId() : null;
    }

    public static void setProjectId(String ProjectId) {
        if (sys != null) {
            sys.setProjectId(ProjectId);
        }
    }

    /**
     * Returns false without touching the database when no model is loaded. Otherwise it returns
     * the result of syncSysTable.
     */
    public static boolean saveConfig() {
        return sys != null ? syncSysTable() : false;
    }

    /**
     * 退出登录
     */
    public static void checkOut() {
        // The order matters here. The row is written with State 0 before init(null) reloads, so
        // the reload no longer matches this row. init(null) also sets sys to null, which would
        // leave saveConfig nothing to write if the calls were swapped. With no model loaded, only
        // the reload runs.
        setState(0);
        saveConfig();
        init(null);
    }

    /**
     * 同步DB中的系统配置
     */
    private static boolean syncSysTable() {
        SysDao dao = new SysDaoImpl();
        // The SqlParam has no selection and names only the SysModel table.
        SqlParam sqlParam = new SqlParam.Builder(SysModel.class).build();
        InsertCallback callback = new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                // Ignores the index and converts the current sys each time the insert asks, so the
                // values written are the latest ones set through the setters.
                return BaseDBHelper.getIntance().translateContentValues(sys);
            }
        };
        dao.insert(sqlParam, Strategy.REPLACE, callback);
        // Logs the row count for the same unfiltered SqlParam. It has no effect on the result.
        Log.i(TAG, "" + dao.queryCount(sqlParam));
        // Returns true only when callback.count() is above zero after the insert.
        return callback.count() > 0;
    }
}
