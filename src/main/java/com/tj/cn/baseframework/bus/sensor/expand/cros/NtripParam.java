/*
 * Plain holder of the three strings that NtripChannel.process reads once per connection. All three
 * start non-null, and the setters store any value unchanged.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

/**
 * NTRIP 账号：用户名、密码和挂载点。caster 的地址和端口不在这里，来自 ConnectionParam。
 */
public class NtripParam {
    private String userId = "";
    private String pwd = "";
    /**
     * Inserted right after "GET /" in the request line, so it is given without a leading slash.
     */
    private String mountpoint = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }
}
