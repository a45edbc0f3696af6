/*
 * Builds a new Gson on every call. Its only change from the defaults is that NaN and infinite
 * numbers are written out instead of making serialization throw.
 */
package com.tj.cn.commonutils.utils.jsonHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 物联网 JSON 负载所用的 Gson。
 * 过程值可能为 NaN/Infinity（速度除零），允许写出而不是抛异常丢掉整条数据。
 */
public class GsonUtil {
    private static final String TAG = "GsonUtil";

    public static Gson build() {
        return new GsonBuilder().serializeSpecialFloatingPointValues().create();
    }
}
