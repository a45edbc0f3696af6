/*
 * Each method turns one event into a lambda and hands it to notifySubject, which applies it to the
 * bound observers. All observers get the same argument object, so a change one observer makes to
 * it is visible to the others.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 把策略事件转发给按名字绑定的全部 StrategyObserve。
 */
public class StrategySubject extends Subject<StrategyObserve> {
    private static final String TAG = "StrategySubject";

    public void selected(PilePointModel model) {
        notifySubject(o -> o.selected(model));
    }

    public void openWork(PilePointModel model) {
        notifySubject(o -> o.openWork(model));
    }

    public void closeWork(PilePointModel model) {
        notifySubject(o -> o.closeWork(model));
    }

    public void isHaveWorking(MouldTrack track) {
        notifySubject(o -> o.isHaveWorking(track));
    }

    public void working(PilingProcessModel piling) {
        notifySubject(o -> o.working(piling));
    }
}
