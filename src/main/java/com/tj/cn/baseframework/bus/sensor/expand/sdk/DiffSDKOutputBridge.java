/*
 * Adds nothing to NetDiffOutputBridge: header bytes pass through and tail bytes return null.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;

/**
 * sdk 输出到电台（头 = SDKCORS，尾 = 电台）：差分数据单向写到电台。
 */
public class DiffSDKOutputBridge extends NetDiffOutputBridge {
    private static final String TAG = "DiffSDKOutputBridge";

    public DiffSDKOutputBridge(String key) {
        super(key);
    }
}
