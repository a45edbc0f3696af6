/*
 * Mutable option holder for one link, keyed by its fixed address. Every other option has a default
 * and a setter, so a caller constructs it and then adjusts only what differs. SensorDevice reads
 * isActive and getPeriod when it opens to decide whether to poll and how often.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 连接参数。address 为链路地址："设备路径:波特率"（串口）或 "ip:端口"（TCP、HTTP、MQTT）。
 */
public class ConnectionParam {
    private final String address;
    // 哨兵：链路静默超过 sentinelTime（毫秒）即重连
    private boolean sentinel = false;
    /**
     * The default of 10000 ms is ten seconds of silence.
     */
    private long sentinelTime = 10000;
    // 同一地址的多个服务共用一条已打开的链路
    private boolean shared = false;
    // 把收发的原始数据写入日志；hex=false 时按文本写（NMEA）
    private boolean record = true;
    private boolean hex = true;
    // 控制卡类型（SerialTypeDeviceUtil 的序号），系统串口类型默认是0
    private int serialType = 0;
    // 平板型号，决定 CAN 初始化序列
    private int padType = 0;
    // true：传感器主动上报，不轮询
    private boolean active = false;
    // 轮询周期（毫秒）
    private int period = 500;

    public ConnectionParam(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSentinel() {
        return sentinel;
    }

    public void setSentinel(boolean sentinel) {
        this.sentinel = sentinel;
    }

    public long getSentinelTime() {
        return sentinelTime;
    }

    public void setSentinelTime(long sentinelTime) {
        this.sentinelTime = sentinelTime;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isHex() {
        return hex;
    }

    public void setHex(boolean hex) {
        this.hex = hex;
    }

    public int getSerialType() {
        return serialType;
    }

    public void setSerialType(int serialType) {
        this.serialType = serialType;
    }

    public int getPadType() {
        return padType;
    }

    public void setPadType(int padType) {
        this.padType = padType;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Takes effect only if set before SensorDevice.open, which reads it once when scheduling the
     * poll.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Like active, this is read only when SensorDevice.open schedules polling, so later changes do
     * not alter a running timer.
     */
    public void setPeriod(int period) {
        this.period = period;
    }
}
