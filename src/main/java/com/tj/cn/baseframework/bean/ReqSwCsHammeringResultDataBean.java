/*
 * Holds one hammering result record and sends it out two ways: as an Android Parcelable, and as a
 * packed binary record built by toBinary. The Parcel constructor and writeToParcel handle all
 * twenty-six fields in the same fixed order, so a new field must go into both at the same
 * position. toBinary takes the machine serial from ConfigUtil instead of the bean's sn. It packs
 * that serial into digit-pair bytes, turns three timestamps into six-byte calendar stamps, scales
 * most floats by 1000 into ints, and ends with zero filler. Fields such as groundelevation,
 * courseangle, trackstate, enteriwa and hemmerweight go only through the Parcel.
 */
package com.tj.cn.baseframework.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;

import java.util.Calendar;
import java.util.Locale;

/**
 * 夯击结果数据
 *
 */
public class ReqSwCsHammeringResultDataBean implements Parcelable {
    /**
     * Used only by the error log in toBinary; the name is longer than lint's log-tag limit, which
     * is why that method carries the suppression.
     */
    private static final String TAG = "ReqSwCsHammeringResultDataBean";

    //夯击结果数据
    private String sn;
    /**
     * toBinary reads this and the next two timestamps as epoch milliseconds through
     * Calendar.setTimeInMillis.
     */
    private long startlifttime;//开始提升时间
    private long startendtime;//开始落锤时间
    private long endtime;//结束落锤时间(贯入度计算的时间),
    private double lat1; //夯击点A轴纬度
    private double lng1; //夯击点A轴经度
    private float groundelevation; //地面高程(m),
    private float courseangle;//航向角(度),
    private float depth; //结束夯击深度(m),
    private int illustratenumber;//夯锤ID,
    private float illustratedepth;//落距(m),
    private float perpendicularity;//夯击垂直度偏差(度),
    private int trackstate;//夯击点轨迹(0未成桩 1顶层轨迹 2下层轨迹  3单轨轨迹  4超限工况),
    private int enteriwa;//成桩点在IWA东侧(0未成桩1西侧 2东侧),
    private float bearingstrelectric;//功率(kW),
    private float downavgspeed;//下落平均速度(m/min),
    private float upavgspeed;//提升平均速度(m/min),
    private float onewatercementratio;//A轴水灰比(1个桩排除灰比)
    private float watercementratio;//水灰比(桩)
    private float waterpressure;//水压(MPa),
    private int barometricpressure;//气压(MPa),
    private int devicetype;//0国产 1进口),
    private int hemmernumber;//夯击锤ID,
    private float dropdistance;//落距(m),
    private float hemmerweight;//夯锤重量(t),
    private float density;//泥浆密度(g/cm3)


    /**
     * Leaves every number at zero and sn null; callers fill the bean through setters before
     * parcelling or calling toBinary.
     */
    public ReqSwCsHammeringResultDataBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; if one read is moved or
     * given a different type, every later value comes back shifted or garbled.
     */
    protected ReqSwCsHammeringResultDataBean(Parcel in) {
        sn = in.readString();
        startlifttime = in.readLong();
        startendtime = in.readLong();
        endtime = in.readLong();
        lat1 = in.readDouble();
        lng1 = in.readDouble();
        groundelevation = in.readFloat();
        courseangle = in.readFloat();
        depth = in.readFloat();
        illustratenumber = in.readInt();
        illustratedepth = in.readFloat();
        perpendicularity = in.readFloat();
        trackstate = in.readInt();
        enteriwa = in.readInt();
        bearingstrelectric = in.readFloat();
        downavgspeed = in.readFloat();
        upavgspeed = in.readFloat();
        onewatercementratio = in.readFloat();
        watercementratio = in.readFloat();
        waterpressure = in.readFloat();
        barometricpressure = in.readInt();
        devicetype = in.readInt();
        hemmernumber = in.readInt();
        dropdistance = in.readFloat();
        hemmerweight = in.readFloat();
        density = in.readFloat();
    }

