/*
 * Keeps the device and app settings in one shared CustomProperties key-value store, behind typed
 * getter and setter pairs. The single instance is built by init or lazily by getInstance, and it
 * loads the store once when it is constructed. Each getter passes a default to config.getProperty
 * and turns the text into a boolean, int, float or enum code. Each setter turns its argument into
 * text and returns the boolean that setProperty reports. Composite getters assemble
 * DeviceConnection, GnssModelSet, Wheel or NtripParam objects from several keys, and multi-key
 * setters attempt every write and AND the results. Several device serial getters read their port
 * type from one shared SerialType key, so a write to it affects all of them.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.commonutils.utils.Config;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.CourseEnum;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class ConfigUtil {
    /**
     * Log tag used only when the constructor reports a failed load.
     */
    private static final String TAG = "ConfigUtil";

    /**
     * The one shared object. It is assigned only at the two guarded creation points, when it is
     * still null, and this class never clears it.
     */
    private static ConfigUtil instance;

    /**
     * The backing key-value store that every accessor reads and writes. It is public, so outside
     * code can get or set keys directly and skip the defaults and parsing the accessors add. The
     * constructor assigns it once.
     */
    public CustomProperties config;

    /**
     * Creates the singleton if it is absent, and loads the store as part of construction. The
     * synchronized modifier means concurrent calls create only one object. A repeat call does
     * nothing because instance is already set.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
    }

    /**
     * Returns the shared object and creates it on first use if init was never called, so callers
     * need no separate setup step before using the accessors.
     */
    public static ConfigUtil getInstance() {
        selfCheck();
        return instance;
    }

    /**
     * Does the same null check and creation as init, but without the synchronized modifier. Each
     * accessor calls it first. It only touches the static instance, and the accessor then keeps
     * working on its own config field.
     */
    private static void selfCheck() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
    }

    //私有化构造
    private ConfigUtil() {
        // The field has no initializer, so config is still null here and a new store is made on
        // every construction.
        if (config == null) {
            config = new CustomProperties();
        }
        // A failing load is caught so that construction still finishes. The instance is kept, and
        // later reads see whatever the store holds after the failed load.
        try {
            config.load();
        } catch (Exception e) {
            // Prefixing the empty string turns a null exception message into the text "null"
            // instead of passing null to Log.e.
            Log.e(TAG, "" + e.getMessage());
        }
    }

    //配置文件
    //显示方式
    public boolean getDisplay() {
        selfCheck();
        // Boolean.parseBoolean returns true only for the text true in any letter case. A stored
        // "1" or "yes" reads as false.
        String HORIZONTION = config.getProperty("horizontion", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(HORIZONTION);
    }

    public boolean setDisplay(boolean horizontion) {
        selfCheck();
        // String.valueOf(boolean) writes exactly "true" or "false", which getDisplay parses back
        // unchanged. The result is whatever setProperty reports.
        return config.setProperty("horizontion", String.valueOf(horizontion));
    }

    //夜间模式
    public boolean setNight(boolean isNight) {
        selfCheck();
        // Written as "true" or "false", like the display flag, and read back through
        // Boolean.parseBoolean in getNight.
        return config.setProperty("night", String.valueOf(isNight));
    }

    public boolean getNight() {
        selfCheck();
        String isNight = config.getProperty("night", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isNight);
    }

    //平台上传
    public String getServerUpload() {
        selfCheck();
        // Returned as raw text without parsing. An unset key gives "0", so a caller that compares
        // against "1" sees the default as off.
        return config.getProperty("buseserver", "0");
    }

    public boolean setServerUpload(String upload) {
        selfCheck();
        // upload is already a String, so String.valueOf only changes a null argument into the text
        // "null". Any other value is stored exactly as given.
        return config.setProperty("buseserver", String.valueOf(upload));
    }

    //自动下载
    public String getAutoDownload() {
        selfCheck();
        // Raw text, defaulting to "0" when unset. The setter below stores whatever text it is
        // given, so no format is enforced.
        return config.getProperty("buseAutoDownload", "0");
    }

    public boolean setAutoDownload(String autodownload) {
        selfCheck();
        return config.setProperty("buseAutoDownload", String.valueOf(autodownload));
    }

    //auto car
    public String getAutoCar() {
        selfCheck();
        return config.getProperty("buseAutoCar", "0");
    }

    public boolean setAutoCar(String autocar) {
        // A null argument is stored as "null".
        selfCheck();
        return config.setProperty("buseAutoCar", String.valueOf(autocar));
    }

    //AUTOSTOP汽车启停模型
    public boolean getAutoStrategy() {
        selfCheck();
        // Parsed as a boolean. setAutoStrategy writes "true" or "false", so values written through
        // it always read back faithfully.
        String isAuto = config.getProperty("buseAutoStrategy", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isAuto);
    }

    public boolean setAutoStrategy(boolean auto) {
        selfCheck();
        return config.setProperty("buseAutoStrategy", String.valueOf(auto));
    }

    //GNSS模型
    public boolean getGnssMoudle() {
        selfCheck();
        // The setter takes free text, but this getter parses it as a boolean. Storing "1" through
        // setGnssMoudle reads back false; only true in any letter case reads back true.
        String isOpenGnssModle = config.getProperty("buseGnssModel", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenGnssModle);
    }

    public boolean setGnssMoudle(String gnssmoudle) {
        selfCheck();
        return config.setProperty("buseGnssModel", String.valueOf(gnssmoudle));
    }

    //生产厂家
    public boolean setProduceName(String ProduceNames) {
        selfCheck();
        // Stored as passed, without String.valueOf. When the key is unset, getProduceName returns
        // "0" rather than an empty string, and so do the company name and address getters.
        return config.setProperty("ProduceName", ProduceNames);
    }

    public String getProduceName() {
        selfCheck();
        return config.getProperty("ProduceName", "0");
    }

    //公司名称
    public boolean setCompanyName(String CompanyNames) {
        selfCheck();
        return config.setProperty("CompanyName", CompanyNames);
    }

    public String getCompanyName() {
        selfCheck();
        return config.getProperty("CompanyName", "0");
    }
//公司地址
public boolean setCompanyAddress(String CompanyAddresss) {
    selfCheck();
    return config.setProperty("CompanyAddress", CompanyAddresss);
}

    public String getCompanyAddress() {
        selfCheck();
        return config.getProperty("CompanyAddress", "0");
    }

    //倾角模型
    public String getBuseAngleModel() {
        selfCheck();
        // Returned unparsed, with "0" as the default. setBuseAngleModel stores null as the text
        // "null" because it goes through String.valueOf.
        return config.getProperty("buseAngleModel", "0");
    }

    public boolean setBuseAngleModel(String buseAngleModel) {
        selfCheck();
        return config.setProperty("buseAngleModel", String.valueOf(buseAngleModel));
    }

    //倾角偏移模型
    public String getAngleOffset() {
        selfCheck();
        // Text offset with a "0" default. Any parsing into a number is left to the caller.
        return config.getProperty("angleOffset", "0");
    }

    public boolean setAngleOffset(String angleOffset) {
        selfCheck();
        return config.setProperty("angleOffset", String.valueOf(angleOffset));
    }

    //方位角类型
    public CourseEnum getCourseType() {
        selfCheck();
        // An unset key gives 0. Stored text that is not a plain decimal integer, such as "2.0" or
        // " 2", makes Integer.parseInt throw before fromInt is reached.
        String course = config.getProperty("courseType", "0");
        return CourseEnum.fromInt(Integer.parseInt(course));
    }

    public boolean setCourseType(int course) {
        selfCheck();
        // The int is written in decimal, for example 3 becomes "3", so getCourseType can parse it
        // back.
        return config.setProperty("courseType", String.valueOf(course));
    }

    //GNSS北斗模式/ 平面坐标/经纬度坐标
    public GnssModelSet getGnssMoudleSet() {
        // Each of the six keys falls back to "1" on its own. A set that was only partly written
        // comes back mixed with defaults. Method and trans go through Integer.parseInt, so a
        // stored "1.0" throws. X, Y, H and H2 go through Float.parseFloat.
        selfCheck();
        String gnssModelMethod = config.getProperty("gnssModelMethod", "1");
        String gnssModelTrans = config.getProperty("gnssModelTrans", "1");
        String gnssModelX = config.getProperty("gnssModelX", "1");
        String gnssModelY = config.getProperty("gnssModelY", "1");
        String gnssModelH = config.getProperty("gnssModelH", "1");
        String gnssModelH2 = config.getProperty("gnssModelH2", "1");
        GnssModelSet gnssModelSet = new GnssModelSet();
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        gnssModelSet.setGnssModelX(Float.parseFloat(gnssModelX));
        gnssModelSet.setGnssModelY(Float.parseFloat(gnssModelY));
        gnssModelSet.setGnssModelH(Float.parseFloat(gnssModelH));
        gnssModelSet.setGnssModelH2(Float.parseFloat(gnssModelH2));
        return gnssModelSet;
    }

    public boolean setgnssModelSet(int gnssModelMethod,
                                   int gnssModelTrans,
                                   float gnssModelX,
                                   float gnssModelY,
                                   float gnssModelH,
                                   float gnssModelH2) {
        selfCheck();
        // All six writes run even if an earlier one reports false, because each result is saved in
        // a variable before the conjunction. A false result therefore does not undo keys that were
        // already written.
        boolean GNSSMODEL_METHOD = config.setProperty("gnssModelMethod", String.valueOf(gnssModelMethod));
        boolean GNSSMODEL_TRANS = config.setProperty("gnssModelTrans", String.valueOf(gnssModelTrans));
        // Floats are written with String.valueOf, so 2.5f becomes "2.5" and 3f becomes "3.0".
        // getGnssMoudleSet reads these back with Float.parseFloat, while the two int keys are
        // written as plain digits that Integer.parseInt accepts.
        boolean GNSSMODEL_X = config.setProperty("gnssModelX", String.valueOf(gnssModelX));
        boolean GNSSMODEL_Y = config.setProperty("gnssModelY", String.valueOf(gnssModelY));
        boolean GNSSMODEL_H = config.setProperty("gnssModelH", String.valueOf(gnssModelH));
        boolean GNSSMODEL_H2 = config.setProperty("gnssModelH2", String.valueOf(gnssModelH2));
        // True only when every one of the six writes reports success.
        return GNSSMODEL_METHOD && GNSSMODEL_TRANS && GNSSMODEL_X && GNSSMODEL_Y && GNSSMODEL_H && GNSSMODEL_H2;
    }

    //水灰比
    public boolean setWaterRatio(String waterratio) {
        selfCheck();
        // The text is stored without any check. A non-numeric value such as "abc" is accepted here
        // and only fails later, when getWaterRatio parses it and throws NumberFormatException.
        return config.setProperty("waterratio", waterratio);
    }

    public float getWaterRatio() {
        selfCheck();
        // Float.parseFloat trims surrounding whitespace and accepts forms such as "0.45" or
        // "4.5e-1". An unset key yields 0.0f.
        return Float.parseFloat(config.getProperty("waterratio", "0"));
    }

    //水泥密度
    public boolean setDensity(String density) {
        selfCheck();
        // Same unchecked text store as setWaterRatio. The value is only validated when getDensity
        // parses it as a float.
        return config.setProperty("density", density);
    }

    public float getDensity() {
        selfCheck();
        // Follows the getWaterRatio pattern: "0" as the default, then a float parse of whatever
        // text setDensity stored.
        return Float.parseFloat(config.getProperty("density", "0"));
    }

    //pile top设计
    public boolean setPileTop(String PileTop) {
        selfCheck();
        return config.setProperty("piletop", PileTop);
    }

    public float getPileTop() {
        selfCheck();
        // Float parse with a 0.0f default when unset. Text that setPileTop accepted but that is
        // not a number throws here.
        return Float.parseFloat(config.getProperty("piletop", "0"));
    }

    //hammer weight
    public boolean setHammerweight(String Hammerweight) {
        selfCheck();
        return config.setProperty("hammerweight", Hammerweight);
    }

    public float getHammerweight() {
        selfCheck();
        // Float parse with a 0.0f default. The setter stores raw text, so a value like "12kg" is
        // rejected only at this point.
        return Float.parseFloat(config.getProperty("hammerweight", "0"));
    }

    //z depth
    public boolean setZ(String zdata) {
        selfCheck();
        return config.setProperty("zdepth", zdata);
    }

    public float getZ() {
        selfCheck();
        // Reads the zdepth key that setZ writes, parsed as a float, with 0.0f when unset.
        return Float.parseFloat(config.getProperty("zdepth", "0"));
    }

    //sumAX
    public boolean setSumAx(String SumAx) {
        selfCheck();
        return config.setProperty("sumax", SumAx);
    }

    public int getSumAx() {
        selfCheck();
        // Parsed as an int, so a value stored through setSumAx as "1.5" or "2.0" throws
        // NumberFormatException here even though the setter accepted it.
        return Integer.parseInt(config.getProperty("sumax", "0"));
    }

    //---------物联网平台
    //物联网传输方式
    public boolean setIotTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stores the enum's numeric type code, not its name. trans must be non-null, or the
        // getType call throws a NullPointerException.
        return config.setProperty("iotTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getIotTrans() {
        selfCheck();
        String trans = config.getProperty("iotTrans", "0");
        // Reverses setIotTrans. An unset key gives code 0, and mapping the code back to a constant
        // is left to DeviceTransEnum.fromInt.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //物联网平台串口信息
    public boolean setIotSerial(String device, int baudrate) {
        selfCheck();
        // Both writes are attempted whatever the other one reports. The serial type is not written
        // here; getIotSerial reads it from the shared SerialType key instead.
        boolean IOT_SERIALPORT = config.setProperty("iotSerialName", device);
        boolean IOT_BAUDRATE = config.setProperty("iotBadurate", String.valueOf(baudrate));
        return IOT_SERIALPORT && IOT_BAUDRATE;
    }

    public DeviceConnection getIotSerial() {
        selfCheck();
        String device = config.getProperty("iotSerialName", "");
        String rate = config.getProperty("iotBadurate", "0");
        // SerialType is a single key shared by many device getters in this class. Only
        // setSerialType and setElectricSerial write it, so changing it for one device changes what
        // every reader of that key gets.
        String type = config.getProperty("SerialType", "0");
        // With nothing stored this yields DeviceConnection("", 0, 0). A stored baud or type that
        // is not an integer throws NumberFormatException.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    //物联网平台无线串口产品标识
    public boolean setIotProductId(String productId) {
        selfCheck();
        return config.setProperty("iotProductId", productId);
    }

    public String getIotProductId() {
        selfCheck();
        // The IoT identity getters in this group return an empty string when unset, not "0" as the
        // display-side text getters do.
        return config.getProperty("iotProductId", "");
    }

    //物联网平台无线串口设备名称
    public boolean setIotDeviceName(String deviceName) {
        selfCheck();
        return config.setProperty("iotDeviceName", deviceName);
    }

    public String getIotDeviceName() {
        selfCheck();
        return config.getProperty("iotDeviceName", "");
    }

    //物联网平台无线串口设备密钥
    public boolean setIotDevicePsk(String devicePsk) {
        selfCheck();
        return config.setProperty("iotDevicePsk", devicePsk);
    }

    public String getIotDevicePsk() {
        selfCheck();
        return config.getProperty("iotDevicePsk", "");
    }

    //硬件测试项目名称
    public boolean setHsProjectName(String projectName) {
        selfCheck();
        return config.setProperty("hsProjectName", projectName);
    }

    public String getHsProjectName() {
        selfCheck();
        return config.getProperty("hsProjectName", "");
    }

    //硬件测试设备ID
    public boolean setHsSn(String sn) {
        selfCheck();
        return config.setProperty("hsSn", sn);
    }

    public String getHsSn() {
        selfCheck();
        // Stored and returned as plain text, with an empty default. No format check is made on the
        // device identifier.
        return config.getProperty("hsSn", "");
    }

    //硬件测试设备型号
    public boolean setHsMachineType(String machineType) {
        selfCheck();
        return config.setProperty("hsMachineType", machineType);
    }

    public String getHsMachineType() {
        selfCheck();
        return config.getProperty("hsMachineType", "");
    }

    //软件测试项目名称
    public boolean setSwProjectName(String projectName) {
        selfCheck();
        return config.setProperty("swProjectName", projectName);
    }

    public String getSwProjectName() {
        selfCheck();
        // Returned unparsed, with an empty default when unset.
        return config.getProperty("swProjectName", "");
    }

    //软件测试设备ID
    public boolean setSwSn(String sn) {
        selfCheck();
        return config.setProperty("swSn", sn);
    }

    public String getSwSn() {
        selfCheck();
        return config.getProperty("swSn", "");
    }

    //软件测试设备型号
    public boolean setSwMachineType(String machineType) {
        selfCheck();
        return config.setProperty("swMachineType", machineType);
    }

    public String getSwMachineType() {
        selfCheck();
        return config.getProperty("swMachineType", "");
    }

    //软件测试设备编号
    public boolean setSwPL(String pl) {
        selfCheck();
        return config.setProperty("swpl", pl);
    }

    public String getSwPL() {
        selfCheck();
        // 未设置时为 1000 ms（AssemblyTrack2 的默认上传间隔）
        return config.getProperty("swpl", "1000");
    }

    //软件测试设备类型
    public boolean setSwDeviceType(String type) {
        selfCheck();
        return config.setProperty("swdeviceType", type);
    }

    public String getSwDeviceType() {
        selfCheck();
        // 未设置时为 0（旋挖，普通情形），各处按整数解析
        return config.getProperty("swdeviceType", "0");
    }

    //软件测试传输方式
    public boolean setSwIotTrans(DeviceTransEnum trans) {
        selfCheck();
        // The Sw, Hs and plain IoT transports use separate keys (iotSwTrans, iotHsTrans and
        // iotTrans), so setting one leaves the other two unchanged.
        return config.setProperty("iotSwTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSwIotTrans() {
        selfCheck();
        String trans = config.getProperty("iotSwTrans", "0");
        // Code 0 is used when unset. Text that is not an integer throws before
        // DeviceTransEnum.fromInt is reached.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //软件测试串口信息
    public boolean setSwIotSerial(String device, int baudrate) {
        selfCheck();
        // Writes the Sw port name and baud. Both writes are attempted and then combined with AND.
        boolean IOT_SWSERIALPORT = config.setProperty("iotSwSerialName", device);
        boolean IOT_SWBAUDRATE = config.setProperty("iotSwBadurate", String.valueOf(baudrate));
        return IOT_SWSERIALPORT && IOT_SWBAUDRATE;
    }

    public DeviceConnection getSwIotSerial() {
        selfCheck();
        String device = config.getProperty("iotSwSerialName", "");
        String rate = config.getProperty("iotSwBadurate", "0");
        // The type again comes from the shared SerialType key, so the Sw, Hs and IoT connections
        // cannot each carry their own type.
        String type = config.getProperty("SerialType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    //软件测试用户名
    public boolean setSwIotUserName(String userName) {
        selfCheck();
        return config.setProperty("iotSwUserName", userName);
    }

    public String getSwIotUserName() {
        selfCheck();
        // Username, password, client id and number for the Sw group each use their own iotSw key
        // and default to empty.
        return config.getProperty("iotSwUserName", "");
    }

    //软件测试密码
    public boolean setSwIotPassword(String password) {
        selfCheck();
        return config.setProperty("iotSwPassword", password);
    }

    public String getSwIotPassword() {
        selfCheck();
        return config.getProperty("iotSwPassword", "");
    }

    //软件测试客户端ID
    public boolean setSwIotClientId(String clientId) {
        selfCheck();
        return config.setProperty("iotSwClientId", clientId);
    }

    public String getSwIotClientId() {
        selfCheck();
        return config.getProperty("iotSwClientId", "");
    }

    //软件测试编号
    public boolean setSwIotNum(String num) {
        selfCheck();
        return config.setProperty("iotSwNum", num);
    }

    public String getSwIotNum() {
        selfCheck();
        return config.getProperty("iotSwNum", "");
    }


    //硬件测试传输方式
    public boolean setHsIotTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("iotHsTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHsIotTrans() {
        selfCheck();
        String trans = config.getProperty("iotHsTrans", "0");
        // Mirrors getSwIotTrans but reads the iotHsTrans key.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //硬件测试串口信息
    public boolean setHsIotSerial(String device, int baudrate) {
        selfCheck();
        boolean IOT_HSSERIALPORT = config.setProperty("iotHsSerialName", device);
        boolean IOT_HSBAUDRATE = config.setProperty("iotHsBadurate", String.valueOf(baudrate));
        return IOT_HSSERIALPORT && IOT_HSBAUDRATE;
    }

    public DeviceConnection getHsIotSerial() {
        selfCheck();
        String device = config.getProperty("iotHsSerialName", "");
        String rate = config.getProperty("iotHsBadurate", "0");
        String type = config.getProperty("SerialType", "0");
        // Port and baud come from the iotHs keys, while the type comes from the shared SerialType
        // key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    //硬件测试用户名
    public boolean setHsIotUserName(String userName) {
        selfCheck();
        return config.setProperty("iotHsUserName", userName);
    }

    public String getHsIotUserName() {
        selfCheck();
        return config.getProperty("iotHsUserName", "");
    }

    //硬件测试密码
    public boolean setHsIotPassword(String password) {
        selfCheck();
        return config.setProperty("iotHsPassword", password);
    }

    public String getHsIotPassword() {
        selfCheck();
        return config.getProperty("iotHsPassword", "");
    }

    //硬件测试客户端ID
    public boolean setHsIotClientId(String clientId) {
        selfCheck();
        return config.setProperty("iotHsClientId", clientId);
    }

    public String getHsIotClientId() {
        selfCheck();
        return config.getProperty("iotHsClientId", "");
    }

    //硬件测试编号
    public boolean setHsIotNum(String num) {
        selfCheck();
        return config.setProperty("iotHsNum", num);
    }

    public String getHsIotNum() {
        selfCheck();
        return config.getProperty("iotHsNum", "");
    }

    //物联网服务器地址
    public String getIotAddress() {
        selfCheck();
        // The server address, port, username and password use the iotPt keys. Each is stored as
        // text and defaults to empty.
        return config.getProperty("iotPtAddress", "");
    }

    public boolean setIotAddress(String address) {
        selfCheck();
        return config.setProperty("iotPtAddress", address);
    }

    //物联网服务器端口
    public String getIotPort() {
        selfCheck();
        // Unset reads as empty, not as "0".
        return config.getProperty("iotPtPort", "");
    }

    public boolean setIotPort(String port) {
        selfCheck();
        // The port is kept as text and never parsed here, so a value such as "80a" is stored and
        // returned as is.
        return config.setProperty("iotPtPort", port);
    }

    //物联网用户名
    public String getIotUserName() {
        selfCheck();
        return config.getProperty("iotPtUserName", "");
    }

    public boolean setIotUserName(String username) {
        selfCheck();
        return config.setProperty("iotPtUserName", username);
    }

    //物联网密码
    public String getIotPassWord() {
        selfCheck();
        return config.getProperty("iotPtPassWord", "");
    }

    public boolean setIotPassWord(String password) {
        selfCheck();
        return config.setProperty("iotPtPassWord", password);
    }

    public int getHallBlock() {
        selfCheck();
        // Parsed as an int, with 0 when unset.
        String block = config.getProperty("hallBlock", "0");
        return Integer.parseInt(block);
    }

    public boolean setHallBlock(int base) {
        selfCheck();
        // The int is written in decimal and parsed back by getHallBlock.
        return config.setProperty("hallBlock", String.valueOf(base));
    }

    public int getHallCw() {
        selfCheck();
        // Reads the same hallCw key as getHallCW further down, so these two getters, and their two
        // setters, act on one stored value.
        String cw = config.getProperty("hallCw", "0");
        return Integer.parseInt(cw);
    }

    public boolean setHallCw(int cw) {
        selfCheck();
        // Writes hallCw, which setHallCW also writes. Whichever of the two is called last decides
        // the value both getters return.
        return config.setProperty("hallCw", String.valueOf(cw));
    }

    //GNSS传输方式
    public DeviceTransEnum getGnssTrans() {
        selfCheck();
        String trans = config.getProperty("gnssTrans", "0");
        // Parsed as an int with 0 as the default, then mapped by DeviceTransEnum.fromInt.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setGnssTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("gnssTrans", String.valueOf(trans.getType()));
    }

    //GNSS串口类型
    public DeviceConnection getGnssSerial() {
        selfCheck();
        // Unlike most serial getters, GNSS has its own device, rate and type defaults. An empty
        // store yields a connection on /dev/ttymxc2 at 300 baud with type 0.
        String device = config.getProperty("gnssportname", "/dev/ttymxc2");
        String rate = config.getProperty("gnssbandrate", "300");
        // The type comes from gnsstype, not the shared SerialType key, so setGnssSerial takes its
        // own type argument and does not affect other devices.
        String type = config.getProperty("gnsstype", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setGnssSerial(String device, int baudrate, int type) {
        selfCheck();
        // All three writes are attempted. The result is true only when each of them reports
        // success.
        boolean GNSS_SERIALPORT = config.setProperty("gnssportname", device);
        boolean GNSS_BANDRATE = config.setProperty("gnssbandrate", String.valueOf(baudrate));
        boolean GNSS_TYPE = config.setProperty("gnsstype", String.valueOf(type));
        return GNSS_SERIALPORT && GNSS_BANDRATE && GNSS_TYPE;
    }

    //天线类型
    public AntennaEnum getGnssAntenna() {
        selfCheck();
        String strAnt = config.getProperty("gnssantenna", "0");
        int ant = Integer.parseInt(strAnt);
        // The value is parsed as an int first, so a non-integer value throws before
        // AntennaEnum.int2mode maps the code.
        return AntennaEnum.int2mode(ant);
    }

    public boolean setGnssAntenna(int ant) {
        selfCheck();
        // The antenna code is written as a decimal int and read back through getGnssAntenna.
        return config.setProperty("gnssantenna", String.valueOf(ant));
    }

    //高程系统
    public AltSystemEnum getGnssAltSystem() {
        selfCheck();
        String strAlt = config.getProperty("gnssaltSystem", "0");
        int alt = Integer.parseInt(strAlt);
        // Same two-step read as the antenna: parse an int with 0 as the default, then map it with
        // AltSystemEnum.int2Mode.
        return AltSystemEnum.int2Mode(alt);
    }

    public boolean setGnssAltSystem(int alt) {
        selfCheck();
        return config.setProperty("gnssaltSystem", String.valueOf(alt));
    }

    //天线高
    public float getAntemmaHeight() {
        selfCheck();
        // A stored "1.8" gives 1.8f.
        String AntemmaHeight = config.getProperty("antennaheight", "0");
        return Float.parseFloat(AntemmaHeight);
    }


    public boolean setAntemmaHeight(String AntemmaHeight) {
        selfCheck();
        // Stored as given, without String.valueOf. This differs from setAntemmaHeight2, which
        // turns a null argument into the text "null".
        return config.setProperty("antennaheight", AntemmaHeight);
    }

    //天线高2
    public float getAntemmaHeight2() {
        selfCheck();
        String AntemmaHeight = config.getProperty("antennaheight2", "0");
        // The second antenna height is kept under its own key, antennaheight2, and parsed as a
        // float with 0.0f when unset.
        return Float.parseFloat(AntemmaHeight);
    }


    public boolean setAntemmaHeight2(String AntemmaHeight) {
        selfCheck();
        return config.setProperty("antennaheight2", String.valueOf(AntemmaHeight));
    }


    //gnss坐标X、Y、Z矫正值
    public float getGnssCorrectionX() {
        selfCheck();
        String dltaX = config.getProperty("coord_correction_x", "0");
        // Each correction is parsed as a float, and an unset axis reads as 0.0f.
        return Float.parseFloat(dltaX);
    }

    public float getGnssCorrectionY() {
        selfCheck();
        String dltaY = config.getProperty("coord_correction_y", "0");
        return Float.parseFloat(dltaY);
    }

    public float getGnssCorrectionZ() {
        selfCheck();
        // The Z correction is kept under the coord_correction_h key, so getGnssCorrectionZ and
        // setGnssCorrectionZ must both use that exact name.
        String dltaZ = config.getProperty("coord_correction_h", "0");
        return Float.parseFloat(dltaZ);
    }

    public boolean setGnssCorrectionX(String dltaX) {
        selfCheck();
        // The text is stored unchecked. Invalid numbers only fail when the matching getter parses
        // them.
        return config.setProperty("coord_correction_x", dltaX);
    }

    public boolean setGnssCorrectionY(String dltaY) {
        selfCheck();
        return config.setProperty("coord_correction_y", dltaY);
    }

    public boolean setGnssCorrectionZ(String dltaZ) {
        selfCheck();
        return config.setProperty("coord_correction_h", dltaZ);
    }

    //----------------------
    //轮宽长
    public Wheel getWheel() {
        selfCheck();
        // Each of the four keys defaults to "1" independently, so an empty store yields a Wheel
        // built from 1.0f for every value.
        String wheelLen = config.getProperty("diswheellen", "1");
        String wheelHeight = config.getProperty("disgroundhight", "1");
        String wheelRight = config.getProperty("diswheelrightlen", "1");
        String wheelLeft = config.getProperty("diswheelleftlen", "1");
        Wheel wheel = new Wheel();
        wheel.setLen(Float.parseFloat(wheelLen));
        wheel.setGround(Float.parseFloat(wheelHeight));
        // setLeft receives diswheelleftlen and setRight receives diswheelrightlen, matching the
        // keys that setWheel writes for its left and right arguments.
        wheel.setLeft(Float.parseFloat(wheelLeft));
        wheel.setRight(Float.parseFloat(wheelRight));
        return wheel;
    }

    public boolean setWheel(float len, float ground, float left, float right) {
        selfCheck();
        boolean WHEEL_LEN = config.setProperty("diswheellen", String.valueOf(len));
        boolean WHEEL_DIS_GROUND = config.setProperty("disgroundhight", String.valueOf(ground));
        // Right is written before left here, but each goes to its own key, so the order has no
        // effect on what getWheel reads.
        boolean WHEEL_RIGHT_LEN = config.setProperty("diswheelrightlen", String.valueOf(right));
        boolean WHEEL_LEFT_LEN = config.setProperty("diswheelleftlen", String.valueOf(left));
        // True only when all four writes succeed. A failed write does not stop the writes that
        // follow it.
        return WHEEL_LEN && WHEEL_DIS_GROUND && WHEEL_RIGHT_LEN && WHEEL_LEFT_LEN;
    }

    //--------------------
    //电台
    public boolean setRadioTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stores the radio transport's numeric code. trans must be non-null.
        return config.setProperty("radioTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getRadioTrans() {
        selfCheck();
        String trans = config.getProperty("radioTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getRadioSerial() {
        selfCheck();
        String device = config.getProperty("radioportname", "/dev/ttymxc4");
        // Radio defaults are /dev/ttymxc4 at 38400 baud. Its type key is radiotypt, separate from
        // SerialType.
        String rate = config.getProperty("radiobandrate", "38400");
        String type = config.getProperty("radiotypt", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setRadioSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean RADIO_SERIALPORT = config.setProperty("radioportname", device);
        boolean RADIO_BANDRATE = config.setProperty("radiobandrate", String.valueOf(baudrate));
        boolean RADIO_TYPE = config.setProperty("radiotypt", String.valueOf(type));
        // All three radio writes are attempted before their results are combined with AND.
        return RADIO_SERIALPORT && RADIO_BANDRATE && RADIO_TYPE;
    }

    //中继器
    public boolean setTransTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("transTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getTransTrans() {
        selfCheck();
        String trans = config.getProperty("transTrans", "0");
        // Code 0 is used when unset, then mapped by DeviceTransEnum.fromInt.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getTransSerial() {
        selfCheck();
        // Has its own device and rate defaults, but the type still comes from the shared
        // SerialType key; setTransSerial writes no type.
        String device = config.getProperty("transportname", "/dev/ttyxRUSB1");
        String rate = config.getProperty("transbandrate", "38400");
        String type = config.getProperty("SerialType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setTransSerial(String device, int baudrate) {
        selfCheck();
        boolean TRANS_SERIALPORT = config.setProperty("transportname", device);
        boolean TRANS_BANDRATE = config.setProperty("transbandrate", String.valueOf(baudrate));
        return TRANS_SERIALPORT && TRANS_BANDRATE;
    }

    //差分定位 cors
    public boolean setDiffTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("diffTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getDiffTrans() {
        selfCheck();
        String trans = config.getProperty("diffTrans", "0");
        // Parses the diffTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getDiffSerial() {
        selfCheck();
        String device = config.getProperty("diffSerialName", "");
        String rate = config.getProperty("diffBadurate", "0");
        String type = config.getProperty("SerialType", "0");
        // Port and baud come from the diff keys; the type comes from the shared SerialType key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public NtripParam getDiffParam() {
        selfCheck();
        // Each NTRIP field defaults to empty, so an unconfigured store yields a parameter object
        // holding three empty strings.
        String user = config.getProperty("diffUser", "");
        String pwd = config.getProperty("diffPwd", "");
        String mount = config.getProperty("diffMountPoint", "");
        NtripParam ntrip = new NtripParam();
        ntrip.setUserId(user);
        ntrip.setPwd(pwd);
        ntrip.setMountpoint(mount);
        return ntrip;
    }

    public boolean setDiffSerial(String device, int baudrate) {
        selfCheck();
        boolean DIFF_SERIALPORT = config.setProperty("diffSerialName", device);
        boolean DIFF_BAUDRATE = config.setProperty("diffBadurate", String.valueOf(baudrate));
        // Writes the port and baud for the diff connection. It does not touch the NTRIP credential
        // keys.
        return DIFF_SERIALPORT && DIFF_BAUDRATE;
    }

    public boolean setDiffNtrip(NtripParam ntripParam) {
        selfCheck();
        // ntripParam must be non-null. Each getter's value is written as is, and all three writes
        // run before their results are combined.
        boolean DIFF_USER = config.setProperty("diffUser", ntripParam.getUserId());
        boolean DIFF_PWD = config.setProperty("diffPwd", ntripParam.getPwd());
        boolean DIFF_MOUNT = config.setProperty("diffMountPoint", ntripParam.getMountpoint());
        return DIFF_USER && DIFF_PWD && DIFF_MOUNT;
    }

    //TJS倾角
    public boolean setTjsTrans(DeviceTransEnum trans) {
        selfCheck();
        // The TJS transport code is stored under tjsTrans.
        return config.setProperty("tjsTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getTjsTrans() {
        selfCheck();
        String trans = config.getProperty("tjsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setTjsActive(int active) {
        selfCheck();
        // The active value is stored under tjsType, which is the key getTjsActive reads.
        return config.setProperty("tjsType", String.valueOf(active));
    }

    public DeviceActiveEnum getTjsActive() {
        selfCheck();
        String active = config.getProperty("tjsType", "0");
        // Code 0 is used when unset and handed to DeviceActiveEnum.fromInt.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public DeviceConnection getTjsSerial() {
        selfCheck();
        String device = config.getProperty("TJSPortName", "");
        String rate = config.getProperty("TJSBaudRate", "0");
        String type = config.getProperty("SerialType", "0");
        // TJS port and baud default to "" and 0. The type is taken from the shared SerialType key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setTjsSerial(String device, int baudrate) {
        selfCheck();
        boolean TJS_SERIALPORT = config.setProperty("TJSPortName", device);
        boolean TJS_BAUDRATE = config.setProperty("TJSBaudRate", String.valueOf(baudrate));
        // Both writes are attempted, and the method returns true only if both succeed.
        return TJS_SERIALPORT && TJS_BAUDRATE;
    }

    public boolean setTjsTarget(String target) {
        selfCheck();
        return config.setProperty("TJSTarget", target);
    }

    public String getTjsTarget() {
        selfCheck();
        // The target text defaults to "0" when unset, the same default used by the ANGLE and
        // ELECTRIC targets.
        return config.getProperty("TJSTarget", "0");
    }

    //倾角
    public boolean setAngleTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("angleTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getAngleTrans() {
        selfCheck();
        String trans = config.getProperty("angleTrans", "0");
        // The angle transport code is parsed from angleTrans with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //倾角类型
    public boolean setAngleType(int type) {
        selfCheck();
        // The angle type is stored as a decimal int, separate from the activation flag under
        // angleActive.
        return config.setProperty("angleType", String.valueOf(type));
    }

    public int getAngleType() {
        selfCheck();
        String type = config.getProperty("angleType", "0");
        return Integer.parseInt(type);
    }

    public boolean setAngleActive(int active) {
        selfCheck();
        return config.setProperty("angleActive", String.valueOf(active));
    }

    //禁用还是启用
    public DeviceActiveEnum getAngleActive() {
        selfCheck();
        String active = config.getProperty("angleActive", "0");
        // Code 0 is used when unset and handed to DeviceActiveEnum.fromInt.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    //地址
    public boolean setAngleAddress(String address) {
        selfCheck();
        return config.setProperty("angleAddress", address);
    }

    public int getAngleAddress() {
        selfCheck();
        // The address defaults to 1, not 0. The setter takes text, so a stored "0x01" or " 1"
        // makes this parse throw.
        String address = config.getProperty("angleAddress", "1");
        return Integer.parseInt(address);
    }

    public DeviceConnection getAngleSerial() {
        selfCheck();
        String device = config.getProperty("ANGLEPortName", "");
        String rate = config.getProperty("ANGLEBaudRate", "0");
        String type = config.getProperty("SerialType", "0");
        // Angle port and baud come from the ANGLE keys; the type comes from the shared SerialType
        // key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setAngleSerial(String device, int baudrate) {
        selfCheck();
        boolean ANGLE_SERIALPORT = config.setProperty("ANGLEPortName", device);
        boolean ANGLE_BAUDRATE = config.setProperty("ANGLEBaudRate", String.valueOf(baudrate));
        return ANGLE_SERIALPORT && ANGLE_BAUDRATE;
    }

    public boolean setAngleTarget(String target) {
        selfCheck();
        return config.setProperty("ANGLETarget", target);
    }

    public String getAngleTarget() {
        selfCheck();
        return config.getProperty("ANGLETarget", "0");
    }

    //倾角X
    public float getAngleX() {
        selfCheck();
        // Parsed as a float with 0.0f when unset. setAngleX stores raw text, so bad text fails
        // only here.
        return Float.parseFloat(config.getProperty("angleX", "0"));
    }

    public boolean setAngleX(String anglex) {
        selfCheck();
        return config.setProperty("angleX", anglex);
    }

    //倾角Y
    public float getAngleY() {
        selfCheck();
        // Same parsing as getAngleX, applied to the angleY key.
        return Float.parseFloat(config.getProperty("angleY", "0"));
    }

    public boolean setAngleY(String angley) {
        selfCheck();
        return config.setProperty("angleY", angley);
    }

    //-----------------
    //自动化钻速值限制
    public boolean getDrillSpeed() {
        selfCheck();
        // Boolean.FALSE.toString() is "false", so an unset key reads as false. setDrillSpeed
        // stores free text, and only true in any letter case turns the warning on.
        return Boolean.parseBoolean(config.getProperty("buseDrillSpeedWarn", Boolean.FALSE.toString()));
    }

    public boolean setDrillSpeed(String drillSpeed) {
        selfCheck();
        return config.setProperty("buseDrillSpeedWarn", drillSpeed);
    }

    public float getWarnDrillSpeed() {
        selfCheck();
        // The warning threshold is parsed as a float, with 0.0f when unset.
        return Float.parseFloat(config.getProperty("drillSpeedWarnValue", "0"));
    }

    public boolean setWarnDrillSpeed(String warnDrillSpeed) {
        selfCheck();
        return config.setProperty("drillSpeedWarnValue", warnDrillSpeed);
    }

    public int getFilterSpeed() {
        selfCheck();
        String filterSpeed = config.getProperty("drillSpeedWarnFilter", "0");
        // The filter value is parsed as an int, so a value stored as "3.5" throws even though
        // setFilterSpeed accepted it.
        return Integer.parseInt(filterSpeed);
    }

    public boolean setFilterSpeed(String filterSpeed) {
        selfCheck();
        return config.setProperty("drillSpeedWarnFilter", filterSpeed);
    }

    //CAN传输方式
    public boolean setCanTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("canTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getCanTrans() {
        selfCheck();
        String trans = config.getProperty("canTrans", "0");
        // CAN transport code from canTrans, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //Pad类型
    public boolean setPadType(int PadType) {
        selfCheck();
        return config.setProperty("padType", String.valueOf(PadType));
    }

    public int getPadType() {
        selfCheck();
        String padType = config.getProperty("padType", "0");
        // The pad type is parsed as an int, with 0 when unset.
        return Integer.parseInt(padType);
    }

    //串口参数
    public DeviceConnection getCanSerial() {
        selfCheck();
        String device = config.getProperty("CANPortName", "");
        String rate = config.getProperty("CANBaudRate", "0");
        String type = config.getProperty("SerialType", "0");
        // CAN port and baud come from the CAN keys; the type comes from the shared SerialType key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setCanSerial(String device, int baudrate) {
        selfCheck();
        boolean CAN_SERIALPORT = config.setProperty("CANPortName", device);
        boolean CAN_BAUDRATE = config.setProperty("CANBaudRate", String.valueOf(baudrate));
        // Both writes are attempted before their results are combined with AND.
        return CAN_SERIALPORT && CAN_BAUDRATE;
    }

    //泥浆泵
    public boolean setDragPumpTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("dragpumpTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getDragPumpTrans() {
        selfCheck();
        String trans = config.getProperty("dragpumpTrans", "0");
        // Parses the dragpumpTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setDragPumpIp(String device, int baudrate) {
        selfCheck();
        // Writes the dragpumpSerial and dragpumpBaudrate keys that getDragPumpSerial reads. Both
        // writes are attempted.
        boolean DRAGPUMP_SERIAL = config.setProperty("dragpumpSerial", device);
        boolean DRAGPUMP_BAUDRATE = config.setProperty("dragpumpBaudrate", String.valueOf(baudrate));
        return DRAGPUMP_SERIAL && DRAGPUMP_BAUDRATE;
    }

    public DeviceConnection getDragPumpSerial() {
        selfCheck();
        String device = config.getProperty("dragpumpSerial", "");
        String rate = config.getProperty("dragpumpBaudrate", "0");
        String type = config.getProperty("SerialType", "0");
        // The type comes from the shared SerialType key; this device has no type key of its own.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }
    //泥浆泵工作电流值与单次灌注值
    public boolean setDragPumpFlow(String workElectric, String singlePerfusion) {
        selfCheck();
        // Both values are stored as text and read back unparsed by the two getters below. Both
        // writes run before the results are combined.
        boolean DRAGPUMPFLOW_WORKVALUE = config.setProperty("dragpumpflow_workvalue", workElectric);
        boolean DRAGPUMPFLOW_SINGLEVALUE = config.setProperty("dragpumpflow_singlevalue", singlePerfusion);
        return DRAGPUMPFLOW_WORKVALUE && DRAGPUMPFLOW_SINGLEVALUE;
    }

    public String getDragPumpFlowElectric() {
        selfCheck();
        return config.getProperty("dragpumpflow_workvalue", "0");
    }

    public String getDragPumpFlowPerfusion() {
        selfCheck();
        return config.getProperty("dragpumpflow_singlevalue", "0");
    }

    //压力泵
    public boolean setPressurePumpTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("pressurepumpTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getPressurePumpTrans() {
        selfCheck();
        String trans = config.getProperty("pressurepumpTrans", "0");
        // Parses the pressurepumpTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setPressurePumpIp(String device, int baudrate) {
        selfCheck();
        boolean PRESSURE_SERIAL = config.setProperty("pressurepumpSerial", device);
        boolean PRESSURE_BAUDRATE = config.setProperty("pressurepumpBaudrate", String.valueOf(baudrate));
        // Writes the two keys that getPressurePumpSerial reads, and returns true only when both
        // writes succeed.
        return PRESSURE_SERIAL && PRESSURE_BAUDRATE;
    }

    public DeviceConnection getPressurePumpSerial() {
        selfCheck();
        String device = config.getProperty("pressurepumpSerial", "");
        String rate = config.getProperty("pressurepumpBaudrate", "0");
        String type = config.getProperty("SerialType", "0");
        // Pressure pump port and baud come from their own keys; the type comes from the shared
        // SerialType key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }
    //压力泵是否激活
    public boolean setPressureActive(int active) {
        selfCheck();
        return config.setProperty("pressurepumpActive", String.valueOf(active));
    }

    public DeviceActiveEnum getPressureActive() {
        selfCheck();
        String active = config.getProperty("pressurepumpActive", "0");
        // The activation code is parsed from pressurepumpActive, separate from pressurepumpType.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    //压力泵地址
    public int getPressureAddress() {
        selfCheck();
        // The address defaults to 1 and is parsed as an int. setPressureAddress stores raw text,
        // so non-integer text throws here.
        String address = config.getProperty("pressurepumpAddress", "1");
        return Integer.parseInt(address);
    }

    //压力泵类型
    public boolean setPressureType(int type) {
        selfCheck();
        return config.setProperty("pressurepumpType", String.valueOf(type));
    }

    public boolean setPressureAddress(String address) {
        selfCheck();
        return config.setProperty("pressurepumpAddress", address);
    }

    //车辆水平
    public boolean setCarhorizontal(String carhorizontal) {
        selfCheck();
        // Stored as raw text and returned unparsed by getCarhorizontal, with "0" as the default.
        return config.setProperty("carhorizontal", carhorizontal);
    }

    public String getCarhorizontal() {
        selfCheck();
        return config.getProperty("carhorizontal", "0");
    }

    //保存偏移数据
    public boolean setoffsetdata(String offsetdata) {
        selfCheck();
        return config.setProperty("offsetdata", offsetdata);
    }

    public String getoffsetdata() {
        selfCheck();
        // Returned as raw text, "0" when unset. Any structure inside the string is left to the
        // caller.
        return config.getProperty("offsetdata", "0");
    }

    //保存位置数据
    public boolean setLocation(String Location) {
        selfCheck();
        return config.setProperty("location", Location);
    }

    public String getLocation() {
        selfCheck();
        // Raw text with a "0" default, like the offset and distance values.
        return config.getProperty("location", "0");
    }

    //保存距离数据
    public boolean setDistance(String distance) {
        selfCheck();
        return config.setProperty("distance", distance);
    }

    public String getDistance() {
        selfCheck();
        return config.getProperty("distance", "0");
    }

    public int getPressureType() {
        selfCheck();
        // Reads the key written by setPressureType, parsed as an int with 0 when unset.
        String type = config.getProperty("pressurepumpType", "0");
        return Integer.parseInt(type);
    }

    //侧板电源，扩展喷洒电源
 public boolean setSidepanelElectric(String sidepanel) {
        selfCheck();
        // Both electric-supply settings are stored as text under pressurepump keys and returned
        // unparsed, with "0" as the default.
        return config.setProperty("pressurepumpSidepanel", sidepanel);
    }

    public String getSidepanelElectric() {
        selfCheck();
        return config.getProperty("pressurepumpSidepanel", "0");
    }

    public boolean setExpansionsprayElectric(String expansionspray) {
        selfCheck();
        return config.setProperty("pressurepumpExpansionspray", expansionspray);
    }

    public String getExpansionsprayElectric() {
        selfCheck();
        return config.getProperty("pressurepumpExpansionspray", "0");
    }


    // 拉力
    public boolean setPullTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stores the pull transport's numeric code. trans must be non-null.
        return config.setProperty("pullTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getPullTrans() {
        selfCheck();
        String trans = config.getProperty("pullTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getPullSerial() {
        selfCheck();
        String device = config.getProperty("PULLPortName", "");
        String rate = config.getProperty("PULLBaudRate", "0");
        String type = config.getProperty("SerialType", "0");
        // Pull port and baud come from the PULL keys; the type comes from the shared SerialType
        // key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setPullSerial(String device, int baudrate) {
        selfCheck();
        boolean PULL_SERIALPORT = config.setProperty("PULLPortName", device);
        boolean PULL_BAUDRATE = config.setProperty("PULLBaudRate", String.valueOf(baudrate));
        return PULL_SERIALPORT && PULL_BAUDRATE;
    }

    // 吊重
    public DeviceConnection getWeightSerial() {
        selfCheck();
        String device = config.getProperty("WeightPortName", "");
        // Weight uses its own weightType key rather than SerialType. Its baud key WEIGHTBaudRate
        // differs in letter case from the port key WeightPortName, so each must be spelled
        // exactly.
        String rate = config.getProperty("WEIGHTBaudRate", "0");
        String type = config.getProperty("weightType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setWeightSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean WEIGHT_SERIALPORT = config.setProperty("WeightPortName", device);
        boolean WEIGHT_BAUDRATE = config.setProperty("WEIGHTBaudRate", String.valueOf(baudrate));
        boolean WEIGHT_TYPE = config.setProperty("weightType", String.valueOf(type));
        return WEIGHT_SERIALPORT && WEIGHT_BAUDRATE && WEIGHT_TYPE;
    }

    //水桶秤
    public DeviceConnection getWaterPreSerial() {
        selfCheck();
        String device = config.getProperty("WaterpreName", "");
        String rate = config.getProperty("WaterpreBaudRate", "0");
        // The water bucket scale keeps its own WaterpreType key, so setWaterPreSerial's type
        // argument affects only this device.
        String type = config.getProperty("WaterpreType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setWaterPreSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean WATERPRE_SERIALPORT = config.setProperty("WaterpreName", device);
        boolean WATERPRE_BAUDRATE = config.setProperty("WaterpreBaudRate", String.valueOf(baudrate));
        boolean WATERPRE_TYPE = config.setProperty("WaterpreType", String.valueOf(type));
        return WATERPRE_SERIALPORT && WATERPRE_BAUDRATE && WATERPRE_TYPE;
    }

    //-------------RFID
    public DeviceConnection getRfidSerial() {
        selfCheck();
        String device = config.getProperty("rfidPortName", "");
        String rate = config.getProperty("RFIDBaudRate", "0");
        // RFID reads its type from rfidType, not SerialType.
        String type = config.getProperty("rfidType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setRfidSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean RFID_SERIALPORT = config.setProperty("rfidPortName", device);
        boolean RFID_BAUDRATE = config.setProperty("RFIDBaudRate", String.valueOf(baudrate));
        boolean RFID_TYPE = config.setProperty("rfidType", String.valueOf(type));
        // All three RFID writes are attempted, and the result is their AND.
        return RFID_SERIALPORT && RFID_BAUDRATE && RFID_TYPE;
    }

    //RFID传输方式
    public boolean setRfidTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("rfidTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getRfidTrans() {
        selfCheck();
        String trans = config.getProperty("rfidTrans", "0");
        // Parses the rfidTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //称重传输方式
    public boolean setWeightTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("weightTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getWeightTrans() {
        selfCheck();
        String trans = config.getProperty("weightTrans", "0");
        // Parses the weightTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //水桶秤传输方式
    public boolean setWaterPreTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("WaterpreTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getWaterPreTrans() {
        selfCheck();
        String trans = config.getProperty("WaterpreTrans", "0");
        // Parses the WaterpreTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //电流
    public boolean setElectricTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("electricTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getElectricTrans() {
        selfCheck();
        String trans = config.getProperty("electricTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //电流是否激活
    public boolean setElectricActive(int active) {
        selfCheck();
        // The activation is written under electricType, which getElectricActive reads.
        return config.setProperty("electricType", String.valueOf(active));
    }

    public DeviceActiveEnum getElectricActive() {
        selfCheck();
        String active = config.getProperty("electricType", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    //电流串口参数
    public DeviceConnection getElectricSerial() {
        selfCheck();
        String device = config.getProperty("ELECTRICPortName", "");
        String rate = config.getProperty("ELECTRICBaudRate", "0");
        String type = config.getProperty("SerialType", "0");
        // The electric port and baud use their own keys, while the type comes from the shared
        // SerialType key that setElectricSerial also writes.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setElectricSerial(String device, int baudrate,int type) {
        selfCheck();
        boolean ELECTRIC_SERIALPORT = config.setProperty("ELECTRICPortName", device);
        boolean ELECTRIC_BAUDRATE = config.setProperty("ELECTRICBaudRate", String.valueOf(baudrate));
        // Writes the shared SerialType key, so the type passed for the electric port also becomes
        // the type returned by every getter that reads SerialType.
        boolean TYPE = config.setProperty("SerialType", String.valueOf(type));
        return ELECTRIC_SERIALPORT && ELECTRIC_BAUDRATE && TYPE;
    }

    //系统串口类型默认是0
    public boolean setSerialType(int type) {
        selfCheck();
        // Changes the port type seen by every getter that reads the shared SerialType key.
        return config.setProperty("SerialType", String.valueOf(type));
    }

    public int getSerialType() {
        selfCheck();
        // Reads the same shared key that many device serial getters use. An unset key gives 0.
        String type = config.getProperty("SerialType", "0");
        return Integer.parseInt(type);
    }


    //电流Target
    public boolean setElectricTarget(String target) {
        selfCheck();
        return config.setProperty("ELECTRICTarget", target);
    }

    public String getElectricTarget() {
        selfCheck();
        // Returned as raw text, "0" when unset.
        return config.getProperty("ELECTRICTarget", "0");
    }

    //电流阈值，DEFAULT_SCALE时默认为1
    public String getElectricThreshold(String DEFAULT_SCALEKey) {
        String DATA;
        // DEFAULT_SCALEKey must be non-null, since equals is called on it. Only the exact text
        // DEFAULT_SCALE changes the fallback: with the key unset, "DEFAULT_SCALE" returns "1" and
        // any other argument returns "0"; a stored value such as "5" is returned in both cases.
        if (DEFAULT_SCALEKey.equals("DEFAULT_SCALE")) {
            selfCheck();
            DATA = config.getProperty("ELECTRIC_threshold", "1");
        } else {
            selfCheck();
            DATA = config.getProperty("ELECTRIC_threshold", "0");
        }
        return DATA;
    }

    //压力泵阈值，DEFAULT_SCALE时默认为1
    public String getPressureThreshold(String DEFAULT_SCALEKey) {
        String DATA;
        // Same rule as getElectricThreshold, applied to the pressurepump_threshold key.
        if (DEFAULT_SCALEKey.equals("DEFAULT_SCALE")) {
            selfCheck();
            DATA = config.getProperty("pressurepump_threshold", "1");
        } else {
            selfCheck();
            DATA = config.getProperty("pressurepump_threshold", "0");
        }
        return DATA;
    }

    //保存电流阈值
    public boolean setElectricThreshold(String electricthreshold) {
        selfCheck();
        // Stored as text under ELECTRIC_threshold, the key both branches of getElectricThreshold
        // read.
        return config.setProperty("ELECTRIC_threshold", electricthreshold);
    }

    //做功档位编号
    public String getElectricWork() {
        selfCheck();
        // The level number is returned as raw text, "0" when unset.
        return config.getProperty("electricWork", "0");
    }

    public boolean setElectricWork(String electricwork) {
        selfCheck();
        return config.setProperty("electricWork", electricwork);
    }

    //液压推力
    public String getElectricHydraulic() {
        selfCheck();
        // Raw text with a "0" default. No numeric parsing is done here.
        return config.getProperty("electrichydraulic", "0");
    }

    public boolean setElectricHydraulic(String hydraulic) {
        selfCheck();
        return config.setProperty("electrichydraulic", hydraulic);
    }

    //电流预警值
    public String getElectricWarn() {
        selfCheck();
        // The warning value is returned as text, "0" when unset.
        return config.getProperty("electricWarning", "0");
    }

    public boolean setElectricWarn(String electricwarn) {
        selfCheck();
        return config.setProperty("electricWarning", electricwarn);
    }

    public String getElectricPattern() {
        selfCheck();
        // Returns the value written by setElectricPattern as raw text; an unset key gives "0".
        return config.getProperty("electricpattern", "0");
    }

    //夯点形状，圆形还是方形
    public boolean setElectricPattern(String electricpattern) {
        selfCheck();
        return config.setProperty("electricpattern", electricpattern);
    }

    //桩间距
    public String getElectricLength() {
        selfCheck();
        // The spacing value is kept as text with a "0" default.
        return config.getProperty("electriclength", "0");
    }

    public boolean setElectricLength(String electricLength) {
        selfCheck();
        return config.setProperty("electriclength", electricLength);
    }

    //电流类型编号
    public boolean setElectricTypeNumber(int electricnumber) {
        selfCheck();
        return config.setProperty("electricTypeNumber", String.valueOf(electricnumber));
    }

    public int getElectricTypeNumber() {
        selfCheck();
        String electrictypenumber = config.getProperty("electricTypeNumber", "0");
        // Parsed as an int, with 0 when unset.
        return Integer.parseInt(electrictypenumber);
    }

    //-----------------------
    //ENCODER，编码器
    public boolean setEncoderTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("encoderTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getEncoderTrans() {
        selfCheck();
        String trans = config.getProperty("encoderTrans", "0");
        // Parses the encoderTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //编码器是否激活
    public boolean setEncoderActive(int active) {
        selfCheck();
        return config.setProperty("encoderActive", String.valueOf(active));
    }

    public DeviceActiveEnum getEncoderActive() {
        selfCheck();
        String active = config.getProperty("encoderActive", "0");
        // The activation code is parsed from encoderActive, separate from encoderType.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public boolean setHall2EncoderActive(int active) {
        selfCheck();
        return config.setProperty("encoderHall2Active", String.valueOf(active));
    }

    public DeviceActiveEnum getHall2EncoderActive() {
        selfCheck();
        String active = config.getProperty("encoderHall2Active", "0");
        // Hall2 activation, type and address use their own encoderHall2 keys, separate from the
        // encoder's encoderActive, encoderType and encoderAddress.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public int getEncoderHall2Type() {
        selfCheck();
        String type = config.getProperty("encoderHall2Type", "0");
        return Integer.parseInt(type);
    }

    public int getEncoderHall2Address() {
        selfCheck();
        // The address defaults to 1. setEncoderHall2Address stores text, so non-integer text
        // throws here.
        String address = config.getProperty("encoderHall2Address", "1");
        return Integer.parseInt(address);
    }

    public boolean setEncoderHall2Type(int type) {
        selfCheck();
        return config.setProperty("encoderHall2Type", String.valueOf(type));
    }

    public boolean setEncoderHall2Address(String address) {
        selfCheck();
        return config.setProperty("encoderHall2Address", address);
    }

    public boolean setEncoderType(int type) {
        selfCheck();
        return config.setProperty("encoderType", String.valueOf(type));
    }

    public boolean setEncoderAddress(String address) {
        selfCheck();
        return config.setProperty("encoderAddress", address);
    }


    public int getEncoderType() {
        selfCheck();
        String type = config.getProperty("encoderType", "0");
        // Parsed as an int, with 0 when unset.
        return Integer.parseInt(type);
    }

    public int getEncoderAddress() {
        selfCheck();
        String address = config.getProperty("encoderAddress", "1");
        // The address defaults to 1 and is parsed as an int. setEncoderAddress stores the text
        // unchecked.
        return Integer.parseInt(address);
    }


    //串口参数
    public DeviceConnection getEncoderSerial() {
        selfCheck();
        String device = config.getProperty("encoderPortName", "");
        String rate = config.getProperty("encoderBaudRate", "0");
        // The encoder has its own encoderSerialType key, so setEncoderSerial's type argument does
        // not change SerialType.
        String type = config.getProperty("encoderSerialType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setEncoderSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean ENCODER_SERIALPORT = config.setProperty("encoderPortName", device);
        boolean ENCODER_BAUDRATE = config.setProperty("encoderBaudRate", String.valueOf(baudrate));
        boolean ENCODER_TYPE = config.setProperty("encoderSerialType", String.valueOf(type));
        // All three writes are attempted, and the result is true only if each succeeds.
        return ENCODER_SERIALPORT && ENCODER_BAUDRATE && ENCODER_TYPE;
    }

    //编码器 Unit
    public float getEncoderUnit() {
        selfCheck();
        String unit = config.getProperty("encoderUnit", "0");
        return Float.parseFloat(unit);
    }

    public boolean setEncoderUnit(float unit) {
        selfCheck();
        // String.valueOf(float) writes 0.25f as "0.25" and 2f as "2.0", and getEncoderUnit parses
        // both back.
        return config.setProperty("encoderUnit", String.valueOf(unit));
    }
//电流Unit
    public float getHallUnit2() {
        selfCheck();
        // Stored under hallrUnit2, with the first unit under hallrUnit. Both default to 0.0f.
        String unit = config.getProperty("hallrUnit2", "0");
        return Float.parseFloat(unit);
    }

    public boolean setHallUnit2(float unit) {
        selfCheck();
        return config.setProperty("hallrUnit2", String.valueOf(unit));
    }

    public float getHallUnit() {
        selfCheck();
        String unit = config.getProperty("hallrUnit", "0");
        return Float.parseFloat(unit);
    }

    public boolean setHallUnit(float unit) {
        selfCheck();
        return config.setProperty("hallrUnit", String.valueOf(unit));
    }

    //编码器Base
    public float getEncoderBase() {
        selfCheck();
        String base = config.getProperty("encoderBase", "0");
        // The encoder base is parsed as a float, with 0.0f when unset.
        return Float.parseFloat(base);
    }

    public boolean setEncoderBase(float base) {
        selfCheck();
        return config.setProperty("encoderBase", String.valueOf(base));
    }

    //电流Base
    public float getHallBase() {
        selfCheck();
        String base = config.getProperty("hallBase", "0");
        // hallBase and hallBase2 are independent keys, and both read 0.0f when unset.
        return Float.parseFloat(base);
    }

    public boolean setHallBase(float base) {
        selfCheck();
        return config.setProperty("hallBase", String.valueOf(base));
    }


    //电流Base2
    public float getHallBase2() {
        selfCheck();
        String base = config.getProperty("hallBase2", "0");
        return Float.parseFloat(base);
    }

    public boolean setHallBase2(float base) {
        selfCheck();
        return config.setProperty("hallBase2", String.valueOf(base));
    }

    //电流Max
    public float getHallMax() {
        selfCheck();
        String max = config.getProperty("hallmax", "0");
        // Unset max and min both read as 0.0f. Each is stored independently through its own
        // setter.
        return Float.parseFloat(max);
    }

    public boolean setHallMax(float Max) {
        selfCheck();
        return config.setProperty("hallmax", String.valueOf(Max));
    }

    public float getHallMin() {
        selfCheck();
        String min = config.getProperty("hallmin", "0");
        return Float.parseFloat(min);
    }

    public boolean setHallMin(float Min) {
        selfCheck();
        return config.setProperty("hallmin", String.valueOf(Min));
    }


    //编码器方向
    public int getEncoderCW() {
        selfCheck();
        String cw = config.getProperty("encoderCw", "0");
        // The encoder direction is parsed as an int from encoderCw, with 0 when unset.
        return Integer.parseInt(cw);
    }

    public boolean setEncoderCW(int cw) {
        selfCheck();
        return config.setProperty("encoderCw", String.valueOf(cw));
    }


 //电流方向
    public int getHallCW() {
        selfCheck();
        // Uses the same hallCw key as getHallCw and setHallCw near the top, so a value set through
        // either pair is read by both.
        String cw = config.getProperty("hallCw", "0");
        return Integer.parseInt(cw);
    }

    public boolean setHallCW(int cw) {
        selfCheck();
        return config.setProperty("hallCw", String.valueOf(cw));
    }


    public int getHallCW2() {
        selfCheck();
        // hallCw2 is independent of hallCw.
        String cw = config.getProperty("hallCw2", "0");
        return Integer.parseInt(cw);
    }

    public boolean setHallCW2(int cw) {
        selfCheck();
        return config.setProperty("hallCw2", String.valueOf(cw));
    }

    //有线的海拔
    public float getHall_elevation() {
        selfCheck();
        String elevation = config.getProperty("hall_elevation", "0");
        // The wired elevation is parsed as a float, with 0.0f when unset.
        return Float.parseFloat(elevation);
    }

    public boolean setHall_elevation(float elevation) {
        selfCheck();
        return config.setProperty("hall_elevation", String.valueOf(elevation));
    }

    public float getRunOfSteel() {
        selfCheck();
        // The getter and setter share the eetterrain_runofsteel key. The value is parsed as a
        // float, with 0.0f when unset.
        String runOfSteel = config.getProperty("eetterrain_runofsteel", "0");
        return Float.parseFloat(runOfSteel);
    }

    public boolean setRunOfSteel(float runofsteel) {
        selfCheck();
        return config.setProperty("eetterrain_runofsteel", String.valueOf(runofsteel));
    }

//无线的海拔
    public float getEetterrain_elevation() {
        selfCheck();
        String elevation = config.getProperty("eetterrain_elevation", "0");
        // The wireless elevation uses the eetterrain_elevation key, separate from hall_elevation.
        return Float.parseFloat(elevation);
    }

    public boolean setEetterrain_elevation(float elevation) {
        selfCheck();
        return config.setProperty("eetterrain_elevation", String.valueOf(elevation));
    }

    //拉力校正值
    public String getPullCali() {
        selfCheck();
        // Returned as text, "0" when unset. Parsing the value is left to the caller.
        return config.getProperty("PULLCali", "0");
    }

    public boolean setPullCali(String PullCali) {
        selfCheck();
        return config.setProperty("PULLCali", PullCali);
    }
    //拉力大小
    public String getPullBorder() {
        selfCheck();
        // Raw text with a "0" default, stored under PULLBorder.
        return config.getProperty("PULLBorder", "0");
    }

    public boolean setPullBorder(String PullBorder) {
        selfCheck();
        return config.setProperty("PULLBorder", PullBorder);
    }

//无线的离地
    public float getEetterrain_clearance() {
        selfCheck();
        // The wireless clearance key is et_terrain_clearance, unlike the eetterrain_ keys above,
        // so the getter and setter must share this exact text.
        String clearance = config.getProperty("et_terrain_clearance", "0");
        return Float.parseFloat(clearance);
    }

    public boolean setEetterrain_clearance(float clearance) {
        selfCheck();
        return config.setProperty("et_terrain_clearance", String.valueOf(clearance));
    }


    //--------------流量计
    //流量计型号
    public boolean setPileModes(String PileModes) {
        selfCheck();
        // The text is stored under flowmeter_Models and read back unparsed by getPileModes.
        return config.setProperty("flowmeter_Models", PileModes);
    }

    public String getPileModes() {
        selfCheck();
        return config.getProperty("flowmeter_Models", "0");
    }


    public int getFlowMeterType() {
        selfCheck();
        String type = config.getProperty("flowmeterType", "0");
        // Reads flowmeterType, which both setFlowMeterType and setFlowMeterActive write.
        return Integer.parseInt(type);
    }

    public int getFlowMeterAddress() {
        selfCheck();
        String address = config.getProperty("flowmeterAddress", "1");
        // The address defaults to 1 and is parsed as an int.
        return Integer.parseInt(address);
    }

    //1号流量计传输方式
    public boolean setFlowMeterTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("flowmeterTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getFlowMeterTrans() {
        selfCheck();
        String trans = config.getProperty("flowmeterTrans", "0");
        // Parses the flowmeterTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //1号流量计
    public boolean setFlowMeterActive(int active) {
        selfCheck();
        // The activation is written to flowmeterType, the same key that setFlowMeterType writes
        // and that both getFlowMeterType and getFlowMeterActive read. Storing 1 through either
        // setter makes both getters see 1.
        return config.setProperty("flowmeterType", String.valueOf(active));
    }

    //-----
    public boolean setFlowMeterType(int type) {
        selfCheck();
        return config.setProperty("flowmeterType", String.valueOf(type));
    }

    public boolean setFlowMeterAddress(String address) {
        selfCheck();
        return config.setProperty("flowmeterAddress", address);
    }

    public DeviceActiveEnum getFlowMeterActive() {
        selfCheck();
        // Reads flowmeterType, so this reports whatever number was last stored as either the type
        // or the activation.
        String active = config.getProperty("flowmeterType", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }


    //串口名称
    public boolean setFlowMeterIp(String device, int baudrate) {
        selfCheck();
        boolean FLOWMETER_SERIAL = config.setProperty("flowmeterSerial", device);
        boolean FLOWMETER_BAUDRATE = config.setProperty("flowmeterBaudrate", String.valueOf(baudrate));
        // Writes the flowmeterSerial and flowmeterBaudrate keys that getFlowMeterSerial reads.
        return FLOWMETER_SERIAL && FLOWMETER_BAUDRATE;
    }

    public DeviceConnection getFlowMeterSerial() {
        selfCheck();
        String device = config.getProperty("flowmeterSerial", "");
        String rate = config.getProperty("flowmeterBaudrate", "0");
        String type = config.getProperty("SerialType", "0");
        // Port and baud come from the flowmeter keys; the type comes from the shared SerialType
        // key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }


    //2号流量计
    public int getFlowMeterType2() {
        selfCheck();
        String type = config.getProperty("flowmeterType2", "0");
        // The second meter uses the flowmeterType2 key, which is separate from the first meter's
        // key.
        return Integer.parseInt(type);
    }

    public int getFlowMeterAddress2() {
        selfCheck();
        String address = config.getProperty("flowmeterAddress2", "1");
        return Integer.parseInt(address);
    }

    public boolean setFlowMeterTrans2(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("flowmeterTrans2", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getFlowMeterTrans2() {
        selfCheck();
        String trans = config.getProperty("flowmeterTrans2", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    //-----
    public boolean setFlowMeterActive2(int active) {
        selfCheck();
        // Writes flowmeterType2 just as setFlowMeterType2 does, so the second meter's activation
        // and type are one stored value.
        return config.setProperty("flowmeterType2", String.valueOf(active));
    }

    public boolean setFlowMeterType2(int type) {
        selfCheck();
        return config.setProperty("flowmeterType2", String.valueOf(type));
    }

    public boolean setFlowMeterAddress2(String address) {
        selfCheck();
        return config.setProperty("flowmeterAddress2", address);
    }

    public DeviceActiveEnum getFlowMeterActive2() {
        selfCheck();
        String active = config.getProperty("flowmeterType2", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public boolean setFlowMeterIp2(String device, int baudrate) {
        selfCheck();
        boolean FLOWMETER_SERIAL2 = config.setProperty("flowmeterSerial2", device);
        boolean FLOWMETER_BAUDRATE2 = config.setProperty("flowmeterBaudrate2", String.valueOf(baudrate));
        // Both second-meter writes are attempted before their results are combined with AND.
        return FLOWMETER_SERIAL2 && FLOWMETER_BAUDRATE2;
    }

    public DeviceConnection getFlowMeterSerial2() {
        selfCheck();
        String device = config.getProperty("flowmeterSerial2", "");
        String rate = config.getProperty("flowmeterBaudrate2", "0");
        String type = config.getProperty("SerialType", "0");
        // Also reads the shared SerialType key, so both flow meters report the same port type.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }


    // 系统配置串口类型
    public boolean setSysTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stores the system transport's numeric code under sysTrans.
        return config.setProperty("sysTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSysTrans() {
        selfCheck();
        String trans = config.getProperty("sysTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getSysSerial() {
        selfCheck();
        String device = config.getProperty("sysSerial", "");
        String rate = config.getProperty("sysBaudrate", "0");
        String type = config.getProperty("SerialType", "0");
        // Port and baud come from the sys keys; the type comes from the shared SerialType key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setSysSerial(String device, int baudrate) {
        selfCheck();
        boolean SYS_SERIALPORT = config.setProperty("sysSerial", device);
        boolean SYS_BAUDRATE = config.setProperty("sysBaudrate", String.valueOf(baudrate));
        // Both writes are attempted, and the result is their AND.
        return SYS_SERIALPORT && SYS_BAUDRATE;
    }

    //上传Upload信息
    public boolean setUploadTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("uploadTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getUploadTrans() {
        selfCheck();
        String trans = config.getProperty("uploadTrans", "0");
        // Parses the uploadTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getUploadSerial() {
        selfCheck();
        String device = config.getProperty("uploadSerial", "");
        String rate = config.getProperty("uploadBaudrate", "0");
        String type = config.getProperty("SerialType", "0");
        // Port and baud come from the upload keys; the type comes from the shared SerialType key.
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setUploadSerial(String device, int baudrate) {
        selfCheck();
        boolean UPLOAD_SERIALPORT = config.setProperty("uploadSerial", device);
        boolean UPLOAD_BAUDRATE = config.setProperty("uploadBaudrate", String.valueOf(baudrate));
        return UPLOAD_SERIALPORT && UPLOAD_BAUDRATE;
    }

    //电流
    public boolean setHallTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("hallTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHallTrans() {
        selfCheck();
        String trans = config.getProperty("hallTrans", "0");
        // Parses the hallTrans code, with 0 as the default.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getHallSerial() {
        selfCheck();
        String device = config.getProperty("hallSerial", "");
        String rate = config.getProperty("hallBaudrate", "0");
        // The first hall reads its own hallType key and the second reads hallType2, so neither is
        // tied to SerialType.
        String type = config.getProperty("hallType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setHallSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean HALL_SERIALPORT = config.setProperty("hallSerial", device);
        boolean HALL_BAUDRATE = config.setProperty("hallBaudrate", String.valueOf(baudrate));
        boolean HALL_TYPE = config.setProperty("hallType", String.valueOf(type));
        // All three writes are attempted, and the result is true only if each succeeds.
        return HALL_SERIALPORT && HALL_BAUDRATE && HALL_TYPE;
    }
//电流2
    public boolean setHallTrans2(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("hallTrans2", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHallTrans2() {
        selfCheck();
        String trans = config.getProperty("hallTrans2", "0");
        // The second hall transport uses hallTrans2, separate from hallTrans.
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getHallSerial2() {
        selfCheck();
        String device = config.getProperty("hallSerial2", "");
        String rate = config.getProperty("hallBaudrate2", "0");
        String type = config.getProperty("hallType2", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setHallSerial2(String device, int baudrate, int type) {
        selfCheck();
        boolean HALL_SERIALPORT = config.setProperty("hallSerial2", device);
        boolean HALL_BAUDRATE = config.setProperty("hallBaudrate2", String.valueOf(baudrate));
        boolean HALL_TYPE = config.setProperty("hallType2", String.valueOf(type));
        return HALL_SERIALPORT && HALL_BAUDRATE && HALL_TYPE;
    }


    //Cors
    public boolean setSixentsTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stores the CORS transport code under sdcCorsTrans.
        return config.setProperty("sdcCorsTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSixentsTrans() {
        selfCheck();
        String trans = config.getProperty("sdcCorsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getSixentsSerial() {
        selfCheck();
        String device = config.getProperty("sdcCorsSerialName", "");
        String rate = config.getProperty("sdcCorsBadurate", "0");
        // Port and baud come from the sdcCors keys; the type comes from the shared SerialType key.
        String type = config.getProperty("SerialType", "0");
        return new DeviceConnection(device, Integer.parseInt(rate), Integer.parseInt(type));
    }

    public boolean setSixentsSerial(String device, int baudrate) {
        selfCheck();
        boolean SDKCORS_SERIALPORT = config.setProperty("sdcCorsSerialName", device);
        boolean SDKCORS_BAUDRATE = config.setProperty("sdcCorsBadurate", String.valueOf(baudrate));
        // Both writes are attempted before their results are combined with AND.
        return SDKCORS_SERIALPORT && SDKCORS_BAUDRATE;
    }

    public boolean setSixentsAk(String ak) {
        selfCheck();
        return config.setProperty("sdcCorsAk", ak);
    }

    public String getSixentsAk() {
        selfCheck();
        // Unset credential fields in this group read as empty strings.
        return config.getProperty("sdcCorsAk", "");
    }

    public boolean setSixentsAs(String as) {
        selfCheck();
        return config.setProperty("sdcCorsAs", as);
    }

    public String getSixentsAs() {
        selfCheck();
        return config.getProperty("sdcCorsAs", "");
    }

    public boolean setSixentsSn(String sn) {
        selfCheck();
        return config.setProperty("sdcCorsSn", sn);
    }

    public String getSixentsSn() {
        selfCheck();
        return config.getProperty("sdcCorsSn", "");
    }

    public boolean setSixentsName(String Name) {
        selfCheck();
        return config.setProperty("sdcCorsName", Name);
    }

    public String getSixentsName() {
        selfCheck();
        return config.getProperty("sdcCorsName", "");
    }

    public boolean setSixentsPwd(String pwd) {
        selfCheck();
        return config.setProperty("sdcCorsPwd", pwd);
    }

    public String getSixentsPwd() {
        selfCheck();
        return config.getProperty("sdcCorsPwd", "");
    }

    public boolean setSixentsMount(String mount) {
        selfCheck();
        return config.setProperty("sdcCorsMountPoint", mount);
    }

    public String getSixentsMount() {
        selfCheck();
        // Unlike the other sdcCors string getters, an unset mount point returns this fixed default
        // text instead of an empty string.
        return config.getProperty("sdcCorsMountPoint", "RTCM33_GRCEJ");
    }

    public boolean setSixentsType(int type) {
        selfCheck();
        // The type is written as a decimal int and parsed back by getSixentsType.
        return config.setProperty("sdcCorsType", String.valueOf(type));
    }

    public int getSixentsType() {
        selfCheck();
        String type = config.getProperty("sdcCorsType", "0");
        // Non-integer text throws NumberFormatException.
        return Integer.parseInt(type);

    }
}
