/*
 * Builds the device form as one link group per connection, each with a save function and a restart
 * action. A save receives the group's values as strings. v[0] is the transport, converted by
 * trans. v[1] and v[2] are the port or address and the rate or port number. Later indices follow
 * the order of the rows added after that link. The restart action calls the matching init method
 * on the sensor node, which is fetched at save time.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.OPTIONAL;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.TEXT;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.i;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.trans;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;

/**
 * 设备设置：GNSS 板卡、差分数据（NTRIP 账号）、电台、透传、CAN、系统、上传服务器、物联网平台
 * （阿里云与 SW、HS 两个 MQTT 平台）的通讯方式、串口或地址、波特率或端口和账号。
 * 保存一条链路后按新设置重启它的服务。
 */
public class DeviceSettingFragment extends FormSettingFragment {
    private static final String TAG = "DeviceSettingFragment";

    public DeviceSettingFragment() {
        super("设备设置");
    }

    @Override
    protected void build(SettingForm form, ConfigUtil c) {
        // The GNSS and radio connections and the NTRIP account are read once here, only to fill
        // the initial rows. Saves write through the setters and do not change these objects.
        DeviceConnection gnss = c.getGnssSerial();
        DeviceConnection radio = c.getRadioSerial();
        NtripParam ntrip = c.getDiffParam();
        form
                .link("GNSS板卡", c.getGnssTrans(), gnss, v -> {
                    // Links whose save passes v[3] to the serial setter also add a serialType row
                    // right after the link. That row is the group's fourth value.
                    c.setGnssSerial(v[1], i(v[2]), i(v[3]));
                    c.setGnssTrans(trans(v[0]));
                }, () -> ssm().initBoardServer()).serialType(gnss.getType())
                .link("差分数据", c.getDiffTrans(), c.getDiffSerial(), v -> {
                    // The differential link has no serialType row, so its three account fields
                    // arrive as v[3], v[4] and v[5], in the order they are added below.
                    c.setDiffSerial(v[1], i(v[2]));
                    // A new NtripParam is built from the saved rows rather than editing the one
                    // read for display.
                    NtripParam p = new NtripParam();
                    p.setUserId(v[3]);
                    p.setPwd(v[4]);
                    p.setMountpoint(v[5]);
                    c.setDiffNtrip(p);
                    c.setDiffTrans(trans(v[0]));
                }, () -> ssm().initCrosServer())
                .field("差分账号", ntrip.getUserId(), OPTIONAL).field("差分密码", ntrip.getPwd(), OPTIONAL)
                .field("挂载点", ntrip.getMountpoint(), OPTIONAL)
                .link("电台", c.getRadioTrans(), radio, v -> {
                    c.setRadioSerial(v[1], i(v[2]), i(v[3]));
                    c.setRadioTrans(trans(v[0]));
                }, () -> ssm().initRadioServer()).serialType(radio.getType())
                .link("透传", c.getTransTrans(), c.getTransSerial(), v -> {
                    c.setTransSerial(v[1], i(v[2]));
                    c.setTransTrans(trans(v[0]));
                }, () -> ssm().initTransServer())
                .link("CAN", c.getCanTrans(), c.getCanSerial(), v -> {
                    c.setCanSerial(v[1], i(v[2]));
                    c.setCanTrans(trans(v[0]));
                }, () -> ssm().initCanInitServer())
                .link("系统", c.getSysTrans(), c.getSysSerial(), v -> {
                    c.setSysSerial(v[1], i(v[2]));
                    c.setSysTrans(trans(v[0]));
                }, () -> ssm().initSysServer())
                .link("上传服务器", c.getUploadTrans(), c.getUploadSerial(), v -> {
                    c.setUploadSerial(v[1], i(v[2]));
                    c.setUploadTrans(trans(v[0]));
                }, () -> ssm().initUploadServer())
                .link("物联网平台", c.getIotTrans(), c.getIotSerial(), v -> {
                    c.setIotSerial(v[1], i(v[2]));
                    // Product id, device name and device key come from v[3] to v[5], matching the
                    // order of the three fields after this link.
                    c.setIotProductId(v[3]);
                    c.setIotDeviceName(v[4]);
                    c.setIotDevicePsk(v[5]);
                    c.setIotTrans(trans(v[0]));
                }, () -> ssm().initIotServer())
                .field("产品ID", c.getIotProductId(), TEXT).field("设备名", c.getIotDeviceName(), TEXT)
                .field("设备密钥", c.getIotDevicePsk(), TEXT)
                .link("SW物联网平台", c.getSwIotTrans(), c.getSwIotSerial(), v -> {
                    // The SW and HS groups share the same layout: user name, password and client
                    // id in v[3] to v[5].
                    c.setSwIotSerial(v[1], i(v[2]));
                    c.setSwIotUserName(v[3]);
                    c.setSwIotPassword(v[4]);
                    c.setSwIotClientId(v[5]);
                    c.setSwIotTrans(trans(v[0]));
                }, () -> ssm().initSwIotServer())
                .field("用户名", c.getSwIotUserName(), OPTIONAL).field("密码", c.getSwIotPassword(), OPTIONAL)
                .field("客户端ID", c.getSwIotClientId(), TEXT)
                .link("HS物联网平台", c.getHsIotTrans(), c.getHsIotSerial(), v -> {
                    c.setHsIotSerial(v[1], i(v[2]));
                    c.setHsIotUserName(v[3]);
                    c.setHsIotPassword(v[4]);
                    c.setHsIotClientId(v[5]);
                    c.setHsIotTrans(trans(v[0]));
                }, () -> ssm().initHsIotServer())
                .field("用户名", c.getHsIotUserName(), OPTIONAL).field("密码", c.getHsIotPassword(), OPTIONAL)
                .field("客户端ID", c.getHsIotClientId(), TEXT);
    }
}
