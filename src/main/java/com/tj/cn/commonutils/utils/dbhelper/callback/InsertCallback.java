/*
 * Supplies the row for a single insert and keeps a running count of rows written. The count only
 * grows, so one instance reused across several inserts adds up their total.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * 单条插入回调：每次 insert 调用一次 insertReal(0) 取得要写入的行；count 为实际写入的行数。
 */
public abstract class InsertCallback {

    private int count;

    public abstract ContentValues insertReal(int index);

    /** 实际写入成功的行数 */
    public int count() {
        return count;
    }

    /** 由 BaseDBHelper 在写入成功后调用 */
    public void addCount() {
        count++;
    }
}
