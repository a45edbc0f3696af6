package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 沉桩过程数据的数据访问，方法同步执行。
 */
public interface PilingProcessDao {

    /** 满足条件的全部行，出错为空列表 */
    List<PilingProcessModel> queryAll(SqlParam param);

    /** 在一个事务内批量插入 [start, end)，失败回滚并抛出 */
    void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback);

    /** 插入一行，insertReal 恰好调用一次 */
    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    /** 用 updateReal 的值更新满足条件的行 */
    void update(SqlParam param, UpdateCallback callback);

    /** 按行回调，无结果或出错时回调 queryEmptyReal */
    void query(SqlParam param, QueryCallback callback);
}
