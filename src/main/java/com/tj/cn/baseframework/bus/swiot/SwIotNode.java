/*
 * Bus node "SWIOT" that owns one SwIotComponent and ties it to bus events: open binds the process
 * observer and starts the upload loop, close unbinds and stops it, and registration of the SSM or
 * PROCESS components binds the observers.
 */
package com.tj.cn.baseframework.bus.swiot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

@Node(use = true, value = "SWIOT")
public class SwIotNode extends BusNode {
    private SwIotComponent iotComponent;

    public SwIotNode() {
        iotComponent = new SwIotComponent();
    }

    public SwIotComponent getSwIotComponent() {
        return iotComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String key, String register) {
        // SSM_SWIOT registration binds the process observer; PROCESS_COMPONENT registration also
        // starts tracking the hammer position.
        if (key.equals("SSM") && register.equals("SSM_SWIOT")) {
            if (iotComponent != null) {
                iotComponent.bindProcessSource();
            }
        }
        //进程组件注册后监听进程数据和锤头位置
        if (key.equals("PROCESS") && register.equals("PROCESS_COMPONENT")) {
            if (iotComponent != null) {
                iotComponent.bindProcessSource();
                iotComponent.bindMouldComponent(true);
            }
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String key, String register) {
        if (key.equals("SSM") && register.equals("SSM_SWIOT")) {
            if (iotComponent != null) {
                iotComponent.bindProcessSource();
            }
        }
        // Only the process observer is removed here; the mould observer is dropped through
        // bindMouldComponent(false).
        if (key.equals("PROCESS") && register.equals("PROCESS_COMPONENT")) {
            if (iotComponent != null) {
                iotComponent.unBindProcessSource();
            }
        }
    }

    private void bindMould(boolean flag) {
        iotComponent.bindMouldComponent(flag);
    }

    @Override
    public void open() {
        if (iotComponent != null) {
            //开启处理数据
            iotComponent.bindProcessSource();
            //开启上传桩锤击数据到服务器
            iotComponent.start();
        }
    }

    @Override
    public void close() {
        if (iotComponent != null) {
            //停止处理数据
            iotComponent.unBindProcessSource();
            //停止上传桩锤击数据到服务器
            iotComponent.stop();
        }
    }
}
