/*
 * Runs SQLite queries, inserts and updates through one shared database handle that is set from
 * outside. Each public method takes a SqlParam describing the table, selection, ordering and
 * limit, plus a callback or model class that supplies or receives row values. Almost every method
 * catches its own failures and reports them as empty or zero results, so callers cannot
 * distinguish an error from an empty outcome. The exception is the statement-based insertAll,
 * which rethrows so callers can keep data whose write failed.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用增删改查。持有唯一的共享数据库句柄（由数据库组件打开后交给本类），各线程共用，写操作由 SQLite 串行化。
 * 所有回调都在调用线程上、方法返回前执行。除批量语句插入外，出错只记日志并降级：
 * 查询报空、列表为空、计数为 0。数据库未打开时同样按出错处理。
 */
public class BaseDBHelper {

    private static final String TAG = "BaseDBHelper";

    /**
     * Created eagerly when the class loads, so getIntance needs no locking.
     */
    private static final BaseDBHelper INSTANCE = new BaseDBHelper();

    /**
     * volatile so a handle set on one thread is seen by every other thread using the helper.
     */
    private volatile SQLiteDatabase database;

    private BaseDBHelper() {
    }

    public static BaseDBHelper getIntance() {
        return INSTANCE;
    }

    /** 数据库组件打开库后交入句柄 */
    public void setDatabase(SQLiteDatabase db) {
        this.database = db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Fails fast when no handle is set or it has been closed; each public method catches this
     * except the statement-based insertAll.
     */
    private SQLiteDatabase db() {
        SQLiteDatabase db = database;
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("database not open");
        }
        return db;
    }

    /** 用游标当前行新建一个模型，不移动游标 */
    public <T extends DatabaseModel> T cursorfromModel(Cursor cursor, Class<T> clazz) {
        // Needs a public no-arg constructor; the model reads whatever row the cursor is already
        // on.
        try {
            T model = clazz.newInstance();
            model.fromDdCursor(cursor);
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
        }
    }

    public ContentValues translateContentValues(DatabaseModel model) {
        return model.getContentValues();
    }

    private Cursor select(SqlParam p) {
        // The null projection selects every column in table order, which cursor readers such as
        // SysModel.fromDdCursor rely on for their column indexes.
        return db().query(p.getTable(), null, p.getSelection(), p.getSelectionArgs(),
                null, null, p.getOrderBy(), p.getLimit());
    }

    /** 按行回调；无结果或出错时回调 queryEmptyReal */
    public void query(SqlParam p, QueryCallback callback) {
        Cursor cursor;
        try {
            cursor = select(p);
        } catch (Exception e) {
            Log.e(TAG, "query " + p.getTable() + ": " + e.getMessage());
            // A failed query is reported through the empty path, with the error text as its
            // argument.
            callback.dispatchEmpty(String.valueOf(e.getMessage()));
            return;
        }
        try {
            // The cursor arrives before its first row and is closed right after dispatch returns,
            // so a callback must not keep it; exceptions thrown by the callback are logged and
            // swallowed.
            callback.dispatch(cursor, p.getTable() + " " + p.getSelection());
        } catch (Exception e) {
            Log.e(TAG, "query callback " + p.getTable() + ": " + e.getMessage());
        } finally {
            cursor.close();
        }
    }

    /** 全部匹配行转为模型；出错返回空列表，从不返回 null */
    public <T extends DatabaseModel> List<T> queryAll(SqlParam p, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = select(p);
            // moveToNext from the before-first position visits every row once; a failure mid-way
            // keeps the rows already read.
            while (cursor.moveToNext()) {
                list.add(cursorfromModel(cursor, clazz));
            }
        } catch (Exception e) {
            Log.e(TAG, "queryAll " + p.getTable() + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** 匹配行数；出错返回 0 */
    public int queryCount(SqlParam p) {
        try {
            // The count is narrowed from long to int.
            return (int) DatabaseUtils.queryNumEntries(db(), p.getTable(), p.getSelection(), p.getSelectionArgs());
        } catch (Exception e) {
            Log.e(TAG, "queryCount " + p.getTable() + ": " + e.getMessage());
            return 0;
        }
    }

    /** 每次调用恰好取一次 insertReal(0)，写入成功则计数；selection 不参与插入 */
    public void insert(SqlParam p, Strategy strategy, InsertCallback callback) {
        try {
            // Only index 0 is requested, so one call inserts at most one row.
            ContentValues values = callback.insertReal(0);
            // -1 means no row was written; a row skipped under an ignore conflict rule also
            // returns -1 and is not counted.
            if (db().insertWithOnConflict(p.getTable(), null, values, strategy.conflict) != -1) {
                callback.addCount();
            }
        } catch (Exception e) {
            Log.e(TAG, "insert " + p.getTable() + ": " + e.getMessage());
        }
    }

    /**
     * 用 p.columns 编译一条插入语句，在一个事务内为 [start, end) 的每个位置绑定并执行。
     * 任何一行失败则整批回滚并抛出，调用方据此保留待写数据。
     */
    public void insertAll(SqlParam p, int start, int end, Strategy strategy, InsertAllCallback callback) {
        // An empty or reversed range returns without opening the database or starting a
        // transaction.
        if (end <= start) {
            return;
        }
        String[] cols = p.getColumns();
        // For columns {a, b} this builds insertHead + table + " (a,b) VALUES (?,?)", with one
        // placeholder per column.
        StringBuilder sql = new StringBuilder(strategy.insertHead).append(p.getTable())
                .append(" (").append(TextUtils.join(",", cols)).append(") VALUES (");
        for (int i = 0; i < cols.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(')');
        SQLiteDatabase db = db();
        // Compiled before the transaction starts, so a compile failure or closed database throws
        // before any transaction is open.
        SQLiteStatement statement = db.compileStatement(sql.toString());
        db.beginTransaction();
        try {
            for (int i = start; i < end; i++) {
                // Clears the previous row's values so a column the callback does not bind becomes
                // NULL instead of repeating old data.
                statement.clearBindings();
                callback.insertAllReal(statement, i).executeInsert();
            }
            // Reached only after every row in the range has executed; any exception skips it, and
            // endTransaction then rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closed after the transaction ends, whether it committed or rolled back.
            statement.close();
        }
    }

    /** 在一个事务内逐个插入模型；列表为 null 或空时不做任何事，出错回滚并记日志 */
    public void insertAll(SqlParam p, Strategy strategy, List<? extends DatabaseModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                for (DatabaseModel model : models) {
                    // The row id returned for each model is not inspected; only a thrown exception
                    // prevents the commit and rolls back the list.
                    db.insertWithOnConflict(p.getTable(), null, model.getContentValues(), strategy.conflict);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "insertAll " + p.getTable() + ": " + e.getMessage());
        }
    }

    /** 用 updateReal(0) 的列值更新满足 selection 的行；orderBy、limit 不参与；返回更新行数，出错为 0 */
    public int update(SqlParam p, UpdateCallback callback) {
        try {
            // A null selection updates every row of the table.
            return db().update(p.getTable(), callback.updateReal(0), p.getSelection(), p.getSelectionArgs());
        } catch (Exception e) {
            Log.e(TAG, "update " + p.getTable() + ": " + e.getMessage());
            return 0;
        }
    }
}
