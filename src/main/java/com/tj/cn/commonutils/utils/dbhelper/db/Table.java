/*
 * Runtime-visible marker that names the table a model class maps to; it can only be placed on type
 * declarations.
 */
package com.tj.cn.commonutils.utils.dbhelper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模型类对应的表名，SqlParam.Builder(Class) 运行时读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * SqlParam.Builder takes this value unchanged as the table name.
     */
    String name();
}
