/*
 * Builds the sensor page. Four buttons each open a device screen, followed by one link group per
 * sensor. In each save, v[0] is the transport and v[1] and v[2] are the port or address and the
 * rate. Later values follow the rows added after the link, with serialType taking v[3] where it is
 * present.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.DEC;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.INT;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.i;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.trans;

import android.content.Intent;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.ElectricDeviceActivity;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.HallDeviceActivity;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.HallDeviceActivity2;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.WeightDeviceActivity;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 传感器设置：电流、霍尔、吊钩、称重四个设备界面的入口，以及倾角、编码器、水压、RFID、拉力、
 * 流量计、拖泵的链路和参数；保存一个传感器后按新设置重启它的服务。
 */
public class NewSensorSettingFragment extends FormSettingFragment {
    private static final String TAG = "NewSensorSettingFragment";
    /** 编码器解码方式，序号即 EncoderServer 的 decodeStrategy */
    private static final String[] ENCODER_TYPES = {"BTM", "JFS", "AT", "BDX500", "霍尔"};

    public NewSensorSettingFragment() {
        super("传感器设置");
    }

    @Override
    protected void build(SettingForm form, ConfigUtil c) {
        // The same working-mode options serve the angle and encoder groups. The choice index shown
        // is the stored active setting's index.
        String[] active = getResources().getStringArray(R.array.device_active);
        form
                .button(getString(R.string.electric_device_setting), v -> open(ElectricDeviceActivity.class))
                .button(getString(R.string.hall_device_setting), v -> open(HallDeviceActivity.class))
                .button(getString(R.string.diaogou_device_setting), v -> open(HallDeviceActivity2.class))
                .button(getString(R.string.weight_device_setting), v -> open(WeightDeviceActivity.class))
                .link("倾角", c.getAngleTrans(), c.getAngleSerial(), v -> {
                    // There is no serialType row here, so type, working mode and address are v[3],
                    // v[4] and v[5].
                    c.setAngleSerial(v[1], i(v[2]));
                    c.setAngleType(i(v[3]));
                    c.setAngleActive(i(v[4]));
                    c.setAngleAddress(v[5]);
                    c.setAngleTrans(trans(v[0]));
                }, () -> ssm().initInclinationServer())
                .field("类型", c.getAngleType(), INT).choice("工作方式", active, c.getAngleActive().getIndex())
                .field("地址", c.getAngleAddress(), INT)
                .link("编码器", c.getEncoderTrans(), c.getEncoderSerial(), v -> {
                    // serialType follows this link, so decode mode, working mode and address move
                    // to v[4], v[5] and v[6].
                    c.setEncoderSerial(v[1], i(v[2]), i(v[3]));
                    c.setEncoderType(i(v[4]));
                    c.setEncoderActive(i(v[5]));
                    c.setEncoderAddress(v[6]);
                    c.setEncoderTrans(trans(v[0]));
                }, () -> ssm().initEncoderServer())
                .serialType(c.getEncoderSerial().getType()).choice("解码方式", ENCODER_TYPES, c.getEncoderType())
                .choice("工作方式", active, c.getEncoderActive().getIndex()).field("地址", c.getEncoderAddress(), INT)
                .link("水压", c.getWaterPreTrans(), c.getWaterPreSerial(), v -> {
                    c.setWaterPreSerial(v[1], i(v[2]), i(v[3]));
                    c.setWaterPreTrans(trans(v[0]));
                }, () -> ssm().initWaterPressureServer()).serialType(c.getWaterPreSerial().getType())
                .link("RFID", c.getRfidTrans(), c.getRfidSerial(), v -> {
                    c.setRfidSerial(v[1], i(v[2]), i(v[3]));
                    c.setRfidTrans(trans(v[0]));
                }, () -> ssm().initRfidServer()).serialType(c.getRfidSerial().getType())
                .link("拉力", c.getPullTrans(), c.getPullSerial(), v -> {
                    c.setPullSerial(v[1], i(v[2]));
                    c.setPullTrans(trans(v[0]));
                }, () -> ssm().initPullServer())
                .link("流量计", c.getFlowMeterTrans(), c.getFlowMeterSerial(), v -> {
                    // The flow meter and drag pump store v[1] and v[2] through their IP setters.
                    // The flow meter's type and address are v[3] and v[4].
                    c.setFlowMeterIp(v[1], i(v[2]));
                    c.setFlowMeterType(i(v[3]));
                    c.setFlowMeterAddress(v[4]);
                    c.setFlowMeterTrans(trans(v[0]));
                }, () -> ssm().initFlowMeterServer())
                .field("类型", c.getFlowMeterType(), INT).field("地址", c.getFlowMeterAddress(), INT)
                .link("拖泵", c.getDragPumpTrans(), c.getDragPumpSerial(), v -> {
                    c.setDragPumpIp(v[1], i(v[2]));
                    // Working current and single pour amount are passed as the raw texts of v[3]
                    // and v[4].
                    c.setDragPumpFlow(v[3], v[4]);
                    c.setDragPumpTrans(trans(v[0]));
                }, () -> ssm().initDragPumpServer())
                .field("工作电流", c.getDragPumpFlowElectric(), DEC)
                .field("单次灌注量", c.getDragPumpFlowPerfusion(), DEC);
    }

    /**
     * Uses the hosting activity as the context, so it must be called while the page is attached.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }
}
