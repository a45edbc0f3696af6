/*
 * Callback base whose methods all default to empty, so a subclass overrides only the process,
 * display or warning notifications it needs.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.WarnInfoModel;

public class ProcessTrackObserver {
    public  void   ownerTrackNotify(PilingProcessModel  pilingProcessModel){}
    public  void   ownerTrackDisplay(PilingProcessModel  pilingProcessModel){}
    public void ownerWarn(WarnInfoModel warnInfoModel){}
}
