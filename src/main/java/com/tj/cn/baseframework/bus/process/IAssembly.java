/*
 * Declares a process assembly's operations: turn each input source's handling on or off by flag,
 * register and remove named ProcessTrackObserver instances, start monitoring through setState and
 * supply a weight value.
 */
package com.tj.cn.baseframework.bus.process;

public interface IAssembly {
    void bindEncoder(boolean needHandle);
    void bindElectric(boolean needHandle);
    void bindPull(boolean needHandle);
    void bindMouldComponent(boolean needHandle);
    void bindProcessTrackObserver(String name, ProcessTrackObserver processTrackObserver);
    void unBindProcessTrackObserver(String ProcessTrackObserverName);
    void binghall2(boolean needHandle);
    void binghall(boolean needHandle);
    void bingweight(boolean needHandle);
   //监控入口
    void setState();
    void setweight(float weight);
}
