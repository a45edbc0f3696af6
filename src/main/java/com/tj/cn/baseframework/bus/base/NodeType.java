/*
 * Node keys: CanBus matches these strings against each Node annotation value to store nodes, fetch
 * them, and wire subject-watcher edges, so a node class must use one of these values.
 */
package com.tj.cn.baseframework.bus.base;

public class NodeType {
    public final static String SSM  = "SSM";
    public final static String SYS  = "SYS";
    public final static String BUSINESS  = "BUSINESS";
    public final static String PROCESS  = "PROCESS";
    public final static String IOT  = "IOT";
    public final static String TRACK  = "TRACK";
    public final static String SWIOT  = "SWIOT";
    public final static String STRATEGY  = "STRATEGY";
    public final static String MOULD  = "MOULD";
    public final static String LOCATION = "LOCATION";
    public final static String DB = "DB";
    public final static String WISDOMIOT = "WISDOMIOT";
}
