/*
 * Holds a flat set of public static final String constants and nothing else. Most are key names,
 * such as "gnssportname" or "hallCw2". A smaller set are default values: serial device paths, baud
 * rates, projection and ellipsoid figures, and a multicast address. The constants are grouped by
 * device or subsystem, and keys and defaults sit side by side in the same groups. The class
 * declares no methods and keeps no mutable state, and every numeric default is held as text. Any
 * caller that needs a number must parse it first, for example with Integer.parseInt or
 * Double.parseDouble.
 */
package com.tj.cn.commonutils.utils;

/**
 * Only the implicit no-argument constructor exists, and nothing here depends on an instance.
 * Fields set from string literals are compile-time constants, so Java copies their text into each
 * class that reads them. A changed value therefore takes effect only in classes that are
 * recompiled.
 */
public class Config {

    /**
     * Boolean.TRUE.toString() gives "true" and Boolean.FALSE.toString() gives "false", so
     * Boolean.parseBoolean turns these two back into the same flags. Because a method call sets
     * them, they are not compile-time constants: they are read at run time instead of being
     * inlined like the literal-based fields.
     */
    public static final String DEFAULT_TRUE = Boolean.TRUE.toString();
    public static final String DEFAULT_FALSE = Boolean.FALSE.toString();
    /**
     * This default is decimal text, so Integer.parseInt("1000") gives 1000. DEFAULT_ONE and
     * DEFAULT_SCALE below hold the same text "1" and compare equal with equals. They are still
     * separate names that can be changed independently.
     */
    public static final String DEFAULT_INTERVAL = "1000";
    public static final String DEFAULT_ONE = "1";
    public static final String DEFAULT_ZERO = "0";
    public static final String DEFAULT_SCALE = "1";
    public static final String DEFAULT_EMPTY = "";

    public static final String DEFAULT_PROJ_CENTER = "108";
    /**
     * The 500000 here matches the 500 km false offset that transverse Mercator grids add to keep
     * coordinates positive. For example, a point 3000 m west of the central meridian comes out as
     * 497000.
     */
    public static final String DEFAULT_PROJ_CONSTANT_Y = "500000";
    /**
     * 0.9996 is the central-meridian scale factor fixed by the Universal Transverse Mercator
     * standard. Distances on the central meridian are multiplied by it, so 1000 m on the ellipsoid
     * becomes 999.6 m on the grid. The value is text and must be parsed before use.
     */
    public static final String UTM_SCALE = "0.9996";

    /**
     * Each key is the exact text a lookup uses. Java string equality and hashing are exact per
     * character and case, so spellings such as proj_hight or proj_xconstant must stay exactly as
     * written. Otherwise entries already stored under them would no longer match.
     */
    public static final String PROJ_TYPE = "projtype";
    public static final String PROJ_CENTER = "proj_cenmeridian";
    public static final String PROJ_HIGHT = "proj_hight";
    public static final String PROJ_SCALE = "proj_scale";
    public static final String PROJ_STANDARD_PARALLEL = "proj_standardparallel";
    public static final String PROJ_AVG_LAT = "proj_avglat";
    public static final String PROJ_CONSTANT_X = "proj_xconstant";
    public static final String PROJ_CONSTANT_Y = "proj_yconstant";

    /**
     * PARAM_FOUR heads four keys: one rotation, one scale and translations in x and y. Together
     * they form the parameter set of a plane four-parameter similarity transformation.
     */
    public static final String PARAM_FOUR = "bfourpar";
    public static final String PARAM4_ROTATE = "four_rotatet";
    public static final String PARAM4_SCALE = "four_scale";
    public static final String PARAM4_TRANS_X = "four_x0translation";
    public static final String PARAM4_TRANS_Y = "four_y0translation";

