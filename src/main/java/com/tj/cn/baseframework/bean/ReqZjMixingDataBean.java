/*
 * Holds one sampled record with time, position, power, depth, command mode, speed, design
 * coordinates and mud and hammer readings, and sends it either as an Android Parcelable or as a
 * packed binary record. The Parcel constructor and writeToParcel read and write all eighteen
 * fields in one shared order. toBinary takes the serial from ConfigUtil's getHsSn and packs it
 * into digit-pair bytes. It then writes a six-byte calendar stamp from time, scales floats by 1000
 * into ints, reduces state and devicetype to 0/1 bytes, and adds zero filler. gravelcontent and
 * the bean's own sn are left out of that record.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;

import java.util.Calendar;
import java.util.Locale;

/**
 * 槽段船体数据
 */
public class ReqZjMixingDataBean implements Parcelable {
    /**
     * Used only by the error log in toBinary.
     */
    private static final String TAG = "ReqZjMixingDataBean";

    private String sn;
    /**
     * Read as epoch milliseconds by toBinary.
     */
    private long time;//数据采样的时间(毫秒),
    private double lat;//纬度,
    private double lng;//经度,
    private float electric; //功率(kW),
    private float depth;//当前成槽深度(m),
    private int state;//指令模式(0待命 1成槽 2排位 3待命),
    private float speed;//成槽速度(m/min),
    /**
     * Design coordinates are sent as raw doubles, placed after the device-type byte in toBinary.
     */
    private double designx;
    private double designy;
    private float gravelcontent;//砾含量(%),
    private int devicetype;//0国产 1进口,
    private float weightspecific;//泥浆密度(g/cm3),
    private int hemmernumber;//夯击锤ID,
    private float dropdistance;//落距(m),
    private float hemmerweight; //夯锤重量(t),
    private float density;//泥浆密度(g/cm3),
    private float vertical;//垂直度(‰)

    public ReqZjMixingDataBean(){
    }


    /**
     * Reads the fields in the same order as writeToParcel; changing the order or the type of one
     * read corrupts every field after it.
     */
    protected ReqZjMixingDataBean(Parcel in) {
        sn = in.readString();
        time = in.readLong();
        lat = in.readDouble();
        lng = in.readDouble();
        electric = in.readFloat();
        depth = in.readFloat();
        state = in.readInt();
        speed = in.readFloat();
        designx = in.readDouble();
        designy = in.readDouble();
        gravelcontent = in.readFloat();
        devicetype = in.readInt();
        weightspecific = in.readFloat();
        hemmernumber = in.readInt();
        dropdistance = in.readFloat();
        hemmerweight = in.readFloat();
        density = in.readFloat();
        vertical = in.readFloat();
    }

