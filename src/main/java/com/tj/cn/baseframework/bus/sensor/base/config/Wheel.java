/*
 * Mutable holder of four float wheel measurements, each set through its own setter. Unset fields
 * stay 0.0, and the class defines no getters.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 轮宽长设置（轮长、离地高、左右轮距），由 ConfigUtil.getWheel 填写。
 */
public class Wheel {
    private float len;
    private float ground;
    private float left;
    private float right;

    public void setLen(float len) {
        this.len = len;
    }

    public void setGround(float ground) {
        this.ground = ground;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }
}