    /**
     * After PARAM_SEVEN come seven keys: three rotations, one scale and three translations along
     * x, y and z. This is the parameter set of a three-dimensional Helmert transformation.
     */
    public static final String PARAM_SEVEN = "bsevenpar";
    public static final String PARAM7_ROTATE_X = "seven_xrotate";
    public static final String PARAM7_ROTATE_Y = "seven_yrotate";
    public static final String PARAM7_ROTATE_Z = "seven_zrotate";
    public static final String PARAM7_SCALE = "seven_scale";
    public static final String PARAM7_TRANS_X = "seven_xtranslation";
    public static final String PARAM7_TRANS_Y = "seven_ytranslation";
    public static final String PARAM7_TRANS_Z = "seven_ztranslation";

    /**
     * The keys whose strings begin with abpar_ are declared near the end of the class under the
     * PARAMAB_ names.
     */
    public static final String PARAM_AB = "babpar";

    /**
     * Key casing in this group is mixed: ELECTRICPortName and ELECTRICTarget start in upper case,
     * while electricType and electricpattern start in lower case. Each must be used exactly as
     * written.
     */
    public static final String ELECTRIC_SERIALPORT = "ELECTRICPortName";
    public static final String ELECTRIC_BAUDRATE = "ELECTRICBaudRate";
    public static final String ELECTRIC_TYPE = "electricType";
    public static final String ELECTRIC_TRANS = "electricTrans";
    public static final String ELECTRIC_TARGET = "ELECTRICTarget";
    public static final String ELECTRIC_PATTERN = "electricpattern";

    /**
     * Default serial settings. The ports are Linux device node paths under /dev, and the rates are
     * decimal text, so Integer.parseInt on DEFAULT_RADIO_BANDRATE gives 38400. The GNSS and radio
     * defaults name different nodes, ttymxc2 and ttymxc4.
     */
    public static final String DEFAULT_GNSS_SERIALPORT = "/dev/ttymxc2";
    public static final String DEFAULT_GNSS_BANDRATE = "300";
    public static final String DEFAULT_RADIO_SERIALPORT = "/dev/ttymxc4";
    public static final String DEFAULT_RADIO_BANDRATE = "38400";
    public static final String DEFAULT_TRANS_SERIALPORT = "/dev/ttyxRUSB1";
    public static final String DEFAULT_TRANS_BANDRATE = "38400";

    /**
     * Each pair is a reference ellipsoid: _A is the semi-major axis in metres and _F the inverse
     * flattening. The flattening is therefore 1/F, and the semi-minor axis is a(1 - 1/F). For BJ54
     * that gives 6378245 - 6378245/298.3, about 6378245 - 21382 = 6356863 metres.
     */
    public static final String BJ54_A = "6378245";
    public static final String BJ54_F = "298.3";
    /**
     * CGCS2000_A and WGS84_A hold the same text 6378137. In this class the two pairs differ only
     * in their inverse-flattening digits.
     */
    public static final String CGCS2000_A = "6378137";
    public static final String CGCS2000_F = "298.257222101";
    public static final String WGS84_A = "6378137";
    public static final String WGS84_F = "298.2572236";
    public static final String XA80_A = "6378140";
    public static final String XA80_F = "298.257";

    public static final String PAD_TYPE = "padType";

    public static final String ENCODER_TYPE = "encoderType";
    public static final String ENCODER_SERIALPORT = "encoderPortName";
    public static final String ENCODER_CW = "encoderCw";
    public static final String ENCODER_BAUDRATE = "encoderBaudRate";
    public static final String ENCODER_TRANS = "encoderTrans";
    public static final String ENCODER_SERIALTYPE = "encoderSerialType";
    public static final String ENCODER_UNIT = "encoderUnit";
    public static final String ENCODER_ADDRESS = "encoderAddress";
    public static final String ENCODER_ACTIVE = "encoderActive";
    public static final String ENCODER_BASE = "encoderBase";
    public static final String WHEEL_DIS_GROUND = "disgroundhight";

    public static final String HALL_TYPE = "hallType";
    public static final String HALL_SERIALPORT = "hallSerial";
    public static final String HALL_CW = "hallCw";
    public static final String HALL_BAUDRATE = "hallBaudrate";
    public static final String HALL_TRANS = "hallTrans";
    public static final String HALL_UNIT = "hallrUnit";
    public static final String HALL_BASE = "hallBase";
    public static final String HALL_BLOCK = "hallBlock";
    public static final String WHEEL_LEN = "diswheellen";
    public static final String WHEEL_LEFT_LEN = "diswheelleftlen";
    public static final String WHEEL_RIGHT_LEN = "diswheelrightlen";

