/*
 * StrategySubject relays events to every bound implementation. It does not read the booleans
 * returned by openWork and closeWork, so those answers have no effect through that relay.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 策略结果的接收方（引导界面）。在机具、施工线程上调用。
 */
public interface StrategyObserve extends Observer {
    //每个机具位姿（导航显示）
    void isHaveWorking(MouldTrack track);

    //自动选中的桩，可为 null
    void selected(PilePointModel model);

    void rotaryCar(double angle);

    boolean openWork(PilePointModel model);

    boolean closeWork(PilePointModel model);

    //施工过程显示数据
    void working(PilingProcessModel piling);
}
