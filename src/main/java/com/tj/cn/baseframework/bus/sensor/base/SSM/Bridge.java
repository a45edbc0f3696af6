/*
 * Abstract forwarding rule between two device endpoints. SensorNode finds it by a key built from
 * both endpoint addresses, and subclasses decide per direction which bytes to pass on.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

/**
 * 服务间的数据桥接。键为 Generator.encodeBridges(头端点, 尾端点)，端点为 encodeBridgeAddress(服务名, 设备键)。
 * 一端设备收到原始字节时，SensorNode 调用 transfer，把返回的字节写到另一端的设备；返回 null 表示不转发。
 * 方向由子类决定。
 */
public abstract class Bridge {
    private final String key;

    public Bridge(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * @param fromHeader true：字节来自头端点，写往尾端点；false 反之
     * @return 要写到另一端的字节，null 不转发
     */
    public abstract byte[] transfer(boolean fromHeader, byte[] bytes);
}
