/*
 * A plain data holder with getters and setters for timestamp, uuid and the two double offsets. No
 * constructor is declared, so a new instance starts with null strings and zero offsets. The
 * offsets keep double precision, unlike the float readings in the other upload beans.
 */
package com.tj.cn.baseframework.bean;

/**
 * 待上传的偏位数据。or 未被设置，恒为 0。
 */
public class ReqDeviationDataBean {

    private String timestamp;
    private String uuid;
    private double offsetX;
    private double offsetY;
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

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public int getOr() {
        return or;
    }
}
