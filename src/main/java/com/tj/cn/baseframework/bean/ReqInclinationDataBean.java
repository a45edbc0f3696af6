/*
 * A plain data holder with getters and setters for timestamp, uuid and three float readings: the
 * two tilt angles and verticality. No constructor is declared, so a new instance starts with null
 * strings and zero readings. The fields match the values AngleSensorView.setData takes.
 */
package com.tj.cn.baseframework.bean;

/**
 * 待上传的倾角数据。or 未被设置，恒为 0。
 */
public class ReqInclinationDataBean {

    private String timestamp;
    private String uuid;
    private float degreeX;
    private float degreeY;
    private float vertical;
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

    public float getDegreeX() {
        return degreeX;
    }

    public void setDegreeX(float degreeX) {
        this.degreeX = degreeX;
    }

    public float getDegreeY() {
        return degreeY;
    }

    public void setDegreeY(float degreeY) {
        this.degreeY = degreeY;
    }

    public float getVertical() {
        return vertical;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    public int getOr() {
        return or;
    }
}