    public static final String ENCODER_RUNOFSTEEL = "eetterrain_runofsteel";
    public static final String ENCODER_CLEARANCE = "et_terrain_clearance";
    public static final String HALL_ELEVATION = "hall_elevation";

    public static final String ENCODER_ELEVATION = "eetterrain_elevation";

    //tensionType
    public static final String TENSION_TYPE = "tensionType";
    //TJSTarget
    public static final String TJS_TARGET = "TJSTarget";
    //TJSPortName
    public static final String TJS_SERIALPORT = "TJSPortName";
    //TJSBaudRate
    public static final String TJS_BAUDRATE = "TJSBaudRate";

    public static final String TJS_TYPE = "tjsType";
    public static final String TJS_TRANS = "tjsTrans";

    public static final String PRESSURE_BAUDRATE = "pressurepumpBaudrate";
    public static final String PRESSURE_TRANS = "pressurepumpTrans";
    public static final String PRESSURE_SERIAL = "pressurepumpSerial";
    public static final String PRESSURE_ADDRESS = "pressurepumpAddress";
    public static final String PRESSURE_ACTIVE = "pressurepumpActive";
    public static final String PRESSURE_THRESHOLD = "pressurepump_threshold";

    public static final String HOIST_MAGNIFICATION = "hoistManification";
    public static final String HOIST_UNIT = "hoistUnit";
    /**
     * Unlike its neighbours, HOIST_DEFAULTRESOLUTION holds a value, the text 36, and not a key
     * name. The key name is HOIST_RESOLUTION on the next line.
     */
    public static final String HOIST_DEFAULTRESOLUTION = "36";
    public static final String HOIST_RESOLUTION = "hoistResolution";
    public static final String TENSION_IP = "encodedTensionIp";
    public static final String TENSION_PORT = "encodedTensionPort";
    public static final String PRESSURE_TYPE = "pressurepumpType";

    public static final String USER_INFO = "user_info";
    /**
     * The string ends in an underscore, so joining a suffix to it gives a distinct key for each
     * suffix. For example, MATERIAL + "3" yields material_3.
     */
    public static final String MATERIAL = "material_";

    public static final String RFID_TYPE = "rfidType";
    public static final String RFID_TRANS = "rfidTrans";
    public static final String RFID_BAUDRATE = "RFIDBaudRate";
    public static final String RFID_SERIALPORT = "rfidPortName";

    public static final String PULL_TYPE = "pullType";
    public static final String PULL_TRANS = "pullTrans";
    public static final String PULL_BAUDRATE = "PULLBaudRate";
    public static final String PULL_SERIALPORT = "PULLPortName";
    public static final String PULL_TARGET = "PULLTarget";
    public static final String PULL_BORDER = "PULLBorder";

    /**
     * The same Target, Border and Cali triple recurs for four groups: PULL, RFIDLL, WEIGHTLL and
     * WATERPRE. The RFIDLL and WEIGHTLL strings begin with RFID and WEIGHT, without the LL.
     */
    public static final String RFIDLL_TARGET = "RFIDTarget";
    public static final String RFIDLL_BORDER = "RFIDBorder";
    public static final String RFIDLL_CALI = "RFIDCali";


    public static final String SUMAX = "sumax";

    public static final String ELECTRIC_WORK = "electricWork";
    public static final String ELECTRIC_WARNING = "electricWarning";

    /**
     * Only key names are held here. The user, password, port, mount point and address values
     * themselves are not part of this class.
     */
    public static final String RADIO_CORS_USER = "corsUser";
    public static final String RADIO_CORS_PWD = "corsPwd";
    public static final String RADIO_CORS_PORT = "corsPort";
    public static final String RADIO_CORS_MOUNT = "corsMountPoint";
    public static final String RADIO_CORS_IP = "corsIp";

