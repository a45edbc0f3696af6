/*
 * Carries one record of piling data and can be passed between Android components as a Parcelable.
 * The record covers position, depth, speed, current, the down and up phase times and currents,
 * hammer and grout values, and five strings named Freedom1 to Freedom5. The public no-argument
 * constructor starts every number at zero and every string at null, and callers fill the bean
 * through setters. writeToParcel and the protected Parcel constructor then copy all 42 fields in
 * one fixed order, and CREATOR rebuilds an instance from that stream.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqPilingDataBean implements Parcelable {

    /**
     * Coordinates and offsets are doubles, while most measured values below are floats. The parcel
     * code uses each field's own type, so changing a field's type means changing its write and
     * read calls as well.
     */
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    private float Depth;
    private int IsUp;
    private float Speed;
    private String PileareaId;
    private String PileName;
    private String UUID;
    private float Electric;

    /**
     * Kept as text, unlike the four phase times below, which are primitive longs.
     */
    private String TimeStamp;
    private int Loadcount;
    private float PerfusionV;//注浆量
    private float Vertical;//垂直度
    private double OffsetX;//沿轴线方向偏差
    private double OffsetY;//垂直于轴线方向偏差
    private int OrderNumber;//延长序列
    private int VibrationalState;//振动状态
    private int ResinkCount;//复打次数
    private String LonAndLat;//打桩北斗坐标
    private float RepeatintoCurrent;//复打入深 电流扭矩

    /**
     * Five string slots that are parcelled one after another. The class places no rule on their
     * content, and null is allowed.
     */
    private String Freedom1;
    private String Freedom2;
    private String Freedom3;
    private String Freedom4;
    private String Freedom5;

    /**
     * Stored as primitive longs, so they start at 0 and can never hold null, even though their
     * getters and one setter overload use Long.
     */
    private long down_begin_time;
    private long down_end_time;
    private long up_begin_time;
    private long up_end_time;
    private float down_current;
    private float up_current;
    private float uptomax_current;
    private float down_depth;
    private float repeatinto_depth;
    private float repeatinto_times;

    private float weightspecific;//单位重量
    private int HammerNumber;//锤击数
    private float DropDistance;//落距
    private int JobType;//工作状态
    private float hemmerweight;//锤重
    private float density;//重表值

    /**
     * Needed because the class also declares a Parcel constructor, so no default constructor would
     * exist otherwise. It leaves every field at its default.
     */
    public ReqPilingDataBean() {
    }

    public double getCurrentX() {
        return CurrentX;
    }

    public void setCurrentX(double CurrentX) {
        this.CurrentX = CurrentX;
    }

    public double getCurrentY() {
        return CurrentY;
    }

    public void setCurrentY(double CurrentY) {
        this.CurrentY = CurrentY;
    }

    public double getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(double CurrentH) {
        this.CurrentH = CurrentH;
    }

    public float getDepth() {
        return Depth;
    }

    public void setDepth(float Depth) {
        this.Depth = Depth;
    }

    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int IsUp) {
        this.IsUp = IsUp;
    }

    public float getSpeed() {
        return Speed;
    }

    public void setSpeed(float Speed) {
        this.Speed = Speed;
    }

    public String getPileareaId() {
        return PileareaId;
    }

    public void setPileareaId(String PileareaId) {
        this.PileareaId = PileareaId;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String PileName) {
        this.PileName = PileName;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public float getElectric() {
        return Electric;
    }

    public void setElectric(float Electric) {
        this.Electric = Electric;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getLoadcount() {
        return Loadcount;
    }

    public void setLoadcount(int Loadcount) {
        this.Loadcount = Loadcount;
    }

    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    public float getVertical() {
        return Vertical;
    }

    public void setVertical(float vertical) {
        Vertical = vertical;
    }

    public double getOffsetX() {
        return OffsetX;
    }

    public void setOffsetX(double offsetX) {
        OffsetX = offsetX;
    }

    public double getOffsetY() {
        return OffsetY;
    }

    public void setOffsetY(double offsetY) {
        OffsetY = offsetY;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        OrderNumber = orderNumber;
    }

    public int getVibrationalState() {
        return VibrationalState;
    }

    public void setVibrationalState(int vibrationalState) {
        VibrationalState = vibrationalState;
    }

    public int getResinkCount() {
        return ResinkCount;
    }

    public void setResinkCount(int resinkCount) {
        ResinkCount = resinkCount;
    }

    public String getLonAndLat() {
        return LonAndLat;
    }

    public void setLonAndLat(String lonAndLat) {
        LonAndLat = lonAndLat;
    }

    public float getRepeatintoCurrent() {
        return RepeatintoCurrent;
    }

    public void setRepeatintoCurrent(float repeatintoCurrent) {
        RepeatintoCurrent = repeatintoCurrent;
    }

    public String getFreedom1() {
        return Freedom1;
    }

    public void setFreedom1(String freedom1) {
        Freedom1 = freedom1;
    }

    public String getFreedom2() {
        return Freedom2;
    }

    public void setFreedom2(String freedom2) {
        Freedom2 = freedom2;
    }

    public String getFreedom3() {
        return Freedom3;
    }

    public void setFreedom3(String freedom3) {
        Freedom3 = freedom3;
    }

    public String getFreedom4() {
        return Freedom4;
    }

    public void setFreedom4(String freedom4) {
        Freedom4 = freedom4;
    }

    public String getFreedom5() {
        return Freedom5;
    }

    public void setFreedom5(String freedom5) {
        Freedom5 = freedom5;
    }

    /**
     * Boxes the primitive field, so the result is never null. An unset time comes back as 0.
     */
    public Long getDown_begin_time() {
        return down_begin_time;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException. A primitive argument such
     * as setDown_begin_time(0L) picks the long overload further down instead, while a null literal
     * can only match this one.
     */
    public void setDown_begin_time(Long down_begin_time) {
        this.down_begin_time = down_begin_time;
    }

    public Long getDown_end_time() {
        return down_end_time;
    }

    public void setDown_end_time(Long down_end_time) {
        this.down_end_time = down_end_time;
    }

    public Long getUp_begin_time() {
        return up_begin_time;
    }

    public void setUp_begin_time(Long up_begin_time) {
        this.up_begin_time = up_begin_time;
    }

    public Long getUp_end_time() {
        return up_end_time;
    }

    public void setUp_end_time(Long up_end_time) {
        this.up_end_time = up_end_time;
    }

    public float getDown_current() {
        return down_current;
    }

    public void setDown_current(float down_current) {
        this.down_current = down_current;
    }

    public float getUp_current() {
        return up_current;
    }

    public void setUp_current(float up_current) {
        this.up_current = up_current;
    }

    public float getUptomax_current() {
        return uptomax_current;
    }

    public void setUptomax_current(float uptomax_current) {
        this.uptomax_current = uptomax_current;
    }

    public float getDown_depth() {
        return down_depth;
    }

    public void setDown_depth(float down_depth) {
        this.down_depth = down_depth;
    }

    public float getRepeatinto_depth() {
        return repeatinto_depth;
    }

    public void setRepeatinto_depth(float repeatinto_depth) {
        this.repeatinto_depth = repeatinto_depth;
    }

    public float getRepeatinto_times() {
        return repeatinto_times;
    }

    public void setRepeatinto_times(float repeatinto_times) {
        this.repeatinto_times = repeatinto_times;
    }

    /**
     * Overload of the Long setter with the same effect. Java picks this one for primitive
     * arguments and the boxed one for Long objects.
     */
    public void setDown_begin_time(long down_begin_time) {
        this.down_begin_time = down_begin_time;
    }

    public void setDown_end_time(long down_end_time) {
        this.down_end_time = down_end_time;
    }

    public void setUp_begin_time(long up_begin_time) {
        this.up_begin_time = up_begin_time;
    }

    public void setUp_end_time(long up_end_time) {
        this.up_end_time = up_end_time;
    }

    public float getWeightspecific() {
        return weightspecific;
    }

    public void setWeightspecific(float weightspecific) {
        this.weightspecific = weightspecific;
    }

    public int getHammerNumber() {
        return HammerNumber;
    }

    public void setHammerNumber(int hammerNumber) {
        HammerNumber = hammerNumber;
    }

    public float getDropDistance() {
        return DropDistance;
    }

    public void setDropDistance(float dropDistance) {
        DropDistance = dropDistance;
    }

    public int getJobType() {
        return JobType;
    }

    public void setJobType(int jobType) {
        JobType = jobType;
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

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with the read at the same position in the Parcel constructor, with the
        // same type. For example, the fourth value is Depth as a float, followed by IsUp as an
        // int. Inserting, removing or retyping a write without changing the matching read shifts
        // every later position, so every field after it comes back with wrong values.
        dest.writeDouble(this.CurrentX);
        dest.writeDouble(this.CurrentY);
        dest.writeDouble(this.CurrentH);
        dest.writeFloat(this.Depth);
        dest.writeInt(this.IsUp);
        dest.writeFloat(this.Speed);
        // Parcel.writeString accepts null and readString returns null for it, so unset strings
        // survive the round trip as null.
        dest.writeString(this.PileareaId);
        dest.writeString(this.PileName);
        dest.writeString(this.UUID);
        dest.writeFloat(this.Electric);
        dest.writeString(this.TimeStamp);
        dest.writeInt(this.Loadcount);
        dest.writeFloat(this.PerfusionV);
        dest.writeFloat(this.Vertical);
        dest.writeDouble(this.OffsetX);
        dest.writeDouble(this.OffsetY);
        dest.writeInt(this.OrderNumber);
        dest.writeInt(this.VibrationalState);
        dest.writeInt(this.ResinkCount);
        dest.writeString(this.LonAndLat);
        dest.writeFloat(this.RepeatintoCurrent);
        // The five Freedom strings go out in numeric order, and the constructor reads them back in
        // that same order.
        dest.writeString(this.Freedom1);
        dest.writeString(this.Freedom2);
        dest.writeString(this.Freedom3);
        dest.writeString(this.Freedom4);
        dest.writeString(this.Freedom5);
        // The four phase times are the only 64-bit integer values in the stream, written with
        // writeLong to match readLong below.
        dest.writeLong(this.down_begin_time);
        dest.writeLong(this.down_end_time);
        dest.writeLong(this.up_begin_time);
        dest.writeLong(this.up_end_time);
        dest.writeFloat(this.down_current);
        dest.writeFloat(this.up_current);
        dest.writeFloat(this.uptomax_current);
        dest.writeFloat(this.down_depth);
        dest.writeFloat(this.repeatinto_depth);
        dest.writeFloat(this.repeatinto_times);
        dest.writeFloat(this.weightspecific);
        dest.writeInt(this.HammerNumber);
        dest.writeFloat(this.DropDistance);
        dest.writeInt(this.JobType);
        dest.writeFloat(this.hemmerweight);
        dest.writeFloat(this.density);
    }

    /**
     * Reachable from CREATOR, subclasses and this package. It must stay in step with
     * writeToParcel, read for read.
     */
    protected ReqPilingDataBean(Parcel in) {
        // Reads in the exact order writeToParcel wrote: three doubles, a float, an int, a float,
        // three strings, a float, and so on until density, which comes last.
        this.CurrentX = in.readDouble();
        this.CurrentY = in.readDouble();
        this.CurrentH = in.readDouble();
        this.Depth = in.readFloat();
        this.IsUp = in.readInt();
        this.Speed = in.readFloat();
        this.PileareaId = in.readString();
        this.PileName = in.readString();
        this.UUID = in.readString();
        this.Electric = in.readFloat();
        this.TimeStamp = in.readString();
        this.Loadcount = in.readInt();
        this.PerfusionV = in.readFloat();
        this.Vertical = in.readFloat();
        this.OffsetX = in.readDouble();
        this.OffsetY = in.readDouble();
        this.OrderNumber = in.readInt();
        this.VibrationalState = in.readInt();
        this.ResinkCount = in.readInt();
        this.LonAndLat = in.readString();
        this.RepeatintoCurrent = in.readFloat();
        this.Freedom1 = in.readString();
        this.Freedom2 = in.readString();
        this.Freedom3 = in.readString();
        this.Freedom4 = in.readString();
        this.Freedom5 = in.readString();
        // Read back with readLong straight into the primitive fields, so no boxing happens on this
        // path.
        this.down_begin_time = in.readLong();
        this.down_end_time = in.readLong();
        this.up_begin_time = in.readLong();
        this.up_end_time = in.readLong();
        this.down_current = in.readFloat();
        this.up_current = in.readFloat();
        this.uptomax_current = in.readFloat();
        this.down_depth = in.readFloat();
        this.repeatinto_depth = in.readFloat();
        this.repeatinto_times = in.readFloat();
        this.weightspecific = in.readFloat();
        this.HammerNumber = in.readInt();
        this.DropDistance = in.readFloat();
        this.JobType = in.readInt();
        this.hemmerweight = in.readFloat();
        // density is the last value in the stream. A new field placed after it in both methods
        // leaves every earlier position unchanged.
        this.density = in.readFloat();
    }

    public static final Parcelable.Creator<ReqPilingDataBean> CREATOR = new Parcelable.Creator<ReqPilingDataBean>() {
        @Override
        public ReqPilingDataBean createFromParcel(Parcel source) {
            // Android calls this to rebuild a bean sent through a Parcel, for example an Intent
            // extra. It delegates to the Parcel constructor.
            return new ReqPilingDataBean(source);
        }

        @Override
        public ReqPilingDataBean[] newArray(int size) {
            // Returns an array of the given size whose slots all start as null.
            return new ReqPilingDataBean[size];
        }
    };
}
