package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 数据库模型基类。子类手写列名与取值：getContentValues 以列名为键，fromDdCursor 按建表列序读当前行。
 * 子类需有公共无参构造，由 BaseDBHelper 反射创建。Serializable 供深拷贝使用。
 */
public abstract class DatabaseModel implements Serializable {

    /** 要写入的一行，键为列名（区分大小写） */
    public abstract ContentValues getContentValues();

    /** 从游标当前行按列序填充，不移动游标 */
    public abstract void fromDdCursor(Cursor cur);
}
