/*
 * Supplies the single set of column values that an update writes to every row matching the
 * selection.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * 更新回调：update 调用一次 updateReal(0)，返回的列值写入所有满足条件的行。
 */
public abstract class UpdateCallback {

    public abstract ContentValues updateReal(int position);
}
