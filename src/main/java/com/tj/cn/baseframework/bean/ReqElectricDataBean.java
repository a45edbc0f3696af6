/*
 * A plain data holder with getters and setters for timestamp, uuid and the float current reading.
 * No constructor is declared, so a new instance starts with null strings and a zero current.
 */
package com.tj.cn.baseframework.bean;

/**
 * 待上传的电流数据。or 未被设置，恒为 0。
 */
public class ReqElectricDataBean {

    private String timestamp;
    private String uuid;
    private float currentvalue;
    private int or;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public float getCurrentvalue() {
        return currentvalue;
    }

    public void setCurrentvalue(float currentvalue) {
        this.currentvalue = currentvalue;
    }

    public int getOr() {
        return or;
    }
}
