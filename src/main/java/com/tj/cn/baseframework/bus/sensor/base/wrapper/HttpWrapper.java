/*
 * Describes one HTTP request as a path, a string parameter map and an int type. The method code is
 * fixed at construction and passed up to Wrapper.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import java.util.Map;

/**
 * HTTP 请求：路径（接在 "http://host:port" 之后）、参数表和类型。
 */
public class HttpWrapper extends Wrapper {
    private String url;
    /**
     * Kept by reference, so changes made to the map after setMap are seen by whoever reads the
     * request.
     */
    private Map<String, String> map;
    private int type;

    public HttpWrapper(int method) {
        super(method);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
