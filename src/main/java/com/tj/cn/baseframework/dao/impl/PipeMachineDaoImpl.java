/*
 * Read-only access to pile machines: the single method passes the query to the shared BaseDBHelper
 * singleton and returns PipeMachine rows as a list.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PipeMachineDao;
import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.List;

/**
 * 桩机的数据访问，委托给共享的 BaseDBHelper；构造不打开数据库。
 */
public class PipeMachineDaoImpl implements PipeMachineDao {

    @Override
    public List<PipeMachine> queryAll(SqlParam param) {
        return BaseDBHelper.getIntance().queryAll(param, PipeMachine.class);
    }
}
