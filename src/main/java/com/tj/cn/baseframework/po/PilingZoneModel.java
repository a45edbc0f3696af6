/*
 * Piling zone row mapped to and from the PilingZoneModel table. getContentValues writes 15 columns
 * by name, and fromDdCursor reads them back by index 0 to 14, so both must follow the table's
 * column order. Only SiteIntervalId, PileType, Type and PilingZoneName have setters; in this
 * class, only fromDdCursor assigns the other fields.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 沉桩区间（桩区）。列序同 BaseDbComponent 的 PilingZoneModel 建表语句。
 */
@Table(name = "PilingZoneModel")
public class PilingZoneModel extends DatabaseModel {

    private String SiteIntervalId;
    private String SiteId;
    /**
     * StartMile and EndMile are strings, not numbers, in both the field and the column.
     */
    private String StartMile;
    private String EndMile;
    private float Length;
    private int PileType; // 桩类型
    private float MinLength;
    private float MaxLength;
    private float VSpacing;
    private float HSpacing;
    private int MakeType;
    private int PileDiameter;
    private int DesignNum;
    private int Type; // 区间性质 PilingZoneTypeEnum
    private String PilingZoneName;

    /** 全部列，键为列名 */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("SiteId", SiteId);
        cvs.put("StartMile", StartMile);
        cvs.put("EndMile", EndMile);
        cvs.put("Length", Length);
        cvs.put("PileType", PileType);
        cvs.put("MinLength", MinLength);
        cvs.put("MaxLength", MaxLength);
        cvs.put("VSpacing", VSpacing);
        cvs.put("HSpacing", HSpacing);
        cvs.put("MakeType", MakeType);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("DesignNum", DesignNum);
        cvs.put("Type", Type);
        cvs.put("PilingZoneName", PilingZoneName);
        return cvs;
    }

    /** 按建表列序读取当前行 */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads by position, so a query that returns columns in another order, or fewer of them,
        // would fill the wrong fields; SiteIntervalId must be column 0 and PilingZoneName column
        // 14.
        SiteIntervalId = cur.getString(0);
        SiteId = cur.getString(1);
        StartMile = cur.getString(2);
        EndMile = cur.getString(3);
        Length = cur.getFloat(4);
        PileType = cur.getInt(5);
        MinLength = cur.getFloat(6);
        MaxLength = cur.getFloat(7);
        VSpacing = cur.getFloat(8);
        HSpacing = cur.getFloat(9);
        MakeType = cur.getInt(10);
        PileDiameter = cur.getInt(11);
        DesignNum = cur.getInt(12);
        Type = cur.getInt(13);
        PilingZoneName = cur.getString(14);
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    /**
     * PileType has a setter but no getter, so it can be set and stored but not read back through
     * this class.
     */
    public void setPileType(int pileType) {
        PileType = pileType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getPilingZoneName() {
        return PilingZoneName;
    }

    public void setPilingZoneName(String pilingZoneName) {
        PilingZoneName = pilingZoneName;
    }
}
