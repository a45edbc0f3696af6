/*
 * Implementations are registered through MouldComponent.bindSubject under a key and receive one
 * call per board epoch that has a position.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 接收机具位姿，在板卡读线程上调用。
 */
public interface MouldObserver extends Observer {
    void mouldTrackNotify(MouldTrack track);
}
