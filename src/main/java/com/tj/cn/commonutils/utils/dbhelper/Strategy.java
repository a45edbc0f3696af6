/*
 * Pairs each insert conflict mode with the constant used for single-row inserts and the statement
 * prefix used for batch inserts, so both kinds of insert treat a key conflict the same way.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.database.sqlite.SQLiteDatabase;

/**
 * 插入冲突策略：NULL 普通插入，REPLACE 主键冲突时替换，IGNORE 主键冲突时保留原行。
 */
public enum Strategy {
    NULL(SQLiteDatabase.CONFLICT_NONE, "INSERT INTO "),
    REPLACE(SQLiteDatabase.CONFLICT_REPLACE, "INSERT OR REPLACE INTO "),
    IGNORE(SQLiteDatabase.CONFLICT_IGNORE, "INSERT OR IGNORE INTO ");

    /** SQLiteDatabase.insertWithOnConflict 的冲突算法 */
    final int conflict;
    /** 批量插入语句的开头 */
    final String insertHead;

    Strategy(int conflict, String insertHead) {
        this.conflict = conflict;
        this.insertHead = insertHead;
    }
}
