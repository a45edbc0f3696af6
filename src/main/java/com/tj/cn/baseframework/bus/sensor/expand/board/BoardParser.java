/*
 * Turns the board's byte stream into position, satellite and speed notifications. searchFrame cuts
 * one frame per call out of a buffer. parserFrame checks the checksum, counts the pass rate and
 * hands good frames to dispatch, which sends '#' logs to parseBestPos and routes NMEA sentences by
 * their three-letter type. RMC, GSA, HDT and VTG only update fields that the next GGA reads: date,
 * used satellites, PDOP, heading and course. GGA closes an epoch: it builds BoardEntity and
 * GGAEntity and fires the callbacks, while GSV keeps a running table of visible satellites per
 * constellation.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParserUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardSatellite;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardState;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardStatus;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;
import com.tj.cn.commonutils.vo.GpsEnum;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * GNSS 板卡文本流解析：帧以 '$'/'#' 开头、CR LF 结尾（帧内不含 CR LF）。
 * '$' 语句按 NMEA 异或校验，'#' 日志按 8 位十六进制 CRC32 校验，校验不过的丢弃。
 * 支持 GGA、RMC、VTG、GSV、GSA、HDT（双天线定向）与 #BESTPOS2A/#BESTPOSA_1（副天线解状态）。
 * 不注册请求：板卡自己输出。
 */
public class BoardParser extends MultiSensorStrategy {
    private static final String TAG = "BoardParser";

    private final BoardParserUtil util = new BoardParserUtil();
    /**
     * Remembers whether an RMC has arrived, which decides whether GGA times get the RMC date.
     */
    private final BoardState state = new BoardState();
    /**
     * Latest solution values: GGA writes the main antenna and BESTPOS the second one, and GGA
     * reads the values back from here to build its events.
     */
    private final BoardStatus status = new BoardStatus();
    /**
     * True when the connection asks for ellipsoid heights; GGA then adds the height anomaly to the
     * sea-level altitude.
     */
    private final boolean ellipsoid;
    /**
     * True for dual antennas; GGA then reports the HDT heading as angle instead of the VTG course.
     */
    private final boolean dualAntenna;
    /** 全部可见卫星，键 = 星座偏移 + 卫星号 */
    private final HashMap<Integer, SatelliteEntity> inView = new HashMap<>();
    /** 本历元 GSA 中参与解算的卫星号 */
    private final Set<Integer> usedPrn = new HashSet<>();
    /**
     * Set by each GGA so that the first GSA after it clears usedPrn; later GSA sentences of the
     * same epoch add to the set.
     */
    private boolean newEpoch = true;
    /**
     * PDOP from the last GSA. It stays -1 until a GSA arrives, and until then GGA reports HDOP in
     * its place.
     */
    private float pdop = -1;
    private float course;
    private float heading;
    /**
     * Date field of the last RMC, ddmmyy; null until an RMC arrives.
     */
    private String rmcDate;
    /**
     * Frames that passed the checksum, counted against sumCount; parserFrame scales both down
     * together.
     */
    private int rightCount;
    private int sumCount;

    public BoardParser(String tag, BoardConnection conn, BoardParserCallback callback) {
        super(tag, callback);
        ellipsoid = conn.getAltSystem() == AltSystemEnum.ELLIPSOID;
        dualAntenna = conn.getAntenna() == AntennaEnum.DOUBLE;
    }

