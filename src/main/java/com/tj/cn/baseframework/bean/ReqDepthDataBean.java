/*
 * A plain data holder whose getters and setters map one-to-one to its fields. uuid and timestamp
 * are strings as the caller gives them, and vertical and depthValue are floats. No constructor is
 * declared, so a new instance starts with null strings and zero numbers.
 */
package com.tj.cn.baseframework.bean;

/**
 * 待上传的深度数据。or 未被设置，恒为 0。
 */
public class ReqDepthDataBean {

    private String timestamp;
    private String uuid;
    private float vertical;
    private float depthValue;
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

    public float getVertical() {
        return vertical;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    public float getDepthValue() {
        return depthValue;
    }

    public void setDepthValue(float depthValue) {
        this.depthValue = depthValue;
    }

    public int getOr() {
        return or;
    }
}