    public static final String RADIO_NET_PORT = "netPort";
    public static final String RADIO_NET_IP = "netIp";

    public static final String DIFF_USER = "diffUser";
    public static final String DIFF_MOUNT = "diffMountPoint";
    public static final String DIFF_BAUDRATE = "diffBadurate";
    public static final String DIFF_TYPE = "diffType";
    public static final String DIFF_TRANS = "diffTrans";
    public static final String DIFF_SERIALPORT = "diffSerialName";
    public static final String DIFF_PWD = "diffPwd";

    public static final String ENCODERHALL2_ADDRESS = "encoderHall2Address";
    public static final String ENCODERHALL2_ACTIVE = "encoderHall2Active";
    public static final String ENCODERHALL2_TYPE = "encoderHall2Type";

    public static final String FLOWMETER_MODES = "flowmeter_Models";
    public static final String FLOWMETER_ADDRESS = "flowmeterAddress";
    public static final String FLOWMETER_ACTIVE = "flowmeterActive";

    /**
     * Each of the eight flowmeter keys above has a counterpart here or below whose string ends in
     * 2: models, address, active, type, trans, serial, baud rate and ranks. This lets a second
     * flowmeter keep separate entries.
     */
    public static final String FLOWMETER_MODES2 = "flowmeter_Models2";
    public static final String FLOWMETER_ADDRESS2 = "flowmeterAddress2";
    public static final String FLOWMETER_ACTIVE2 = "flowmeterActive2";

    public static final String DENSITY = "density";

    public static final String FLOWMETER_TYPE = "flowmeterType";
    public static final String FLOWMETER_TRANS = "flowmeterTrans";
    public static final String FLOWMETER_SERIAL = "flowmeterSerial";
    public static final String FLOWMETER_BAUDRATE = "flowmeterBaudrate";
    public static final String FLOWMETER_RANKS = "flowmeterRanks";
    public static final String OFFSETDATA = "offsetdata";

    public static final String FLOWMETER_TYPE2 = "flowmeterType2";
    public static final String FLOWMETER_TRANS2 = "flowmeterTrans2";
    public static final String FLOWMETER_SERIAL2 = "flowmeterSerial2";
    public static final String FLOWMETER_BAUDRATE2 = "flowmeterBaudrate2";
    public static final String FLOWMETER_RANKS2 = "flowmeterRanks2";

    public static final String IS_TARGET_HOLDI = "buseElectricWarn";
    public static final String TARGET_HOLDI = "flowTargetValue";

    public static final String TENSION_SERIALPORT = "encodedTensionBandRate";
    public static final String TENSION_SERIALNAME = "encodedTensionPortName";

    public static final String DRAGPUMPFLOW_WORKVALUE = "dragpumpflow_workvalue";
    public static final String DRAGPUMPFLOW_SINGLEVALUE = "dragpumpflow_singlevalue";
    public static final String DRAGPUMP_TRANS = "dragpumpTrans";
    public static final String DRAGPUMP_BAUDRATE = "dragpumpBaudrate";
    public static final String DRAGPUMP_SERIAL = "dragpumpSerial";

    public static final String FLOW_WORKVALUE = "flowWorkValue";
    public static final String FLOW_SINGLEVALUE = "flowSingleValue";
    public static final String CARHORIZONTAL = "carhorizontal";

    public static final String TENSION_HEAVYBOB = "tensionHeavyBob";
    public static final String TENSION_EMPTYHOOK = "tensionEmptyHook";


    public static final String HALL_MIN = "hallmin";
    public static final String HALL_MAX = "hallmax";

    public static final String CAN_TYPE = "canType";
    public static final String CAN_TRANS = "canTrans";
    public static final String CAN_BAUDRATE = "CANBaudRate";
    public static final String CAN_SERIALPORT = "CANPortName";
    /**
     * This is a value, not a key. Integer.parseInt on it gives 250000, which is larger than a
     * short can hold but fits in an int.
     */
    public static final String DEFAULT_CAN_BANDRATE = "250000";

