/*
 * Lifecycle wrapper around one BusinessComponent. open starts the component and then binds the
 * process source. close undoes this in reverse order: it unbinds first, then stops. Notifications
 * about other nodes registering or unregistering are filtered by both node name and component
 * name. Only the PROCESS component of the PROCESS node and the SSM_UPLOAD component of the SSM
 * node reach the component; every other pair is ignored.
 */
package com.tj.cn.baseframework.bus.upload;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * 业务上传节点：BusinessComponent 存储施工过程并经 SSM_UPLOAD（HTTP）上传。
 * 订阅 PROCESS（施工过程）与 SSM（上传服务重建）。
 */
@Node(use = true, value = "BUSINESS")
public class BusinessNode extends BusNode {
    private static final String TAG = "BusinessNode";

    /**
     * Created once with the node and final, so the same instance is reused across open/close
     * cycles and is what the getter returns.
     */
    private final BusinessComponent businessComponent = new BusinessComponent();

    public BusinessComponent getBusinessComponent() {
        return businessComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // Both the node and the component must match. The constant is the receiver of equals, so a
        // null node or component gives false rather than an exception.
        if (NodeType.PROCESS.equals(node) && ComponentType.PROCESS_COMPONENT.equals(component)) {
            businessComponent.bindProcessSource();
        } else if (NodeType.SSM.equals(node) && ComponentType.SSM_UPLOAD.equals(component)) {
            businessComponent.bindUploadServer();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (NodeType.PROCESS.equals(node) && ComponentType.PROCESS_COMPONENT.equals(component)) {
            businessComponent.unBindProcessSource();
        } else if (NodeType.SSM.equals(node) && ComponentType.SSM_UPLOAD.equals(component)) {
            businessComponent.bindUploadServer();
        }
    }

    @Override
    public void open() {
        businessComponent.start();
        businessComponent.bindProcessSource();
    }

    @Override
    public void close() {
        businessComponent.unBindProcessSource();
        businessComponent.stop();
    }
}
