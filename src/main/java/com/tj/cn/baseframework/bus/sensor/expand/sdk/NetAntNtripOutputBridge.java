/*
 * Inherits the encoder-type gate unchanged, so NTRIP bytes reach the encoder under the same rule
 * as the SDK path.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

/**
 * 天线 Ntrip 差分数据（头 = NTRIP，尾 = 编码器 ENCODER）：同 DiffANTOutputBridge，只送给 GNSS 编码器。
 */
public class NetAntNtripOutputBridge extends DiffANTOutputBridge {
    private static final String TAG = "NetAntNtripOutputBridge";

    public NetAntNtripOutputBridge(String key) {
        super(key);
    }
}
