/*
 * Gets each DragPumpServer reading: the raw register value, plus pump strokes times the single
 * volume.
 */
package com.tj.cn.baseframework.bus.sensor.expand.dragpump;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 接收拖泵读数：电流（A）与本服务启动以来的累计灌注量。
 */
public interface DragPumpObserver extends Observer {

    void notifyDragPump(float current, float flow);
}