    public static final String ELECTRIC_THRESHOLD = "ELECTRIC_threshold";

    public static final String GNSSMODEL_METHOD = "gnssModelMethod";
    public static final String GNSSMODEL_TRANS = "gnssModelTrans";
    public static final String HORIZONTION = "horizontion";

    public static final String PRESSURE_EXPANSIONSPRAY = "pressurepumpExpansionspray";
    public static final String PRESSURE_SIDEPANEL = "pressurepumpSidepanel";

    public static final String PULL_CALI = "PULLCali";

    public static final String ANGLE_X = "angleX";
    public static final String ANGLE_Y = "angleY";

    public static final String ENCODEDTRANSDUCER_IP = "encodedTransducerIp";
    public static final String ENCODEDTRANSDUCER_PORT = "encodedTransducerPort";
    public static final String ENCODEDTRANSDUCER_MODEL = "encodedTransducerModel";
    public static final String ENCODEDTRANSDUCER_BAUDRATE = "encodedTransducerBandRate";
    public static final String ENCODEDTRANSDUCER_SERIALPORT = "encodedTransducerPortName";


    public static final String IOTWISDOM_SERIALPORT = "iotwisdomSerialName";
    public static final String IOTWISDOM_TRANS = "iotwisdomTrans";
    public static final String IOTWISDOM_BAUDRATE = "iotwisdomBadurate";
    public static final String IOTWISDOM_PRODUCTID = "iotwisdomProductId";
    public static final String IOTWISDOM_DEVICENAME = "iotwisdomDeviceName";
    public static final String IOTWISDOM_DEVICEPSK = "iotwisdomDevicePsk";

    public static final String IOT_TRANS = "iotTrans";
    public static final String IOT_BAUDRATE = "iotBadurate";
    public static final String IOT_PRODUCTID = "iotProductId";
    public static final String IOT_DEVICENAME = "iotDeviceName";
    public static final String IOT_DEVICEPSK = "iotDevicePsk";
    public static final String IOT_PTADRESS = "iotPtAddress";
    public static final String IOT_PTPORT = "iotPtPort";
    public static final String IOT_SERIALPORT = "iotSerialName";

    /**
     * The IOT_SW keys and the IOT_HS keys below each have seven members with the same roles:
     * client id, number, password, serial port, trans, baud rate and user name. Only the Sw or Hs
     * part of the string tells them apart.
     */
    public static final String IOT_SWCLIENTID = "iotSwClientId";
    public static final String IOT_SWNUM = "iotSwNum";
    public static final String IOT_SWPASSWORD = "iotSwPassword";
    public static final String IOT_SWSERIALPORT = "iotSwSerialName";
    public static final String IOT_SWTRANS = "iotSwTrans";
    public static final String IOT_SWBAUDRATE = "iotSwBadurate";
    public static final String IOT_SWUSERNAME = "iotSwUserName";

    public static final String IOT_HSCLIENTID = "iotHsClientId";
    public static final String IOT_HSNUM = "iotHsNum";
    public static final String IOT_HSPASSWORD = "iotHsPassword";
    public static final String IOT_HSSERIALPORT = "iotHsSerialName";
    public static final String IOT_HSTRANS = "iotHsTrans";
    public static final String IOT_HSBAUDRATE = "iotHsBadurate";
    public static final String IOT_HSUSERNAME = "iotHsUserName";
    public static final String IOT_PTPASSWORD = "iotPtPassWord";
    public static final String IOT_PTUSERNAME = "iotPtUserName";

    public static final String PRODUCE = "produce";
    public static final String WATERRATIO = "waterratio";
    public static final String CompanyAddress = "CompanyAddress";
    public static final String ProduceName = "ProduceName";
    public static final String CompanyName = "CompanyName";

    public static final String WEIGHT_TYPE = "weightType";
    public static final String WEIGHT_TRANS = "weightTrans";
    public static final String WEIGHT_BAUDRATE = "WEIGHTBaudRate";
    public static final String WEIGHT_SERIALPORT = "WeightPortName";

