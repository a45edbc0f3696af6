/*
 * Observer contract for weight values pushed through WeightSubject as floats.
 */
package com.tj.cn.baseframework.bus.sensor.expand.weight;

import com.tj.cn.baseframework.bus.base.Observer;

public interface WeightObserver extends Observer {
    void notifyWeight(float weight);
}
