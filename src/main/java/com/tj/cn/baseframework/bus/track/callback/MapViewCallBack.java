/*
 * Implemented by screens that react to taps that MapView resolves against PileMap.
 */
package com.tj.cn.baseframework.bus.track.callback;

import com.tj.cn.baseframework.po.PilePointModel;

/**
 * 地图点击：在界面线程上以点中的桩调用，点在空白处时为 null。
 */
public interface MapViewCallBack {
    void selected(PilePointModel model);
}