    public static final String WEIGHTLL_TARGET = "WEIGHTTarget";
    public static final String WEIGHTLL_BORDER = "WEIGHTBorder";
    public static final String WEIGHTLL_CALI = "WEIGHTCali";

    /**
     * GNSS_BAUDRATE holds the same string, gnssbandrate, as GNSS_BANDRATE further down. Both
     * constants therefore address one and the same key.
     */
    public static final String GNSS_BAUDRATE = "gnssbandrate";
    public static final String TRANS_SERIALPORT = "transportname";

    public static final String TRANS_BANDRATE = "transbandrate";

    public static final String WORKLAYER = "worklayer";
    public static final String ZDEPTH = "zdepth";
    public static final String ZFLOW = "zflow";

    public static final String DRILLSPEED_WARN = "buseDrillSpeedWarn";
    public static final String DRILLSPEEDVALUE_WARN = "drillSpeedWarnValue";
    public static final String DRILLSPEEDFILTER_WARN = "drillSpeedWarnFilter";

    public static final String DISTANCE = "distance";
    public static final String MiddleLimitStart = "middleLimitStart";
    public static final String MiddleLimitEnd = "middleLimitEnd";
    public static final String LOCATION = "location";
    public static final String ADDRESS = "address";
    public static final String NIGHT = "night";

    public static final String ANGLEMODEL = "buseAngleModel";

    public static final String ANGLE_ADDRESS = "angleAddress";
    public static final String ANGLE_TRANS = "angleTrans";
    public static final String ANGLE_BAUDRATE = "ANGLEBaudRate";
    public static final String ANGLE_ACTIVE = "angleActive";
    public static final String ANGLE_TYPE = "angleType";
    public static final String ANGLE_TARGET = "ANGLETarget";
    public static final String ANGLE_FILTER = "angleFilter";

    public static final String ANGLE_SERIALPORT = "ANGLEPortName";
    public static final String ANGLEOFFSET = "angleOffset";
    public static final String UpperLimitStart = "upperLimitStart";
    public static final String UpperLimitEnd = "upperLimitEnd";
    public static final String BaseLimitStart = "baseLimitStart";
    public static final String BaseLimitEnd = "baseLimitEnd";

    public static final String RADIO_TYPE = "radiotypt";
    public static final String NET_RADIO_TYPE = "buseNetRadio_type";
    public static final String RADIO_TRANS = "radioTrans";
    public static final String RADIO_SERIALPORT = "radioportname";
    public static final String RADIO_BANDRATE = "radiobandrate";

    public static final String TRANS_TRANS = "transTrans";

    public static final String GNSS_TRANS = "gnssTrans";
    public static final String GNSS_SERIALPORT = "gnssportname";
    public static final String GNSS_BANDRATE = "gnssbandrate";
    public static final String GNSS_TYPE = "gnsstype";
    public static final String GNSS_ALTSYSTEM = "gnssaltSystem";
    public static final String GNSS_ANTENNA = "gnssantenna";

    public static final String TARGET_SPEED = "SpeedCount";
    public static final String TARGET_ECLIPSE = "tarellip";
    public static final String TARGET_COUNT = "PassCount";
    public static final String DEFAULT_MULIT_SYS_BROADCAST_IP = "239.5.6.7";
    public static final String DEFAULT_MULIT_SYS_BROADCAST_PORT = "9999";
    public static final String ECLIPSE_A = "ellip_a";
    public static final String ECLIPSE_F = "ellip_f";

    public static final String ANTENNA_HEIGHT = "antennaheight";
    public static final String ANTENNA_HEIGHT2 = "antennaheight2";

    /**
     * Each of the eleven hall keys declared earlier has a counterpart in this run whose string
     * ends in 2: type, serial, cw, baud rate, trans, unit, base, block, elevation, min and max.
     * This lets a second sensor keep its own entries.
     */
    public static final String HALL_SERIALPORT2 = "hallSerial2";

    public static final String HALL_CW2 = "hallCw2";
    public static final String HALL_BAUDRATE2 = "hallBaudrate2";
    public static final String HALL_TRANS2 = "hallTrans2";

