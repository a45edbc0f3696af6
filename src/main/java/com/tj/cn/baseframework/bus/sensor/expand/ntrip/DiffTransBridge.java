/*
 * Forwards NTRIP differential bytes one way to the pass-through port, reusing the output bridge's
 * header-only transfer unchanged.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ntrip;

/**
 * 透传桥接（头 = NTRIP，尾 = 透传口 TRANS）：差分数据单向写到透传口。
 */
public class DiffTransBridge extends NetDiffOutputBridge {
    private static final String TAG = "DiffTransBridge";

    public DiffTransBridge(String key) {
        super(key);
    }
}
