/*
 * Holds the login details that SdkCorsServer needs beyond the address. The string fields start as
 * empty text rather than null, and type defaults to 0, until a setter runs.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * SDK 差分服务的连接参数：地址（主机:端口）之外，挂载点、类型与设备 sn、ak、as。
 */
public class SdkCorsParam extends ConnectionParam {
    private String mountpoint = "";
    private int type;
    private String sn = "";
    private String ak = "";
    private String as = "";

    /**
     * The key goes to ConnectionParam. The host:port address is read through the inherited
     * getAddress, not from this class.
     */
    public SdkCorsParam(String key) {
        super(key);
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getAs() {
        return as;
    }

    public void setAs(String as) {
        this.as = as;
    }
}
