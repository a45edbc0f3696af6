/*
 * Runtime-retained class annotation that names a bus node and can switch it off. Runtime retention
 * is what lets Scanner and BusNode.getNodeName read it through reflection.
 */
package com.tj.cn.baseframework.bus.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 总线节点标记：CanBus 扫描到带此注解的 BusNode 子类后实例化。
 * value 为节点名（NodeType），use 为 false 时不加入总线。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Node {
    String value();

    boolean use() default true;
}
