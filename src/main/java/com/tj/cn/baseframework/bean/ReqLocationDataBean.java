/*
 * Write-only holder: each setter takes a camel-case parameter but stores into a capitalised field,
 * and no getters exist. With a field-based serializer, the field names themselves become the
 * output keys, e.g. Lon and SatCount, so renaming a field changes the output.
 */
package com.tj.cn.baseframework.bean;

/**
 * 位置心跳上报内容，由 Gson 序列化；字段拼写同 RepSystemParameterBean。
 */
public class ReqLocationDataBean {

    /**
     * Fields that are never set keep Java defaults: null for DateTime and SensorAttribute, and 0
     * for the numbers.
     */
    private String DateTime;
    private double Lon;
    private double Lat;
    private double Elevation;
    private String SensorAttribute;
    private int Differtime;
    private int SatCount;
    private int GnssLocation;
    private int GnssOrienteering;
    private int GnssHigth;
    private double CourseAngle;

    public void setDateTime(String dateTime) {
        this.DateTime = dateTime;
    }

    public void setLon(double lon) {
        this.Lon = lon;
    }

    public void setLat(double lat) {
        this.Lat = lat;
    }

    public void setElevation(double elevation) {
        this.Elevation = elevation;
    }

    public void setSensorAttribute(String sensorAttribute) {
        this.SensorAttribute = sensorAttribute;
    }

    public void setDiffertime(int differtime) {
        this.Differtime = differtime;
    }

    public void setSatCount(int satCount) {
        this.SatCount = satCount;
    }

    public void setGnssLocation(int gnssLocation) {
        this.GnssLocation = gnssLocation;
    }

    public void setGnssOrienteering(int gnssOrienteering) {
        this.GnssOrienteering = gnssOrienteering;
    }

    public void setGnssHigth(int gnssHigth) {
        this.GnssHigth = gnssHigth;
    }

    public void setCourseAngle(double courseAngle) {
        this.CourseAngle = courseAngle;
    }
}
