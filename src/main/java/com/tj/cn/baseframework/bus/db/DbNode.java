/*
 * Bus node owning the single local database component. The database path is read once at
 * construction, and open simply delegates to the component, whose own guard makes repeated calls
 * harmless.
 */
package com.tj.cn.baseframework.bus.db;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.commonutils.AppEnvironment;

/**
 * 数据库节点：打开 AppEnvironment.getDbPath() 下的本地库。
 * CanBus.open 先单独打开它，再在遍历中打开一次，所以 open 可重复调用。
 */
@Node(use = true, value = "DB")
public class DbNode extends BusNode {
    private static final String TAG = "DbNode";

    //数据库文件名
    private static final String DB_NAME = "gravelpile.db";

    private final BaseDbComponent baseDb;

    public DbNode() {
        // ComponentType.DB_BASE only serves as the key shown in DbComponent's log messages.
        baseDb = new BaseDbComponent(ComponentType.DB_BASE, AppEnvironment.getDbPath(), DB_NAME);
    }

    @Override
    public void open() {
        baseDb.open();
    }

    /**
     * 不关闭数据库句柄：CanBus.close 不按固定顺序关闭节点，之后关闭的上传组件仍要把队列写入库；
     * SQLite 每次写入即提交，进程退出时不丢数据。
     */
    @Override
    public void close() {
        Log.i(TAG, "close: database handle kept for the nodes still closing");
    }
}
