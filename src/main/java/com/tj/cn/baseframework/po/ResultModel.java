/*
 * Holds one result record for the ResultModel table and converts it to and from Android database
 * types. getContentValues builds a ContentValues map with one entry per field, keyed by the
 * field's own name. fromDdCursor fills every field from the current cursor row by column position,
 * in the same order as those puts. The two methods share nothing but the fields, so the rule when
 * adding, removing or moving a column is to keep the key list and the index list aligned. The rest
 * of the class is plain getters and setters over the same fields.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 打桩结果
 */
@Table(name = "ResultModel")
public class ResultModel extends DatabaseModel {

    /**
     * Each of the 63 fields below is written by getContentValues under a key spelled exactly like
     * the field, including the lower-case dkname, hemmerweight and density, and is read back by
     * fromDdCursor. Renaming a field in Java does not rename its key, but a changed key string
     * must still match a real column of the table.
     */
    private int ResinkCount;//复打次数
    private float ResinkAvgdepth;//复打平均深度
    private int AvgLeaveviBrationtime;//平均复打振动时间
    private int ResinkAvgtime;//复打平均时间
    private int PileDepthCount;//打桩深度点数
    private int CurrentCount;//打桩电流点数
    private int Loadcount;//荷载点数
    private float SinkAvgCurrent;//打桩平均电流
    private String Conclusion;//成桩旁站
    private long LiftsTime;//提管开始时间
    private long LifteTime;//提管结束时间
    private long SinkaTime;
    private long LiftaTime;
    private long TimesTamp;//时间戳
    private float Avliftspd;//平均提升速度
    private float HoldingI;//持力层判断I
    private float PileDepth;//桩深
    private float PerfusionV;//灌注量
    private String dkname;//点开名称
    private String Remarks;//操作提示项
    private String Actualloc;//实际位置
    private float Verticality;//垂直度
    private String Material;//砂以下材料
    private String Status;//状态
    private int PileDiameter;//桩径
    private String HolePeople;//开孔人名称
    private String HolePhone;//开孔人电话
    private String PilePeople;//打桩人名称
    /**
     * MileValue is the only double field. getContentValues stores it as a Double and fromDdCursor
     * reads it with getDouble at index 29, so it keeps more precision than the float fields around
     * it.
     */
    private double MileValue;//里程值
    private String PilePhone;//打桩人电话
    private float DesignH;//设计桩长
    private float TopHeight;//桩顶标高
    private float DesignL;//设计桩尖高程
    private float DpLength;//打桩总深度
    private float CpLength;//有效桩长度
    private float CooileTop;//通用桩头高程
    private String SiteIntervalId;//施工区间ID
    private String GeoCondition;//地质状况
    private String Vendors;//设备供应商
    private String DllVer;//算法动态库版本
    private int DrillDiameter;//钻筒直径
    private String TerminalId;//终端序列号
    private String MachineId;//钻机编号
    private int Type;//拟合类型
    private int HoleDeviationX; //孔偏差X
    private int HoleDeviationY; //孔偏差Y
    private String OldUUID;
    private long SinkeTime;//下管结束时间
    private long SinksTime;//下管开始时
    private String UUID;//唯一标示
    private String PileNo;//	打桩序号
    /**
     * Stored as a plain int column. Nothing in this class limits it to particular values, so any
     * meaning of 0 or 1 is up to the callers.
     */
    private int IsUpload;//是否已上传
    private int Row;
    private int Sequence;
    private String Designloc;
    private String LonAndlat;
    private float Weight;//重量
    private float Weightspecific;//比重
    private int Hemmernumber;//锤击数
    private float DropDistance;//落距
    private int JobType;//作业类别
    private float hemmerweight;//锤的重量
    private float density;//泥浆密度

