/*
 * Stateless PilingZoneDao that passes insert, count and callback query to the BaseDBHelper
 * singleton fetched on each call. It has no list query, so rows can be read only through a
 * QueryCallback.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

/**
 * 桩区的数据访问，委托给共享的 BaseDBHelper；构造不打开数据库。
 */
public class PilingZoneDaoImpl implements PilingZoneDao {

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        BaseDBHelper.getIntance().insert(param, strategy, callback);
    }

    @Override
    public int queryCount(SqlParam param) {
        // Returns the helper's count unchanged.
        return BaseDBHelper.getIntance().queryCount(param);
    }

    @Override
    public void query(SqlParam param, QueryCallback callback) {
        BaseDBHelper.getIntance().query(param, callback);
    }
}
