/*
 * A bus node whose open and close do nothing. It registers under the SYS name but holds no state,
 * so opening or closing it changes nothing.
 */
package com.tj.cn.baseframework.bus.sys;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 系统节点：总线上 SSM 的订阅者、DB 的被订阅者。
 * 系统参数由 SSM_SYS 服务（SsmNode.initSysServer）读取，本节点自身无组件，开关无需处理。
 */
@Node(use = true, value = "SYS")
public class SysNode extends BusNode {
    private static final String TAG = "SysNode";

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
