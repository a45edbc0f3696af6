/*
 * Gets InclinationServer's zero-corrected X and Y, the unchanged Z and the verticality percentage.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 接收去零点后的倾角（度）与垂直度偏差（%）。
 */
public interface InclinationObserver extends Observer {

    void notifyAngle(float angleX, float angleY, float angleZ, float verticality);
}
