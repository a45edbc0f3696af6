/*
 * Bus node that owns one MouldComponent and keeps its inputs bound. open binds the board and the
 * inclinometer, then announces MOULD_COMPONENT; close announces the removal first and then
 * unbinds. Register and unregister events from other nodes both go through one bind helper with
 * the matching flag, which acts only on SSM's board or inclinometer service.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * 机具位姿节点：订阅 SSM，板卡或倾角仪服务注册/注销时重新绑定；
 * 打开后以 MOULD_COMPONENT 宣告，STRATEGY 收到后接收位姿。
 */
@Node(use = true, value = "MOULD")
public class MouldNode extends BusNode {
    private static final String TAG = "MouldNode";

    private final MouldComponent mould = new MouldComponent();

    public MouldComponent getMould() {
        return mould;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        bind(node, component, true);
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        bind(node, component, false);
    }

    private void bind(String node, String component, boolean isBind) {
        if (!NodeType.SSM.equals(node)) {
            return;
        }
        if (ComponentType.SSM_BOARD.equals(component)) {
            mould.bindBoard(isBind);
        } else if (ComponentType.SSM_INCLINATION.equals(component)) {
            mould.bindInclination(isBind);
        }
    }

    @Override
    public void open() {
        mould.bindBoard(true);
        mould.bindInclination(true);
        // Announcing after binding means observers that react to MOULD_COMPONENT attach to a
        // component whose inputs are already connected.
        notifyComponentRegister(ComponentType.MOULD_COMPONENT);
    }

    @Override
    public void close() {
        // Announcing before unbinding lets observers detach before the inputs are cut.
        notifyComponentUnRegister(ComponentType.MOULD_COMPONENT);
        mould.bindBoard(false);
        mould.bindInclination(false);
    }
}
