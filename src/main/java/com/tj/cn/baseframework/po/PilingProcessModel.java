/*
 * Holds one sample of piling process data and moves it between three forms: an Android Parcel for
 * passing between components, a ContentValues map for writing to the table named by the Table
 * annotation, and a Cursor row for reading back. Each form has its own ordering rule, so the three
 * conversion methods must be changed together when a field is added or removed. The Parcel
 * constructor and writeToParcel follow the field declaration order, getContentValues matches by
 * column name, and fromDdCursor matches by column position. Id travels through the Parcel and the
 * Cursor but is never put into ContentValues. The remaining members are plain accessors and a
 * debug string.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * @ 沉桩过程数据
 **/
@Table(name = "PilingProcessModel")
public class PilingProcessModel extends DatabaseModel implements Parcelable {
    /**
     * Row identifier. getContentValues never puts it, so a value set here does not reach the table
     * through that method. It is filled only by fromDdCursor from column 0, by the Parcel
     * constructor, or by setId, and a new instance holds 0.
     */
    private int Id;
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    private int IsUp;//提升下降状态
    private float DrillingSpeed;//钻进速度
    /**
     * UUID, PileCode and Code are the only reference-typed fields and may be null. Parcel
     * writeString and readString, and ContentValues.put, carry a null through as null.
     */
    private String UUID;
    private String PileCode;
    private float Electric;
    /**
     * Kept as a long in all three forms, so it is not narrowed anywhere in this class. The unit is
     * whatever the caller stores.
     */
    private long Timestamp;
    private int Loadcount;
    private float PerfusionV;//灌注量
    private float Verticality;//垂直度
    private float DegreeX;
    private float DegreeY;
    private double OffsetX;
    private double OffsetY;
    private int OrderNumber;
    private int VibrationalState;
    private int DataType;
    private String Code;
    private int RepeatintoNumber;
    private double Lon;
    private double Lat;
    private float RepeatintoCurrent;
    private float DrillingDepth;
    private float RepeatintoDepth;
    private float OffsetZ;
    private int RepeatintoTimes;
    /**
     * The four stage times are longs carried unchanged through Parcel, ContentValues and Cursor.
     * Nothing here checks that an end time is later than its begin time, and a new instance holds
     * 0 in each until it is set.
     */
    private long down_begin_time;//下钻开始时间
    private long down_end_time;//下钻结束时间
    private long up_begin_time;//提钻开始时间
    private long up_end_time;//提钻结束时间
    private float down_current;//下钻过程最大电流
    private float up_current;//提钻过程最大电流
    private float uptomax_current;//提钻过程达到最大值时的电流
    private float weight;//锤重
    private float weightspecific;//锤重相关性
    private int hemmernumber;//锤编号
    private float dropdistance;//落距
    private int jobtype;//工艺
    private float hemmerweight;//锤重
    private float density;//密度
    private float liftingheight;//提升高度
    private float realtimeweight;//实时锤重
    private float realtimeweightsum;//锤重累计

