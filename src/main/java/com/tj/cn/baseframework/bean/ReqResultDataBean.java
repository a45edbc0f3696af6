/*
 * Carries one pile result record of 45 fields (identifiers, time strings and spans, design and
 * measured coordinates, counts, averages and reserved strings) between Android components as a
 * Parcelable. Callers build it with the empty constructor and the setters, and read it with the
 * getters; no method checks or derives any value. writeToParcel flattens the fields in one fixed
 * order, and CREATOR rebuilds an object through the protected Parcel constructor, which reads them
 * back in that same order, so the two lists must always change together.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every setter stores its argument unchanged, so null strings, negative counts or out-of-range
 * coordinates pass straight through and are written to the parcel as they are; any checking has to
 * happen in the caller.
 */
public class ReqResultDataBean implements Parcelable
{

    /*
    * 	钢桩Id
    * */
    private String UUID;

    /*
    * 	桩区Id
    * */
    private String PileAreaId;
    /*
     * 	桩的编号--前端显示
     * */
    private String PileName;

    /*
    * 	计划的长度
    * */
    private double DesignLength;

    /*
    * 	桩径
    * */
    private double PileDiameter;

    /*
    * 	沉桩开始时间
    * */
    private String SinksTime;

    /*
    * 	沉桩结束时间
    * */
    private String SinkeTime;

    /*
    * 	沉桩时间差
    * */
    private long SinkaTime;

    /*
    * 	起吊开始时间
    * */
    private String LiftsTime;

    /*
    * 	起吊结束时间
    * */
    private String LifteTime;

    /*
    * 	起吊时间差
    * */
    private long LiftaTime;

    /*
    * 	桩时间
    * */
    private int PileTime;

    /*
    * 	平均提升速度
    * */
    private float AvliftSpeed;

    /*
    * 	成桩深度
    * */
    private double PileDepth;

    /*
    *  成桩次数
    * */
    private int ProcessCount;

    /*
    * 	机台Id
    * */
    private int MachineId;

    /*
    * 	排号
    * */
    private int Row;

    /*
    * 	桩号
    * */
    private int Sequence;

    /*
    * 	桩偏X
    * */
    private double OffsetX;

    /*
    * 	桩偏Y
    * */
    private double OffsetY;

    /*
    * 	桩头X坐标
    * */
    private double CurrentX;

    /*
    * 	桩头Y坐标
    * */
    private double CurrentY;
    /*
      垂直度
    * */
    private double Vertical;

    /*
    * 	桩头高程
    * */
    private double CurrentH;

    /*
    * 	桩尖坐标X
    * */
    private double DesignX;

    /*
    * 	桩尖坐标Y
    * */
    private double DesignY;

    /*
    * 	桩尖坐标H
    * */
    private double DesignH;

    /*
    * 	平均电流
    * */
    private float Electric;

    /*
        桩头经纬度
    * */
    private String LonAndlat;

    /*
    * 	卸荷次数
    * */
    private int Loadcount;

    /*
    * 	补浆量
    * */
    private float PerfusionV;

    /*
    *   复打次数
    * */
    private int ResinkCount;

    /*
    * 	复打平均入深
    * */
    private float ResinkAvgdepth;

    /*
    * 	静置时间
    * */
    private int AvgLeaveviBrationtime;

    /*
    * 	复打平均时间
    * */
    private int ResinkAvgtime;

    /*
    * 	锤击数
    * */
    private int HammerNumber;

    /*
    * 	落距值
    * */
    private float DropDistance;

    /*
    * 	作业类型
    * */
    private int JobType;

    /*
    * 	锤重
    * */
    private float hemmerweight;

    /*
    * 	砂率
    * */
    private float density;

    /*
    * 	预留数据
    * */
    private String Freedom1;

    /*
    * 	预留数据
    * */
    private String Freedom2;

    /*
    * 	预留数据
    * */
    private String Freedom3;

    /*
    * 	预留数据
    * */
    private String Freedom4;

    /*
    * 	预留数据
    * */
    private String Freedom5;

    public String getUUID()
    {
        return UUID;
    }

