/*
 * Bus node that keeps LocationComponent tied to the board service. open binds and starts it, close
 * stops and unbinds it, and each SSM_BOARD registration from SSM binds it again.
 */
package com.tj.cn.baseframework.bus.location;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * 位置心跳节点：LocationComponent 记下板卡最新定位，每 10 秒上报一次。
 * 订阅 SSM：SSM 在本节点之后打开，板卡服务注册时才能绑定。
 */
@Node(use = true, value = "LOCATION")
public class LocationNode extends BusNode {
    private static final String TAG = "LocationNode";

    private final LocationComponent locationComponent = new LocationComponent();

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // Only board registrations are handled; the unregister hook is not overridden, so the
        // board service is released only by close.
        if (NodeType.SSM.equals(node) && ComponentType.SSM_BOARD.equals(component)) {
            locationComponent.bindBoardServer(true);
        }
    }

    @Override
    public void open() {
        locationComponent.bindBoardServer(true);
        locationComponent.start();
    }

    @Override
    public void close() {
        locationComponent.stop();
        locationComponent.bindBoardServer(false);
    }
}
