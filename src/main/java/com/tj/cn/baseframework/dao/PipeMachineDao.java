package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.List;

/**
 * 桩机的数据访问，方法同步执行。
 */
public interface PipeMachineDao {

    /** 满足条件的全部行，出错为空列表 */
    List<PipeMachine> queryAll(SqlParam param);
}
