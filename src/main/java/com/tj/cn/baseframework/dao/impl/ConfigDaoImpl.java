/*
 * Stateless ConfigDao that passes each call unchanged to the BaseDBHelper singleton. The singleton
 * is fetched anew on every call, so an instance keeps no connection or cache of its own.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import java.util.List;

/**
 * 配置表的数据访问，委托给共享的 BaseDBHelper；构造不打开数据库。
 */
public class ConfigDaoImpl implements ConfigDao {

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        BaseDBHelper.getIntance().insert(param, strategy, callback);
    }

    @Override
    public List<ConfigModel> queryAll(SqlParam param) {
        // ConfigModel.class sets the element type of the list the helper returns.
        return BaseDBHelper.getIntance().queryAll(param, ConfigModel.class);
    }
}