    /**
     * The parameter has the same name as the field, so this. is required here; without it the
     * parameter would be assigned to itself and UUID would keep its old value.
     */
    public void setUUID(String UUID)
    {
        this.UUID = UUID;
    }

    public String getPileAreaId()
    {
        return PileAreaId;
    }

    /**
     * Most setters from here on differ from their field only by the case of the first letter, so
     * the plain assignment reaches the field without this.
     */
    public void setPileAreaId(String pileAreaId)
    {
        PileAreaId = pileAreaId;
    }

    public String getPileName()
    {
        return PileName;
    }

    public void setPileName(String pileName)
    {
        PileName = pileName;
    }

    public double getDesignLength()
    {
        return DesignLength;
    }

    public void setDesignLength(double designLength)
    {
        DesignLength = designLength;
    }

    public double getPileDiameter()
    {
        return PileDiameter;
    }

    public void setPileDiameter(double pileDiameter)
    {
        PileDiameter = pileDiameter;
    }

    /**
     * The start and end times are opaque strings: nothing here parses them or checks their format,
     * and the parcel copies them as written.
     */
    public String getSinksTime()
    {
        return SinksTime;
    }

    public void setSinksTime(String sinksTime)
    {
        SinksTime = sinksTime;
    }

    public String getSinkeTime()
    {
        return SinkeTime;
    }

    public void setSinkeTime(String sinkeTime)
    {
        SinkeTime = sinkeTime;
    }

    /**
     * SinkaTime is stored on its own and is not computed from SinksTime and SinkeTime, so a caller
     * that changes either time string must also set this value to keep the three consistent.
     */
    public long getSinkaTime()
    {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime)
    {
        SinkaTime = sinkaTime;
    }

    public String getLiftsTime()
    {
        return LiftsTime;
    }

    public void setLiftsTime(String liftsTime)
    {
        LiftsTime = liftsTime;
    }

    public String getLifteTime()
    {
        return LifteTime;
    }

    public void setLifteTime(String lifteTime)
    {
        LifteTime = lifteTime;
    }

    /**
     * Same rule for LiftaTime: it is independent of LiftsTime and LifteTime and is never
     * recomputed here.
     */
    public long getLiftaTime()
    {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime)
    {
        LiftaTime = liftaTime;
    }

    public int getPileTime()
    {
        return PileTime;
    }

    public void setPileTime(int pileTime)
    {
        PileTime = pileTime;
    }

    public float getAvliftSpeed()
    {
        return AvliftSpeed;
    }

    public void setAvliftSpeed(float avliftSpeed)
    {
        AvliftSpeed = avliftSpeed;
    }

    public double getPileDepth()
    {
        return PileDepth;
    }

    public void setPileDepth(double pileDepth)
    {
        PileDepth = pileDepth;
    }

    public int getProcessCount()
    {
        return ProcessCount;
    }

    public void setProcessCount(int processCount)
    {
        ProcessCount = processCount;
    }

    public int getMachineId()
    {
        return MachineId;
    }

    public void setMachineId(int machineId)
    {
        MachineId = machineId;
    }

    public int getRow()
    {
        return Row;
    }

    public void setRow(int row)
    {
        Row = row;
    }

    public int getSequence()
    {
        return Sequence;
    }

    public void setSequence(int sequence)
    {
        Sequence = sequence;
    }

    public double getOffsetX()
    {
        return OffsetX;
    }

    public void setOffsetX(double offsetX)
    {
        OffsetX = offsetX;
    }

    public double getOffsetY()
    {
        return OffsetY;
    }

    public void setOffsetY(double offsetY)
    {
        OffsetY = offsetY;
    }

    public double getCurrentX()
    {
        return CurrentX;
    }

    public void setCurrentX(double currentX)
    {
        CurrentX = currentX;
    }

    public double getCurrentY()
    {
        return CurrentY;
    }

    public void setCurrentY(double currentY)
    {
        CurrentY = currentY;
    }

    public double getCurrentH()
    {
        return CurrentH;
    }

    public void setCurrentH(double currentH)
    {
        CurrentH = currentH;
    }

    public double getDesignX()
    {
        return DesignX;
    }

    public void setDesignX(double designX)
    {
        DesignX = designX;
    }

