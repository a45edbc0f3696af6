/*
 * Keeps a name-keyed table of ProcessTrackObserver instances and passes each process, display or
 * warning event to all of them. Process and display events give every observer its own deep copy,
 * so one observer's changes never reach another or the caller. Warnings hand the same
 * WarnInfoModel instance to all.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.WarnInfoModel;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;

import java.util.HashMap;

public class ProcessTrackSubject {
    //订阅管理表
    private HashMap<String, ProcessTrackObserver> observers = new HashMap<String, ProcessTrackObserver>();
    //绑定某一Observer到Subject
    public void addObserver(String observerName, ProcessTrackObserver processTrackObserver) {
        // Adding under a name already present replaces the earlier observer, so each name maps to
        // one observer.
        observers.put(observerName, processTrackObserver);
    }

    //从Subject解绑某一Observer
    public void removeObserver(String observerName) {
        observers.remove(observerName);
    }
    //数据回调（每个Observer得到深拷贝）
    public  void  processTrack(PilingProcessModel  pilingProcessModel){
        // HashMap iteration gives no fixed order, so observers cannot rely on being called before
        // one another.
        for (ProcessTrackObserver item: observers.values()) {
            // One clone per observer: with three observers, one event makes three copies.
            PilingProcessModel entity =(PilingProcessModel)DeepClone.deepClone(pilingProcessModel);
            item.ownerTrackNotify(entity);
        }
    }

    //显示数据回调（每个Observer得到深拷贝）
    public  void  displayTrack(PilingProcessModel  pilingProcessModel){
        for (ProcessTrackObserver item: observers.values()) {
            PilingProcessModel entity =(PilingProcessModel)DeepClone.deepClone(pilingProcessModel);
            item.ownerTrackDisplay(entity);
        }
    }
    //报警
    public void warnyTrack(WarnInfoModel warnInfoModel){
        for (ProcessTrackObserver item: observers.values()) {

            item.ownerWarn(warnInfoModel);
        }
    }
}