    /**
     * Lets Android rebuild beans and arrays of them from a Parcel; single objects go through the
     * Parcel constructor.
     */
    public static final Creator<ReqZjMixingDataBean> CREATOR = new Creator<ReqZjMixingDataBean>() {
        @Override
        public ReqZjMixingDataBean createFromParcel(Parcel in) {
            return new ReqZjMixingDataBean(in);
        }

        @Override
        public ReqZjMixingDataBean[] newArray(int size) {
            return new ReqZjMixingDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. This order must stay identical to the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeLong(time);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(electric);
        dest.writeFloat(depth);
        dest.writeInt(state);
        dest.writeFloat(speed);
        dest.writeDouble(designx);
        dest.writeDouble(designy);
        dest.writeFloat(gravelcontent);
        dest.writeInt(devicetype);
        dest.writeFloat(weightspecific);
        dest.writeInt(hemmernumber);
        dest.writeFloat(dropdistance);
        dest.writeFloat(hemmerweight);
        dest.writeFloat(density);
        dest.writeFloat(vertical);
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getElectric() {
        return electric;
    }

    public void setElectric(float electric) {
        this.electric = electric;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getGravelcontent() {
        return gravelcontent;
    }

    public void setGravelcontent(float gravelcontent) {
        this.gravelcontent = gravelcontent;
    }

    public double getDesignx() {
        return designx;
    }

    public void setDesignx(double designx) {
        this.designx = designx;
    }

    public double getDesigny() {
        return designy;
    }

    public void setDesigny(double designy) {
        this.designy = designy;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public float getWeightspecific() {
        return weightspecific;
    }

    public void setWeightspecific(float weightspecific) {
        this.weightspecific = weightspecific;
    }

    public int getHemmernumber() {
        return hemmernumber;
    }

    public void setHemmernumber(int hemmernumber) {
        this.hemmernumber = hemmernumber;
    }

    public float getDropdistance() {
        return dropdistance;
    }

    public void setDropdistance(float dropdistance) {
        this.dropdistance = dropdistance;
    }

    public float getHemmerweight() {
        return hemmerweight;
    }

    public void setHemmerweight(float hemmerweight) {
        this.hemmerweight = hemmerweight;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getVertical() {
        return vertical;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    /**
     * Builds the binary upload record using the serial from getHsSn, not this bean's sn field.
     * Exceptions are logged and null is returned, so no partial record is sent.
     */
    public byte[] toBinary() {
        ExChange ex = new ExChange(false);
        String sn = ConfigUtil.getInstance().getHsSn();

        try {
            // Pads to at least six digits; a null or non-numeric serial throws and yields null. A
            // seven-digit serial loses its last digit, because only length / 2 pairs are packed.
            String machineId = String.format("%06d", Integer.parseInt(sn), Locale.CHINA);
            // The padded ID is plain ASCII digits, so there is one byte per character.
            byte[] bs = machineId.getBytes("UTF-8");
            byte[] values = new byte[bs.length / 2];


            for (int i = 0; i < values.length; i++) {
                // Subtracting 48 ('0') gives each digit's value, and each pair becomes one byte
                // from 0 to 99, e.g. "120034" packs to {12, 0, 34}.
                int high = bs[i * 2] - 48;
                int low = bs[i * 2 + 1] - 48;
                int v = (high * 10) + low;
                values[i] = (byte) v;
            }
            ex.AddBytes(values, false);

            Calendar calendar = Calendar.getInstance();
            // The instant is moved back 28,800,000 ms (eight hours), and the fields are then read
            // in the device's default time zone.
            calendar.setTimeInMillis(time - 28800000);

            // The year is sent as an offset from 2017, so 2024 gives 7. The month is raised by 1
            // because Calendar months count from 0.
            int y = calendar.get(Calendar.YEAR) - 2017;
            int M = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DATE);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);

            byte[] arry = new byte[]{(byte) y, (byte) M, (byte) d, (byte) h, (byte) m, (byte) s};
            ex.AddBytes(arry, false);
            ex.AddDoubleAsBytes(lat);
            ex.AddDoubleAsBytes(lng);
            // Floats are scaled by 1000 and truncated toward zero, so 55.5 kW is sent as 55500.
            // Values beyond the int range clamp to its limits.
            ex.AddIntAsBytes((int) (electric * 1000));
            ex.AddIntAsBytes((int) (depth * 1000));
            // Only 0 stays 0; every other mode, including 1, 2 and 3, is sent as the single byte
            // 1.
            if (state == 0) {
                byte[] sy = new byte[]{(byte) 0};
                ex.AddBytes(sy, false);
            } else {
                byte[] sy = new byte[]{(byte) 1};
                ex.AddBytes(sy, false);
            }
            ex.AddIntAsBytes((int) (speed * 1000));
            // devicetype also collapses to one byte: 0 for 0, and 1 for any other value.
            if (devicetype == 0) {
                byte[] device = new byte[]{(byte) 0};
                ex.AddBytes(device, false);
            } else {
                byte[] device = new byte[]{(byte) 1};
                ex.AddBytes(device, false);
            }//设备类型
            ex.AddDoubleAsBytes(designx);
            ex.AddDoubleAsBytes(designy);
            ex.AddIntAsBytes((int) (weightspecific * 1000));//泥浆密度(g/cm3)
            ex.AddIntAsBytes((int) (dropdistance * 1000));
            ex.AddIntAsBytes((int) (hemmerweight * 1000));
            // An ID outside -128..127 throws here, and null is returned.
            ex.AddBytes(convertToByte(hemmernumber), false);//夯锤ID
            ex.AddIntAsBytes((int) (vertical * 1000));
            ex.AddIntAsBytes((int) (density * 1000));
            // Twenty-four zero bytes end the record as filler.
            byte[] backBytes = new byte[24];
            ex.AddBytes(backBytes, false);

        } catch (Exception exx) {
            // The message may be null, and then the log shows "null".
            Log.e(TAG, "toBinary Exception:" + exx.getMessage());
            return null;
        }

        // Reached only when every append succeeded; returns the collected bytes in append order.
        return ex.GetAllBytes();
    }

    /**
     * 将一个十进制整数转换为 byte 类型
     *
     * @param decimalValue 要转换的十进制整数
     * @return 转换后的单字节数组
     * @throws IllegalArgumentException 如果十进制整数超出 byte 的范围 (-128 ~ 127)
     */
    public static byte[] convertToByte(int decimalValue) throws IllegalArgumentException {
        // 检查十进制整数是否在 byte 的范围内
        if (decimalValue < Byte.MIN_VALUE || decimalValue > Byte.MAX_VALUE) {
            throw new IllegalArgumentException("数值超出 byte 范围 (-128 ~ 127)");
        }

        // 强制类型转换为 byte 类型并返回
        return new byte[]{(byte) decimalValue};
    }

    @Override
    public String toString() {
        // Lists only sn through dropdistance; hemmerweight, density and vertical are not printed.
        return "ReqZjMixingDataBean{" +
                "sn='" + sn + '\'' +
                ", time=" + time +
                ", lat=" + lat +
                ", lng=" + lng +
                ", electric=" + electric +
                ", depth=" + depth +
                ", state=" + state +
                ", speed=" + speed +
                ", designx=" + designx +
                ", designy=" + designy +
                ", gravelcontent=" + gravelcontent +
                ", devicetype=" + devicetype +
                ", weightspecific=" + weightspecific +
                ", hemmernumber=" + hemmernumber +
                ", dropdistance=" + dropdistance +
                '}';
    }
}