    /**
     * Returns false for non-byte wrappers and failed checksums. Any frame whose checksum passes
     * returns true, even if its parsing later throws, because parse errors are only logged.
     */
    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        // Decoded as ASCII and trimmed, so stray whitespace around the frame does not reach the
        // checksum.
        String s = new String(((ByteWrapper) wrapper).getBytes(), StandardCharsets.US_ASCII).trim();
        // The last '*' separates body from checksum. star must be above 0 so that the first
        // character, the marker, stays outside the body.
        int star = s.lastIndexOf('*');
        boolean ok = false;
        if (star > 0) {
            String body = s.substring(1, star);
            String crc = s.substring(star + 1);
            // A '$' sentence is checked by XOR against two hex digits. Any other first character
            // means a CRC32 check, compared as eight hex digits ignoring case.
            ok = s.charAt(0) == '$' ? BoardParserUtil.checkNmea(body, crc) : crc.equalsIgnoreCase(crc32(body));
        }
        // Every frame counts toward the pass rate, including frames without any '*'.
        sumCount++;
        if (ok) {
            rightCount++;
        }
        // 超过 10000 条按比例缩回 100 条，保持通过率
        if (sumCount > 10000) {
            // Example: 9900 good out of 10001 gives 990000 / 10001 = 98 by integer division, so
            // counting continues at 98 of 100 and new frames weigh more than before.
            rightCount = rightCount * 100 / sumCount;
            sumCount = 100;
        }
        if (!ok) {
            Log.w(TAG, "校验失败:" + s);
            return false;
        }
        try {
            // The body is cut again here; star is above 0 whenever ok is true, so the substring is
            // valid.
            dispatch(s, s.substring(1, star));
        } catch (Exception e) {
            Log.e(TAG, "解析失败:" + e.getMessage() + "/" + s);
        }
        return true;
    }

    /**
     * Routes a verified frame: s still carries the marker, and body is the text between the marker
     * and '*'. The callback is cast back to the BoardParserCallback type taken by the constructor.
     */
    private void dispatch(String s, String body) {
        BoardParserCallback cb = (BoardParserCallback) getCallback();
        if (s.charAt(0) == '#') {
            // A '#' log has a header and a data part separated by ';'. Anything other than exactly
            // two parts, or any other log name, is ignored.
            String[] parts = body.split(";");
            if (parts.length == 2 && (parts[0].contains("BESTPOS2A") || parts[0].contains("BESTPOSA_1"))) {
                parseBestPos(parts[1].split(",", -1));
            }
            return;
        }
        // Limit -1 keeps trailing empty fields, so fixed indexes such as f[15] keep their place. A
        // sentence shorter than an index still throws, and parserFrame logs it.
        String[] f = body.split(",", -1);
        // The address field needs two talker letters plus a three-letter type, as in GPGGA.
        if (f[0].length() < 5) {
            return;
        }
        // Talker such as GP or GN; only GSV uses it, to pick the constellation.
        String talker = f[0].substring(0, 2);
        // The type is taken from the end of the address, so any talker works for every sentence
        // type.
        switch (f[0].substring(f[0].length() - 3)) {
            case "GGA":
                parseGGA(f, s, cb);
                break;
            case "RMC":
                state.recvRMC();
                // Kept for GGA: once an RMC has been seen, GGA times use this date instead of the
                // current day.
                rmcDate = f[9];
                status.setFixTimestamp(util.parseNmeaTime(f[1], rmcDate));
                break;
            case "VTG":
                // VTG field 1 is the true course over ground in degrees; field 7 below is the
                // speed in km/h.
                course = util.parseNmeaFloat(f[1]);
                cb.vtgNotify(new VTGEvent(util.parseNmeaFloat(f[7])));
                break;
            case "GSV":
                parseGSV(talker, f, cb);
                break;
            case "GSA":
                // Only the first GSA after a GGA clears the set, so several GSA sentences in one
                // epoch add up.
                if (newEpoch) {
                    usedPrn.clear();
                    newEpoch = false;
                }
                // Fields 3 to 14 hold up to twelve satellite numbers; empty slots are skipped.
                for (int i = 3; i <= 14; i++) {
                    if (!f[i].isEmpty()) {
                        usedPrn.add(util.parseNmeaInt(f[i]));
                    }
                }
                // Field 15 is PDOP; the last GSA of an epoch wins.
                pdop = util.parseNmeaFloat(f[15]);
                break;
            case "HDT":
                // HDT heading in degrees; it becomes angle only when dualAntenna is true.
                heading = util.parseNmeaFloat(f[1]);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the sentence that ends an epoch. It stores the main-antenna fix in status, then
     * builds a fresh BoardEntity and GGAEntity from status and the fields gathered since the last
     * epoch. Finally it sends them together with the time and the pass rate.
     */
    private void parseGGA(String[] f, String s, BoardParserCallback cb) {
        // Before any RMC, the time of day is placed on the current UTC day. After one, it is
        // placed on the date of the most recent RMC.
        long t = state.isHasRMC() ? util.parseNmeaTime(f[1], rmcDate) : util.parseNmeaTime(f[1]);
        state.recvGGA(true, t);
        status.setFixTimestamp(t);
        status.setQuality1(util.parseNmeaInt(f[6]));
        status.setLatGps1(util.parseNmeaLatitude(f[2], f[3]));
        status.setNsGps(f[3]);
        status.setLngGps1(util.parseNmeaLongitude(f[4], f[5]));
        status.setEwGps(f[5]);
        status.setNbSat(util.parseNmeaInt(f[7]));
        status.setHDOP(util.parseNmeaFloat(f[8]));
        // Field 11 is the geoid separation. It is stored before the altitude so the ellipsoid sum
        // below can read it.
        status.setHeightAnomaly(util.parseNmeaFloat(f[11]));
        // Field 9 is the altitude and field 10 its unit. Example: 50.0 M with an anomaly of -3.2
        // gives 46.8 in ellipsoid mode and 50.0 otherwise.
        double alt = util.parseNmeaAlt(f[9], f[10]);
        // 椭球高 = 海拔 + 高程异常
        status.setAltGps1(ellipsoid ? alt + status.getHeightAnomaly() : alt);
        // Field 13, the age of the differential data, is kept as text so an empty field stays
        // empty.
        status.setDiffTime(f[13]);
        // Marks a new epoch so the next GSA replaces usedPrn. Clearing the tracked satellites
        // means status holds only those reported after this GGA.
        newEpoch = true;
        status.clearTrackedSatellites();

        BoardEntity e = new BoardEntity();
        e.numSatellites = status.getNbSat();
        e.GpsQuality1 = status.getQuality1();
        // Comes from the last BESTPOS log, not from this sentence; it is 0 until one arrives.
        e.GpsQuality2 = status.getQuality2();
        e.latGps1 = status.getLatGps1();
        e.lngGps1 = status.getLngGps1();
        e.altGps1 = status.getAltGps1();
        e.timestamp = t;
        // Heading from HDT or course from VTG, whichever applies, from the last such sentence; 0
        // if none has arrived.
        e.angle = dualAntenna ? heading : course;

        GGAEntity g = new GGAEntity();
        g.mLatitude = Math.abs(e.latGps1);
        g.mLongitude = Math.abs(e.lngGps1);
        g.mNthSthHemesphere = status.getNsGps();
        g.mWstEstHemesphere = status.getEwGps();
        g.mGpsStatus = e.GpsQuality1;
        g.mCaculateSatNum = e.numSatellites;
        g.mNbsat = inView.isEmpty() ? e.numSatellites : inView.size();
        g.mHDOP = status.getHDOP();
        g.mPDOP = pdop >= 0 ? pdop : g.mHDOP;
        g.mHeight = e.altGps1;
        g.mDiffTime = status.getDiffTime();
        // Call order is entity, time, GGA, then rate. The rate includes this frame.
        if (cb != null) {
            cb.entityNotify(e);
            cb.gpsTimeNotify(t);
            cb.ggaNotify(g, s);
            // sumCount is at least 1 here because this frame was counted, so the division is
            // defined.
            cb.rightRate(rightCount * 1.0f / sumCount, sumCount);
        }
    }

    /**
     * Merges one GSV sentence into inView and status. Field 1 is the number of sentences in the
     * group and field 2 this sentence's number. From field 4 on, each satellite takes four fields:
     * number, elevation, azimuth and SNR.
     */
    private void parseGSV(String talker, String[] f, BoardParserCallback cb) {
        // The BeiDou talker BD is stored as GB, so both spellings share one constellation.
        String sys = "BD".equals(talker) ? "GB" : talker;
        int idx = "GPGLGBGAGQ".indexOf(sys);
        // Even positions in the string give 0, 1000, 2000, 3000 and 4000 for GP, GL, GB, GA and
        // GQ; any other talker, including GN, gets 5000. Example: GL satellite 70 is keyed 1070,
        // so equal numbers in different systems do not collide.
        int base = 1000 * (idx >= 0 && idx % 2 == 0 ? idx / 2 : 5);
        // Sentence 1 starts a group, so that constellation's old satellites are dropped and
        // satellites that have vanished do not linger.
        if (util.parseNmeaInt(f[2]) == 1) {
            // 新的一组：换掉该星座的旧卫星
            for (Iterator<SatelliteEntity> it = inView.values().iterator(); it.hasNext(); ) {
                if (sys.equals(it.next().system)) {
                    it.remove();
                }
            }
        }
        // The i + 3 bound stops at the last complete block of four; a partial block at the end is
        // ignored.
        for (int i = 4; i + 3 < f.length; i += 4) {
            if (f[i].isEmpty()) {
                continue;
            }
            BoardSatellite sat = new BoardSatellite();
            sat.system = sys;
            sat.prn = util.parseNmeaInt(f[i]);
            sat.elevation = util.parseNmeaInt(f[i + 1]);
            sat.azimuth = util.parseNmeaInt(f[i + 2]);
            sat.snr = util.parseNmeaInt(f[i + 3]);
            // Reads the usedPrn gathered from GSA since the last GGA, which holds bare satellite
            // numbers without the constellation offset.
            sat.used = usedPrn.contains(sat.prn);
            inView.put(base + sat.prn, sat);
            status.addTrackedSatellite(base + sat.prn, sat);
        }
        // The last sentence of a group sends a copy of the table, so later GSV updates do not
        // change the map observers already received.
        if (util.parseNmeaInt(f[1]) == util.parseNmeaInt(f[2]) && cb != null) {
            cb.gsvNotify(new GSVMapEvent(new HashMap<>(inView)));
        }
    }

    /**
     * #BESTPOS 数据段：解状态, 位置类型, 纬度, 经度, 高程, ...
     */
    private void parseBestPos(String[] d) {
        // d[0], the solution status, is not read; d[1] names the position type and is mapped to a
        // number through GpsEnum.Gps2PositionType.
        status.setQuality2(GpsEnum.Gps2PositionType.fromName(d[1]));
        // Latitude and longitude are already decimal degrees. Double.parseDouble throws on an
        // empty field, unlike the NMEA helpers.
        status.setLatGps2(Double.parseDouble(d[2]));
        status.setLngGps2(Double.parseDouble(d[3]));
        // The height is always taken as meters.
        status.setAltGps2(util.parseNmeaAlt(d[4], "M"));
        // Any BESTPOS log that parses this far marks the second antenna as open.
        status.setIsOpenGps2(DirectionGpsStateEnum.OPEN.getState());
    }

    /**
     * '#' 日志的 CRC32（多项式 0xEDB88320，初值 0，无结果异或），8 位十六进制
     */
    private static String crc32(String body) {
        // Each character contributes its low eight bits, processed low bit first.
        long crc = 0;
        for (int i = 0; i < body.length(); i++) {
            crc ^= body.charAt(i) & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320L : crc >>> 1;
            }
        }
        // Lowercase hex padded to eight digits; parserFrame compares it ignoring case.
        return String.format("%08x", crc);
    }

    /**
     * 取从 cursor 起第一个 '$'/'#' 到其后 CR LF（不含）之间的一帧；不完整返回 null。
     */
    @Override
    public byte[] searchFrame(byte[] data, int cursor) {
        for (int i = cursor; i < data.length; i++) {
            if (data[i] == '$' || data[i] == '#') {
                // Stops one byte early so data[j + 1] stays in range; a lone trailing CR waits for
                // more data.
                for (int j = i + 1; j < data.length - 1; j++) {
                    if (data[j] == '\r' && data[j + 1] == '\n') {
                        // The length j - i leaves out the CR LF, so the frame runs from the marker
                        // to the last byte before it.
                        byte[] frame = new byte[j - i];
                        System.arraycopy(data, i, frame, 0, frame.length);
                        return frame;
                    }
                }
                // Reached only when no CR LF follows the marker: the frame is incomplete and is
                // left for a later call.
                return null;
            }
        }
        return null;
    }
}
