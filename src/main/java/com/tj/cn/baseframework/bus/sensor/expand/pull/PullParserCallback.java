/*
 * PullServer implements this to republish each count through its PullSubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 拉力传感器回调，给出原始计数。
 */
public interface PullParserCallback extends ParserCallback {

    void pullNotify(int value);
}
