/*
 * Reports the outcome of an upload through separate success and failure paths.
 */
package com.tj.cn.commonutils.utils.callback;

/**
 * 上传结果回调（可能在 HTTP 工作线程上调用）。
 */
public interface UploadCallback {
    void success(Object o);

    void failed(Object o);
}
