/*
 * Defines and upgrades the SQLite schema for a piling record store: ten tables covering users,
 * login sessions, sites, piling zones, pile points, per-sample piling process data, per-pile
 * results, terminals, machines and key/value configuration. createBaseTable runs every CREATE
 * TABLE IF NOT EXISTS statement, adds an index on the process table's UUID column, and then calls
 * addSql. addSql brings older databases up to date by adding any of a fixed set of columns that
 * their PilingProcessModel or ResultModel tables lack. Whether a column is present is decided by
 * checkColumnExists2, which searches the table's stored CREATE text in sqlite_master. All SQL goes
 * through execSQL and the mDatebase handle inherited from DbComponent.
 */
package com.tj.cn.baseframework.bus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Concrete schema for DbComponent. The constructor forwards its three arguments unchanged, and
 * createBaseTable supplies the table set. The SQL constants are static and shared by all
 * instances; only createIndexSql is an instance field.
 */
public class BaseDbComponent extends DbComponent {

    //region 建表语句
    private static final String CREATE_DEFAULT_PILINGZONE = "INSERT INTO [PilingZoneModel](SiteIntervalId,Type,PilingZoneName,PileType) VALUES ('Default',0,'点库',0)";
    /* 桩机表 */
    private static final String CREATE_MACHINE_TABLE = "CREATE TABLE IF NOT EXISTS [PipeMachine] (" +
            "[MachineId] TEXT PRIMARY KEY NOT NULL," +
            "[MachineCode] TEXT," +
            "[MachineType] INTEGER," +
            "[MachineManufacturer] TEXT," +
            "[MachineDate] TEXT," +
            "[MachineModel] TEXT," +
            "[PipeDiameter] REAL," +
            "[ContactPerson] TEXT," +
            "[ContactPhone] TEXT," +
            "[CalibrationDate] TEXT," +
            "[CheckReport] TEXT," +
            "[CheckCycle] INTEGER," +
            "[PumpModel] TEXT," +
            "[PumpVendor] TEXT," +
            "[PumpNumber] TEXT," +
            "[DrillPower] INTEGER," +
            "[HoldingConi] REAL," +
            "[CavliftSpd] REAL," +
            "[TrsyRept] TEXT," +
            "[Type] INTEGER," +
            "[NextCalibrationDate] TEXT" +
            ");";
    // 添加设备表
    private static final String CREATE_TERMINAL_TABLE = "CREATE TABLE IF NOT EXISTS [DeviceInfoModel] (" +
            "[TerminalId] TEXT PRIMARY KEY NOT NULL," +
            "[Vendor] INTEGER," +
            "[TerminalCode] TEXT" +
            ");";
    /* 单桩沉桩信息表 */
    private static final String CREATE_RESULT_TABLE = "CREATE TABLE IF NOT EXISTS [ResultModel] (" +
            "[PileNo] TEXT," +
            "[SinksTime] INTEGER," +
            "[SinkeTime] INTEGER," +
            "[LiftsTime] INTEGER," +
            "[LifteTime] INTEGER," +
            "[SinkaTime] INTEGER," +
            "[LiftaTime] INTEGER," +
            "[TimesTamp] INTEGER," +
            "[Avliftspd] REAL," +
            "[HoldingI] REAL," +
            "[PileDepth] REAL," +
            "[PerfusionV] REAL," +
            "[Remarks] TEXT," +
            "[Actualloc] TEXT," +
            "[Verticality] REAL," +
            "[Material] TEXT," +
            "[Status] TEXT," +
            "[PileDiameter] INTEGER," +
            "[HolePeople] TEXT," +
            "[HolePhone] TEXT," +
            "[PilePeople] TEXT," +
            "[PilePhone] TEXT," +
            "[DesignH] REAL," +
            "[TopHeight] REAL," +
            "[DesignL] REAL," +
            "[DpLength] REAL," +
            "[CpLength] REAL," +
            "[CooileTop] REAL," +
            "[dkname] TEXT," +
            "[MileValue] REAL," +
            "[UUID] TEXT," +
            "[IsUpload] INTEGER," +
            "[SiteIntervalId] TEXT," +
            "[Conclusion] TEXT," +
            "[SinkAvgCurrent] REAL," +
            "[PileDepthCount] INTEGER," +
            "[CurrentCount] INTEGER," +
            "[GeoCondition] TEXT," +
            "[Vendors] TEXT," +
            "[DllVer] TEXT," +
            "[DrillDiameter] INTEGER," +
            "[TerminalId] TEXT," +
            "[MachineId] TEXT," +
            "[Type] INTEGER," +
            "[HoleDeviationX] INTEGER," +
            "[HoleDeviationY] INTEGER," +
            "[OldUUID] TEXT," +
            "[Row] INTEGER," +
            "[Sequence] INTEGER," +
            "[Designloc] TEXT," +
            "[LonAndlat] TEXT," +
            "[Loadcount] INTEGER," +
            "[ResinkCount] INTEGER," +
            "[ResinkAvgdepth] REAL," +
            "[AvgLeaveviBrationtime] INTEGER," +
            "[ResinkAvgtime] INTEGER," +
            "[Weight] REAL," +
            "[Weightspecific] REAL," +
            "[Hemmernumber] INTEGER," +
            "[DropDistance] REAL," +
            "[JobType] INTEGER," +
            "[hemmerweight] REAL," +
            "[density] REAL,"+
            "PRIMARY KEY(UUID,TerminalId,MachineId)" +
            ")";
    /* 沉桩过程信息表 */
    private static final String CREATE_PILING_TABLE = "CREATE TABLE IF NOT EXISTS [PilingProcessModel](" +
            "[Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "[CurrentX] REAL," +
            "[CurrentY] REAL," +
            "[CurrentH] REAL," +
            "[DrillingDepth] REAL," +
            "[IsUp] INTEGER," +
            "[DrillingSpeed] REAL," +
            "[UUID] TEXT," +
            "[PileCode] TEXT," +
            "[Electric] REAL," +
            "[Timestamp] REAL," +
            "[Loadcount] INTEGER," +
            "[PerfusionV] REAL," +
            "[Verticality] REAL," +
            "[DegreeX] REAL," +
            "[DegreeY] REAL," +
            "[OffsetX] REAL," +
            "[OffsetY] REAL," +
            "[OffsetZ] REAL," +
            "[OrderNumber] INTEGER," +
            "[VibrationalState] INTEGER," +
            "[DataType] INTEGER," +
            "[Code] REAL," +
            "[RepeatintoNumber] INTEGER," +
            "[Lon] REAL," +
            "[Lat] REAL," +
            "[RepeatintoCurrent] REAL," +
            "[RepeatintoDepth] REAL," +
            "[RepeatintoTimes] INTEGER," +
            "[down_begin_time] REAL," +
            "[down_end_time] REAL," +
            "[up_begin_time] REAL," +
            "[up_end_time] REAL," +
            "[down_current] REAL," +
            "[up_current] REAL," +
            "[uptomax_current] REAL," +
            "[weight] REAL," +
            "[weightspecific] REAL," +
            "[hemmernumber] INTEGER," +
            "[dropdistance] REAL," +
            "[jobtype] INTEGER," +
            "[hemmerweight] REAL," +
            "[density] REAL," +
            "[liftingheight] REAL," +
            "[realtimeweight] REAL," +
            "[realtimeweightsum] REAL" +
            ")";
    /* 桩点数据表 */
    private static final String CREATE_PILE_TABLE = "CREATE TABLE IF NOT EXISTS [PilePointModel] (" +
            "[UUID] TEXT PRIMARY KEY NOT NULL,[PileName] TEXT,[DesignX] REAL,[DesignY] REAL,[DesignH] REAL," +
            "[DesignLength] REAL,[IsFinish] INTEGER,[InfactX] REAL,[InfactY] REAL,[InfactH] REAL," +
            "[PileDiameter] INTEGER,[Material] TEXT,[Row] INTEGER,[Sequence] INTEGER,[SiteIntervalId] TEXT," +
            "[MileValue] REAL,[DpLength] REAL,[CpLength] REAL,[IsFirst] INTEGER,[OldUUID] TEXT," +
            "[CooileTop] REAL,[TopHeight] REAL,[SiteId] TEXT,[AreaId] TEXT,[PilingZoneName] TEXT,[Rid] INTEGER" +
            ");";
    /* 沉桩区间表 */
    private static final String CREATE_PILINGZONE_TABLE = "CREATE TABLE IF NOT EXISTS [PilingZoneModel]" +
            "([SiteIntervalId] TEXT PRIMARY KEY NOT NULL" + //沉桩区间ID(PC端)
            ",[SiteId] TEXT" +         //标段id
            ",[StartMile] TEXT" +           //起始桩号
            ",[EndMile] TEXT" +             //结束桩号
            ",[Length] REAL" +              //长度
            ",[PileType] INTEGER" +          //桩类型
            ",[MinLength] REAL" +           //最小桩长
            ",[MaxLength] REAL" +           //最大桩长
            ",[VSpacing] REAL" +            //纵向间距
            ",[HSpacing] REAL" +            //横向间距
            ",[MakeType] INTEGER" +          //打桩方式
            ",[PileDiameter] INTEGER" +     //桩直径(mm)
            ",[DesignNum] INTEGER" +        //设计桩数量
            ",[Type] INTEGER" +
            ",[PilingZoneName] TEXT" + //区域名称
            ");";
    /* 标段表 */
    private static final String CREATE_SITE_TABLE = "CREATE TABLE IF NOT EXISTS  [SiteModel] (" +
            "[DbName] TEXT,[ZoneCode] TEXT,[AreaName] TEXT,[SiteCode] TEXT,[SiteStartMile] TEXT,[SiteEndMile] TEXT,[SiteCenterMile] TEXT,[AreaId] TEXT,[SiteId] TEXT," +
            "PRIMARY KEY(AreaId,SiteId)" +
            ");";
    /* 人员表 */
    private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS  [UserModel] (" +
            "[UserId] TEXT PRIMARY KEY NOT NULL,[UserName] TEXT,[UserPhone] TEXT" +
            ");";
    /* 登录系统表*/
    private static final String CREATE_SYS_TABLE = "CREATE TABLE IF NOT EXISTS [SysModel](" +
            "[RandomCode] TEXT PRIMARY KEY NOT NULL," + //随机码
            "[UserName] TEXT," + //用户名
            "[BidId] TEXT," +  //标段ID
            "[BidName] TEXT," + //标段名字
            "[SiteId] TEXT," + //项目id
            "[SectName] TEXT," + //项目名字
            "[AreaId] TEXT," + //区域id
            "[AreaName] TEXT," + //区域名称
            "[SiteIntervalId] TEXT," +  //沉桩区间id
            "[TerminalId] TEXT," + //设备ID
            "[MachineId] TEXT," +  //桩机ID
            "[Category] TEXT," + //MQTT类型
            "[ProductKey] TEXT," + //MQTT类型
            "[DeviceName] TEXT," +  //设备名称
            "[DeviceSecret] TEXT," + //设备密码
            "[LoginTime] INTEGER," + //登陆时间(时间戳)
            "[State] INTEGER," + //状态
            "[ProjectId] TEXT," + //项目ID
            "[SiteTag] TEXT," + //现场标识
            "[PileTag] TEXT" +  //桩位标识
            ");";
    /* 配置表：一个配置键一行，按 Name 覆盖 */
    private static final String CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS [ConfigModel] (" +
            "[Name] TEXT PRIMARY KEY NOT NULL,[Value] TEXT,[UpdateTime] INTEGER" +
            ");";
    //endregion

    public BaseDbComponent(String key,String currentPath,String name) {
        // Only forwards all three arguments to DbComponent; this constructor body adds nothing of
        // its own.
        super(key,currentPath,name);
    }

    /**
     * Every statement here is idempotent: IF NOT EXISTS leaves an existing table or index as it
     * is, so calling this on an already populated database changes nothing except the columns
     * addSql adds. No table declares a foreign key, so the order among the CREATE statements does
     * not matter. addSql must come last, because its ALTER TABLE statements need
     * PilingProcessModel and ResultModel to exist.
     */
    @Override
    public void createBaseTable() {
        //用户表
        execSQL(CREATE_USER_TABLE);
        //登录验证表
        execSQL(CREATE_SYS_TABLE);
        //标段表
        execSQL(CREATE_SITE_TABLE);
        //沉桩区间
        execSQL(CREATE_PILINGZONE_TABLE);
        //桩数据记录
        execSQL(CREATE_PILE_TABLE);
        //沉桩记录
        execSQL(CREATE_PILING_TABLE);
        // 沉桩结果记录
        execSQL(CREATE_RESULT_TABLE);
        //设备信息
        execSQL(CREATE_TERMINAL_TABLE);
        //桩机信息
        execSQL(CREATE_MACHINE_TABLE);
        //配置表
        execSQL(CREATE_CONFIG_TABLE);
        //索引
        execSQL(createIndexSql);
        // CREATE TABLE IF NOT EXISTS never changes a table that is already there. A database
        // created from an older column list would therefore keep that list; addSql adds the newer
        // columns to it.
        addSql();
    }

    /**
     * Speeds up queries on PilingProcessModel that filter by UUID. Without this index such queries
     * scan the whole table, whose only key is the autoincrement Id.
     */
    String createIndexSql="CREATE INDEX IF NOT EXISTS idx_uuid ON PilingProcessModel(UUID);";

    /**
     * Each block checks one column and adds it only if it is absent, so repeated runs are
     * harmless. SQLite rewrites the table's stored CREATE text on ADD COLUMN, so the next check
     * finds the new name. On a new database every column named here already appears in
     * CREATE_PILING_TABLE or CREATE_RESULT_TABLE, so no ALTER runs. Added columns are NULL in
     * existing rows, because no DEFAULT is given.
     */
    private void addSql(){
        // Example: an old PilingProcessModel whose CREATE text has no 'weightspecific' gives no
        // row for the pattern '%weightspecific%'. The check returns false, and the ALTER below
        // adds the column as REAL.
        boolean weightspecific = checkColumnExists2(mDatebase,"PilingProcessModel" ,"weightspecific");
        if(!weightspecific){
            String weightspecificdata = "ALTER TABLE PilingProcessModel ADD weightspecific REAL";
            execSQL(weightspecificdata);
        }

        boolean hemmernumber= checkColumnExists2(mDatebase,"PilingProcessModel" ,"hemmernumber");
        if(!hemmernumber){
            String hemmernumberdata = "ALTER TABLE PilingProcessModel ADD hemmernumber INTEGER";
            execSQL(hemmernumberdata);
        }
        //dropdistance
        boolean dropdistance= checkColumnExists2(mDatebase,"PilingProcessModel" ,"dropdistance");
        if(!dropdistance){
            String dropdistancedata = "ALTER TABLE PilingProcessModel ADD dropdistance REAL";
            execSQL(dropdistancedata);
        }
        //jobtype
        boolean jobtype= checkColumnExists2(mDatebase,"PilingProcessModel" ,"jobtype");
        if(!jobtype){
            String jobtypedata = "ALTER TABLE PilingProcessModel ADD jobtype INTEGER";
            execSQL(jobtypedata);
        }
        //hemmerweight
        boolean hemmerweight= checkColumnExists2(mDatebase,"PilingProcessModel" ,"hemmerweight");
        if(!hemmerweight){
            String hemmerweightdata = "ALTER TABLE PilingProcessModel ADD hemmerweight REAL";
            execSQL(hemmerweightdata);
        }
        //density
        boolean density= checkColumnExists2(mDatebase,"PilingProcessModel" ,"density");
        if(!density){
            String densitydata = "ALTER TABLE PilingProcessModel ADD density REAL";
            execSQL(densitydata);
        }

        //liftingheight
        boolean liftingheight= checkColumnExists2(mDatebase,"PilingProcessModel" ,"liftingheight");
        if(!liftingheight){
            String liftingheightdata = "ALTER TABLE PilingProcessModel ADD liftingheight REAL";
            execSQL(liftingheightdata);
        }

        //realtimeweight
        boolean realtimeweight= checkColumnExists2(mDatebase,"PilingProcessModel" ,"realtimeweight");
        if(!realtimeweight){
            String realtimeweightdata = "ALTER TABLE PilingProcessModel ADD realtimeweight REAL";
            execSQL(realtimeweightdata);
        }
        //realtimeweightsum
        boolean realtimeweightsum= checkColumnExists2(mDatebase,"PilingProcessModel" ,"realtimeweightsum");
        if(!realtimeweightsum){
            String realtimeweightsumdata = "ALTER TABLE PilingProcessModel ADD realtimeweightsum REAL";
            execSQL(realtimeweightsumdata);
        }
        //结果表加字段 hemmerweight,density
        boolean hemmerweightresult= checkColumnExists2(mDatebase,"ResultModel" ,"hemmerweight");
        // ResultModel gets the same treatment for its two newer columns. Its own CREATE text is
        // searched separately, because the query filters on the table name, so a column already
        // present in PilingProcessModel does not count here.
        if(!hemmerweightresult){
            String hemmerweightresultdata = "ALTER TABLE ResultModel ADD hemmerweight REAL";
            execSQL(hemmerweightresultdata);
        }
        boolean densityresult= checkColumnExists2(mDatebase,"ResultModel" ,"density");
        if(!densityresult){
            String densityresultdata = "ALTER TABLE ResultModel ADD density REAL";
            execSQL(densityresultdata);
        }
    }

    /**
     * Returns true as soon as sqlite_master holds a row named tableName whose stored CREATE
     * statement contains columnName anywhere in its text. The test is textual, so a match inside a
     * longer name, such as 'weight' within 'weightspecific', also counts. SQLite's LIKE ignores
     * ASCII case, so 'Density' and 'density' match alike.
     */
    private static boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Both values are bound as parameters. The % on each side turns the column name into a
            // substring pattern over the sql column.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            // moveToFirst returns false on an empty result. That happens when the table does not
            // exist or its CREATE text lacks the name.
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            // A failed query is only printed to standard output and then falls through to return
            // false, so the caller goes on to attempt the ALTER.
            System.out.print("checkColumnExists2..." + e.getMessage());
        } finally {
            // Runs on every exit, including the early return of true, so the cursor is closed on
            // each path.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // result is never set to true, so reaching this line means either no matching row was
        // found or the query threw.
        return result;
    }

}
