/*
 * Wraps one SQLite file whose subclass supplies the table statements. open creates the directory,
 * opens or creates the file, runs createBaseTable and then hands the handle to the shared
 * BaseDBHelper. createBaseTable and execSQL therefore only work after open has set mDatebase.
 */
package com.tj.cn.baseframework.bus.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;

import java.io.File;

/**
 * 一个 SQLite 数据库文件：currentPath 目录下的 name 文件。
 * open 建目录、打开（不存在则创建）、建表，再把句柄交给 BaseDBHelper 供各 DAO 使用。
 */
public abstract class DbComponent {
    private static final String TAG = "DbComponent";

    private final String key;
    private final String currentPath;
    private final String name;

    protected SQLiteDatabase mDatebase;

    public DbComponent(String key, String currentPath, String name) {
        this.key = key;
        this.currentPath = currentPath;
        this.name = name;
    }

    /**
     * 建表，每次打开都执行（建表语句均为 IF NOT EXISTS）。
     */
    public abstract void createBaseTable();

    protected void execSQL(String sql) {
        mDatebase.execSQL(sql);
    }

    /**
     * 已打开时不再重复打开。
     */
    public synchronized void open() {
        // Because the method is synchronized and checks this first, concurrent callers open the
        // file only once.
        if (mDatebase != null && mDatebase.isOpen()) {
            return;
        }
        File dir = new File(currentPath);
        // A failed mkdirs is only logged; the open on the next step then fails to create the file.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, key + " mkdirs failed: " + currentPath);
        }
        mDatebase = SQLiteDatabase.openOrCreateDatabase(new File(dir, name), null);
        createBaseTable();
        // The handle is registered only after the tables exist, so DAOs never receive a database
        // without them.
        BaseDBHelper.getIntance().setDatabase(mDatebase);
        Log.i(TAG, key + " opened " + mDatebase.getPath());
    }
}
