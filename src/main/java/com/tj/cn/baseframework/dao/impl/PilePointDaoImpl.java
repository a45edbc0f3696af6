/*
 * Stateless PilePointDao that passes each call unchanged to the shared BaseDBHelper singleton,
 * looked up per call. Results, empty-input handling and errors all come from the helper.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 桩点的数据访问，委托给共享的 BaseDBHelper；构造不打开数据库。
 */
public class PilePointDaoImpl implements PilePointDao {

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        BaseDBHelper.getIntance().update(param, callback);
    }

    @Override
    public void insertAll(SqlParam param, Strategy strategy, List<PilePointModel> models) {
        // The list is passed straight through; the helper, not this class, deals with null or
        // empty lists and with the transaction.
        BaseDBHelper.getIntance().insertAll(param, strategy, models);
    }

    @Override
    public int queryCount(SqlParam param) {
        return BaseDBHelper.getIntance().queryCount(param);
    }

    @Override
    public List<PilePointModel> queryAll(SqlParam param) {
        // PilePointModel.class fixes the element type of the returned list.
        return BaseDBHelper.getIntance().queryAll(param, PilePointModel.class);
    }
}