    /**
     * Builds a new ContentValues on every call, so the map holds the field values as they were at
     * call time; a setter called afterwards does not change a map already returned. Primitive
     * fields are always put, so an unset number is written as 0 rather than null. String fields
     * that were never set are put as null.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        // ContentValues is keyed by name, so the put order does not matter to it. Still, this
        // order matches the index order in fromDdCursor one for one, so this list shows which
        // cursor position each column has when read back.
        cvs.put("PileNo", PileNo);
        cvs.put("SinksTime", SinksTime);
        cvs.put("SinkeTime", SinkeTime);
        cvs.put("LiftsTime", LiftsTime);
        cvs.put("LifteTime", LifteTime);
        cvs.put("SinkaTime", SinkaTime);
        cvs.put("LiftaTime", LiftaTime);
        cvs.put("TimesTamp", TimesTamp);
        cvs.put("Avliftspd", Avliftspd);
        cvs.put("HoldingI", HoldingI);
        cvs.put("PileDepth", PileDepth);
        cvs.put("PerfusionV", PerfusionV);
        cvs.put("Remarks", Remarks);
        cvs.put("Actualloc", Actualloc);
        cvs.put("Verticality", Verticality);
        cvs.put("Material", Material);
        cvs.put("Status", Status);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("HolePeople", HolePeople);
        cvs.put("HolePhone", HolePhone);
        cvs.put("PilePeople", PilePeople);
        cvs.put("PilePhone", PilePhone);
        cvs.put("DesignH", DesignH);
        cvs.put("TopHeight", TopHeight);
        cvs.put("DesignL", DesignL);
        cvs.put("DpLength", DpLength);
        cvs.put("CpLength", CpLength);
        cvs.put("CooileTop", CooileTop);
        cvs.put("dkname", dkname);
        cvs.put("MileValue", MileValue);
        // UUID, OldUUID and PileNo are all free strings here. Nothing in this method checks that
        // they are unique or non-empty before they are stored.
        cvs.put("UUID", UUID);
        cvs.put("IsUpload", IsUpload);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("Conclusion", Conclusion);
        cvs.put("SinkAvgCurrent", SinkAvgCurrent);
        cvs.put("PileDepthCount", PileDepthCount);
        cvs.put("CurrentCount", CurrentCount);
        cvs.put("GeoCondition", GeoCondition);
        cvs.put("Vendors", Vendors);
        cvs.put("DllVer", DllVer);
        cvs.put("DrillDiameter", DrillDiameter);
        cvs.put("TerminalId", TerminalId);
        cvs.put("MachineId", MachineId);
        cvs.put("Type", Type);
        cvs.put("HoleDeviationX", HoleDeviationX);
        cvs.put("HoleDeviationY", HoleDeviationY);
        cvs.put("OldUUID", OldUUID);
        cvs.put("Row", Row);
        cvs.put("Sequence", Sequence);
        cvs.put("Designloc", Designloc);
        cvs.put("LonAndlat", LonAndlat);
        cvs.put("Loadcount", Loadcount);
        cvs.put("ResinkCount", ResinkCount);
        cvs.put("ResinkAvgdepth", ResinkAvgdepth);
        cvs.put("AvgLeaveviBrationtime", AvgLeaveviBrationtime);
        cvs.put("ResinkAvgtime", ResinkAvgtime);
        cvs.put("Weight", Weight);
        cvs.put("Weightspecific", Weightspecific);
        cvs.put("Hemmernumber", Hemmernumber);
        cvs.put("DropDistance", DropDistance);
        cvs.put("JobType", JobType);
        cvs.put("hemmerweight", hemmerweight);
        // density is the 63rd and last entry, matching index 62 in fromDdCursor. A column appended
        // after it would need index 63 there.
        cvs.put("density", density);
        return cvs;
    }

    /**
     * Reads the row the cursor currently points at, by position rather than by column name. It
     * assumes the query returns these columns in the exact order getContentValues puts them. It
     * never moves or closes the cursor, so the caller must position it first, for example with
     * moveToFirst or moveToNext, and close it afterwards.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Index 0 is PileNo because it is the first key put in getContentValues. Each later read
        // uses the next index, so a column inserted in the middle of the query shifts every
        // following index and silently puts values into the wrong fields.
        PileNo = cur.getString(0);

        SinksTime = cur.getLong(1);
        SinkeTime = cur.getLong(2);
        LiftsTime = cur.getLong(3);
        LifteTime = cur.getLong(4);
        SinkaTime = cur.getInt(5);
        LiftaTime = cur.getInt(6);
        TimesTamp = cur.getLong(7);
        Avliftspd = cur.getFloat(8);
        HoldingI = cur.getFloat(9);
        PileDepth = cur.getFloat(10);
        PerfusionV = cur.getFloat(11);
        Remarks = cur.getString(12);
        Actualloc = cur.getString(13);
        Verticality = cur.getFloat(14);
        Material = cur.getString(15);
        Status = cur.getString(16);
        PileDiameter = cur.getInt(17);
        HolePeople = cur.getString(18);
        HolePhone = cur.getString(19);
        PilePeople = cur.getString(20);
        PilePhone = cur.getString(21);
        DesignH = cur.getFloat(22);
        TopHeight = cur.getFloat(23);
        DesignL = cur.getFloat(24);
        DpLength = cur.getFloat(25);
        CpLength = cur.getFloat(26);
        CooileTop = cur.getFloat(27);
        dkname = cur.getString(28);
        // MileValue at index 29 is the 30th key in getContentValues, right after dkname at 28 and
        // before UUID at 30.
        MileValue = cur.getDouble(29);
        UUID = cur.getString(30);
        IsUpload = cur.getInt(31);
        SiteIntervalId = cur.getString(32);
        Conclusion = cur.getString(33);
        SinkAvgCurrent = cur.getFloat(34);
        PileDepthCount = cur.getInt(35);
        CurrentCount = cur.getInt(36);
        GeoCondition = cur.getString(37);
        Vendors = cur.getString(38);
        DllVer = cur.getString(39);
        DrillDiameter = cur.getInt(40);
        TerminalId = cur.getString(41);
        MachineId = cur.getString(42);
        Type = cur.getInt(43);
        HoleDeviationX = cur.getInt(44);
        HoleDeviationY = cur.getInt(45);
        OldUUID = cur.getString(46);
        // For example, Row is the 48th key put in getContentValues, so it is read at index 47, and
        // Sequence, the 49th, follows at 48.
        Row = cur.getInt(47);
        Sequence = cur.getInt(48);
        Designloc = cur.getString(49);
        LonAndlat = cur.getString(50);
        Loadcount = cur.getInt(51);
        ResinkCount = cur.getInt(52);
        ResinkAvgdepth = cur.getFloat(53);
        AvgLeaveviBrationtime = cur.getInt(54);
        ResinkAvgtime = cur.getInt(55);
        Weight = cur.getFloat(56);
        Weightspecific = cur.getFloat(57);
        Hemmernumber = cur.getInt(58);
        DropDistance = cur.getFloat(59);
        JobType = cur.getInt(60);
        hemmerweight = cur.getFloat(61);
        // Index 62 is the highest position read, so the cursor must supply at least 63 columns. A
        // query that selects fewer columns makes this read fail instead of leaving the field at
        // its default.
        density = cur.getFloat(62);

    }

    /**
     * The accessors from here to the end only read or replace a single field and never touch the
     * database. getContentValues reads the fields when it is called, so a value set later is
     * missing from any map built before.
     */
    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public int getPileDepthCount() {
        return PileDepthCount;
    }

