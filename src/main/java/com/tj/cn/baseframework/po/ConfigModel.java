/*
 * Row model for one configuration key. getContentValues writes Name, Value and UpdateTime by
 * column name. fromDdCursor reads them back by positions 0, 1 and 2, which works only when the
 * cursor returns columns in that order.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 配置项，一个键一行，Name 为主键。表由 BaseDbComponent 创建（CREATE_CONFIG_TABLE）。
 */
@Table(name = "ConfigModel")
public class ConfigModel extends DatabaseModel {

    private String Name;
    private String Value;
    /**
     * Has a setter but no getter, so it is written to the table but cannot be read back through
     * this class.
     */
    private long UpdateTime;

    /** 全部列，键为列名 */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("Name", Name);
        cvs.put("Value", Value);
        cvs.put("UpdateTime", UpdateTime);
        return cvs;
    }

    /** 按建表列序读取当前行 */
    @Override
    public void fromDdCursor(Cursor cur) {
        Name = cur.getString(0);
        Value = cur.getString(1);
        UpdateTime = cur.getLong(2);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }
}
