/*
 * Maps one login-session row between Java fields and a SQLite table. getContentValues writes every
 * column by name for inserts, and fromDdCursor reads a row back by column position. The two
 * directions depend on different things: writing relies on column names, reading relies on the
 * column order of the table's create statement. Adding, removing or reordering a column therefore
 * means changing both methods and the schema together, or every later field read shifts.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 登录系统表的一行。列序同 BaseDbComponent 的 SysModel 建表语句。
 */
@Table(name = "SysModel")
public class SysModel extends DatabaseModel {

    /**
     * Primary key column, so inserting a second row with the same value follows the conflict rule
     * chosen by the caller.
     */
    private String RandomCode; // 随机码（主键）
    private String UserName;
    private String BidId;
    private String BidName;
    private String SiteId;
    private String SectName;
    private String AreaId;
    private String AreaName;
    private String SiteIntervalId;
    private String TerminalId;
    private String MachineId;
    private String Category;
    private String ProductKey;
    private String DeviceName;
    private String DeviceSecret;
    /**
     * Stored as a long column; the same long is written and read back unchanged.
     */
    private long LoginTime; // 登录时间戳
    private int State; // 1 已登录，0 已退出
    private String ProjectId;
    private String SiteTag;
    private String PileTag;

    /** 全部列，键为列名 */
    @Override
    public ContentValues getContentValues() {
        // A new ContentValues on each call, so callers may change the result without touching this
        // object; null String fields are put as SQL NULL.
        ContentValues cvs = new ContentValues();
        cvs.put("RandomCode", RandomCode);
        cvs.put("UserName", UserName);
        cvs.put("BidId", BidId);
        cvs.put("BidName", BidName);
        cvs.put("SiteId", SiteId);
        cvs.put("SectName", SectName);
        cvs.put("AreaId", AreaId);
        cvs.put("AreaName", AreaName);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("TerminalId", TerminalId);
        cvs.put("MachineId", MachineId);
        cvs.put("Category", Category);
        cvs.put("ProductKey", ProductKey);
        cvs.put("DeviceName", DeviceName);
        cvs.put("DeviceSecret", DeviceSecret);
        // Java overload resolution boxes this to Long and State to Integer, so both columns are
        // written as integers rather than text.
        cvs.put("LoginTime", LoginTime);
        cvs.put("State", State);
        cvs.put("ProjectId", ProjectId);
        cvs.put("SiteTag", SiteTag);
        cvs.put("PileTag", PileTag);
        return cvs;
    }

    /** 按建表列序读取当前行 */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Index 0 must be RandomCode. This holds only while the cursor selects every column in
        // table order, which BaseDBHelper.select does by passing a null projection; a query with a
        // narrower or reordered projection would misassign every field.
        RandomCode = cur.getString(0);
        UserName = cur.getString(1);
        BidId = cur.getString(2);
        BidName = cur.getString(3);
        SiteId = cur.getString(4);
        SectName = cur.getString(5);
        AreaId = cur.getString(6);
        AreaName = cur.getString(7);
        SiteIntervalId = cur.getString(8);
        TerminalId = cur.getString(9);
        MachineId = cur.getString(10);
        Category = cur.getString(11);
        ProductKey = cur.getString(12);
        DeviceName = cur.getString(13);
        DeviceSecret = cur.getString(14);
        // Read with getLong and getInt to match the integer values written by getContentValues.
        LoginTime = cur.getLong(15);
        State = cur.getInt(16);
        // The last three columns sit after State at positions 17 to 19, so new columns added at
        // the end of the table keep these indexes valid.
        ProjectId = cur.getString(17);
        SiteTag = cur.getString(18);
        PileTag = cur.getString(19);
    }

    public String getRandomCode() {
        return RandomCode;
    }

    public void setRandomCode(String randomCode) {
        RandomCode = randomCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getBidId() {
        return BidId;
    }

    public void setBidId(String bidId) {
        BidId = bidId;
    }

    public String getBidName() {
        return BidName;
    }

    public void setBidName(String bidName) {
        BidName = bidName;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getSectName() {
        return SectName;
    }

    public void setSectName(String sectName) {
        SectName = sectName;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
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

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceSecret() {
        return DeviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        DeviceSecret = deviceSecret;
    }

    public long getLoginTime() {
        return LoginTime;
    }

    public void setLoginTime(long loginTime) {
        LoginTime = loginTime;
    }

    public void setState(int state) {
        State = state;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }
}
