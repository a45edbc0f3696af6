/*
 * Plain mutable holder of values, with getters and setters and no logic, validation or
 * serialization of its own. A new instance from the implicit no-argument constructor has null
 * strings and zero numbers. Each setter replaces one field without checks, so callers decide
 * units, ranges and how the fields relate.
 */
package com.tj.cn.baseframework.bean;

public class ZhongQiDataBean {

    /**
     * The identifiers and the timestamp are kept as free strings, and no format is checked on set
     * or get.
     */
    private String randomcode;
    /**
     * The timestamp is a String, while the four phase times below are longs. Nothing keeps the two
     * in step.
     */
    private String timestamp;
    private String pileNo;
    private String holePeople;
    private String UUID;
    private double lat;
    private double lon;
    /**
     * The four begin and end times are set separately, and nothing checks that a begin comes
     * before its end.
     */
    private long down_begin_time;
    private long down_end_time;
    private long up_begin_time;
    private long up_end_time;
    /**
     * The current readings are plain floats, and their units are whatever the caller stores.
     */
    private float down_current;
    private float up_current;
    private float repeatinto_current;
    private float uptomax_current;
    private float down_depth;
    private float realtime_depth;
    private float repeatinto_depth;
    /**
     * The repeat count and the repeat duration are ints, unlike the float depths and currents.
     */
    private int repeatinto_times;
    private int repeatinto_duration;
    //钻头重量
    private float weight;
    private int orderNum;
    private String pileZoneID;
    /**
     * The capital V gives this field a different name from the setter's lower-case parameter.
     */
    private float Verticality;

    public String getRandomcode() {
        return randomcode;
    }

    public void setRandomcode(String randomcode) {
        this.randomcode = randomcode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPileNo() {
        return pileNo;
    }

    public void setPileNo(String pileNo) {
        this.pileNo = pileNo;
    }

    public String getHolePeople() {
        return holePeople;
    }

    public void setHolePeople(String holePeople) {
        this.holePeople = holePeople;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * The parameter has the same name as the field, so the assignment needs this to reach the
     * field.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getDown_begin_time() {
        return down_begin_time;
    }

    public void setDown_begin_time(long down_begin_time) {
        this.down_begin_time = down_begin_time;
    }

    public long getDown_end_time() {
        return down_end_time;
    }

    public void setDown_end_time(long down_end_time) {
        this.down_end_time = down_end_time;
    }

    public long getUp_begin_time() {
        return up_begin_time;
    }

    public void setUp_begin_time(long up_begin_time) {
        this.up_begin_time = up_begin_time;
    }

    public long getUp_end_time() {
        return up_end_time;
    }

    public void setUp_end_time(long up_end_time) {
        this.up_end_time = up_end_time;
    }

    public float getDown_current() {
        return down_current;
    }

    public void setDown_current(float down_current) {
        this.down_current = down_current;
    }

    public float getUp_current() {
        return up_current;
    }

    public void setUp_current(float up_current) {
        this.up_current = up_current;
    }

    public float getRepeatinto_current() {
        return repeatinto_current;
    }

    public void setRepeatinto_current(float repeatinto_current) {
        this.repeatinto_current = repeatinto_current;
    }

    public float getUptomax_current() {
        return uptomax_current;
    }

    public void setUptomax_current(float uptomax_current) {
        this.uptomax_current = uptomax_current;
    }

    public float getDown_depth() {
        return down_depth;
    }

    public void setDown_depth(float down_depth) {
        this.down_depth = down_depth;
    }

    public float getRealtime_depth() {
        return realtime_depth;
    }

    public void setRealtime_depth(float realtime_depth) {
        this.realtime_depth = realtime_depth;
    }

    public float getRepeatinto_depth() {
        return repeatinto_depth;
    }

    public void setRepeatinto_depth(float repeatinto_depth) {
        this.repeatinto_depth = repeatinto_depth;
    }

    public int getRepeatinto_times() {
        return repeatinto_times;
    }

    public void setRepeatinto_times(int repeatinto_times) {
        this.repeatinto_times = repeatinto_times;
    }

    public int getRepeatinto_duration() {
        return repeatinto_duration;
    }

    public void setRepeatinto_duration(int repeatinto_duration) {
        this.repeatinto_duration = repeatinto_duration;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getPileZoneID() {
        return pileZoneID;
    }

    public void setPileZoneID(String pileZoneID) {
        this.pileZoneID = pileZoneID;
    }


    public float getVerticality() {
        return Verticality;
    }

    /**
     * The lower-case parameter differs from the field, so the assignment reaches the field without
     * this. If the parameter were renamed to Verticality, this line would assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setVerticality(float verticality) {
        Verticality = verticality;
    }
}
