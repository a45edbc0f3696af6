/*
 * Pile machine row with 21 columns. getContentValues writes them by name, and fromDdCursor reads
 * them by index 0 to 20 in table order. Date fields such as MachineDate, CalibrationDate and
 * NextCalibrationDate are plain strings that are never parsed here, so they keep whatever format
 * was stored. PipeDiameter is the only field exposed through a getter.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 桩机。列序同 BaseDbComponent 的 PipeMachine 建表语句。
 */
@Table(name = "PipeMachine")
public class PipeMachine extends DatabaseModel {

    private String MachineId;
    private String MachineCode;
    private int MachineType;
    private String MachineManufacturer;
    /**
     * Stored and read as a String, like the other date columns.
     */
    private String MachineDate;
    private String MachineModel;
    private int PipeDiameter; // 钻筒直径
    private String ContactPerson;
    private String ContactPhone;
    private String CalibrationDate;
    private String CheckReport;
    private int CheckCycle;
    private String PumpModel;
    private String PumpVendor;
    private String PumpNumber;
    private int DrillPower;
    /**
     * HoldingConi and CavliftSpd are the only float columns; the other numeric fields are int.
     */
    private float HoldingConi;
    private float CavliftSpd;
    private String TrsyRept;
    private int Type;
    private String NextCalibrationDate;

    /** 全部列，键为列名 */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("MachineId", MachineId);
        cvs.put("MachineCode", MachineCode);
        cvs.put("MachineType", MachineType);
        cvs.put("MachineManufacturer", MachineManufacturer);
        cvs.put("MachineDate", MachineDate);
        cvs.put("MachineModel", MachineModel);
        cvs.put("PipeDiameter", PipeDiameter);
        cvs.put("ContactPerson", ContactPerson);
        cvs.put("ContactPhone", ContactPhone);
        cvs.put("CalibrationDate", CalibrationDate);
        cvs.put("CheckReport", CheckReport);
        cvs.put("CheckCycle", CheckCycle);
        cvs.put("PumpModel", PumpModel);
        cvs.put("PumpVendor", PumpVendor);
        cvs.put("PumpNumber", PumpNumber);
        cvs.put("DrillPower", DrillPower);
        cvs.put("HoldingConi", HoldingConi);
        cvs.put("CavliftSpd", CavliftSpd);
        cvs.put("TrsyRept", TrsyRept);
        cvs.put("Type", Type);
        cvs.put("NextCalibrationDate", NextCalibrationDate);
        return cvs;
    }

    /** 按建表列序读取当前行 */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Each read position must match the table's column order: MachineId at 0, PipeDiameter at
        // 6, NextCalibrationDate at 20.
        MachineId = cur.getString(0);
        MachineCode = cur.getString(1);
        MachineType = cur.getInt(2);
        MachineManufacturer = cur.getString(3);
        MachineDate = cur.getString(4);
        MachineModel = cur.getString(5);
        PipeDiameter = cur.getInt(6);
        ContactPerson = cur.getString(7);
        ContactPhone = cur.getString(8);
        CalibrationDate = cur.getString(9);
        CheckReport = cur.getString(10);
        CheckCycle = cur.getInt(11);
        PumpModel = cur.getString(12);
        PumpVendor = cur.getString(13);
        PumpNumber = cur.getString(14);
        DrillPower = cur.getInt(15);
        HoldingConi = cur.getFloat(16);
        CavliftSpd = cur.getFloat(17);
        TrsyRept = cur.getString(18);
        Type = cur.getInt(19);
        NextCalibrationDate = cur.getString(20);
    }

    /**
     * Returns the int read from column 6, or 0 if no row has been loaded.
     */
    public int getPipeDiameter() {
        return PipeDiameter;
    }
}
