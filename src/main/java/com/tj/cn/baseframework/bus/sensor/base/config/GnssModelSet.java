/*
 * Mutable holder of GNSS settings, filled field by field through setters. The class defines no
 * getters, so only code inside it reads the values.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * GNSS 北斗模式 / 平面坐标 / 经纬度坐标设置，由 ConfigUtil.getGnssMoudleSet 填写。
 */
public class GnssModelSet {
    /**
     * Each field stays 0 or 0.0 until its setter is called.
     */
    private int gnssModelMethod;
    private int gnssModelTrans;
    private float gnssModelX;
    private float gnssModelY;
    private float gnssModelH;
    private float gnssModelH2;

    public void setGnssModelMethod(int gnssModelMethod) {
        this.gnssModelMethod = gnssModelMethod;
    }

    public void setGnssModelTrans(int gnssModelTrans) {
        this.gnssModelTrans = gnssModelTrans;
    }

    public void setGnssModelX(float gnssModelX) {
        this.gnssModelX = gnssModelX;
    }

    public void setGnssModelY(float gnssModelY) {
        this.gnssModelY = gnssModelY;
    }

    public void setGnssModelH(float gnssModelH) {
        this.gnssModelH = gnssModelH;
    }

    public void setGnssModelH2(float gnssModelH2) {
        this.gnssModelH2 = gnssModelH2;
    }
}
