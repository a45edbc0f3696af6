/*
 * Pile point record that travels three ways: as a database row through getContentValues and
 * fromDdCursor, between Android components through Parcelable, and as an in-memory copy through
 * clone. All three paths list the same 26 fields in the same order, UUID first and Rid last.
 * Adding or moving a field therefore means changing the column keys, the cursor indices,
 * writeToParcel and the Parcel constructor together. Only IsFinish, IsFirst, the Infact values,
 * Material and TopHeight have setters; the Design values cannot change after loading.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 桩点。字段名即列名，也是平台下发桩点 JSON 的键（Gson 直接映射），Rid 为所在网格号。
 * 列序同 BaseDbComponent 的 PilePointModel 建表语句。
 */
@Table(name = "PilePointModel")
public class PilePointModel extends DatabaseModel implements Parcelable, Cloneable {

    /**
     * UUID is column 0 and the first Parcel value; OldUUID is a separate column at index 19.
     */
    private String UUID;
    private String PileName;
    /**
     * DesignX and DesignY are double, while DesignH and DesignLength are float; the cursor getters
     * and the Parcel reads use the same type for each field.
     */
    private double DesignX;
    private double DesignY;
    private float DesignH;
    private float DesignLength;
    private int IsFinish; // 完成状态 PileFinishStateEnum
    private double InfactX;
    private double InfactY;
    private float InfactH;
    private int PileDiameter;
    private String Material;
    private int Row;
    private int Sequence;
    private String SiteIntervalId;
    /**
     * MileValue is a double, unlike StartMile and EndMile in PilingZoneModel, which are strings.
     */
    private double MileValue;
    private float DpLength;
    private float CpLength;
    private int IsFirst; // 开孔状态 PileOpenStateEnum
    private String OldUUID;
    private float CooileTop;
    private float TopHeight;
    private String SiteId;
    private String AreaId;
    private String PilingZoneName;
    private long Rid; // 网格号

    /**
     * Leaves every String null and every number 0 until fromDdCursor or the setters fill them.
     */
    public PilePointModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with the same primitive
     * type for each. A single mismatch shifts every later field; for example, reading DesignX with
     * readFloat would misalign DesignY and everything after it.
     */
    protected PilePointModel(Parcel in) {
        UUID = in.readString();
        PileName = in.readString();
        DesignX = in.readDouble();
        DesignY = in.readDouble();
        DesignH = in.readFloat();
        DesignLength = in.readFloat();
        IsFinish = in.readInt();
        InfactX = in.readDouble();
        InfactY = in.readDouble();
        InfactH = in.readFloat();
        PileDiameter = in.readInt();
        Material = in.readString();
        Row = in.readInt();
        Sequence = in.readInt();
        SiteIntervalId = in.readString();
        MileValue = in.readDouble();
        DpLength = in.readFloat();
        CpLength = in.readFloat();
        IsFirst = in.readInt();
        OldUUID = in.readString();
        CooileTop = in.readFloat();
        TopHeight = in.readFloat();
        SiteId = in.readString();
        AreaId = in.readString();
        PilingZoneName = in.readString();
        Rid = in.readLong();
    }

    /** 全部列，键为列名 */
    @Override
    public ContentValues getContentValues() {
        // Keys must match the column names of the PilePointModel table. Each field goes through
        // the typed put overload for its type, and a null String is stored as a null value.
        ContentValues cvs = new ContentValues();
        cvs.put("UUID", UUID);
        cvs.put("PileName", PileName);
        cvs.put("DesignX", DesignX);
        cvs.put("DesignY", DesignY);
        cvs.put("DesignH", DesignH);
        cvs.put("DesignLength", DesignLength);
        cvs.put("IsFinish", IsFinish);
        cvs.put("InfactX", InfactX);
        cvs.put("InfactY", InfactY);
        cvs.put("InfactH", InfactH);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("Material", Material);
        cvs.put("Row", Row);
        cvs.put("Sequence", Sequence);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("MileValue", MileValue);
        cvs.put("DpLength", DpLength);
        cvs.put("CpLength", CpLength);
        cvs.put("IsFirst", IsFirst);
        cvs.put("OldUUID", OldUUID);
        cvs.put("CooileTop", CooileTop);
        cvs.put("TopHeight", TopHeight);
        cvs.put("SiteId", SiteId);
        cvs.put("AreaId", AreaId);
        cvs.put("PilingZoneName", PilingZoneName);
        cvs.put("Rid", Rid);
        return cvs;
    }

