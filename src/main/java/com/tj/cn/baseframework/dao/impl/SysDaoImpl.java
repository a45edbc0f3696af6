/*
 * Stateless SysDao that passes query, insert and count to the shared BaseDBHelper singleton,
 * looked up per call. It has no list query, so rows come back only through a QueryCallback.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.SysDao;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

/**
 * 登录系统表的数据访问，委托给共享的 BaseDBHelper；构造不打开数据库。
 */
public class SysDaoImpl implements SysDao {

    @Override
    public void query(SqlParam param, QueryCallback callback) {
        BaseDBHelper.getIntance().query(param, callback);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        BaseDBHelper.getIntance().insert(param, strategy, callback);
    }

    @Override
    public int queryCount(SqlParam param) {
        return BaseDBHelper.getIntance().queryCount(param);
    }
}
