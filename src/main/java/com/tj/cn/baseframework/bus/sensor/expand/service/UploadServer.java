/*
 * Builds and sends HTTP requests for a pile-construction terminal: user checks, logins, downloads
 * of site, area, pile, device and coordinate-correction lists, and uploads of live depth, current,
 * offset and tilt readings and finished pile records. Each method packs its arguments into a fresh
 * String-to-String map and wraps it in an HttpWrapper. That wrapper carries an integer code, a
 * relative path and sometimes a type value, and the method hands it to the inherited request
 * together with the caller's callback. The methods share no state of their own beyond what
 * HttpServer holds, and none needs to run before another.
 */
package com.tj.cn.baseframework.bus.sensor.expand.service;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口
 */
public class UploadServer extends HttpServer {
    private static final String TAG = "UploadServer";

    /**
     * The domain and connection settings go straight to HttpServer; every request below relies on
     * what the superclass builds from them.
     */
    public UploadServer(@NonNull String domain, ConnectionParam param) {
        super(domain, param);
    }
    /**
     * 认证访问用户
     */
    public void VerifyAppUser(String account,String pwd,String mac,String deskey, HttpCallback callBack) {
        // Map keys are the exact parameter names sent, and several differ from the Java argument
        // names. A HashMap keeps no insertion order, so nothing here fixes the order in which
        // parameters appear.
        Map<String ,String > map = new HashMap<>();
        map.put("account",account);
        map.put("pwd",pwd);
        map.put("mac",mac);
        map.put("deskey",deskey);
        // Only the constructor code, path and map are set here, with no setType call, so the type
        // stays at whatever HttpWrapper starts with. Login and most upload methods set it to 0
        // explicitly.
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/pileport/verifyAppUser");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
     /**
     * 操作人员登录
     */
    public void Login(String name, String code, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("userName",name);
        map.put("passWord",code);
        // Login uses code 3 with type 0; the same pairing recurs in DownSiteBySectId and in every
        // real-time and pile-result upload.
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl("/basic/machine/login");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
    /**
     * 能否操作桩位
     */
    public void getDispatch(String ddh, String xzb, String yzb, String jxBh, String roleCode, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        // Argument names and wire keys differ here: ddh is sent as "zh" and roleCode as "gyLx". A
        // caller changing the signature must keep these keys.
        map.put("zh",ddh);
        map.put("xzb",xzb);
        map.put("yzb",yzb);
        map.put("jxBh",jxBh);
        map.put("gyLx",roleCode);
        // This is the only request in the class that uses type 1, paired with code 4.
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl("/basic/machine/login");
        wrapper.setMap(map);
        wrapper.setType(1);
        request(wrapper,callBack);
    }
    /**
     * 获取标段工点
     */
    public void Worksite(String bidId, String wzId, String category, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("bidId",bidId);
        // wzId is sent under the longer key "workzoneId", the same key Pilearea and Pilesite use.
        map.put("workzoneId",wzId);
        map.put("category",category);

        // Code 4 with type 0 is shared by Worksite, Pilearea, Pilesite and getResult.
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl("/basic/worksite/ztlist");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
    /**
     * 获取标段工点
     */
    public void DownSiteBySectId(String randomcode, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        // The random code is the only parameter; DownTerminal and DownloadMachine send the same
        // key.
        map.put("randomcode",randomcode);

        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl("/pileport/downSiteBySectId");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }

    /**
     * 获取工区
     */
    public void Pilearea(String worksiteId, String bidId, String workzoneId, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("worksiteId",worksiteId);
        map.put("bidId",bidId);
        map.put("workzoneId",workzoneId);

        // The three ids are sent under their own names, so an empty or null id reaches the map
        // unchanged.
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl("/ssz/pilearea/ztlist");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
    /**
     * 获取区间表
     */
    public void DownSiteInterval(String randomcode, String siteid, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        map.put("siteid",siteid);

        // Code 2 with no type matches the other download-style requests such as DownTerminal and
        // the coordinate lists.
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/pileport/downSiteSiteInterval");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 获取桩号
     */
    public void Pilesite(String bidId, String wzId, String workId, String areaId, int page, int size, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("bidId",bidId);
        map.put("workzoneId",wzId);
        map.put("worksiteId",workId);
        map.put("pileareaId",areaId);
        // Paging ints become decimal text, so page 2 and size 20 are sent as "2" and "20". No
        // range check is made, so 0 or negative values pass through as written.
        map.put("pageNum",String.valueOf(page));
        map.put("pageSize",String.valueOf(size));
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl("/ssz/pilesite/terminallist");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
    /**
     * 获取工序列表
     */
    public void PileProcessSite(String bidId, String uuid, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("bidId",bidId);
        map.put("uuid",uuid);
        // The page number is fixed at 1 and the size at "99999", so the whole process list is
        // requested in one page. Callers cannot page this call.
        map.put("pageNum", String.valueOf(1));
        map.put("pageSize","99999");
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/ssz/process/list");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 获取设备
     */
    public void DownTerminal(String randomcode, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/pileport/downTerminalRandomList");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 获取设备
     */
    public void DownloadMachine(String randomcode, int type, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        // The int type is turned to text, so type 1 is sent as "1".
        map.put("type",String.valueOf(type));
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/pileport/downMachineRandomList");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 实时深度数据入库
     */
    public void UpLoadDepthData(String randomcode, String timestamp, String depthvalue, String or, String uuid, String vertical, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        map.put("timestamp",timestamp);
        map.put("depthvalue",depthvalue);
        // Here or arrives as a String and is stored as given. The current, offset and tilt uploads
        // take an int and convert it instead.
        map.put("or",or);
        map.put("uuid",uuid);
        map.put("vertical",vertical);
        // Each real-time upload uses code 3 and type 0. In this method setType runs before setMap,
        // the reverse of its siblings, and both calls just set fields on the same wrapper.
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl("/pileport/upLoadDepthData");
        wrapper.setType(0);
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 实时电流数据入库
     */
    public void UpLoadCurrentData(String randomcode, String timestamp, String currentvalue, int or, String uuid, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        map.put("timestamp",timestamp);
        map.put("currentvalue",currentvalue);
        // The int is turned to text, so or = 1 is sent as "1".
        map.put("or",String.valueOf(or));
        map.put("uuid",uuid);
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl("/pileport/upLoadCurrentData");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
     /**
     * 实时偏移数据入库
     */
    public void UpLoadDeviationData(String randomcode, String timestamp, String offsetX, String offsetY, int or, String uuid, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        map.put("timestamp",timestamp);
        // The keys are lowercase ("offsetx", "offsety") even though the arguments are camel-case.
        map.put("offsetx",offsetX);
        map.put("offsety",offsetY);
        map.put("or",String.valueOf(or));
        map.put("uuid",uuid);
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl("/pileport/upLoadDeviationData");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
    /**
     * 实时倾角数据入库
     */
    public void UpLoadIncIinationData(String randomcode, String timestamp, String degreeX, String degreeY,String vertical, int or, String uuid, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        map.put("timestamp",timestamp);
        // The tilt keys follow the same lowercase pattern, and vertical is sent alongside them as
        // in UpLoadDepthData.
        map.put("degreex",degreeX);
        map.put("degreey",degreeY);
        map.put("vertical",vertical);
        map.put("or",String.valueOf(or));
        map.put("uuid",uuid);
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl("/pileport/upLoadIncIinationData");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
    /**
     * 上传成桩结果
     */
    public void UploadPileResult(
            String randomcode,String siteintervalid, String Pileno, String milevalue, int dpdimeter, String dplegth,
            String cplegth, String cooiletop, String designl, String designh, String topheigth, String gcondition,
            String actualloc, long timestamp, String machineid, String sinkstarttime, String sinkendtime,
            String liftstarttime, String liftendtime, long sinktotaltime, long lifttotaltime, String avliftspd,
            String sinkavgcurrent, String forcebearinglayercurrent, int drilldiameter, String piledepth,
            String fillingvolume, String state, String conclusion, int piledepthcount, int currentcount,
            String uuid, String holepeople, String holephone, String pilepeople, String pilephone,
            String remarks, String verticality, String vendors, String dllver, String holesitex, String holesitey, String olduuid, String row, String sequence, String designloc,
            HttpCallback callBack) {
        // About fifty values from many argument types are flattened into one text map. Ints and
        // longs are turned into decimal strings, and other Strings are stored as given.
        Map<String ,String > map = new HashMap<>();
        map.put("randomcode",randomcode);
        // Calling String.valueOf on a String argument picks the Object overload. A null
        // siteintervalid is therefore sent as the four-letter text "null", while a null in an
        // unwrapped field such as pileno stays a real null map value.
        map.put("siteintervalid",String.valueOf(siteintervalid));
        map.put("pileno",Pileno);
        map.put("milevalue",String.valueOf(milevalue));
        // Numeric fields are converted here, so dpdimeter 600 becomes "600". Because dpdimeter and
        // drilldiameter are int, they can never be null.
        map.put("dpdimeter",String.valueOf(dpdimeter));
        map.put("dplegth",String.valueOf(dplegth));
        map.put("cplegth",String.valueOf(cplegth));
        map.put("cooiletop",String.valueOf(cooiletop));
        map.put("designl",String.valueOf(designl));
        map.put("designh",String.valueOf(designh));
        map.put("topheigth",String.valueOf(topheigth));
        map.put("gcondition",gcondition);
        map.put("actualloc",actualloc);
        // Timestamp and the two total-time fields are longs, so they are sent as full decimal text
        // with no formatting or unit change.
        map.put("timestamp",String.valueOf(timestamp));
        map.put("machineid",String.valueOf(machineid));
        map.put("sinkstarttime",sinkstarttime);
        map.put("sinkendtime",sinkendtime);
        map.put("liftstarttime",liftstarttime);
        map.put("liftendtime",liftendtime);
        // Sink and lift totals are converted the same way as timestamp; a value of 0 is sent as
        // "0", not omitted.
        map.put("sinktotaltime",String.valueOf(sinktotaltime));
        map.put("lifttotaltime",String.valueOf(lifttotaltime));
        map.put("avliftspd",String.valueOf(avliftspd));
        map.put("sinkavgcurrent",String.valueOf(sinkavgcurrent));
        map.put("forcebearinglayercurrent",String.valueOf(forcebearinglayercurrent));
        map.put("drilldiameter",String.valueOf(drilldiameter));
        map.put("piledepth",String.valueOf(piledepth));
        map.put("fillingvolume",String.valueOf(fillingvolume));
        map.put("state",state);
        map.put("conclusion",conclusion);
        map.put("piledepthcount",String.valueOf(piledepthcount));
        map.put("currentcount",String.valueOf(currentcount));
        map.put("uuid",uuid);
        map.put("holepeople",holepeople);
        map.put("holephone",holephone);
        map.put("pilepeople",pilepeople);
        map.put("pilephone",pilephone);
        map.put("remarks",remarks);
        // verticality is wrapped in String.valueOf, so null becomes "null" here too. vendors and
        // dllver just below are stored as given.
        map.put("verticality",String.valueOf(verticality));
        map.put("vendors",vendors);
        map.put("dllver",dllver);
        map.put("holesitex",holesitex);
        map.put("holesitey",holesitey);
        map.put("olduuid",olduuid);
        map.put("row",row);
        map.put("sequence",sequence);
        map.put("designloc",designloc);
        // The pile result shares code 3 and type 0 with the real-time uploads, so it goes through
        // the same request path.
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl("/pileport/upLoadCFGPile");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }

    /**
     * 上传首根桩位
     */
    public void UploadFirstPile(String pilename, String randomcode, String machineid, String uuid, String siteintervalid, String designloc, int type, String designl, String dpdimeter, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        map.put("pilename",pilename);
        map.put("randomcode",randomcode);
        // As in UploadPileResult, String.valueOf turns a null siteintervalid into the text "null".
        map.put("siteintervalid",String.valueOf(siteintervalid));
        map.put("uuid",uuid);
        map.put("machineid",machineid);
        map.put("designloc",designloc);
        map.put("type",String.valueOf(type));
        map.put("designl",designl);
        // Unlike UploadPileResult, dpdimeter is a String here and is stored without conversion, so
        // null stays null.
        map.put("dpdimeter",dpdimeter);

        // Code 5 appears only in this method, and no type is set.
        HttpWrapper wrapper = new HttpWrapper(5);
        wrapper.setUrl("/pileport/upFristCFGPile");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }

    /**
     * 同步桩位
     */
    public void DownPiles(String siteId, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        // siteId is sent under the key "zoneid", not under a site key.
        map.put("zoneid",siteId);

        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/pileport/downCFGSite");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }

    /**
     * 按区域同步桩位
     */
    public void DownRidPiles(String sid, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        // sid is sent as "areaid"; otherwise the request matches DownPiles.
        map.put("areaid",sid);

        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/pileport/downCFGSiteByAreaId");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }

    /**
     * 获取投影纠偏数据列表
     */
    public void GetProjection(String bidId, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        // The bidId argument is sent under the key "coordId", and so are the ellipsoid, altitude
        // and correction list requests.
        map.put("coordId",bidId);

        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/basic/projection/terminallist");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 获取成果数据列表
     */
    public void getResult(String bidId, String uuid, HttpCallback callBack){
        Map<String ,String > map = new HashMap<>();
        map.put("bidId",bidId);
        map.put("uuid",uuid);
        // Adding 0 to an empty string gives the text "0", so jobType is always sent as "0".
        map.put("jobType",0+"");
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl("/ssz/achieve/listApp");
        wrapper.setMap(map);
        wrapper.setType(0);
        request(wrapper,callBack);
    }
    /**
     * 获取椭球纠偏数据列表
     */
    public void Getellipsoid(String bidId, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        // As with GetProjection, the argument named bidId travels as "coordId".
        map.put("coordId",bidId);

        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/basic/ellipsoid/terminallist");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 获取平面数据
     */
    public void GetPlane(String bidId, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        // GetPlane is the only coordinate-list request that keeps the key "bidId".
        map.put("bidId",bidId);

        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/basic/plane/terminallist");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 获取高程数据
     */
    public void GetAltitude(String bidId, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        // bidId is again sent as "coordId", with code 2 and no type, like the other coordinate
        // lists.
        map.put("coordId",bidId);

        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/basic/altitude/terminallist");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
    /**
     * 获取改正数据列表
     */
    public void GetCorrect(String bidId, HttpCallback callBack) {
        Map<String ,String > map = new HashMap<>();
        // The correction list follows the same pattern, so all five coordinate-list methods differ
        // only in path and in which key carries the id.
        map.put("coordId",bidId);

        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl("/basic/correct/terminallist");
        wrapper.setMap(map);
        request(wrapper,callBack);
    }
}
