/*
 * Gates the inherited one-way forwarding on the configured encoder type. The type is read on every
 * chunk, so a configuration change takes effect on the next call. Any type other than GNSS_ENCODER
 * yields null in both directions.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;

/**
 * 天线差分数据（头 = SDKCORS，尾 = 编码器 ENCODER）：编码器是 GNSS 接收机（类型 3，BDX500）时才把差分写过去，
 * 否则差分字节会进入 Modbus 编码器的总线。
 */
public class DiffANTOutputBridge extends NetDiffOutputBridge {
    private static final String TAG = "DiffANTOutputBridge";
    private static final int GNSS_ENCODER = 3;

    public DiffANTOutputBridge(String key) {
        super(key);
    }

    @Override
    public byte[] transfer(boolean fromHeader, byte[] bytes) {
        return ConfigUtil.getInstance().getEncoderType() == GNSS_ENCODER ? super.transfer(fromHeader, bytes) : null;
    }
}
