/*
 * Stateless ResultDao covering insert, update, callback query, list query and count. Each call is
 * passed unchanged to the BaseDBHelper singleton obtained per call, with nothing cached here, so
 * every call goes through the helper.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 单桩成果的数据访问，委托给共享的 BaseDBHelper；构造不打开数据库。
 */
public class ResultDaoImpl implements ResultDao {

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        BaseDBHelper.getIntance().insert(param, strategy, callback);
    }

    @Override
    public void query(SqlParam param, QueryCallback callback) {
        BaseDBHelper.getIntance().query(param, callback);
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        BaseDBHelper.getIntance().update(param, callback);
    }

    @Override
    public List<ResultModel> queryAll(SqlParam param) {
        // ResultModel.class sets the element type. This is the only method here that returns rows
        // as objects rather than through a callback.
        return BaseDBHelper.getIntance().queryAll(param, ResultModel.class);
    }

    @Override
    public int queryCount(SqlParam param) {
        return BaseDBHelper.getIntance().queryCount(param);
    }
}
