/*
 * String names for components, each value equal to its own field name; the prefixes such as SSM_
 * and DB_ and the _COMPONENT suffix group related names together. The class has no methods and is
 * never instantiated in the shown code. Because the fields are static final Strings initialised
 * with literals, they are compile-time constants that Java copies into each class using them, so
 * changing a value means recompiling every user, not just this class.
 */
package com.tj.cn.baseframework.bus.base;

public class ComponentType {
    /**
     * No two constants here share a value, so each one can serve as a distinct key.
     */
    public final static String SSM_HALL = "SSM_HALL";
    public final static String SSM_PULL = "SSM_PULL";
    public final static String SSM_HALL2 = "SSM_HALL2";
    public final static String SSM_ENCODER = "SSM_ENCODER";
    public final static String SSM_RADIO = "SSM_RADIO";
    public final static String DB_SYS = "DB_SYS";
    public final static String DB_BUSINESS = "DB_BUSINESS";
    public final static String DB_BASE = "DB_BASE";
    public final static String CONFIG_BASE = "CONFIG_BASE";
    public final static String PROCESS_COMPONENT = "PROCESS_COMPONENT";
    public final static String SYS_COMPONENT = "SYS_COMPONENT";
    public final static String SWIOT_COMPONENT = "SWIOT_COMPONENT";
    public final static String HSIOT_COMPONENT = "HSIOT_COMPONENT";
    public final static String STRATEGY_COMPONENT = "STRATEGY_COMPONENT";
    public final static String UPLOAD_COMPONENT = "UPLOAD_COMPONENT";
    public final static String SSM_IOT = "SSM_IOT";
    public final static String SSM_HSIOT = "SSM_HSIOT";
    public final static String SSM_IOTWISDOM = "SSM_IOTWISDOM";
    public final static String SSM_SWIOT = "SSM_SWIOT";
    public final static String SSM_WEIGHT = "SSM_WEIGHT";
    public final static String SSM_SIXENTS = "SSM_SIXENTS";
    public final static String SSM_WATERPRESSURE = "SSM_WATERPRESSURE";
    public final static String SSM_RFID = "SSM_RFID";
    public final static String SSM_CAN = "SSM_CAN";
    public final static String TRACK_COMPONENT = "TRACK_COMPONENT";
    public final static String SSM_BOARD = "SSM_BOARD";
    public final static String SSM_FLOWMETER = "SSM_FLOWMETER";//流量计
    public final static String SSM_PRESSURE = "SSM_PRESSURE";
    public final static String MOULD_COMPONENT = "MOULD_COMPONENT";
    public final static String SSM_CROS = "SSM_CROS";
    public final static String SSM_SDKCORS = "SSM_SDKCORS";
    public final static String SSM_TRANS = "SSM_TRANS";
    public final static String SSM_ELECTRIC = "SSM_ELECTRIC";
    public final static String SSM_ULTRASONIC = "SSM_ULTRASONIC";
    public final static String SSM_DRAGPUMP = "SSM_DRAGPUMP";
    public final static String SSM_INCLINATION = "SSM_INCLINATION";
    public final static String SSM_UPLOAD = "SSM_UPLOAD";
    public final static String SSM_SYS = "SSM_SYS";
}
