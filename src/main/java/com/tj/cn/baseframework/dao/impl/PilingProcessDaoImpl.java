/*
 * Stateless PilingProcessDao whose five methods pass through unchanged to the shared BaseDBHelper
 * singleton, looked up per call. insert, insertAll, update and query hand their callbacks to the
 * helper and return once it does. queryAll returns a typed list instead.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 沉桩过程数据的数据访问，委托给共享的 BaseDBHelper；构造不打开数据库。
 */
public class PilingProcessDaoImpl implements PilingProcessDao {

    @Override
    public List<PilingProcessModel> queryAll(SqlParam param) {
        return BaseDBHelper.getIntance().queryAll(param, PilingProcessModel.class);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        // start and end are passed through without checks. The range is half-open, so start 0 and
        // end 10 covers indices 0 to 9; any rollback or exception comes from the helper.
        BaseDBHelper.getIntance().insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        BaseDBHelper.getIntance().insert(param, strategy, callback);
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        BaseDBHelper.getIntance().update(param, callback);
    }

    @Override
    public void query(SqlParam param, QueryCallback callback) {
        BaseDBHelper.getIntance().query(param, callback);
    }
}