    public void setPileDepthCount(int pileDepthCount) {
        PileDepthCount = pileDepthCount;
    }

    public int getCurrentCount() {
        return CurrentCount;
    }

    public void setCurrentCount(int currentCount) {
        CurrentCount = currentCount;
    }

    public float getSinkAvgCurrent() {
        return SinkAvgCurrent;
    }

    public void setSinkAvgCurrent(float sinkAvgCurrent) {
        SinkAvgCurrent = sinkAvgCurrent;
    }

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * The parameter has the same name as the field, so the this prefix is required. Without it,
     * the assignment would write the parameter back to itself and leave the field unchanged.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getPileNo() {
        return PileNo;
    }

    /**
     * PileNo is the first column written and read, at index 0 in fromDdCursor.
     */
    public void setPileNo(String pileNo) {
        PileNo = pileNo;
    }

    public long getSinksTime() {
        return SinksTime;
    }

    public void setSinksTime(long sinksTime) {
        SinksTime = sinksTime;
    }

    public long getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(long sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getLiftsTime() {
        return LiftsTime;
    }

    public void setLiftsTime(long liftsTime) {
        LiftsTime = liftsTime;
    }

    public long getLifteTime() {
        return LifteTime;
    }

    public void setLifteTime(long lifteTime) {
        LifteTime = lifteTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public long getLiftaTime() {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        LiftaTime = liftaTime;
    }

    /**
     * TimesTamp is a long, stored with put and read back with getLong at index 7.
     */
    public long getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    public float getAvliftspd() {
        return Avliftspd;
    }

    public void setAvliftspd(float avliftspd) {
        Avliftspd = avliftspd;
    }

    public float getHoldingI() {
        return HoldingI;
    }

    public void setHoldingI(float holdingI) {
        HoldingI = holdingI;
    }

    public float getPileDepth() {
        return PileDepth;
    }

    public void setPileDepth(float pileDepth) {
        PileDepth = pileDepth;
    }

    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getActualloc() {
        return Actualloc;
    }

    public void setActualloc(String actualloc) {
        Actualloc = actualloc;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getHolePeople() {
        return HolePeople;
    }

    public void setHolePeople(String holePeople) {
        HolePeople = holePeople;
    }

    public String getHolePhone() {
        return HolePhone;
    }

    public void setHolePhone(String holePhone) {
        HolePhone = holePhone;
    }

    public String getPilePeople() {
        return PilePeople;
    }

    public void setPilePeople(String pilePeople) {
        PilePeople = pilePeople;
    }

    public String getPilePhone() {
        return PilePhone;
    }

    public void setPilePhone(String pilePhone) {
        PilePhone = pilePhone;
    }

    public float getDesignH() {
        return DesignH;
    }

    public void setDesignH(float designH) {
        DesignH = designH;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public float getDesignL() {
        return DesignL;
    }

    public void setDesignL(float designL) {
        DesignL = designL;
    }

    public float getDpLength() {
        return DpLength;
    }

    public void setDpLength(float dpLength) {
        DpLength = dpLength;
    }

    public float getCpLength() {
        return CpLength;
    }

    public void setCpLength(float cpLength) {
        CpLength = cpLength;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public void setCooileTop(float cooileTop) {
        CooileTop = cooileTop;
    }

    public String getDkname() {
        return dkname;
    }

    /**
     * The parameter shadows the lower-case field dkname, so the this prefix is what makes the
     * assignment reach the field.
     */
    public void setDkname(String dkname) {
        this.dkname = dkname;
    }

    public double getMileValue() {
        return MileValue;
    }

    public void setMileValue(double mileValue) {
        MileValue = mileValue;
    }

    /**
     * Returns the int flag exactly as stored. No mapping to a boolean is done here.
     */
    public int getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(int isUpload) {
        IsUpload = isUpload;
    }

    public String getGeoCondition() {
        return GeoCondition;
    }

    public void setGeoCondition(String geoCondition) {
        GeoCondition = geoCondition;
    }

    public String getVendors() {
        return Vendors;
    }

    public void setVendors(String vendors) {
        Vendors = vendors;
    }

    public String getDllVer() {
        return DllVer;
    }

    public void setDllVer(String dllVer) {
        DllVer = dllVer;
    }

    public int getDrillDiameter() {
        return DrillDiameter;
    }

    public void setDrillDiameter(int drillDiameter) {
        DrillDiameter = drillDiameter;
    }

    public String getTerminalId() {
        return TerminalId;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getHoleDeviationX() {
        return HoleDeviationX;
    }

    public void setHoleDeviationX(int holeDeviationX) {
        HoleDeviationX = holeDeviationX;
    }

    public int getHoleDeviationY() {
        return HoleDeviationY;
    }

    public void setHoleDeviationY(int holeDeviationY) {
        HoleDeviationY = holeDeviationY;
    }

    public String getOldUUID() {
        return OldUUID;
    }

    /**
     * OldUUID is kept as a separate string column from UUID. Setting one does not update the
     * other.
     */
    public void setOldUUID(String oldUUID) {
        OldUUID = oldUUID;
    }

    public int getRow() {
        return Row;
    }

    public void setRow(int row) {
        Row = row;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public String getDesignloc() {
        return Designloc;
    }

    public void setDesignloc(String designloc) {
        Designloc = designloc;
    }

    public String getLonAndlat() {
        return LonAndlat;
    }

    public void setLonAndlat(String lonAndlat) {
        LonAndlat = lonAndlat;
    }

    /**
     * Loadcount is read at index 51, just before the four resink fields at 52 to 55.
     */
    public int getLoadcount() {
        return Loadcount;
    }

    public void setLoadcount(int loadcount) {
        Loadcount = loadcount;
    }

    public int getResinkCount() {
        return ResinkCount;
    }

    public void setResinkCount(int resinkCount) {
        ResinkCount = resinkCount;
    }

    public float getResinkAvgdepth() {
        return ResinkAvgdepth;
    }

    public void setResinkAvgdepth(float resinkAvgdepth) {
        ResinkAvgdepth = resinkAvgdepth;
    }

    public int getAvgLeaveviBrationtime() {
        return AvgLeaveviBrationtime;
    }

    public void setAvgLeaveviBrationtime(int avgLeaveviBrationtime) {
        AvgLeaveviBrationtime = avgLeaveviBrationtime;
    }

    public int getResinkAvgtime() {
        return ResinkAvgtime;
    }

    public void setResinkAvgtime(int resinkAvgtime) {
        ResinkAvgtime = resinkAvgtime;
    }

    public float getWeight() {
        return Weight;
    }

    public void setWeight(float weight) {
        Weight = weight;
    }

    public float getWeightspecific() {
        return Weightspecific;
    }

    public void setWeightspecific(float weightspecific) {
        Weightspecific = weightspecific;
    }

    public int getHemmernumber() {
        return Hemmernumber;
    }

    public void setHemmernumber(int hemmernumber) {
        Hemmernumber = hemmernumber;
    }

    public float getDropDistance() {
        return DropDistance;
    }

    public void setDropDistance(float dropDistance) {
        DropDistance = dropDistance;
    }

    public float getJobType() {
        return JobType;
    }

    public void setJobType(int jobType) {
        JobType = jobType;
    }

    public float getHemmerweight() {
        return hemmerweight;
    }

    public void setHemmerweight(float hemmerweight) {
        // The this prefix is needed because the parameter and the field are both named
        // hemmerweight.
        this.hemmerweight = hemmerweight;
    }

    /**
     * density is the last column, index 62, so it is the final value fromDdCursor assigns.
     */
    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        // The parameter shadows the field density, so the this prefix is required for the field to
        // change.
        this.density = density;
    }
}