    public static final String HALL_ELEVATION2 = "hall_elevation2";
    public static final String HALL_TYPE2 = "hallType2";

    public static final String HALL_MIN2 = "hallmin2";
    public static final String HALL_MAX2 = "hallmax2";
    public static final String HALL_UNIT2 = "hallrUnit2";
    public static final String HALL_BASE2 = "hallBase2";
    public static final String HALL_BLOCK2 = "hallBlock2";

    public static final String WATERPRE_TARGET = "WaterpreTarget";
    public static final String WATERPRE_CALI = "WaterpreCali";
    public static final String WATERPRE_BORDER = "WaterpreBorder";
    public static final String WATERPRE_TRANS = "WaterpreTrans";
    public static final String WATERPRE_BAUDRATE = "WaterpreBaudRate";
    public static final String WATERPRE_SERIALPORT = "WaterpreName";
    public static final String WATERPRE_TYPE = "WaterpreType";

    public static final String VOICE_TYPE = "VoiceType";
    public static final String VOICE_SERIALPORT = "VoicePortName";
    public static final String VOICE_BAUDRATE = "VoiceBandRate";
    public static final String VOICE_SENSOR = "buseVoice";
    public static final String ENCODEDTRANSDUCER_SENSOR = "buseEncodedTransducer";
    public static final String TENSION_SENSOR = "buseTension";
    public static final String BIAXIALINCLINATION_SENSOR = "buseBiaxialInclination";
    public static final String CANINCLINATION_SENSOR = "buseCanInclination";
    public static final String GNSSMODEL = "buseGnssModel";
    public static final String SERIALTYPE = "SerialType";


    public static final String BIAXIALINCLINATION_SERIALPORT = "biaxialInclinationPortName";
    public static final String BIAXIALINCLINATION_BAUDRATE = "biaxialInclinationBandRate";
    public static final String BIAXIALINCLINATION_X = "biaxialInclinationX";
    public static final String BIAXIALINCLINATION_Y = "biaxialInclinationY";
    public static final String BIAXIALINCLINATION_TYPE = "biaxialInclinationType";

    /**
     * Three keys, one for each of the x, y and h axes, carried under the coord_correction_ prefix.
     */
    public static final String COORD_CORRECTION_X = "coord_correction_x";
    public static final String COORD_CORRECTION_Y = "coord_correction_y";
    public static final String COORD_CORRECTION_H = "coord_correction_h";

    public static final String CANINCLINATION_SERIALPORT = "canInclinationPortName";
    public static final String CANINCLINATION_BAUDRATE = "canInclinationBandRate";
    public static final String ELECTRIC_HYDRAULIC = "electrichydraulic";
    public static final String ELECTRIC_LENGTH = "electriclength";
    public static final String ELECTRIC_TYPE_NUMBER = "electricTypeNumber";
    public static final String GNSSMODEL_X = "gnssModelX";
    public static final String GNSSMODEL_Y = "gnssModelY";
    public static final String GNSSMODEL_H = "gnssModelH";
    public static final String MACHINEMODEL_L = "gnssModelH2";

    /**
     * The HS_ group has three keys: project, sn and machine type. The SW_ group below has the same
     * three and adds device type and pl.
     */
    public static final String COURSETYPE = "courseType";
    public static final String HS_PROJECT = "hsProjectName";
    public static final String HS_SN = "hsSn";
    public static final String HS_MACHINETYPE = "hsMachineType";

    public static final String SW_PROJECT = "swProjectName";
    public static final String SW_SN = "swSn";
    public static final String SW_MACHINETYPE = "swMachineType";
    public static final String SW_DEVICETYPE = "swdeviceType";
    public static final String SW_PL = "swpl";


