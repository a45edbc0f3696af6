package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 桩点的数据访问，方法同步执行。
 */
public interface PilePointDao {

    /** 用 updateReal 的值更新满足条件的行 */
    void update(SqlParam param, UpdateCallback callback);

    /** 在一个事务内插入列表，null 或空列表不做任何事 */
    void insertAll(SqlParam param, Strategy strategy, List<PilePointModel> models);

    /** 满足条件的行数，出错为 0 */
    int queryCount(SqlParam param);

    /** 满足条件的全部行，出错为空列表 */
    List<PilePointModel> queryAll(SqlParam param);
}