    public double getDesignY()
    {
        return DesignY;
    }

    public void setDesignY(double designY)
    {
        DesignY = designY;
    }

    public double getDesignH()
    {
        return DesignH;
    }

    public void setDesignH(double designH)
    {
        DesignH = designH;
    }

    public float getElectric()
    {
        return Electric;
    }

    public void setElectric(float electric)
    {
        Electric = electric;
    }

    /**
     * LonAndlat keeps both coordinates in one string; no method splits it into numbers or
     * validates it.
     */
    public String getLonAndlat()
    {
        return LonAndlat;
    }

    public void setLonAndlat(String lonAndlat)
    {
        LonAndlat = lonAndlat;
    }

    public float getPerfusionV()
    {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV)
    {
        PerfusionV = perfusionV;
    }

    public int getResinkCount()
    {
        return ResinkCount;
    }

    public void setResinkCount(int resinkCount)
    {
        ResinkCount = resinkCount;
    }

    public float getResinkAvgdepth()
    {
        return ResinkAvgdepth;
    }

    public void setResinkAvgdepth(float resinkAvgdepth)
    {
        ResinkAvgdepth = resinkAvgdepth;
    }

    public int getAvgLeaveviBrationtime()
    {
        return AvgLeaveviBrationtime;
    }

    public void setAvgLeaveviBrationtime(int avgLeaveviBrationtime)
    {
        AvgLeaveviBrationtime = avgLeaveviBrationtime;
    }

    public int getLoadcount()
    {
        return Loadcount;
    }

    public void setLoadcount(int loadcount)
    {
        Loadcount = loadcount;
    }

    public int getResinkAvgtime()
    {
        return ResinkAvgtime;
    }

    public void setResinkAvgtime(int resinkAvgtime)
    {
        ResinkAvgtime = resinkAvgtime;
    }

    /**
     * Vertical is declared right after CurrentY, but the parcel carries it after ResinkAvgtime; a
     * field's place in the parcel follows writeToParcel, not the declaration order.
     */
    public double getVertical()
    {
        return Vertical;
    }

    public void setVertical(double vertical)
    {
        Vertical = vertical;
    }

    public int getHammerNumber()
    {
        return HammerNumber;
    }

    public void setHammerNumber(int hammerNumber)
    {
        HammerNumber = hammerNumber;
    }

    public float getDropDistance()
    {
        return DropDistance;
    }

    public void setDropDistance(float dropDistance)
    {
        DropDistance = dropDistance;
    }

    public int getJobType()
    {
        return JobType;
    }

    public void setJobType(int jobType)
    {
        JobType = jobType;
    }

    /**
     * Freedom1 to Freedom5 are plain strings with no meaning given here; they occupy the last five
     * slots of the parcel.
     */
    public String getFreedom1()
    {
        return Freedom1;
    }

    public void setFreedom1(String freedom1)
    {
        Freedom1 = freedom1;
    }

    public String getFreedom2()
    {
        return Freedom2;
    }

    public void setFreedom2(String freedom2)
    {
        Freedom2 = freedom2;
    }

    public String getFreedom3()
    {
        return Freedom3;
    }

    public void setFreedom3(String freedom3)
    {
        Freedom3 = freedom3;
    }

    public String getFreedom4()
    {
        return Freedom4;
    }

    public void setFreedom4(String freedom4)
    {
        Freedom4 = freedom4;
    }

    public String getFreedom5()
    {
        return Freedom5;
    }

    public void setFreedom5(String freedom5)
    {
        Freedom5 = freedom5;
    }

    /**
     * hemmerweight and density start with a lower-case letter, so their parameters share the field
     * name and these setters need this.
     */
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
     * Leaves every String field null and every number zero until the setters run; writeToParcel
     * accepts those nulls and the Parcel constructor gives them back as null.
     */
    public ReqResultDataBean()
    {

    }