    /**
     * The SDKCORS_ keys further down repeat these eight roles and add NAME and PWD. Their strings
     * begin with sdcCors.
     */
    public static final String SIXENTS_TYPE = "sixentsType";
    public static final String SIXENTS_SN = "sixentsSn";
    public static final String SIXENTS_BAUDRATE = "sixentsBadurate";
    public static final String SIXENTS_SERIALPORT = "sixentsSerialName";
    public static final String SIXENTS_TRANS = "sixentsTrans";
    public static final String SIXENTS_AK = "sixentsAk";
    public static final String SIXENTS_AS = "sixentsAs";
    public static final String SIXENTS_MOUNT = "sixentsMountPoint";

    public static final String NET_RADIO = "buseNetRadio";
    public static final String SDKCORS_TYPE = "sdcCorsType";
    public static final String SDKCORS_SN = "sdcCorsSn";
    public static final String SDKCORS_BAUDRATE = "sdcCorsBadurate";
    public static final String SDKCORS_SERIALPORT = "sdcCorsSerialName";
    public static final String SDKCORS_TRANS = "sdcCorsTrans";
    public static final String SDKCORS_AK = "sdcCorsAk";
    public static final String SDKCORS_NAME = "sdcCorsName";
    public static final String SDKCORS_PWD = "sdcCorsPwd";
    public static final String SDKCORS_AS = "sdcCorsAs";
    public static final String SDKCORS_MOUNT = "sdcCorsMountPoint";
    /**
     * UPGRADE and SERVER_DOWNLOAD_MATERIAL both hold busedownload. Either constant therefore
     * refers to the same key.
     */
    public static final String UPGRADE = "busedownload";
    public static final String UPGRADE_URL = "downloadUrl";

    public static final String SERVER_DOWNLOAD_MATERIAL = "busedownload";
    public static final String AUTOCAR = "buseAutoCar";
    public static final String AUTOSTRATEGY = "buseAutoStrategy";
    public static final String SERVER_UPLOAD_TYPE = "buseserver_type";
    public static final String UPLOAD_IP = "serveripport";
    public static final String UPLOAD_PORT = "serverport";

    public static final String SYS_SERIALPORT = "sysSerial";
    //	serveraddress
    public static final String UPLOAD_ADDRESS = "serveraddress";
    public static final String UPLOAD_BAUDRATE = "uploadBaudrate";
    public static final String UPLOAD_TRANS = "uploadTrans";
    public static final String UPLOAD_SERIALPORT = "uploadSerial";
    public static final String UPLOAD_PWD = "password";
    public static final String UPLOAD_USER = "userName";
    public static final String UPLOAD_DEVICE = "deviceNumber";

    public static final String SYS_TRANS = "sysTrans";
    public static final String SYS_BAUDRATE = "sysBaudrate";
    public static final String DOWNLOAD_MATERIAL_IP = "downloadipport";
    public static final String DOWNLOAD_MATERIAL_PORT = "downloadport";
    public static final String COMPANY = "company";
    public static final String SERVER_UPLOAD = "buseserver";
    public static final String UPLOAD_MQTT_TOPIC = "servertopic";
    public static final String UPLOAD_MQTT_LWT = "serverlwt";
    public static final String UPLOAD_MQTT_CLIENT = "serverclientid";
    public static final String AUTODOWNLOAD = "buseAutoDownload";
    public static final String SIMULATED = "buseSimulation";
    public static final String SIMULATED_PATH = "simulationPath";

    /**
     * These are the eight abpar_ keys: ax, ay, bx, by, dx, dy, k and t. No default value for any
     * of them is declared in this class.
     */
    public static final String PARAMAB_AX = "abpar_ax";
    public static final String PARAMAB_AY = "abpar_ay";
    public static final String PARAMAB_BX = "abpar_bx";
    public static final String PARAMAB_BY = "abpar_by";
    public static final String PARAMAB_DX = "abpar_dx";
    public static final String PARAMAB_DY = "abpar_dy";
    public static final String PARAMAB_K = "abpar_k";
    public static final String PARAMAB_T = "abpar_t";

    /**
     * Like most constants here, these last two are key names only. This class supplies no fallback
     * value for them.
     */
    public static final String PILETOP = "piletop";
    public static final String HAMMERWEIGHT = "hammerweight";

}
