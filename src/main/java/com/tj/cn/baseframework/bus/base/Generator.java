/*
 * Builds the address and bridge-key strings by plain concatenation with ':', '#' and '|' as
 * separators; no escaping is done.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 生成连接地址和桥接键。
 * 连接地址为 "device:number"：TCP/MQTT/HTTP 为 "ip:port"，串口为 "/dev/ttyX:波特率"，
 * 通道按最后一个 ':' 拆分。
 * 桥接端点为 "服务名#通道标签"，桥接键为 "头端点|尾端点"；服务名和标签中都不含 '#' 和 '|'。
 */
public final class Generator {
    private Generator() {
    }

    /**
     * For a serial port, encodeAddress("/dev/ttyS1", 9600) gives "/dev/ttyS1:9600"; for network
     * links the second argument is the port.
     */
    public static String encodeAddress(String device, int baudrate) {
        return device + ":" + baudrate;
    }

    public static String encodeBridgeAddress(String serverName, String channelTag) {
        return serverName + "#" + channelTag;
    }

    public static String encodeBridges(String header, String footer) {
        return header + "|" + footer;
    }
}
