/*
 * Bus node that drives IotComponent from bus events. open starts the component and binds the
 * current process source; close unbinds it and stops the component. When the process component
 * registers, the process source is bound. Any register or unregister of one of the three upload
 * services calls bindUploadServer.
 */
package com.tj.cn.baseframework.bus.iot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * 物联网上传节点：IotComponent 存储并经 MQTT 上传施工过程与成果。
 * 订阅 PROCESS（施工过程出现/结束）与 SSM（三个 MQTT 服务重建）。
 */
@Node(use = true, value = "IOT")
public class IotNode extends BusNode {
    private static final String TAG = "IotNode";

    private final IotComponent iotComponent = new IotComponent();

    public IotComponent getIotComponent() {
        return iotComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if (NodeType.PROCESS.equals(node) && ComponentType.PROCESS_COMPONENT.equals(component)) {
            iotComponent.bindProcessSource();
        } else if (isUploadServer(node, component)) {
            iotComponent.bindUploadServer();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (NodeType.PROCESS.equals(node) && ComponentType.PROCESS_COMPONENT.equals(component)) {
            iotComponent.unBindProcessSource();
        } else if (isUploadServer(node, component)) {
            iotComponent.bindUploadServer();
        }
    }

    /**
     * True only for node SSM with one of the three IoT service names; other SSM components, such
     * as the board server, are ignored here.
     */
    private boolean isUploadServer(String node, String component) {
        return NodeType.SSM.equals(node) && (ComponentType.SSM_IOT.equals(component)
                || ComponentType.SSM_SWIOT.equals(component) || ComponentType.SSM_HSIOT.equals(component));
    }

    @Override
    public void open() {
        // The process source is bound directly at open as well as on the PROCESS announcement, so
        // a process that is already running is picked up.
        iotComponent.start();
        iotComponent.bindProcessSource();
    }

    /**
     * stop 关闭线程池后不能再次 start。
     */
    @Override
    public void close() {
        iotComponent.unBindProcessSource();
        iotComponent.stop();
    }
}
