/*
 * Keeps TrackComponent's data source in step with the strategy node. It pulls the source from
 * StrategyNode when opened and whenever the strategy component registers, and clears it on
 * unregister. Opening also subscribes to mould positions and closing unsubscribes, but the source
 * stays set after close.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;

/**
 * 地图节点：订阅 STRATEGY，策略数据源更换时交给 TrackComponent（及其地图）。
 */
@Node(use = true, value = "TRACK")
public class TrackNode extends BusNode {
    private static final String TAG = "TrackNode";

    private final TrackComponent component = new TrackComponent();

    public TrackComponent getComponent() {
        return component;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String name) {
        if (ComponentType.STRATEGY_COMPONENT.equals(name)) {
            pullDataSource();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String name) {
        if (ComponentType.STRATEGY_COMPONENT.equals(name)) {
            component.setDataSource(null);
        }
    }

    /**
     * If the strategy node is absent the component receives null, which also clears the map's
     * source.
     */
    private void pullDataSource() {
        StrategyNode strategy = CanBus.Instance().getStrategy();
        component.setDataSource(strategy != null ? strategy.getDataSource() : null);
    }

    @Override
    public void open() {
        pullDataSource();
        component.bindMould(true);
    }

    @Override
    public void close() {
        component.bindMould(false);
    }
}
