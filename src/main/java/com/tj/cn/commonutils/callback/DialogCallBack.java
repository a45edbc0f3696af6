package com.tj.cn.commonutils.callback;

/**
 * 确认对话框回调（界面线程）。
 */
public interface DialogCallBack {
    /** 确认 */
    void click(Object o);

    /** 取消 */
    void cancel();
}
