package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;

import java.util.Arrays;
import java.util.List;

/**
 * 施工过程节点：持有引导界面开工时建的 WorkShop，并以 PROCESS_COMPONENT 宣告，
 * IOT、STRATEGY、BUSINESS、SWIOT 收到后绑定它的过程数据。
 * WorkShop 一直保留到 unBindDataSource，WorkShop.getReport 在此之前从这里取桩点。
 */
@Node(use = true, value = "PROCESS")
public class ProcessNode extends BusNode {
    private static final String TAG = "ProcessNode";

    //轨迹组件所用的传感器服务，服务重建后需重新绑定
    private static final List<String> SOURCES = Arrays.asList(ComponentType.SSM_ENCODER,
            ComponentType.SSM_ELECTRIC, ComponentType.SSM_PULL, ComponentType.SSM_WEIGHT,
            ComponentType.SSM_HALL, ComponentType.SSM_HALL2);

    private volatile WorkShop workShop;

    public WorkShop getWorkShop() {
        return workShop;
    }

    /**
     * 绑定新的施工过程（先解绑旧的），接入传感器后宣告组件。extra 未用，调用方传 null。
     */
    public synchronized void bindDataSource(WorkShop shop, Object extra) {
        if (workShop != null) {
            unBindDataSource(null);
        }
        workShop = shop;
        //无编码器时 trackAssembly 为空，register 会空指针
        if (shop.trackAssembly != null) {
            shop.register();
        }
        notifyComponentRegister(ComponentType.PROCESS_COMPONENT);
    }

    /**
     * 先宣告注销（观察者此时仍能取到 WorkShop 解绑），再断开传感器、清除 WorkShop。
     */
    public synchronized void unBindDataSource(Object extra) {
        WorkShop shop = workShop;
        if (shop == null) {
            return;
        }
        notifyComponentUnRegister(ComponentType.PROCESS_COMPONENT);
        if (shop.trackAssembly != null) {
            shop.unRegister();
        }
        workShop = null;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        rebind(component);
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        rebind(component);
    }

    //传感器服务变化时，施工中的轨迹组件按服务名重新查找并绑定
    private void rebind(String component) {
        WorkShop shop = workShop;
        if (shop != null && shop.trackAssembly != null && SOURCES.contains(component)) {
            shop.bindTrackDataSource(true);
        }
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
        unBindDataSource(null);
    }
}
