/*
 * Turns a query cursor into per-row calls on a subclass: dispatch walks the rows, and
 * dispatchEmpty reports a failed query through the same empty hook.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.Cursor;

/**
 * 查询回调，在调用线程上、query 返回前执行。每行调用一次 queryReal，无结果或出错时调用一次 queryEmptyReal。
 * 回调内不要移动或关闭游标，由 BaseDBHelper 关闭。
 */
public abstract class QueryCallback {

    /** 游标已定位在当前行 */
    protected abstract void queryReal(Cursor cursor);

    /** 无数据或查询失败，msg 为语句或错误信息 */
    protected abstract void queryEmptyReal(String msg);

    /** 由 BaseDBHelper 调用：逐行分发，无行时报空 */
    public void dispatch(Cursor cursor, String msg) {
        // An empty result makes exactly one queryEmptyReal call and no queryReal call.
        if (cursor.getCount() == 0) {
            queryEmptyReal(msg);
            return;
        }
        // moveToNext starts from wherever the cursor sits now, so every row is visited only if the
        // cursor is still before the first row.
        while (cursor.moveToNext()) {
            queryReal(cursor);
        }
    }

    /** 由 BaseDBHelper 在查询失败时调用 */
    public void dispatchEmpty(String msg) {
        queryEmptyReal(msg);
    }
}
