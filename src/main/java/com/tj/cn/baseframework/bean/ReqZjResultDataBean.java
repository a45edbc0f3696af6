/*
 * Holds one record of measured drilling values, carries it between Android components through
 * Parcel, and packs part of it into a binary frame with toBinary. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel keeps no field
 * names. toBinary takes its serial from ConfigUtil, not from the sn field. It then appends packed
 * serial digits, three six-byte times, scaled numbers and fixed bytes through an ExChange builder,
 * and it returns null if any step throws. The getters and setters do no checking, so values reach
 * the frame exactly as set.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;

import java.util.Calendar;
import java.util.Locale;

public class ReqZjResultDataBean implements Parcelable {
    /**
     * Used only as the log tag when toBinary catches an exception.
     */
    private static final String TAG = "ReqZjResultDataBean";
    //设备号
    private String sn;
    //吊机拉起时间
    private long startlifttime;
    //开孔时间
    private long startendtime;
    //成孔时间
    private long endtime;
    //开孔纬度
    private double lat1;
    //开孔经度
    private double lng1;
    //开孔高程
    private float groundelevation;
    //开孔航向角
    private float courseangle;
    //成孔深度
    private float depth;
    //施工照片序号
    private int illustratenumber;
    //施工照片数据指针
    private float illustratedepth;
    //成孔垂直度
    private float perpendicularity;
    //成孔状态
    private int trackstate;
    //进入不良地质
    private int enteriwa;
    //钻机当前耗电率
    private float bearingstrelectric;
    //平均下钻速度
    private float downavgspeed;
    //平均提钻速度
    private float upavgspeed;
    //水灰比
    private float watercementratio;
    //孔压
    private float waterpressure;
    //大气压
    private int barometricpressure;
    //作业x坐标
    private double designx;
    //作业y坐标
    private double designy;
    //钻机类型
    private int devicetype;
    //石土比
    private float weightspecific;
    //锤击数
    private int hemmernumber;
    //落距
    private float dropdistance;

    //锤重
    private float hemmerweight;
    //成桩密度
    private float density;
    /**
     * A new instance has a null sn and every number at zero. A zero time still encodes: after the
     * 8-hour shift its year is 1969 or 1970 depending on the default zone, so the year byte
     * becomes a negative value such as 1970 - 2017 = -47.
     */
    public ReqZjResultDataBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If a field is added,
     * removed or moved in one method without the same change in the other, every later value is
     * read from the wrong position and may be read as the wrong type.
     */
    protected ReqZjResultDataBean(Parcel in) {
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
        watercementratio = in.readFloat();
        waterpressure = in.readFloat();
        barometricpressure = in.readInt();
        designx = in.readDouble();
        designy = in.readDouble();
        devicetype = in.readInt();
        weightspecific = in.readFloat();
        hemmernumber = in.readInt();
        dropdistance = in.readFloat();
        hemmerweight = in.readFloat();
        density = in.readFloat();
    }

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
        dest.writeFloat(watercementratio);
        dest.writeFloat(waterpressure);
        dest.writeInt(barometricpressure);
        dest.writeDouble(designx);
        dest.writeDouble(designy);
        dest.writeInt(devicetype);
        dest.writeFloat(weightspecific);
        dest.writeInt(hemmernumber);
        dest.writeFloat(dropdistance);
        dest.writeFloat(hemmerweight);
        dest.writeFloat(density);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static field with exactly this name to rebuild instances.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an empty array.
     */
    public static final Creator<ReqZjResultDataBean> CREATOR = new Creator<ReqZjResultDataBean>() {
        @Override
        public ReqZjResultDataBean createFromParcel(Parcel in) {
            return new ReqZjResultDataBean(in);
        }

        @Override
        public ReqZjResultDataBean[] newArray(int size) {
            return new ReqZjResultDataBean[size];
        }
    };

    /**
     * The sn field goes through Parcel and toString only; toBinary reads the configured serial
     * instead.
     */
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

    /**
     * Builds the frame in a fixed order: packed serial, lift time, hole-start time, end time,
     * position, constants, scaled measurements, design coordinates, flags, counts and padding. The
     * order of the Add calls is the layout, so reordering them changes the frame. On any failure
     * the method returns null instead of a partial frame.
     */
    public byte[] toBinary() {
        String sn = ConfigUtil.getInstance().getHsSn();

        byte[] buff;
        // ExChange collects bytes in call order, and GetAllBytes at the end returns the whole
        // sequence.
        ExChange ex = new ExChange(false);
        try {
            // The serial is zero-padded to at least six digits, so 1234 becomes "001234". A null
            // or non-numeric serial throws here, and null is returned.
            String sInt = String.format("%06d", Integer.parseInt(sn), Locale.CHINA);
            byte[] sns = sInt.getBytes("UTF-8");

            // Two ASCII digits become one byte valued 0..99. For example, "001234" gives bytes 0,
            // 12 and 34.
            byte[] packedSn = new byte[sns.length / 2];

            //每两位十进制数字合成一个字节
            for (int i = 0; i < packedSn.length; i++) {
                int high = sns[i * 2] - (byte) '0';
                int low = sns[i * 2 + 1] - (byte) '0';
                int v = high * 10 + low;
                packedSn[i] = (byte) v;
            }

            ex.AddBytes(packedSn, false);
            Calendar c = Calendar.getInstance();
            // Subtracts 28,800,000 ms (8 hours) before Calendar splits the instant into fields in
            // the device's default zone.
            c.setTimeInMillis(startlifttime - 28800000L);
            // The year is stored relative to 2017, so 2024 becomes 7. Calendar months start at
            // zero, so March (2) becomes 3. The six bytes are year, month, day, hour, minute and
            // second.
            int y = c.get(Calendar.YEAR) - 2017;
            int M = c.get(Calendar.MONTH )+ 1;
            int d = c.get(Calendar.DATE);
            int h = c.get(Calendar.HOUR_OF_DAY);
            int m = c.get(Calendar.MINUTE);
            int s = c.get(Calendar.SECOND);
            ex.AddBytes(new byte[]{(byte)y,(byte)M,(byte)d,(byte)h,(byte)m,(byte)s}, false);

            // The hole-start time uses the same shift and six-byte layout as the lift time.
            Calendar cse = Calendar.getInstance();
            cse.setTimeInMillis(startendtime - 28800000L);
            int sey = cse.get(Calendar.YEAR) - 2017;
            int seM = cse.get(Calendar.MONTH )+ 1;
            int sed = cse.get(Calendar.DATE);
            int seh = cse.get(Calendar.HOUR_OF_DAY);
            int sem = cse.get(Calendar.MINUTE);
            int ses = cse.get(Calendar.SECOND);
            ex.AddBytes(new byte[]{(byte)sey,(byte)seM,(byte)sed,(byte)seh,(byte)sem,(byte)ses}, false);

            // The end time follows the same layout. The three time blocks must stay in this order.
            Calendar cEnd = Calendar.getInstance();
            cEnd.setTimeInMillis(endtime - 28800000L);
            int ey = cEnd.get(Calendar.YEAR) - 2017;
            int eM = cEnd.get(Calendar.MONTH )+ 1;
            int ed = cEnd.get(Calendar.DATE);
            int eh = cEnd.get(Calendar.HOUR_OF_DAY);
            int em = cEnd.get(Calendar.MINUTE);
            int es = cEnd.get(Calendar.SECOND);
            ex.AddBytes(new byte[]{(byte)ey,(byte)eM,(byte)ed,(byte)eh,(byte)em,(byte)es}, false);

            // Latitude and longitude go in as doubles without scaling, unlike the float
            // measurements below.
            ex.AddDoubleAsBytes(lat1);
            ex.AddDoubleAsBytes(lng1);
            // These two values are constants written into every frame. They come from no field.
            ex.AddIntAsBytes(3800);
            ex.AddIntAsBytes(122156);
            // Floats are multiplied by 1000 and cut toward zero. A depth of 12.3456 gives 12345,
            // and a value above about 2,147,483 stops at Integer.MAX_VALUE because Java saturates
            // when narrowing float to int.
            ex.AddIntAsBytes((int) (depth * 1000));
            ex.AddIntAsBytes((int) (perpendicularity * 1000));
            // Three fixed single bytes, written no matter what the fields hold.
            ex.AddBytes(new byte[]{0x04}, false);
            ex.AddBytes(new byte[]{0x00}, false);
            ex.AddBytes(new byte[]{0x00}, false);

            // The average speeds, water-cement ratio and stone-soil ratio use the same ×1000
            // truncation. For example, 0.45 becomes 450, or 449 if float rounding lands just
            // below.
            ex.AddIntAsBytes((int) (downavgspeed * 1000));
            ex.AddIntAsBytes((int) (upavgspeed * 1000));
            ex.AddIntAsBytes((int) (watercementratio * 1000));
            ex.AddIntAsBytes((int) (weightspecific * 1000));

            // The design coordinates are appended as raw doubles, just like latitude and
            // longitude.
            ex.AddDoubleAsBytes(designx);
            ex.AddDoubleAsBytes(designy);
            ex.AddIntAsBytes((int) (waterpressure * 1000));
            // Only 0 encodes as 0x00. Any other devicetype, negative values included, encodes as
            // 0x01.
            if(devicetype == 0)
                ex.AddBytes(new byte[]{0x00},false);
            else
                ex.AddBytes(new byte[]{0x01},false);
            // hemmernumber and illustratenumber must fit in -128..127. Otherwise convertToByte
            // throws and null is returned.
            ex.AddBytes(convertToByte(hemmernumber), false);

            // The drop distance is scaled ×1000 and truncated, placed between the two single-byte
            // counts.
            ex.AddIntAsBytes((int) (dropdistance * 1000));
            ex.AddBytes(convertToByte(illustratenumber), false);

            // The density is scaled ×1000 and truncated, and it is the last data value before the
            // padding.
            ex.AddIntAsBytes((int) (density * 1000));

            //最后添加16个字节长度的填充
            byte[] padding = new byte[16];
            ex.AddBytes(padding, false);

            buff = ex.GetAllBytes();
        } catch (Exception e) {
            Log.e(TAG,"toBinary Exception:"+e.getMessage());
            buff = null;
        }
        return buff;
    }

    /**
     * Returns a one-element array, so it can be handed straight to AddBytes. For example, 127
     * gives {0x7F}, -1 gives {0xFF}, and 128 or -129 throws before any byte is made.
     */
    public static byte[] convertToByte(int decimalValue) throws IllegalArgumentException {
        // 校验范围
        if (decimalValue < -128 || decimalValue > 127) {
            throw new IllegalArgumentException("数值超出 byte 范围 (-128 ~ 127)");
        }
        return new byte[]{(byte) decimalValue};
    }

    @Override
    public String toString() {
        // Joins field names and values for logging. sn appears in quotes and prints as null when
        // unset.
        return "ReqZjResultDataBean{" +
                "sn='" + sn + '\'' +
                ", startlifttime=" + startlifttime +
                ", startendtime=" + startendtime +
                ", endtime=" + endtime +
                ", lat1=" + lat1 +
                ", lng1=" + lng1 +
                ", groundelevation=" + groundelevation +
                ", courseangle=" + courseangle +
                ", depth=" + depth +
                ", illustratenumber=" + illustratenumber +
                ", illustratedepth=" + illustratedepth +
                ", perpendicularity=" + perpendicularity +
                ", trackstate=" + trackstate +
                ", enteriwa=" + enteriwa +
                ", bearingstrelectric=" + bearingstrelectric +
                ", downavgspeed=" + downavgspeed +
                ", upavgspeed=" + upavgspeed +
                ", watercementratio=" + watercementratio +
                ", waterpressure=" + waterpressure +
                ", barometricpressure=" + barometricpressure +
                ", designx=" + designx +
                ", designy=" + designy +
                ", devicetype=" + devicetype +
                ", weightspecific=" + weightspecific +
                ", hemmernumber=" + hemmernumber +
                ", dropdistance=" + dropdistance +
                '}';
    }
}