    /**
     * Android uses this to rebuild beans, and arrays of them, from a Parcel; single objects go
     * through the Parcel constructor above.
     */
    public static final Creator<ReqSwCsHammeringResultDataBean> CREATOR = new Creator<ReqSwCsHammeringResultDataBean>() {
        @Override
        public ReqSwCsHammeringResultDataBean createFromParcel(Parcel in) {
            return new ReqSwCsHammeringResultDataBean(in);
        }

        @Override
        public ReqSwCsHammeringResultDataBean[] newArray(int size) {
            return new ReqSwCsHammeringResultDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so no content flags are reported.
        return 0;
    }

    /**
     * flags is ignored. The write order here is the contract the Parcel constructor depends on, so
     * keep both lists in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeLong(startlifttime);
        dest.writeLong(startendtime);
        dest.writeLong(endtime);
        dest.writeDouble(lat1);
        dest.writeDouble(lng1);
        dest.writeFloat(groundelevation);
        dest.writeFloat(courseangle);
        dest.writeFloat(depth);
        dest.writeInt(illustratenumber);
        dest.writeFloat(illustratedepth);
        dest.writeFloat(perpendicularity);
        dest.writeInt(trackstate);
        dest.writeInt(enteriwa);
        dest.writeFloat(bearingstrelectric);
        dest.writeFloat(downavgspeed);
        dest.writeFloat(upavgspeed);
        dest.writeFloat(onewatercementratio);
        dest.writeFloat(watercementratio);
        dest.writeFloat(waterpressure);
        dest.writeInt(barometricpressure);
        dest.writeInt(devicetype);
        dest.writeInt(hemmernumber);
        dest.writeFloat(dropdistance);
        dest.writeFloat(hemmerweight);
        dest.writeFloat(density);
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getStartlifttime() {
        return startlifttime;
    }

    public void setStartlifttime(long startlifttime) {
        this.startlifttime = startlifttime;
    }

    public long getStartendtime() {
        return startendtime;
    }

    public void setStartendtime(long startendtime) {
        this.startendtime = startendtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public float getGroundelevation() {
        return groundelevation;
    }

    public void setGroundelevation(float groundelevation) {
        this.groundelevation = groundelevation;
    }

    public float getCourseangle() {
        return courseangle;
    }

    public void setCourseangle(float courseangle) {
        this.courseangle = courseangle;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public int getIllustratenumber() {
        return illustratenumber;
    }

    public void setIllustratenumber(int illustratenumber) {
        this.illustratenumber = illustratenumber;
    }

    public float getIllustratedepth() {
        return illustratedepth;
    }

    public void setIllustratedepth(float illustratedepth) {
        this.illustratedepth = illustratedepth;
    }

    public float getPerpendicularity() {
        return perpendicularity;
    }

    public void setPerpendicularity(float perpendicularity) {
        this.perpendicularity = perpendicularity;
    }

    public int getTrackstate() {
        return trackstate;
    }

    public void setTrackstate(int trackstate) {
        this.trackstate = trackstate;
    }

    public int getEnteriwa() {
        return enteriwa;
    }

    public void setEnteriwa(int enteriwa) {
        this.enteriwa = enteriwa;
    }

    public float getBearingstrelectric() {
        return bearingstrelectric;
    }

    public void setBearingstrelectric(float bearingstrelectric) {
        this.bearingstrelectric = bearingstrelectric;
    }

    public float getDownavgspeed() {
        return downavgspeed;
    }

    public void setDownavgspeed(float downavgspeed) {
        this.downavgspeed = downavgspeed;
    }

    public float getUpavgspeed() {
        return upavgspeed;
    }

    public void setUpavgspeed(float upavgspeed) {
        this.upavgspeed = upavgspeed;
    }

    public float getWatercementratio() {
        return watercementratio;
    }

    public void setWatercementratio(float watercementratio) {
        this.watercementratio = watercementratio;
    }

    public float getWaterpressure() {
        return waterpressure;
    }

    public void setWaterpressure(float waterpressure) {
        this.waterpressure = waterpressure;
    }

    public float getBarometricpressure() {
        return barometricpressure;
    }

    public void setBarometricpressure(int barometricpressure) {
        this.barometricpressure = barometricpressure;
    }

    public float getOnewatercementratio() {
        return onewatercementratio;
    }

    public void setOnewatercementratio(float onewatercementratio) {
        this.onewatercementratio = onewatercementratio;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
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

    /**
     * Builds the binary upload record. The machine ID comes from ConfigUtil, not from this bean's
     * sn field. Any exception is logged and null is returned, so no partial record is sent. The
     * tag is longer than the 23 characters Android lint allows for log tags, hence the
     * suppression.
     */
    @SuppressLint("LongLogTag")
    public byte[] toBinary() {
        String sn = ConfigUtil.getInstance().getSwSn();
        ExChange ex = new ExChange(false);
        try {
            // Zero-pads the numeric serial to at least six digits, e.g. 4521 becomes "004521". A
            // null or non-numeric serial throws here and null comes back. A
            // seven-digit serial gives seven characters, but only length / 2 = 3 pairs are packed,
            // so its last digit is dropped.
            String machineId = String.format("%06d", Integer.parseInt(sn), Locale.CHINA);
            // Every character of the padded ID is an ASCII digit, so UTF-8 gives exactly one byte
            // per character.
            byte[] bs = machineId.getBytes("UTF-8");
            byte[] values = new byte[bs.length / 2];


            for (int i = 0; i < values.length; i++) {
                // Subtracting 48, the code of '0', turns each ASCII digit into its value. Two
                // digits make one byte between 0 and 99, so "004521" packs to {0, 45, 21}.
                int high = bs[i * 2] - 48;
                int low = bs[i * 2 + 1] - 48;
                int v = (high * 10) + low;
                values[i] = (byte) v;
            }
            ex.AddBytes(values, false);

            Calendar calendar = Calendar.getInstance();
            // Moves the instant back 28,800,000 ms (eight hours) before reading fields in the
            // device's default time zone, so the stamp depends on that zone.
            calendar.setTimeInMillis(startlifttime - 28800000);
            // The year is stored as an offset from 2017, so 2024 becomes 7. The month gets +1
            // because Calendar months start at 0. Each of the six values is then cast to one byte.
            int y = calendar.get(Calendar.YEAR) - 2017;
            int M = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DATE);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);

            byte[] arry = new byte[]{(byte) y, (byte) M, (byte) d, (byte) h, (byte) m, (byte) s};

            ex.AddBytes(arry, false);

            // The drop start time and drop end time below use the same shift and six-byte layout,
            // giving 18 timestamp bytes after the packed ID.
            Calendar calendarse = Calendar.getInstance();
            calendarse.setTimeInMillis(startendtime - 28800000);
            int sey = calendarse.get(Calendar.YEAR) - 2017;
            int seM = calendarse.get(Calendar.MONTH) + 1;
            int sed = calendarse.get(Calendar.DATE);
            int seh = calendarse.get(Calendar.HOUR_OF_DAY);
            int sem = calendarse.get(Calendar.MINUTE);
            int ses = calendarse.get(Calendar.SECOND);

            byte[] arrye = new byte[]{(byte) sey, (byte) seM, (byte) sed, (byte) seh, (byte) sem, (byte) ses};

            ex.AddBytes(arrye, false);

            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(endtime - 28800000);
            int ey = calendarEnd.get(Calendar.YEAR) - 2017;
            int eM = calendarEnd.get(Calendar.MONTH) + 1;
            int ed = calendarEnd.get(Calendar.DATE);
            int eh = calendarEnd.get(Calendar.HOUR_OF_DAY);
            int em = calendarEnd.get(Calendar.MINUTE);
            int es = calendarEnd.get(Calendar.SECOND);

            byte[] arryee = new byte[]{(byte) ey, (byte) eM, (byte) ed, (byte) eh, (byte) em, (byte) es};

            ex.AddBytes(arryee, false);

            // Latitude and longitude go out as full doubles through ExChange, unscaled.
            ex.AddDoubleAsBytes(lat1);
            ex.AddDoubleAsBytes(lng1);
            // These two integers are fixed constants and are written whatever the bean holds.
            ex.AddIntAsBytes(3000);
            ex.AddIntAsBytes(122000);

            // Each value is multiplied by 1000 and cast to int, which truncates toward zero. A
            // depth of 12.3456 m is sent as 12345, and -0.0019 becomes -1. Products beyond the int
            // range clamp to its limits, and NaN becomes 0, under Java's cast rules.
            ex.AddIntAsBytes((int) (depth * 1000));
            ex.AddIntAsBytes((int) (perpendicularity * 1000));
            // Three single bytes follow with the constant values 4, 0 and 0; trackstate and
            // enteriwa are not read.
            byte[] zt = new byte[]{(byte) 4};
            ex.AddBytes(zt, false);
            byte[] bf = new byte[]{(byte) 0};
            ex.AddBytes(bf, false);
            byte[] ry = new byte[]{(byte) 0};
            ex.AddBytes(ry, false);

            ex.AddIntAsBytes((int) (downavgspeed * 1000));
            ex.AddIntAsBytes((int) (upavgspeed * 1000));
            ex.AddIntAsBytes((int) (onewatercementratio * 1000));
            ex.AddIntAsBytes((int) (watercementratio * 1000));
            // Any devicetype other than 0 is sent as 1, so both 1 and 2 produce the byte 1.
            if (devicetype == 0) {
                byte[] gj = new byte[]{(byte) 0};
                ex.AddBytes(gj, false);
            } else {
                byte[] gj = new byte[]{(byte) 1};
                ex.AddBytes(gj, false);
            }
            ex.AddIntAsBytes((int) (waterpressure * 1000));
            // dropdistance is written here; illustratedepth is not written at all.
            ex.AddIntAsBytes((int) (dropdistance * 1000));
            // convertToByte throws for IDs outside -128..127. The catch below then returns null.
            ex.AddBytes(convertToByte(hemmernumber), false);
            // The hammer ID goes first and illustratenumber second, and both must fit a signed
            // byte.
            ex.AddBytes(convertToByte(illustratenumber), false);
            ex.AddIntAsBytes((int) (density * 1000));
            // Sixteen zero bytes end the record, so its length depends only on the serial length.
            byte[] backBytes = new byte[16];
            ex.AddBytes(backBytes, false);

        } catch (Exception exx) {
            // getMessage can be null, and then the log line ends in "null".
            Log.e(TAG, "toBinary Exception:" + exx.getMessage());
            return null;
        }

        // Reached only when every append succeeded, and returns everything ExChange has collected
        // in append order.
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
}