    /**
     * Reads the 45 values in exactly the order and types writeToParcel wrote them. Reading one out
     * of place or with the wrong width shifts every later field, so a double slot read as an int,
     * for example, misaligns all that follow. Being protected, it is reached through CREATOR or
     * from subclasses.
     */
    protected ReqResultDataBean(Parcel in)
    {
        UUID = in.readString();
        PileAreaId = in.readString();
        PileName = in.readString();
        DesignLength = in.readDouble();
        PileDiameter = in.readDouble();
        SinksTime = in.readString();
        SinkeTime = in.readString();
        SinkaTime = in.readLong();
        LiftsTime = in.readString();
        LifteTime = in.readString();
        LiftaTime = in.readLong();
        PileTime = in.readInt();
        AvliftSpeed = in.readFloat();
        PileDepth = in.readDouble();
        ProcessCount = in.readInt();
        MachineId = in.readInt();
        Row = in.readInt();
        Sequence = in.readInt();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readDouble();
        DesignX = in.readDouble();
        DesignY = in.readDouble();
        DesignH = in.readDouble();
        Electric = in.readFloat();
        LonAndlat = in.readString();
        Loadcount = in.readInt();
        PerfusionV = in.readFloat();
        ResinkCount = in.readInt();
        ResinkAvgdepth = in.readFloat();
        AvgLeaveviBrationtime = in.readInt();
        ResinkAvgtime = in.readInt();
        // Vertical comes back here, between ResinkAvgtime and HammerNumber, matching its slot in
        // writeToParcel.
        Vertical = in.readDouble();
        HammerNumber = in.readInt();
        DropDistance = in.readFloat();
        JobType = in.readInt();
        hemmerweight = in.readFloat();
        density = in.readFloat();

        // The five reserved strings close the record; a field appended after them in writeToParcel
        // must also be read after them here.
        Freedom1 = in.readString();
        Freedom2 = in.readString();
        Freedom3 = in.readString();
        Freedom4 = in.readString();
        Freedom5 = in.readString();

    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special-object flag.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The flags argument is ignored, so every field is written the same way in every case. The
     * sequence of calls here defines the layout the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(UUID);
        dest.writeString(PileAreaId);
        dest.writeString(PileName);
        dest.writeDouble(DesignLength);
        dest.writeDouble(PileDiameter);
        dest.writeString(SinksTime);
        dest.writeString(SinkeTime);
        dest.writeLong(SinkaTime);
        dest.writeString(LiftsTime);
        dest.writeString(LifteTime);
        dest.writeLong(LiftaTime);
        dest.writeInt(PileTime);
        dest.writeFloat(AvliftSpeed);
        dest.writeDouble(PileDepth);
        dest.writeInt(ProcessCount);
        dest.writeInt(MachineId);
        dest.writeInt(Row);
        dest.writeInt(Sequence);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeDouble(CurrentH);
        dest.writeDouble(DesignX);
        dest.writeDouble(DesignY);
        dest.writeDouble(DesignH);
        dest.writeFloat(Electric);
        dest.writeString(LonAndlat);
        dest.writeInt(Loadcount);
        dest.writeFloat(PerfusionV);
        dest.writeInt(ResinkCount);
        dest.writeFloat(ResinkAvgdepth);
        dest.writeInt(AvgLeaveviBrationtime);
        dest.writeInt(ResinkAvgtime);
        dest.writeDouble(Vertical);
        dest.writeInt(HammerNumber);
        dest.writeFloat(DropDistance);
        dest.writeInt(JobType);
        dest.writeFloat(hemmerweight);
        dest.writeFloat(density);
        dest.writeString(Freedom1);
        dest.writeString(Freedom2);
        dest.writeString(Freedom3);
        dest.writeString(Freedom4);
        dest.writeString(Freedom5);
    }

    /**
     * Android looks up this public static field by the name CREATOR when reading the class back
     * from a parcel, so renaming it or making it non-static breaks unmarshalling.
     */
    public static final Creator<ReqResultDataBean> CREATOR = new Creator<ReqResultDataBean>()
    {
        @Override
        public ReqResultDataBean createFromParcel(Parcel in)
        {
            // All decoding is delegated to the protected constructor, so the field order has a
            // single reader.
            return new ReqResultDataBean(in);
        }

        @Override
        public ReqResultDataBean[] newArray(int size)
        {
            // Returns an array of the requested length whose slots are all null.
            return new ReqResultDataBean[size];
        }
    };



}
