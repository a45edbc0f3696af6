package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import java.util.List;

/**
 * 配置表的数据访问，方法同步执行。
 */
public interface ConfigDao {

    /** 插入一行，insertReal 恰好调用一次 */
    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    /** 满足条件的全部行，出错为空列表 */
    List<ConfigModel> queryAll(SqlParam param);
}
