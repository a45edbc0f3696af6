/*
 * Holds one hammering sample (position, depth, current, speed, load state and hammer values) that
 * can travel between Android components as a Parcel and be packed into a fixed-layout byte record
 * by toBinary. The Parcel constructor and writeToParcel handle the fourteen fields in the same
 * order, and CREATOR rebuilds instances through that constructor. toBinary reads most fields of
 * this object but takes the serial number from ConfigUtil, and leaves out gravelcontent and
 * density, which only the parcel and toString carry.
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

public class ReqSwCsHammeringDataBean implements Parcelable
{
    /**
     * Used only as the tag for the error log in toBinary; at 24 characters it exceeds Android
     * lint's 23-character tag limit, which is why that method carries SuppressLint("LongLogTag").
     */
    private static final String TAG = "ReqSwCsHammeringDataBean";
    /**
     * :机器编号
     */
    private String        sn;
    /**
     * :时间戳
     */
    private long          time;
    /**
     * :纬度
     */
    private double        lat;
    /**
     * :经度
     */
    private double        lng;
    /**
     * :电流
     */
    private float         electric;
    /**
     * :深度
     */
    private float         depth;
    /**
     * :载荷状态
     */
    private int           state;
    /**
     * :速度
     */
    private float         speed;
    /**
     * :设备类型
     */
    private int           devicetype;
    /**
     * :砾石含量
     */
    private float         gravelcontent;
    /**
     * :锤击数
     */
    private int           hemmernumber;
    /**
     * :落距值
     */
    private float         dropdistance;
    /**
     * :锤重
     */
    private float         hemmerweight;
    /**
     * :砂率
     */
    private float         density;

    /**
     * Leaves sn null and all numbers zero; toBinary still runs on such an object because it reads
     * sn from configuration, and it packs time 0 after the eight-hour shift.
     */
    public ReqSwCsHammeringDataBean()
    {
    }

    /**
     * Reads the fourteen fields in the same order and types that writeToParcel writes them;
     * changing one list without the other shifts every later field.
     */
    protected ReqSwCsHammeringDataBean(Parcel in)
    {
        sn = in.readString();
        time = in.readLong();
        lat = in.readDouble();
        lng = in.readDouble();
        electric = in.readFloat();
        depth = in.readFloat();
        state = in.readInt();
        speed = in.readFloat();
        devicetype = in.readInt();
        gravelcontent = in.readFloat();
        hemmernumber = in.readInt();
        dropdistance = in.readFloat();
        hemmerweight = in.readFloat();
        density = in.readFloat();
    }

    /**
     * flags is unused; the order of these calls is the parcel layout read by the constructor
     * above.
     */
    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(sn);
        dest.writeLong(time);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(electric);
        dest.writeFloat(depth);
        dest.writeInt(state);
        dest.writeFloat(speed);
        dest.writeInt(devicetype);
        dest.writeFloat(gravelcontent);
        dest.writeInt(hemmernumber);
        dest.writeFloat(dropdistance);
        dest.writeFloat(hemmerweight);
        dest.writeFloat(density);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this field by its exact name CREATOR, so it must stay public, static and named
     * as it is.
     */
    public static final Creator<ReqSwCsHammeringDataBean> CREATOR = new Creator<ReqSwCsHammeringDataBean>()
    {
        @Override public ReqSwCsHammeringDataBean createFromParcel(Parcel in)
        {
            return new ReqSwCsHammeringDataBean(in);
        }

        @Override public ReqSwCsHammeringDataBean[] newArray(int size)
        {
            return new ReqSwCsHammeringDataBean[size];
        }
    };

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public float getElectric()
    {
        return electric;
    }

    public void setElectric(float electric)
    {
        this.electric = electric;
    }

    public float getDepth()
    {
        return depth;
    }

    public void setDepth(float depth)
    {
        this.depth = depth;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public float getSpeed()
    {
        return speed;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }

    public int getDevicetype()
    {
        return devicetype;
    }

    public void setDevicetype(int devicetype)
    {
        this.devicetype = devicetype;
    }

    public float getGravelcontent()
    {
        return gravelcontent;
    }

    public void setGravelcontent(float gravelcontent)
    {
        this.gravelcontent = gravelcontent;
    }

    public int getHemmernumber()
    {
        return hemmernumber;
    }

    public void setHemmernumber(int hemmernumber)
    {
        this.hemmernumber = hemmernumber;
    }

    public float getDropdistance()
    {
        return dropdistance;
    }

    public void setDropdistance(float dropdistance)
    {
        this.dropdistance = dropdistance;
    }

    public float getHemmerweight()
    {
        return hemmerweight;
    }

    public void setHemmerweight(float hemmerweight)
    {
        this.hemmerweight = hemmerweight;
    }

    public float getDensity()
    {
        return density;
    }

    public void setDensity(float density)
    {
        this.density = density;
    }

    /**
     * Packs the record in this order: sn, timestamp, position, scaled measurements, the same
     * timestamp again, hammer values, then reserved zeros. If any step throws, null is returned,
     * so callers send no record rather than a shorter one.
     */
    @SuppressLint("LongLogTag") public byte[] toBinary()
    {
        // This local sn shadows the field, so the record uses the configured sn and never this.sn.
        // A null or non-numeric value makes parseInt throw, and the result is null.
        String  sn = ConfigUtil.getInstance().getSwSn();
        // The record is built up through ex in the order of the Add calls below, and only its
        // final GetAllBytes result leaves the method.
        ExChange ex = new ExChange(false);

        try {
            //sn 补足6位后每两位十进制数字压成一个字节
            String s = String.format("%06d",Integer.parseInt(sn),Locale.CHINA);

            // For a non-negative sn the padded string holds only ASCII digits, so each character
            // is one UTF-8 byte and bytes.length equals the digit count.
            byte[] bytes = s.getBytes("UTF-8");
            // Integer division means an odd digit count drops the last digit: sn 1234567 formats
            // to "1234567", which gives a 3-byte buffer built from "12", "34" and "56", and the 7
            // is lost.
            byte[] buffer = new byte[bytes.length / 2];

            for (int j = 0; j < buffer.length; j++)
            {
                // Subtracting 0x30, the code of '0', turns an ASCII digit into its value; for
                // "001234" the pairs give 0, 12 and 34, so buffer becomes {0, 12, 34}.
                int high = bytes[2 * j] - 0x30;
                int low = bytes[2 * j + 1] - 0x30;
                int b = high * 10 + low;
                buffer[j] = (byte) b;
            }
            ex.AddBytes(buffer, false);

            Calendar instance = Calendar.getInstance();
            // Moves the moment back by 28,800,000 ms, which is eight hours, before the calendar
            // fields are read in the device's default time zone; the second timestamp block
            // applies the same shift.
            instance.setTimeInMillis(this.time - 28800000);
            //年
            byte bt0=(byte) (instance.get(Calendar.YEAR)-2017);

            //月份
            byte bt1=(byte) (instance.get(Calendar.MONTH)+1);

            //日
            byte bt2=(byte) instance.get(Calendar.DATE);

            //小时
            byte bt3=(byte) instance.get(Calendar.HOUR_OF_DAY);

            byte bt4=(byte) instance.get(Calendar.MINUTE);

            byte bt5=(byte) (instance.get(Calendar.SECOND));
            // Six one-byte fields: year minus 2017, month plus 1 because Calendar months start at
            // 0, then day, hour, minute and second. A shifted time in March 2024 gives year byte 7
            // and month byte 3; years before 2017 become negative bytes, and 2145 onward wrap.
            ex.AddBytes(new byte[]{bt0,bt1,bt2,bt3,bt4,bt5},false);

            //纬度	经度	深度	载荷状态
            ex.AddDoubleAsBytes(this.lat);

            // lat and lng are added as doubles with no scaling, unlike the measurements that
            // follow.
            ex.AddDoubleAsBytes(this.lng);

            // Scaled by 1000 and cast to int, which truncates toward zero, so a depth of 12.3456
            // becomes 12345. speed, electric, dropdistance and hemmerweight use the same scaling,
            // and values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
            ex.AddIntAsBytes((int) (this.depth*1000));

            //载荷状态
            if (this.state==0)
            {
                // Any nonzero state, negative ones included, is sent as 1; only 0 stays 0.
                ex.AddBytes(new byte[]{0},false);
            }else{
                ex.AddBytes(new byte[]{1},false);
            }

            ex.AddIntAsBytes((int) (this.speed*1000));

            //设备类型
            if(this.devicetype==0){
                // devicetype collapses the same way: 0 stays 0 and every other value becomes 1.
                ex.AddBytes(new byte[]{0},false);
            }else{
                ex.AddBytes(new byte[]{1},false);
            }

            ex.AddIntAsBytes((int) (this.electric*1000));

            // dropdistance is written before the second timestamp, and hemmerweight after it, so
            // the two are not adjacent in the record.
            ex.AddIntAsBytes((int) (this.dropdistance*1000));

            instance = Calendar.getInstance();
            // A fresh Calendar set to the same shifted time, so these six bytes equal the first
            // timestamp block.
            instance.setTimeInMillis(this.time - 28800000);
            //年
            bt0=(byte) (instance.get(Calendar.YEAR)-2017);

            //月份
            bt1=(byte) (instance.get(Calendar.MONTH)+1);

            //日
            bt2=(byte) instance.get(Calendar.DATE);

            //小时
            bt3=(byte) instance.get(Calendar.HOUR_OF_DAY);

            bt4=(byte) instance.get(Calendar.MINUTE);

            bt5=(byte) (instance.get(Calendar.SECOND));
            ex.AddBytes(new byte[]{bt0,bt1,bt2,bt3,bt4,bt5},false);

            ex.AddIntAsBytes((int) (this.hemmerweight*1000));

            // Throws if hemmernumber is outside -128 to 127. The catch below then returns null.
            ex.AddBytes(convertToByte(this.hemmernumber), false);

            //末尾24个预留字节
            byte[] reserved = new byte[24];
            // The 24 reserved bytes are all zero because a new Java array is zero-filled.
            ex.AddBytes(reserved, false);
            return ex.GetAllBytes();
        } catch (Exception e) {
            // ex holds only part of the record, so none is returned.
            Log.e(TAG, "toBinary Exception:"+e.getMessage() );
            // Callers must treat null as "no record".
            return null;
        }
    }

    /**
     * The range is checked before the cast so that a value such as 200 raises an exception instead
     * of becoming -56; an in-range value such as -5 is returned as a one-byte array holding -5.
     */
    public static byte[] convertToByte(int decimalValue) throws IllegalArgumentException {
        if (decimalValue < -128 || decimalValue > 127){
            throw new IllegalArgumentException("数值超出 byte 范围 (-128 ~ 127)");
        }
        return new byte[] {(byte) decimalValue};
    }

    @Override public String toString()
    {
        // Prints the sn field, which can differ from the serial number that toBinary packs.
        return "ReqSwCsHammeringDataBean{" + "sn='" + sn + '\'' + ", time=" + time + ", lat=" + lat + ", lng=" + lng
                + ", electric=" + electric + ", depth=" + depth + ", state=" + state + ", speed=" + speed
                + ", devicetype=" + devicetype + ", gravelcontent=" + gravelcontent + ", hemmernumber=" + hemmernumber
                + ", dropdistance=" + dropdistance + ", hemmerweight=" + hemmerweight + ", density=" + density + '}';
    }
}
