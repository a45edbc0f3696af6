/*
 * Dialog callback whose confirm path passes a record and a mode.
 */
package com.tj.cn.commonutils.callback;

/**
 * 成果对话框回调：entity 为成果记录，type 为 1 时先上传全部过程数据再上传成果，其他值只传成果。
 */
public interface Result_DialogCallBack {
    void click(Object entity, int type);

    void cancel();
}
