/*
 * Lists the connection types with their integer codes and display names. The integer is the value
 * that gets stored, and toArray builds the matching list of names for choosing.
 */
package com.tj.cn.commonutils.vo;

/**
 * 设备连接方式。type 即设备界面下拉框的位置，也是配置里保存的整数：toArray()[i] 对应 fromInt(i)。
 * CLOSE = 0（未开启）。
 */
public enum DeviceTransEnum {
    CLOSE(0, "关闭"),
    SerialPort(1, "串口"),
    TCPSERVER(2, "TCP服务端"),
    TCP(3, "TCP客户端"),
    CAN(4, "CAN"),
    MQTT(5, "MQTT"),
    MQTT2(6, "MQTT2"),
    MQTT3(7, "MQTT3");

    private final int type;
    private final String name;

    DeviceTransEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /** 未知值返回 CLOSE */
    public static DeviceTransEnum fromInt(int type) {
        // Linear scan over all constants; a code with no match, such as 8 or -1, falls back to
        // CLOSE.
        for (DeviceTransEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        return CLOSE;
    }

    /** 下拉框显示名，按 type 顺序 */
    public static String[] toArray() {
        DeviceTransEnum[] all = values();
        String[] names = new String[all.length];
        for (DeviceTransEnum e : all) {
            // Each name goes to the slot equal to its type, so the types must run 0..n-1 with no
            // gaps or repeats. Otherwise a slot stays null or the write goes out of range.
            names[e.type] = e.name;
        }
        return names;
    }
}
