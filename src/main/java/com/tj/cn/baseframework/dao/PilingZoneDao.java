package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

/**
 * 桩区的数据访问，方法同步执行。
 */
public interface PilingZoneDao {

    /** 插入一行，insertReal 恰好调用一次 */
    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    /** 满足条件的行数，出错为 0 */
    int queryCount(SqlParam param);

    /** 按行回调，无结果或出错时回调 queryEmptyReal */
    void query(SqlParam param, QueryCallback callback);
}
