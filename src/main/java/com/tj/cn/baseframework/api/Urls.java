/*
 * Holds the request paths and message topics the app uses, as string constants. The pile-data
 * paths are PREFIX plus a name, so DownPiles reads "/pileport/downCFGSite"; the others are written
 * out whole. TOPIC_LOACATION is built from SysOperator's project id, product key and device name.
 * It is computed once, when Urls is first initialized, so later changes to that configuration do
 * not reach it. A value that is still null at that point appears as the text "null". With project
 * "P1", key "K" and device "D" it reads "P1/sys/K/D/thing/event/loacation/post".
 */
package com.tj.cn.baseframework.api;

public class Urls {
    /**
     * Changing this changes every path built from it. Those paths are compile-time constants, so
     * classes that use them must be recompiled to see the change.
     */
    private static final String PREFIX = "/pileport";
    //下载机器
    public static final String DownloadMachine = PREFIX + "/downMachineRandomList";
    //获取工程分段
    public static final String DownSiteBySectId = PREFIX + "/downSiteBySectId";
    //下载终端
    public static final String DownTerminal = PREFIX + "/downTerminalRandomList";
    //校验终端
    public static final String VerifyAppUser = PREFIX + "/verifyAppUser";
    //下载桩
    public static final String DownPiles = PREFIX + "/downCFGSite";
    //分区下载桩
    public static final String DownRidPiles = PREFIX + "/downCFGSiteByAreaId";
    //下载桩间距
    public static final String DownSiteInterval = PREFIX + "/downSiteSiteInterval";
    //登录
    public static final String Login = "/basic/machine/login";
    //登录
    public static final String Dispatch = "/basic/machine/login";

    //    单桩上传
    public static final String UploadCFGPile = PREFIX + "/upLoadCFGPile";

    //    上传电流扭矩数据
    public static final String UpLoadCurrentData = PREFIX + "/upLoadCurrentData";

    //    上传起始标高
    public static final String UpFirstPile = PREFIX + "/upFristCFGPile";

    //    上传入深数据
    public static final String UpLoadDepthData = PREFIX + "/upLoadDepthData";

    //入深俯仰角
    public static final String UpLoadIncIinationData = PREFIX + "/upLoadIncIinationData";

    //    上报打桩偏差
    public static final String UpLoadDeviationData = PREFIX + "/upLoadDeviationData";


    //上传打桩北斗位置
    public static final String TOPIC_LOACATION = SysOperator.getProjectId() + "/sys" +
            "/" + SysOperator.getProductKey() + "/" + SysOperator.getDeviceName() + "/thing/event/loacation/post";
    // 上传打桩数据及修正数据
    public static final String TOPIC_PILING = "/thing/event/property/post";
    // 上传设计结果
    public static final String TOPIC_RESULT = "/thing/event/result/post";
    // 单桩结果反馈
    public static final String GetResult = "/ssz/achieve/listApp";
    //坐标修正
    public static final String Coord = "/basic/coord/terminallist";
    //平差修正软件参数
    public static final String Projection = "/basic/projection/terminallist";
    //平差修正地球扁率参数参数
    public static final String Ellipsoid = "/basic/ellipsoid/terminallist";
    //平差修正地站点信息参数
    public static final String Correct = "/basic/correct/terminallist";
    //作业区信息
    public static final String Worksite = "/basic/worksite/ztlist";
    //获取桩位信息
    public static final String Pilesite = "/ssz/pilesite/terminallist";
    //高程修订
    public static final String Altitude = "/basic/altitude/terminallist";
    //获取桩位工程
    public static final String Pilearea = "/ssz/pilearea/ztlist";
    //单桩规划数据
    public static final String DownPilesite = "/ssz/process/list";
    //平面信息
    public static final String Plane = "/basic/plane/terminallist";


}
