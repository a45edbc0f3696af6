/*
 * Cuts NMEA-style text frames out of a byte stream and decodes them into one shared BoardStatus.
 * searchFrame returns the bytes from a '$' or '#' start flag up to the next CR LF. parserFrame
 * checks the outer shape of that frame. For '$' sentences it verifies the XOR checksum and sends
 * GGA data to parseGGA. '#' BESTPOS records go to parseBESTPOSA without any checksum check. GGA
 * fills the first-receiver fields and BESTPOS the second-receiver ones, and a GGA fix is passed on
 * to the callback and to the provider given through setGpsMockProvider, which must be set before
 * the first GGA arrives.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.location.GpsStatus;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParserUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardSatellite;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardState;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardStatus;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.locationProvider;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;
import com.tj.cn.commonutils.vo.GpsEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BDX500Encoder extends MultiSensorStrategy {
    private static final String TAG = "BDX500Encoder";
    private TextUtils.SimpleStringSplitter splitter;
    private ArrayList<Integer> activeSatellites = new ArrayList<Integer>();

    private long firstFixTimestamp;
    // we need current GPS status to get some useful information from GGA
    private BoardState currentNmeaStatus = new BoardState();
    /**
     * Gets fix locations and status events from parserFrame, which calls it without a null check
     * once a GGA sentence passes the checksum.
     */
    private locationProvider mockProvider;

    public void setGpsMockProvider(locationProvider t) {
        this.mockProvider = t;
    }

    //gpgsv处理
    private HashMap<Integer, SatelliteEntity> mGsoMap = null;
    private SatelliteEntity mGSVSatEntity = null;
    /**
     * rightCount counts checksum-verified '$' sentences and sumCount counts all '$' sentences
     * seen; their ratio is the logged pass rate.
     */
    private int rightCount = 0;
    private int sumCount = 0;
    /**
     * Frames matched since recvFrameTime, which marks the start of the current 10-second window.
     */
    private int frameCount = 0;
    private long recvFrameTime = NTP.currentTimeMillis();
    // GPS status
    private BoardParserUtil parserUtil = new BoardParserUtil();
    /**
     * The shared parsing result: GGA writes the Gps1 fields, BESTPOS writes the Gps2 fields, and
     * callers read it through getGnssStatus.
     */
    private BoardStatus gnssStatus = new BoardStatus();


    private Pattern ggaPattern;
    private Pattern bestposPattern;
    private Pattern hdtPattern;
    private Pattern vtgPattern;
    private Pattern rmcPattern;

    /**
     * 构造方法
     *
     */
    public BDX500Encoder(int addr, EncoderParserCallback callback) {
        super(TAG, addr, callback);
        parserUtil = new BoardParserUtil();
        // Construct a regular expression pattern anew
        String fixedGGA = "^\\$G[N|P]GGA,[0-9]{6}\\.[0-9]{2},[0-9]{2}[0-9]{2}\\.[0-9]+,[NSEW],[0-9]{2,3}[0-9]{2}\\.[0-9]+,[NSEW],[0-9],[0-9]{2},\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,[M],(\\-|\\+)?\\d+(\\.\\d+)?,[M],(\\d+(\\.\\d+)?)?,[0-9]{0,4}\\*[0-9A-Fa-f]{2}(\r\n)?$";
        // parseGGA checks the whole sentence against this shape: a single-digit quality, a
        // two-digit satellite count, metre units and an optional CR LF. A GGA that fails it is
        // ignored even when its checksum passed.
        ggaPattern = Pattern.compile(fixedGGA);
        // Construct a regular expression pattern anew
        String fixedBestPos = "^\\#BESTPOS[2]?A(_1)?,([^*$\\s]*);[A-Z]{0,}(_[A-Z]{0,})?,[A-Z]{0,}(_[A-Z]{0,})?,(\\-|\\+)?\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,[A-Za-z0-9]{0,},(\\-|\\+)?\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,\"[0-9]{0,4}\",(\\-|\\+)?\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,\\d+,\\d+,\\d+,\\d+,\\d+,[0-9]+,[0-9]+,[0-9a-zA-Z]+\\*[0-9A-Fa-f]{8}(\r\n)?$";
        // parseBESTPOSA tests the whole record against this shape, which covers the BESTPOSA,
        // BESTPOS2A and '_1' header variants and an 8-hex-digit check value; a record that does
        // not match changes nothing.
        bestposPattern = Pattern.compile(fixedBestPos);
        // Construct a regular expression pattern anew
        String fixedHDT = "^\\$G[N|P]HDT,[0-9]{1,3}\\.[0-9]+,[T]\\*[0-9A-Fa-f]{2}(\r\n)?$";
        hdtPattern = Pattern.compile(fixedHDT);
        // Construct a regular expression pattern anew
        String fixedVTG = "^\\$G[N|P]VTG,[0-9]{1,3}\\.[0-9]+,[A-Z],[0-9]{1,3}\\.[0-9]+,[A-Z],[0-9]{1,3}\\.[0-9]+,[A-Z],[0-9]{1,3}\\.[0-9]+,[A-Z](,[A-Z]?)\\*[0-9A-Fa-f]{2}(\r\n)?$";
        vtgPattern = Pattern.compile(fixedVTG);
        // Construct a regular expression pattern anew
        String fixedRMC = "^\\$G[N|P]RMC,[0-9]{6}\\.[0-9]{2,3},[A-Z],[0-9]{2}[0-9]{2}\\.[0-9]+,[NS],[0-9]{2,3}[0-9]{2}\\.[0-9]+,[EW],(\\d+(\\.\\d+)?)?,(\\d+(\\.\\d+)?)?,[0-9]{6},(\\d+(\\.\\d+)?)?,[EW],[A-Z](,[A-Z]?)\\*[0-9A-Fa-f]{2}(\r\n)?$";
        rmcPattern = Pattern.compile(fixedRMC);

    }
    public BoardStatus getGnssStatus() {
        return gnssStatus;
    }
    public long getFirstFixTimestamp() {
        return firstFixTimestamp;
    }

    //校验结果
    @Override
    public boolean parserFrame(Wrapper wrapper) {
        // Returns true for every frame that fits the outer frame shape and, for '$' sentences,
        // whose checksum agrees. An exception while handling a known sentence type is logged and
        // the frame still counts as valid, while an exception elsewhere returns false.
        try {

            String s="";
            // Byte frames are decoded with the platform default charset, and any other wrapper
            // type is rejected.
            if(wrapper instanceof ByteWrapper){
                ByteWrapper wr=(ByteWrapper)wrapper;
                s= new String(wr.getBytes());
            }else if(wrapper instanceof StringWrapper){
                StringWrapper wr=(StringWrapper)wrapper;
                s= wr.getData();
            }else {
                return false;
            }
            // Group 2 is the start flag, group 3 is the body up to the first '*', '$' or
            // whitespace, and group 4 is the 2 to 8 hex digits after '*'. matches() needs the
            // whole string to fit, so leading text or a second sentence makes the frame invalid.
            Pattern framePattern = Pattern.compile("(([#$])([^*$\\s]*)(?:[0-9A-Fa-f]{0,2}\\*([0-9A-Fa-f]{2,8}))?)(\r\n)?");
            Matcher matcher = framePattern.matcher(s);
            boolean validFrame = false;
            EncoderParserCallback cb =(EncoderParserCallback)this.getCallback();
            if (matcher.matches()) {
                String startFlag=matcher.group(2);
                String body = matcher.group(3);// sentence body without start flag and checksum
                String xor = matcher.group(4);// checksum
                //算出10s内的数据量
                if (Math.abs(NTP.currentTimeMillis() - recvFrameTime) <= 10000L) {
                    frameCount++;
                } else {
                    recvFrameTime = NTP.currentTimeMillis();
                    frameCount = 0;
                }
                // A '#' record is split at ';' into header and data. If it holds more than one
                // ';', the array length is not 2 and the record is skipped. Only the BESTPOSA_1
                // and BESTPOS2A headers are decoded.
                if(startFlag.equals("#")){
                    String[] array = body.split(";");
                    String command = array[0];
                    if(array.length==2) {
                        if(command.contains("BESTPOSA_1")){
                            String data = array[1];
                            parseBESTPOSA(s,data);
                        }else if(command.contains("BESTPOS2A")){
                            String data = array[1];
                            parseBESTPOSA(s,data);
                        }
                    }
                } else {
                    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
                    splitter.setString(body);
                    // The first comma field of the body is the sentence type, for example GNGGA.
                    String type = splitter.next();
                    sumCount++;
                    // The local XOR is turned into hex text and compared with the received digits
                    // as strings, so the two must match exactly, including letter case.
                    String xorStr =ByteUtils.byteToHex(computeChecksum(body));
                    Log.d(TAG,"异或校验:"+xorStr + " - "  +xor+"-"+type);
                    //校验结果
                    if (xor == null || xorStr == null || !xor.equals(xorStr)) {
                        // Example: after 200 sentences with 190 passes, this failure gives
                        // sumCount 201 and rightCount 190, logged as 5.47%.
                        float errsRate = (sumCount - rightCount) * 1.0f / sumCount;
                        Log.w(TAG, "数据异常率" + DecimalConvert.numberFormat(errsRate, "0.00%"));
                        return false;
                    }
                    rightCount++;
                    float rightRate = rightCount * 1.0f / sumCount;
                    Log.w(TAG, "每秒数据量" + DecimalConvert.numberFormat(frameCount, "0条"));
                    Log.e(TAG, "数据通过率" + DecimalConvert.numberFormat(rightRate, "0.00%"));
                    // Bounds the counters while keeping the ratio: 10001 seen and 9001 passed give
                    // rate 0.9, so counting restarts at 90 of 100.
                    if (sumCount > 10000) {
                        sumCount = 100;
                        rightCount = (int) (rightRate * sumCount);
                    }
                    try {
                        if (type.equals("GPGGA") || type.equals("GNGGA")) {

                            // Read before parseGGA runs, so the STARTED event below carries the
                            // timestamp held before this sentence.
                            long lastTimestamp = currentNmeaStatus.getTimestamp();

                            boolean newVals = parseGGA(s,body);
                            if (newVals) {
                                // A latitude or longitude of exactly 0 is treated as no fix, and
                                // nothing is reported.
                                if (gnssStatus.getLatGps1() != 0 && gnssStatus.getLngGps1() != 0) {
                                    if(cb != null){
                                        cb.encoderNotifyHight(gnssStatus.getAltGps1(),gnssStatus.getQuality1());
                                    }
                                    Location loc = gnssStatus.getFixLocation();
                                    // The provider only receives locations that carry both
                                    // accuracy and altitude.
                                    if (loc.hasAccuracy() && loc.hasAltitude()) {
                                        mockProvider.notifyFix(loc);
                                    } else {
                                        Log.e(TAG, "Failed to notify Fix becaues the fix does not have accuracy and/or altitude");
                                    }
                                }
                            } else if (!mockProvider.isMockStatus(GpsStatus.GPS_EVENT_STARTED)){
                                mockProvider.notifyStatusChanged(GpsStatus.GPS_EVENT_STARTED, lastTimestamp);
                            }

                            // Tracked satellites are cleared after every GGA, whether or not it
                            // had a fix.
                            gnssStatus.clearTrackedSatellites();

                        } else if (type.equals("GPGRS")) {
                            // just print it
                            Log.i(TAG, "Range residuals message: " + System.currentTimeMillis() + " " + s);
                        } else if (type.equals("GPLLQ")) {
                            Log.i(TAG, "Leica local position and quality message: " + System.currentTimeMillis() + " " + s);
                        }
                    } catch(Exception ex) {
                        Log.e(TAG, "错误信息："+ex.getMessage()+"/"+s);
                    }
                }
                // Reached for every '#' record and for every '$' sentence that passed the
                // checksum, whatever its type.
                validFrame = true;
            }
            return validFrame;
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:" + e.getMessage());
        }
        return false;
    }
    /**
     * Each char is cut to its low 8 bits before the XOR. Example: body "AB" gives 0x41 ^ 0x42 =
     * 0x03.
     */
    private byte computeChecksum(String nmeaLine) {
        byte checksum = 0x00;
        for (char y:nmeaLine.toCharArray()) {
            checksum ^= (byte)y;
        }
        return checksum;
    }
    /**
     * The shape check runs on the whole sentence s, while the fields come from data, the part
     * after ';'. The first data field is skipped, then position type, latitude, longitude and
     * height are read, and the four further next() calls only step past fields. Latitude and
     * longitude are stored as plain parsed numbers, with no NMEA degree-minute conversion.
     */
    private void parseBESTPOSA( String s,String data) {
        Matcher matcher = bestposPattern.matcher(s);
        if (matcher.find()) {
            try {
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
                splitter.setString(data);
                splitter.next();
                String position_type = splitter.next();
                String lat = splitter.next();
                String lng = splitter.next();
                String alt = splitter.next();
                // skip the following four fields
                splitter.next();
                splitter.next();
                splitter.next();
                splitter.next();
                // An empty field keeps the value stored before.
                if (lat != null && !lat.equals("")) {
                    gnssStatus.setLatGps2(Double.parseDouble(lat));
                }
                if (lng != null && !lng.equals("")) {
                    gnssStatus.setLngGps2(Double.parseDouble(lng));
                }
                if (alt != null && !alt.equals("")) {
                    gnssStatus.setAltGps2(parserUtil.parseNmeaAlt(alt, "M"));
                }
                gnssStatus.setQuality2(GpsEnum.Gps2PositionType.fromName(position_type));
                gnssStatus.setIsOpenGps2(DirectionGpsStateEnum.OPEN.getState());
            }catch (Exception ex){
                Log.e(TAG,"parseBESTPOSA:"+ex.getMessage());
                gnssStatus.setQuality2(GpsEnum.Gps2PositionType.NONE.getIndex());
                gnssStatus.setIsOpenGps2(DirectionGpsStateEnum.CLOSE.getState());
            }
        }
    }
    /**
     * parse the string of GGA sentence
     *
     * @param s        whole received sentence
     * @param nmeaLine GGA sentence
     */
    private boolean parseGGA( String s,String nmeaLine) {
        // Returns true only when the sentence matches ggaPattern and its quality field is
        // non-zero. Quality 0 returns false with nothing changed. Other failures are logged and
        // return false, possibly after some fields were already written.
        Matcher matcher = ggaPattern.matcher(s);
        boolean ok = false;
        if (matcher.find()) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
            splitter.setString(nmeaLine);
            // Skips the sentence type, so the GGA fields follow in standard order.
            splitter.next();
            try {
                String timeStr = splitter.next();
                String latStr = splitter.next();
                String nsStr = splitter.next();//'N'
                String lngStr = splitter.next();
                String ewStr = splitter.next();//'E'
                String qualityStr = splitter.next();
                String numSatStr = splitter.next();
                String hdopStr = splitter.next();
                String altStr = splitter.next();
                String altUnit = splitter.next();//'M'
                String heightAnomalyStr = splitter.next();
                // Skips the geoid separation unit, so diff_time is the age-of-differential field.
                splitter.next();
                String diff_time = splitter.next();
                if (qualityStr != null && !qualityStr.equals("") && !qualityStr.equals("0")) {
                    // The GGA time is recorded in currentNmeaStatus first. The fix timestamp takes
                    // this time only while no RMC has been seen.
                    long gga_time_ts = parserUtil.parseNmeaTime(timeStr);
                    currentNmeaStatus.recvGGA(true, gga_time_ts);
                    if (!currentNmeaStatus.isHasRMC()) {
                        // from GGA if we don't have RMC
                        gnssStatus.setFixTimestamp(gga_time_ts);
                    }
                    gnssStatus.setQuality1(parserUtil.parseNmeaInt(qualityStr));
                    if (latStr != null && !latStr.equals("")) {
                        // Coordinates are converted together with their hemisphere letter, and the
                        // letter is stored as well.
                        gnssStatus.setLatGps1(parserUtil.parseNmeaLatitude(latStr, nsStr));
                        gnssStatus.setNsGps(nsStr);
                    }
                    if (lngStr != null && !lngStr.equals("")) {
                        gnssStatus.setLngGps1(parserUtil.parseNmeaLongitude(lngStr, ewStr));
                        gnssStatus.setEwGps(ewStr);
                    }
                    if (hdopStr != null && !hdopStr.equals("")) {
                        gnssStatus.setHDOP(parserUtil.parseNmeaFloat(hdopStr));
                    }
                    if (altStr != null && !altStr.equals("")) {
                        gnssStatus.setAltGps1(parserUtil.parseNmeaAlt(altStr, altUnit));
                    }
                    if (numSatStr != null && !numSatStr.equals("")) {
                        gnssStatus.setNbSat(parserUtil.parseNmeaInt(numSatStr));
                    }
                    boolean hasGeoid = heightAnomalyStr != null & !heightAnomalyStr.equals("");
                    if (hasGeoid) {
                        gnssStatus.setHeightAnomaly(parserUtil.parseNmeaFloat(heightAnomalyStr));
                    }
                    // Stored as raw text, which is empty when the receiver sends no differential
                    // age.
                    gnssStatus.setDiffTime(diff_time);
                    ok = true;
                } else {
                    if (qualityStr.equals("0")) {
                        return false;
                    }
                    Log.e(TAG, "Unknown status of GGA quality");
                }
            } catch (Exception ex) {
                Log.e(TAG, "解析GPGGA错误:"+ex.getMessage()+"-" + s);
            }
        }
        return ok;
    }

    public Iterator<Map.Entry<Integer, BoardSatellite>> getSatellitesIter() {
        return gnssStatus.getSatellitesIter();
    }
    @Override
    public byte[] searchFrame(byte[] datas,int cursor) {
        // Returns the bytes from the first '$' or '#' at or after cursor up to, but not including,
        // the next CR LF, or null when either end is missing. Example: "ab$X*1F\r\n" with cursor 0
        // finds the start at index 2 and the CR at 7, giving the 5-byte frame "$X*1F".
        byte[] frame=null;
        try {
            int headerNo=parseStart(datas,cursor);
            if(headerNo!=-1){
                int wholePos=parseEnd(datas,headerNo);
                if(wholePos!=-1){
                    int frameLen=(wholePos-headerNo);
                    frame= new byte[frameLen];
                    System.arraycopy(datas, headerNo, frame, 0, frameLen);
                }else{
                    Log.e(TAG,"找尾失败");
                }
            }else{
                Log.e(TAG,"找头失败");
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, ex.getMessage()+"");
        }
        return frame;
    }
    /**
     * Stops one byte short of the end so that data[j+1] stays in bounds, which means a CR in the
     * last byte is not taken as a tail. Returns the index of the CR.
     */
    private int parseEnd(byte[] data,int i){
        int index=-1;
        int dataLength=data.length-1;
        for (int j=i;j<dataLength;j++){
            if(data[j]==0x0d && data[j+1]==0x0a){//\r\n
                index=j;
                break;
            }
        }
        return index;
    }
    /**
     * Returns -1 when no '$' or '#' appears at or after cursor, and searchFrame then returns null.
     */
    private int parseStart(byte[] data,int cursor){
        int index=-1;
        for (int i=cursor;i<data.length;i++){
            if(data[i]==0x24 || data[i]==0x23){//$#
                index=i;
                break;
            }
        }
        return index;
    }
}
