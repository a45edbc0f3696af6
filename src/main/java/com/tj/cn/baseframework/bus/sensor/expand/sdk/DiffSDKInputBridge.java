/*
 * Reuses NetDiffInputBridge unchanged, including its line buffer and five-second GGA throttle,
 * under its own bridge key.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffInputBridge;

/**
 * sdk 差分到板卡输入（头 = 板卡 BOARD，尾 = SDKCORS）：同 NetDiffInputBridge，差分到板卡，GGA 上传。
 */
public class DiffSDKInputBridge extends NetDiffInputBridge {
    private static final String TAG = "DiffSDKInputBridge";

    public DiffSDKInputBridge(String key) {
        super(key);
    }
}