    /**
     * Leaves every number at 0 and every String at null. An instance made here is filled
     * afterwards by fromDdCursor or by the setters.
     */
    public PilingProcessModel() {

    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. A Parcel carries no field
     * names, so reads must match the writes in both type and order; a single skipped or mistyped
     * read shifts every later value. For example, the fifth read is readInt for IsUp because the
     * fifth write is writeInt(IsUp), coming after Id and the three coordinate doubles. The
     * constructor is protected, so outside code obtains instances through CREATOR.
     */
    protected PilingProcessModel(Parcel in) {
        Id = in.readInt();
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readDouble();
        IsUp = in.readInt();
        DrillingSpeed = in.readFloat();
        UUID = in.readString();
        PileCode = in.readString();
        Electric = in.readFloat();
        Timestamp = in.readLong();
        Loadcount = in.readInt();
        PerfusionV = in.readFloat();
        Verticality = in.readFloat();
        DegreeX = in.readFloat();
        DegreeY = in.readFloat();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        OrderNumber = in.readInt();
        VibrationalState = in.readInt();
        DataType = in.readInt();
        Code = in.readString();
        RepeatintoNumber = in.readInt();
        Lon = in.readDouble();
        Lat = in.readDouble();
        RepeatintoCurrent = in.readFloat();
        DrillingDepth = in.readFloat();
        RepeatintoDepth = in.readFloat();
        OffsetZ = in.readFloat();
        RepeatintoTimes = in.readInt();
        down_begin_time = in.readLong();
        down_end_time = in.readLong();
        up_begin_time = in.readLong();
        up_end_time = in.readLong();
        down_current = in.readFloat();
        up_current = in.readFloat();
        uptomax_current = in.readFloat();
        weight = in.readFloat();
        weightspecific = in.readFloat();
        hemmernumber = in.readInt();
        dropdistance = in.readFloat();
        jobtype = in.readInt();
        hemmerweight = in.readFloat();
        density = in.readFloat();
        liftingheight = in.readFloat();
        realtimeweight = in.readFloat();
        realtimeweightsum = in.readFloat();
    }

    /**
     * Writes all 46 fields, Id included, in declaration order, and that order is the contract with
     * the Parcel constructor above. A new field must be written here and read there at the same
     * position with the same type. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeDouble(CurrentH);
        dest.writeInt(IsUp);
        dest.writeFloat(DrillingSpeed);
        dest.writeString(UUID);
        dest.writeString(PileCode);
        dest.writeFloat(Electric);
        dest.writeLong(Timestamp);
        dest.writeInt(Loadcount);
        dest.writeFloat(PerfusionV);
        dest.writeFloat(Verticality);
        dest.writeFloat(DegreeX);
        dest.writeFloat(DegreeY);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeInt(OrderNumber);
        dest.writeInt(VibrationalState);
        dest.writeInt(DataType);
        dest.writeString(Code);
        dest.writeInt(RepeatintoNumber);
        dest.writeDouble(Lon);
        dest.writeDouble(Lat);
        dest.writeFloat(RepeatintoCurrent);
        dest.writeFloat(DrillingDepth);
        dest.writeFloat(RepeatintoDepth);
        dest.writeFloat(OffsetZ);
        dest.writeInt(RepeatintoTimes);
        dest.writeLong(down_begin_time);
        dest.writeLong(down_end_time);
        dest.writeLong(up_begin_time);
        dest.writeLong(up_end_time);
        dest.writeFloat(down_current);
        dest.writeFloat(up_current);
        dest.writeFloat(uptomax_current);
        dest.writeFloat(weight);
        dest.writeFloat(weightspecific);
        dest.writeInt(hemmernumber);
        dest.writeFloat(dropdistance);
        dest.writeInt(jobtype);
        dest.writeFloat(hemmerweight);
        dest.writeFloat(density);
        dest.writeFloat(liftingheight);
        dest.writeFloat(realtimeweight);
        dest.writeFloat(realtimeweightsum);
    }

    /**
     * Returns 0 because the object holds only primitives and Strings, with no file descriptors to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static CREATOR. The framework calls createFromParcel to restore
     * one object and newArray to allocate typed arrays.
     */
    public static final Creator<PilingProcessModel> CREATOR = new Creator<PilingProcessModel>() {
        @Override
        public PilingProcessModel createFromParcel(Parcel in) {
            return new PilingProcessModel(in);
        }

        @Override
        public PilingProcessModel[] newArray(int size) {
            return new PilingProcessModel[size];
        }
    };

    /**
     * These and the following accessors store and return values exactly as given, with no range,
     * sign or null check.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public double getCurrentX() {
        return CurrentX;
    }

    public void setCurrentX(double currentX) {
        CurrentX = currentX;
    }

    public double getCurrentY() {
        return CurrentY;
    }

    public void setCurrentY(double currentY) {
        CurrentY = currentY;
    }

    public double getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(double currentH) {
        CurrentH = currentH;
    }

    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int isUp) {
        IsUp = isUp;
    }

    public float getDrillingSpeed() {
        return DrillingSpeed;
    }

    public void setDrillingSpeed(float drillingSpeed) {
        DrillingSpeed = drillingSpeed;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * The this qualifier is needed because the parameter has the same name as the field. Without
     * it the assignment would only set the parameter to itself.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getPileCode() {
        return PileCode;
    }

    public void setPileCode(String pileCode) {
        PileCode = pileCode;
    }

    public float getElectric() {
        return Electric;
    }

    public void setElectric(float electric) {
        Electric = electric;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(long timestamp) {
        Timestamp = timestamp;
    }

    public int getLoadcount() {
        return Loadcount;
    }

    public void setLoadcount(int loadcount) {
        Loadcount = loadcount;
    }

    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    public float getDegreeX() {
        return DegreeX;
    }

    public void setDegreeX(float degreeX) {
        DegreeX = degreeX;
    }

    public float getDegreeY() {
        return DegreeY;
    }

    public void setDegreeY(float degreeY) {
        DegreeY = degreeY;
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

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public float getDrillingDepth() {
        return DrillingDepth;
    }

    public void setDrillingDepth(float drillingDepth) {
        DrillingDepth = drillingDepth;
    }

    public float getDropdistance() {
        return dropdistance;
    }

    public void setDropdistance(float dropdistance) {
        this.dropdistance = dropdistance;
    }

    public float getOffsetZ() {
        return OffsetZ;
    }

    public void setOffsetZ(float offsetZ) {
        OffsetZ = offsetZ;
    }

    public int getRepeatintoTimes() {
        return RepeatintoTimes;
    }

    public void setRepeatintoTimes(int repeatintoTimes) {
        RepeatintoTimes = repeatintoTimes;
    }

    public int getRepeatintoNumber() {
        return RepeatintoNumber;
    }

    public void setRepeatintoNumber(int repeatintoNumber) {
        RepeatintoNumber = repeatintoNumber;
    }

    public float getRepeatintoCurrent() {
        return RepeatintoCurrent;
    }

    public void setRepeatintoCurrent(float repeatintoCurrent) {
        RepeatintoCurrent = repeatintoCurrent;
    }

    public float getRepeatintoDepth() {
        return RepeatintoDepth;
    }

    public void setRepeatintoDepth(float repeatintoDepth) {
        RepeatintoDepth = repeatintoDepth;
    }

    public long getDown_begin_time() {
        return down_begin_time;
    }

    public void setDown_begin_time(long down_begin_time) {
        this.down_begin_time = down_begin_time;
    }

    public long getDown_end_time() {
        return down_end_time;
    }

    public void setDown_end_time(long down_end_time) {
        this.down_end_time = down_end_time;
    }

    public long getUp_begin_time() {
        return up_begin_time;
    }

    public void setUp_begin_time(long up_begin_time) {
        this.up_begin_time = up_begin_time;
    }

    public long getUp_end_time() {
        return up_end_time;
    }

    public void setUp_end_time(long up_end_time) {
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

    /**
     * weight and hemmerweight are separate fields stored in separate columns, so setting one
     * leaves the other unchanged.
     */
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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

    public int getJobtype() {
        return jobtype;
    }

    public void setJobtype(int jobtype) {
        this.jobtype = jobtype;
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

    public float getLiftingheight() {
        return liftingheight;
    }

    public void setLiftingheight(float liftingheight) {
        this.liftingheight = liftingheight;
    }

    /**
     * realtimeweightsum is not derived from realtimeweight anywhere in this class; each one is set
     * through its own setter or loaded from storage.
     */
    public float getRealtimeweight() {
        return realtimeweight;
    }

    public void setRealtimeweight(float realtimeweight) {
        this.realtimeweight = realtimeweight;
    }

    public float getRealtimeweightsum() {
        return realtimeweightsum;
    }

    public void setRealtimeweightsum(float realtimeweightsum) {
        this.realtimeweightsum = realtimeweightsum;
    }

    /**
     * Builds a name-keyed map of 45 column values, so the order of the put calls has no effect. Id
     * is left out, so a row written from this map gets its id from the table rather than from this
     * object. Double fields go in as Double, float fields as Float and int fields as Integer,
     * matching the getDouble, getFloat and getInt calls in fromDdCursor. A null String is stored
     * as a null value.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("CurrentX", CurrentX);
        cvs.put("CurrentY", CurrentY);
        cvs.put("CurrentH", CurrentH);
        cvs.put("IsUp", IsUp);
        cvs.put("DrillingDepth", DrillingDepth);
        cvs.put("DrillingSpeed", DrillingSpeed);
        cvs.put("UUID", UUID);
        cvs.put("PileCode", PileCode);
        cvs.put("Electric", Electric);
        cvs.put("Timestamp", Timestamp);
        cvs.put("Loadcount", Loadcount);
        cvs.put("PerfusionV", PerfusionV);
        cvs.put("Verticality", Verticality);
        cvs.put("DegreeX", DegreeX);
        cvs.put("DegreeY", DegreeY);
        cvs.put("OffsetX", OffsetX);
        cvs.put("OffsetY", OffsetY);
        cvs.put("OffsetZ", OffsetZ);
        cvs.put("OrderNumber", OrderNumber);
        cvs.put("VibrationalState", VibrationalState);
        cvs.put("DataType", DataType);
        cvs.put("Code", Code);
        cvs.put("RepeatintoNumber", RepeatintoNumber);
        cvs.put("Lon", Lon);
        cvs.put("Lat", Lat);
        cvs.put("RepeatintoCurrent", RepeatintoCurrent);
        cvs.put("RepeatintoDepth", RepeatintoDepth);
        cvs.put("RepeatintoTimes", RepeatintoTimes);
        cvs.put("down_begin_time", down_begin_time);
        cvs.put("down_end_time", down_end_time);
        cvs.put("up_begin_time", up_begin_time);
        cvs.put("up_end_time", up_end_time);
        cvs.put("down_current", down_current);
        cvs.put("up_current", up_current);
        cvs.put("uptomax_current", uptomax_current);
        cvs.put("weight", weight);
        cvs.put("weightspecific", weightspecific);
        cvs.put("hemmernumber", hemmernumber);
        cvs.put("dropdistance", dropdistance);
        cvs.put("jobtype", jobtype);
        cvs.put("hemmerweight", hemmerweight);
        cvs.put("density", density);
        cvs.put("liftingheight", liftingheight);
        cvs.put("realtimeweight", realtimeweight);
        cvs.put("realtimeweightsum", realtimeweightsum);
        return cvs;
    }

    /**
     * Fills this instance from the cursor's current row by column index, not by name. It therefore
     * relies on the query returning columns in exactly this layout, with Id at 0, the coordinates
     * at 1 to 3, and so on up to realtimeweightsum at 45. This layout matches neither the field
     * declaration order nor the Parcel order. The cursor must already be positioned on a row, and
     * this method does not move it.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Id comes from column 0 even though getContentValues never writes it, so its value comes
        // from the table rather than from this class.
        Id = cur.getInt(0);
        CurrentX = cur.getDouble(1);
        CurrentY = cur.getDouble(2);
        CurrentH = cur.getDouble(3);
        // Worked example: for a row whose columns run Id, CurrentX, CurrentY, CurrentH,
        // DrillingDepth, IsUp and so on, index 4 is read as the float DrillingDepth and index 5 as
        // the int IsUp. A cursor with IsUp at index 4 would load the lift state into
        // DrillingDepth.
        DrillingDepth = cur.getFloat(4);
        IsUp = cur.getInt(5);
        DrillingSpeed = cur.getFloat(6);
        UUID = cur.getString(7);
        PileCode = cur.getString(8);
        Electric = cur.getFloat(9);
        Timestamp = cur.getLong(10);
        Loadcount = cur.getInt(11);
        PerfusionV = cur.getFloat(12);
        Verticality = cur.getFloat(13);
        DegreeX = cur.getFloat(14);
        DegreeY = cur.getFloat(15);
        OffsetX = cur.getDouble(16);
        OffsetY = cur.getDouble(17);
        // OffsetZ is read at index 18, right after OffsetY at 17. The field and Parcel order place
        // it later, next to RepeatintoDepth.
        OffsetZ = cur.getFloat(18);
        OrderNumber = cur.getInt(19);
        VibrationalState = cur.getInt(20);
        DataType = cur.getInt(21);
        Code = cur.getString(22);
        RepeatintoNumber = cur.getInt(23);
        Lon = cur.getDouble(24);
        Lat = cur.getDouble(25);
        RepeatintoCurrent = cur.getFloat(26);
        RepeatintoDepth = cur.getFloat(27);
        RepeatintoTimes = cur.getInt(28);
        down_begin_time = cur.getLong(29);
        down_end_time = cur.getLong(30);
        up_begin_time = cur.getLong(31);
        up_end_time = cur.getLong(32);
        down_current = cur.getFloat(33);
        up_current = cur.getFloat(34);
        uptomax_current = cur.getFloat(35);
        weight = cur.getFloat(36);
        weightspecific = cur.getFloat(37);
        hemmernumber = cur.getInt(38);
        dropdistance = cur.getFloat(39);
        jobtype = cur.getInt(40);
        hemmerweight = cur.getFloat(41);
        density = cur.getFloat(42);
        liftingheight = cur.getFloat(43);
        realtimeweight = cur.getFloat(44);
        realtimeweightsum = cur.getFloat(45);
    }

    /**
     * Debug text listing every field, including Id. The three String fields are wrapped in single
     * quotes, so a null appears as 'null'. A default instance begins PilingProcessModel{Id=0,
     * CurrentX=0.0, and each float prints with a decimal point, for example density=0.0.
     */
    @Override
    public String toString() {
        return "PilingProcessModel{" +
                "Id=" + Id +
                ", CurrentX=" + CurrentX +
                ", CurrentY=" + CurrentY +
                ", CurrentH=" + CurrentH +
                ", IsUp=" + IsUp +
                ", DrillingSpeed=" + DrillingSpeed +
                ", UUID='" + UUID + '\'' +
                ", PileCode='" + PileCode + '\'' +
                ", Electric=" + Electric +
                ", Timestamp=" + Timestamp +
                ", Loadcount=" + Loadcount +
                ", PerfusionV=" + PerfusionV +
                ", Verticality=" + Verticality +
                ", DegreeX=" + DegreeX +
                ", DegreeY=" + DegreeY +
                ", OffsetX=" + OffsetX +
                ", OffsetY=" + OffsetY +
                ", OrderNumber=" + OrderNumber +
                ", VibrationalState=" + VibrationalState +
                ", DataType=" + DataType +
                ", Code='" + Code + '\'' +
                ", RepeatintoNumber=" + RepeatintoNumber +
                ", Lon=" + Lon +
                ", Lat=" + Lat +
                ", RepeatintoCurrent=" + RepeatintoCurrent +
                ", DrillingDepth=" + DrillingDepth +
                ", RepeatintoDepth=" + RepeatintoDepth +
                ", OffsetZ=" + OffsetZ +
                ", RepeatintoTimes=" + RepeatintoTimes +
                ", down_begin_time=" + down_begin_time +
                ", down_end_time=" + down_end_time +
                ", up_begin_time=" + up_begin_time +
                ", up_end_time=" + up_end_time +
                ", down_current=" + down_current +
                ", up_current=" + up_current +
                ", uptomax_current=" + uptomax_current +
                ", weight=" + weight +
                ", weightspecific=" + weightspecific +
                ", hemmernumber=" + hemmernumber +
                ", dropdistance=" + dropdistance +
                ", jobtype=" + jobtype +
                ", hemmerweight=" + hemmerweight +
                ", density=" + density +
                ", liftingheight=" + liftingheight +
                ", realtimeweight=" + realtimeweight +
                ", realtimeweightsum=" + realtimeweightsum +
                '}';
    }
}
