/*
 * Passes header-side bytes through unchanged and returns null for tail-side bytes, so data flows
 * one way only. Several bridges subclass it to inherit that rule.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ntrip;

import com.tj.cn.baseframework.bus.sensor.base.SSM.Bridge;

/**
 * 差分数据电台发送桥接（头 = NTRIP，尾 = 电台）：头端的字节原样写到尾端，尾端的数据不回传。
 */
public class NetDiffOutputBridge extends Bridge {
    private static final String TAG = "NetDiffOutputBridge";

    public NetDiffOutputBridge(String key) {
        super(key);
    }

    @Override
    public byte[] transfer(boolean fromHeader, byte[] bytes) {
        return fromHeader ? bytes : null;
    }
}