    /** 按建表列序读取当前行 */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Indices 0 to 25 assume the cursor returns every column in table order, as SELECT * on
        // this table does. A projection with fewer or reordered columns would put values into the
        // wrong fields.
        UUID = cur.getString(0);
        PileName = cur.getString(1);
        DesignX = cur.getDouble(2);
        DesignY = cur.getDouble(3);
        DesignH = cur.getFloat(4);
        DesignLength = cur.getFloat(5);
        IsFinish = cur.getInt(6);
        InfactX = cur.getDouble(7);
        InfactY = cur.getDouble(8);
        InfactH = cur.getFloat(9);
        PileDiameter = cur.getInt(10);
        Material = cur.getString(11);
        Row = cur.getInt(12);
        Sequence = cur.getInt(13);
        SiteIntervalId = cur.getString(14);
        MileValue = cur.getDouble(15);
        DpLength = cur.getFloat(16);
        CpLength = cur.getFloat(17);
        IsFirst = cur.getInt(18);
        OldUUID = cur.getString(19);
        CooileTop = cur.getFloat(20);
        TopHeight = cur.getFloat(21);
        SiteId = cur.getString(22);
        AreaId = cur.getString(23);
        PilingZoneName = cur.getString(24);
        Rid = cur.getLong(25);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back: UUID first, Rid last,
        // 26 values in all.
        dest.writeString(UUID);
        dest.writeString(PileName);
        dest.writeDouble(DesignX);
        dest.writeDouble(DesignY);
        dest.writeFloat(DesignH);
        dest.writeFloat(DesignLength);
        dest.writeInt(IsFinish);
        dest.writeDouble(InfactX);
        dest.writeDouble(InfactY);
        dest.writeFloat(InfactH);
        dest.writeInt(PileDiameter);
        dest.writeString(Material);
        dest.writeInt(Row);
        dest.writeInt(Sequence);
        dest.writeString(SiteIntervalId);
        dest.writeDouble(MileValue);
        dest.writeFloat(DpLength);
        dest.writeFloat(CpLength);
        dest.writeInt(IsFirst);
        dest.writeString(OldUUID);
        dest.writeFloat(CooileTop);
        dest.writeFloat(TopHeight);
        dest.writeString(SiteId);
        dest.writeString(AreaId);
        dest.writeString(PilingZoneName);
        dest.writeLong(Rid);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<PilePointModel> CREATOR = new Creator<PilePointModel>() {
        @Override
        public PilePointModel createFromParcel(Parcel in) {
            return new PilePointModel(in);
        }

        @Override
        public PilePointModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel's typed array reads.
            return new PilePointModel[size];
        }
    };

    /** 浅拷贝，字段均为基本类型或字符串 */
    @Override
    public PilePointModel clone() {
        // The checked CloneNotSupportedException is rethrown as an unchecked AssertionError, so
        // callers need no try block.
        try {
            return (PilePointModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getUUID() {
        return UUID;
    }

    public String getPileName() {
        return PileName;
    }

    public double getDesignX() {
        return DesignX;
    }

    public double getDesignY() {
        return DesignY;
    }

    public float getDesignH() {
        return DesignH;
    }

    public float getDesignLength() {
        return DesignLength;
    }

    public int getIsFinish() {
        return IsFinish;
    }

    /**
     * The change affects only this object; the stored row keeps its old value until an update
     * writes it.
     */
    public void setIsFinish(int isFinish) {
        IsFinish = isFinish;
    }

    public double getInfactX() {
        return InfactX;
    }

    /**
     * The Infact coordinates and height can be set, while the Design ones cannot, so after loading
     * only the Infact side of the position can change.
     */
    public void setInfactX(double infactX) {
        InfactX = infactX;
    }

    public double getInfactY() {
        return InfactY;
    }

    public void setInfactY(double infactY) {
        InfactY = infactY;
    }

    public float getInfactH() {
        return InfactH;
    }

    public void setInfactH(float infactH) {
        InfactH = infactH;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public int getRow() {
        return Row;
    }

    public int getSequence() {
        return Sequence;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public double getMileValue() {
        return MileValue;
    }

    public float getDpLength() {
        return DpLength;
    }

    public float getCpLength() {
        return CpLength;
    }

    public int getIsFirst() {
        return IsFirst;
    }

    /**
     * Takes a raw int; this class does not check that it is a valid open-state value.
     */
    public void setIsFirst(int isFirst) {
        IsFirst = isFirst;
    }

    public String getOldUUID() {
        return OldUUID;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    /**
     * TopHeight can be set but CooileTop cannot; both are floats stored in their own columns.
     */
    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public String getSiteId() {
        return SiteId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public String getPilingZoneName() {
        return PilingZoneName;
    }
}
