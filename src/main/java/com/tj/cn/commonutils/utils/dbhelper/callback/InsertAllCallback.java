/*
 * Called once per list element during a batch insert; it binds that element's values onto the
 * shared prepared statement and hands the statement back to be executed.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.sqlite.SQLiteStatement;

/**
 * 批量插入回调：为 position 处的元素按 SqlParam.columns 的顺序绑定 1..n，并返回该语句。
 */
public abstract class InsertAllCallback {

    public abstract SQLiteStatement insertAllReal(SQLiteStatement statement, int position);
}
