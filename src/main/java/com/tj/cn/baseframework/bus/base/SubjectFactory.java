package com.tj.cn.baseframework.bus.base;

/**
 * 创建服务所用的 Subject。
 */
public interface SubjectFactory<S extends Subject<?>> {
    S create();
}
