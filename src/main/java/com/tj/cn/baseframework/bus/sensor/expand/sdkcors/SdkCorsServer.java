/*
 * Builds an NTRIP-style client for the SDK service. It copies ak, as and the mountpoint from
 * SdkCorsParam into an NtripParam as user, password and mountpoint. It then creates the link with
 * an NtripChannel, gives that channel the account, and registers a device with a null strategy
 * under the SDKCORS key.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripChannel;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * @function: SDK 差分服务。设备键 "SDKCORS"：服务在网络上（参数地址 = 主机:端口），按 NTRIP 方式登录
 * （用户 = ak，密码 = as，挂载点），收到的 RTCM 经桥接送往板卡、电台、编码器天线，板卡的 GGA 经输入桥接上传。
 */
public class SdkCorsServer extends PlainServer {
    private static final String TAG = "SdkCorsServer";

    public SdkCorsServer(String sensorKey, SdkCorsParam param, DeviceTransEnum trans) {
        super(sensorKey);
        Log.i(TAG, "sn=" + param.getSn() + " type=" + param.getType() + " trans=" + trans + " -> " + param.getAddress());
        NtripParam account = new NtripParam();
        account.setUserId(param.getAk());
        account.setPwd(param.getAs());
        account.setMountpoint(param.getMountpoint());
        AbsCommunication client = new AbsCommunication("SDKCORS", param, NtripChannel.class);
        ((NtripChannel) client.getChannel()).setNtrip(account);
        registerDevice(new SensorDevice("SDKCORS", client, null));
    }
}
