/*
 * Holds one pile's report record as a mutable bean: design geometry, row and sequence position,
 * drilling and lifting timestamps, concrete volumes, responsible people, alarm thresholds and
 * rammer and weight readings. Every field is private and is reached only through its own getter
 * and setter, which read or assign it directly with no validation, conversion or derived values,
 * so any range rules belong to the callers. Unset numeric fields read as 0 and unset String fields
 * as null, so a reader cannot tell a real zero from a value that was never filled. No method
 * depends on another being called first.
 */
package com.tj.cn.baseframework.po;

/**
 * Loadcount:录入单元信息桩身砼方量（理论）m^3
 * AvgLeaveviBrationtime：录入重复下钻编号桩身混凝土封底静停平均时长（成桩）
 * RepeatintoCurrent：录入重复下钻编号桩身混凝土最大充盈系数（成桩）
 * ResinkAvgtime：录入重复下钻编号桩身混凝土振动棒二次下钻平均时间（成桩）秒
 * */
public class ReportModel {
    /**
     * 顶标高
     */
    private float  TopHeight;
    /**
     * Stored as a float, so a value such as 12.3 is held as the nearest float, and equality checks
     * against decimal constants need a tolerance.
     */
    public float getTopHeight() {
        return TopHeight;
    }
    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }
    /**
     * 封底高度
     */
    private  float CooileTop;

    /**
     * Kept independently of TopHeight; nothing here relates the two heights or checks their order.
     */
    public float getCooileTop() {
        return CooileTop;
    }
    public void setCooileTop(float cooileTop) {
        CooileTop = cooileTop;
    }
    /**
     * 设计桩长
     */
    private  float      DesignLength;

    public float getDesignLength() {
        return DesignLength;
    }
    public void setDesignLength(float designLength) {
        DesignLength = designLength;
    }

    /**
     *桩径
     */
    private  int      PileDiameter;

    /**
     * Held as an int, so a fractional diameter cannot be stored and callers converting from a
     * float must round or truncate before calling the setter.
     */
    public int getPileDiameter() {
        return PileDiameter;
    }
    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }
    /**
     * 排
     */
    private int Row;

    /**
     * Row and Sequence together place the pile in the layout, but nothing here checks that a pair
     * is unique.
     */
    public int getRow() {
        return Row;
    }
    public void setRow(int row) {
        Row = row;
    }
    /**
     * 第几桩
     */
    private int Sequence;

    public int getSequence() {
        return Sequence;
    }
    public void setSequence(int sequence) {
        Sequence = sequence;
    }


    /**
     * Reads PerfusionV, which is declared further down; Java resolves fields anywhere in the class
     * body, so this order still compiles.
     */
    public float getPerfusionV() {
        return PerfusionV;
    }

    public void setPerfusionV(float perfusionV) {
        PerfusionV = perfusionV;
    }

    /**
     * 下放开始时间
     */
    private  long SinksTime;
    /**
     * 下放结束时间
     */
    private  long SinkeTime;
    /**
     * 起钻开始时间
     */
    private  long LiftsTime;
    /**
     * 起钻结束时间
     */
    private  long LifteTime;
    /**
     * 二次下放开始时间
     */
    private  long SinkaTime;
    /**
     * 二次起钻结束时间
     */
    private  long LiftaTime;


    /**
     * 灌注量时间点
     */
    private  long TimesTamp;

    /**
     * Each time field is a bare long whose unit and epoch are not fixed here. Any duration, such
     * as SinkeTime minus SinksTime, is the caller's work, and it is only meaningful once both ends
     * have been set rather than left at 0.
     */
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
     * TimesTamp marks when the perfusion volume was taken, but the class does not tie it to
     * PerfusionV, so callers must set the two together.
     */
    public long getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    /**
     * 提升平均速率
     */
    private  float Avliftspd;


    public float getAvliftspd() {
        return Avliftspd;
    }

    /**
     * Stored as given; it is not computed from the lift start and end times held in this object.
     */
    public void setAvliftspd(float avliftspd) {
        Avliftspd = avliftspd;
    }

    /**
     * 每点延时
     */
    private  float HoldingI;

    public float getHoldingI() {
        return HoldingI;
    }

    public void setHoldingI(float holdingI) {
        HoldingI = holdingI;
    }

    /**
     * 桩身混凝土灌注量（成桩）
     */
    private float PerfusionV;
    /**
     * 桩身下钻深度（成桩）
     */
    private float PileDrillDepth;

    public float getPileDrillDepth() {
        return PileDrillDepth;
    }

    public void setPileDrillDepth(float pileDrillDepth) {
        PileDrillDepth = pileDrillDepth;
    }

    /**
     * 备注(多余信息)
     */
    private String Remarks;

    /**
     * Remarks may be null until it is set, so consumers should check before using it.
     */
    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * 垂直度(度)
     */
    private float Verticality;

    public float getVerticality() {
        return Verticality;
    }

    /**
     * Takes any float; no range of degrees is enforced.
     */
    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    /**
     * 成孔负责人
     */
    private String HolePeople;

    public String getHolePeople() {
        return HolePeople;
    }

    public void setHolePeople(String holePeople) {
        HolePeople = holePeople;
    }

    /**
     * 成桩负责人
     */
    private String PilePeople;

    public String getPilePeople() {
        return PilePeople;
    }

    public void setPilePeople(String pilePeople) {
        PilePeople = pilePeople;
    }

    /**
     * 成桩深度规定桩数
     */
    private int PileDepthCount;

    public int getPileDepthCount() {
        return PileDepthCount;
    }

    public void setPileDepthCount(int pileDepthCount) {
        PileDepthCount = pileDepthCount;
    }

    /**
     * 搅拌主机分堆异常报警最大允许的连续电流过大次数。
     */
    private int CurrentCount;

    /**
     * Only holds the threshold; the comparison against measured current counts happens outside
     * this class.
     */
    public int getCurrentCount() {
        return CurrentCount;
    }

    public void setCurrentCount(int currentCount) {
        CurrentCount = currentCount;
    }

    /**
     * 允许搅拌主机分堆异常报警的电流平均上限
     */
    private float AvgElectirc;

    /**
     * Holds the average-current limit that pairs with CurrentCount; neither value is checked
     * against the other.
     */
    public float getAvgElectirc() {
        return AvgElectirc;
    }

    public void setAvgElectirc(float avgElectirc) {
        AvgElectirc = avgElectirc;
    }

    /**
     * 桩编号
     */
    private int PileId;

    /**
     * PileId is separate from Row and Sequence, and nothing keeps the two numbering schemes
     * consistent.
     */
    public int getPileId() {
        return PileId;
    }

    public void setPileId(int pileId) {
        PileId = pileId;
    }

    /**
     * 桩状态
     */
    private String Status;

    /**
     * Free text with no fixed set of values, so consumers comparing statuses must agree on the
     * exact strings.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * 桩的结论
     */
    private String Conclusion;

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    /**
     * 成孔负责人电话
     */
    private String HolePhone;

    /**
     * Phone numbers are kept as Strings, which keeps leading zeros and a plus sign that an int or
     * long would lose.
     */
    public String getHolePhone() {
        return HolePhone;
    }

    public void setHolePhone(String holePhone) {
        HolePhone = holePhone;
    }

    /**
     * 成桩负责人电话
     */
    private String PilePhone;

    public String getPilePhone() {
        return PilePhone;
    }

    public void setPilePhone(String pilePhone) {
        PilePhone = pilePhone;
    }

    /**
     * 成孔钻头直径（信息桩信息）
     */
    private int DrillDiameter;

    public int getDrillDiameter() {
        return DrillDiameter;
    }

    public void setDrillDiameter(int drillDiameter) {
        DrillDiameter = drillDiameter;
    }

    /**
     * 地质条件
     */
    private String GeoCondition;

    public String getGeoCondition() {
        return GeoCondition;
    }

    public void setGeoCondition(String geoCondition) {
        GeoCondition = geoCondition;
    }

    /**
     * X方向偏孔值(坐标)
     */
    private int HoleDeviationX;

    /**
     * Integer coordinates, so sub-unit deviations are lost unless the caller scales them first.
     */
    public int getHoleDeviationX() {
        return HoleDeviationX;
    }

    public void setHoleDeviationX(int holeDeviationX) {
        HoleDeviationX = holeDeviationX;
    }

    /**
     * Y方向偏孔值（坐标）
     */
    private  int HoleDeviationY;

    public int getHoleDeviationY() {
        return HoleDeviationY;
    }

    public void setHoleDeviationY(int holeDeviationY) {
        HoleDeviationY = holeDeviationY;
    }

    /**
     * 桩的经纬度(经度+纬度)
     */
    private String LonAndlat;

    /**
     * Longitude and latitude share one String whose format is not defined here, so writers and
     * readers must agree on the separator and order.
     */
    public String getLonAndlat() {
        return LonAndlat;
    }

    public void setLonAndlat(String lonAndlat) {
        LonAndlat = lonAndlat;
    }

    /**
     * 录入单元信息桩身砼方量（理论）m^3
     */
    private int Loadcount;

    /**
     * A volume in cubic metres held as an int, so only whole units fit; for example, 12.7 must be
     * rounded to 12 or 13 by the caller.
     */
    public int getLoadcount() {
        return Loadcount;
    }

    public void setLoadcount(int loadcount) {
        Loadcount = loadcount;
    }

    /**
     * 重复下钻次数
     */
    private int ResinkCount;

    /**
     * The count and the averages below are stored separately; with ResinkCount at 0, the average
     * fields still hold whatever was last set.
     */
    public int getResinkCount() {
        return ResinkCount;
    }

    public void setResinkCount(int resinkCount) {
        ResinkCount = resinkCount;
    }

    /**
     * 重复下钻平均深度
     */
    private float ResinkAvgdepth;

    /**
     * Not derived from ResinkCount or any depth samples; the caller computes the average and
     * stores the result.
     */
    public float getResinkAvgdepth() {
        return ResinkAvgdepth;
    }

    public void setResinkAvgdepth(float resinkAvgdepth) {
        ResinkAvgdepth = resinkAvgdepth;
    }

    /**
     * 录入重复下钻编号桩身混凝土封底静停平均时长(成桩)
     */
    private int AvgLeaveviBrationtime;

    /**
     * Held as an int, so a fractional average duration is cut to whole units by the caller.
     */
    public int getAvgLeaveviBrationtime() {
        return AvgLeaveviBrationtime;
    }

    public void setAvgLeaveviBrationtime(int avgLeaveviBrationtime) {
        AvgLeaveviBrationtime = avgLeaveviBrationtime;
    }

    /**
     * 录入重复下钻编号桩身混凝土最大充盈系数（成桩）
     */
    private float RepeatintoCurrent;

    /**
     * Despite the field name, the comment describes a maximum filling coefficient; it is stored as
     * a plain float.
     */
    public float getRepeatintoCurrent() {
        return RepeatintoCurrent;
    }

    public void setRepeatintoCurrent(float repeatintoCurrent) {
        RepeatintoCurrent = repeatintoCurrent;
    }
    /**
     * 录入重复下钻编号桩身混凝土振动棒二次下钻平均时间（成桩）秒
     */
    private int ResinkAvgtime;

    /**
     * Whole seconds only; an average such as 7.5 s must be rounded before it is stored.
     */
    public int getResinkAvgtime() {
        return ResinkAvgtime;
    }

    public void setResinkAvgtime(int resinkAvgtime) {
        ResinkAvgtime = resinkAvgtime;
    }




    /**
     * 松散料石重量
     */
    private float weight;
    /**
     * 天然松散料石比重
     */
    private float weightspecific;

    /**
     * If a caller derives a volume as weight / weightspecific, an unset weightspecific of 0 gives
     * Infinity, or NaN when weight is also 0, instead of an exception, because float division does
     * not throw.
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

    /**
     *配重夯锤夯击次数
      */
    private int hemmernumber;
    /**
     *夯锤下落距离
     */
    private  float dropdistance;

    public int getHemmernumber() {
        return hemmernumber;
    }

    /**
     * The blow count and drop distance are stored independently; any energy figure built from them
     * and hemmerweight is computed outside this class.
     */
    public void setHemmernumber(int hemmernumber) {
        this.hemmernumber = hemmernumber;
    }

    public float getDropdistance() {
        return dropdistance;
    }

    public void setDropdistance(float dropdistance) {
        this.dropdistance = dropdistance;
    }

    /**
     * 夯击锤重量序列值
     */
    private  String weightnumstring;

    /**
     * The whole weight sequence is kept as one String whose element separator is not defined here,
     * so parsing belongs to its producer and consumers.
     */
    public String getWeightnumstring() {
        return weightnumstring;
    }

    public void setWeightnumstring(String weightnumstring) {
        this.weightnumstring = weightnumstring;
    }

    /**
     *夯击锤重量
     */
    private  float hemmerweight;

    public float getHemmerweight() {
        return hemmerweight;
    }

    /**
     * A single weight kept alongside weightnumstring; the setters do not keep the two in sync.
     */
    public void setHemmerweight(float hemmerweight) {
        this.hemmerweight = hemmerweight;
    }

    /**
     * Stored as-is, with no link enforced to weightspecific or weight.
     */
    private  float density;

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     *提升反馈提升高度
     */
    private  float Liftingheight;
    /**
     *实时重量
     */
    private  float Realtimeweight;
    /**
     *累计重量
     */
    private  float Realtimeweightsum;

    /**
     * Replaces the stored height on each call rather than adding to it.
     */
    public float getLiftingheight() {
        return Liftingheight;
    }

    public void setLiftingheight(float liftingheight) {
        Liftingheight = liftingheight;
    }

    /**
     * Each call overwrites the previous reading, so only the latest value is kept.
     */
    public float getRealtimeweight() {
        return Realtimeweight;
    }

    public void setRealtimeweight(float realtimeweight) {
        Realtimeweight = realtimeweight;
    }

    public float getRealtimeweightsum() {
        return Realtimeweightsum;
    }

    /**
     * Overwrites rather than adds: setting 5 and then 3 leaves 3, so any running total must be
     * summed by the caller before it calls this setter.
     */
    public void setRealtimeweightsum(float realtimeweightsum) {
        Realtimeweightsum = realtimeweightsum;
    }
}
