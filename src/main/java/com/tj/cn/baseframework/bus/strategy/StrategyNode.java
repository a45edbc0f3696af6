/*
 * Owns one StrategySource for the node's whole life and swaps the data source behind it when the
 * mode changes. A swap stops any automatic source and announces the strategy component as
 * unregistered. It then installs and resets the new source and announces the component again, so
 * listeners such as TRACK drop the old source and fetch the new one. Board and process bindings
 * follow the registration of the MOULD and PROCESS nodes.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * 选桩策略节点：StrategySource 只有一个（界面绑定一次，切换模式后保留），数据源按模式更换。
 * 订阅 MOULD（机具位姿）与 PROCESS（施工过程），数据源更换时以 STRATEGY_COMPONENT 宣告给 TRACK。
 */
@Node(use = true, value = "STRATEGY")
public class StrategyNode extends BusNode {
    private static final String TAG = "StrategyNode";

    private final StrategySource strategySource = new StrategySource();
    private volatile IDataSource dataSource;

    public StrategyNode() {
        strategySource.initVar();
    }

    public StrategySource getStrategy() {
        return strategySource;
    }

    public IDataSource getDataSource() {
        return dataSource;
    }

    //自动模式：机器周边九宫格，自动选桩与开合工作
    public void registerAuto() {
        setDataSource(new AutoDataSource());
    }

    //手动模式：当前桩区，由操作员选桩
    public void registeManual() {
        setDataSource(new ManualDataSource(SysOperator.getSiteIntervalId()));
    }

    /**
     * Synchronized so two mode switches cannot interleave. The unregister notice goes out before
     * the field changes, and the register notice only after initVar. A listener that calls
     * getDataSource on register, as TrackNode does, therefore sees the new, reset source.
     */
    private synchronized void setDataSource(IDataSource ds) {
        IDataSource old = dataSource;
        if (old instanceof AutoDataSource) {
            ((AutoDataSource) old).stop();
        }
        notifyComponentUnRegister(ComponentType.STRATEGY_COMPONENT);
        dataSource = ds;
        strategySource.setDataSource(ds);
        strategySource.initVar();
        notifyComponentRegister(ComponentType.STRATEGY_COMPONENT);
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if (NodeType.MOULD.equals(node)) {
            strategySource.bindBoard();
        } else if (NodeType.PROCESS.equals(node)) {
            strategySource.bindProcess();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (NodeType.MOULD.equals(node)) {
            strategySource.unBindBoard();
        } else if (NodeType.PROCESS.equals(node)) {
            strategySource.unBindProcess();
        }
    }

    @Override
    public void open() {
        strategySource.bindBoard();
    }

    @Override
    public void close() {
        strategySource.unBindBoard();
        strategySource.unBindProcess();
        // Only an automatic source has a stop to call; a manual source needs nothing here.
        if (dataSource instanceof AutoDataSource) {
            ((AutoDataSource) dataSource).stop();
        }
    }
}
