/*
 * Carries one set of readings (time text, longitude, latitude, elevation, sensor attribute, Gnss1
 * to Gnss3, Differtime, satellite count and course angle) and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in the
 * same order with matching types, and CREATOR uses that constructor to rebuild an instance from
 * the stream.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RepSystemParameterBean implements Parcelable {

    private String DateTime;
    private double Lon;
    private double Lat;
    private double Elevation;
    private String SensorAttribute;
    private int Gnss1;
    private int Gnss2;
    private int Gnss3;
    private int Differtime;
    private int SatCount;
    private int CourseAngle;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double Lon) {
        this.Lon = Lon;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public double getElevation() {
        return Elevation;
    }

    public void setElevation(double Elevation) {
        this.Elevation = Elevation;
    }

    public String getSensorAttribute() {
        return SensorAttribute;
    }

    public void setSensorAttribute(String SensorAttribute) {
        this.SensorAttribute = SensorAttribute;
    }

    public int getGnss1() {
        return Gnss1;
    }

    public void setGnss1(int Gnss1) {
        this.Gnss1 = Gnss1;
    }

    public int getGnss2() {
        return Gnss2;
    }

    public void setGnss2(int Gnss2) {
        this.Gnss2 = Gnss2;
    }

    public int getGnss3() {
        return Gnss3;
    }

    public void setGnss3(int Gnss3) {
        this.Gnss3 = Gnss3;
    }

    public int getDiffertime() {
        return Differtime;
    }

    public void setDiffertime(int Differtime) {
        this.Differtime = Differtime;
    }

    public int getSatCount() {
        return SatCount;
    }

    public void setSatCount(int SatCount) {
        this.SatCount = SatCount;
    }

    public int getCourseAngle() {
        return CourseAngle;
    }

    public void setCourseAngle(int CourseAngle) {
        this.CourseAngle = CourseAngle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the stream format: a string, three doubles, a string, then
        // six ints. The constructor below must read the same types in the same sequence. A new
        // field has to be added at the same position in both places, because a mismatch makes
        // every later read take the wrong bytes.
        dest.writeString(this.DateTime);
        dest.writeDouble(this.Lon);
        dest.writeDouble(this.Lat);
        dest.writeDouble(this.Elevation);
        dest.writeString(this.SensorAttribute);
        dest.writeInt(this.Gnss1);
        dest.writeInt(this.Gnss2);
        dest.writeInt(this.Gnss3);
        dest.writeInt(this.Differtime);
        dest.writeInt(this.SatCount);
        dest.writeInt(this.CourseAngle);
    }

    /**
     * This protected constructor is the only one the class declares, so code outside this package
     * that is not a subclass cannot call new and gets instances from CREATOR.
     */
    protected RepSystemParameterBean(Parcel in) {
        this.DateTime = in.readString();
        this.Lon = in.readDouble();
        this.Lat = in.readDouble();
        this.Elevation = in.readDouble();
        this.SensorAttribute = in.readString();
        this.Gnss1 = in.readInt();
        this.Gnss2 = in.readInt();
        this.Gnss3 = in.readInt();
        this.Differtime = in.readInt();
        this.SatCount = in.readInt();
        this.CourseAngle = in.readInt();
    }

    public static final Parcelable.Creator<RepSystemParameterBean> CREATOR = new Parcelable.Creator<RepSystemParameterBean>() {
        @Override
        public RepSystemParameterBean createFromParcel(Parcel source) {
            // Android calls this when unparcelling, and it delegates to the Parcel constructor.
            return new RepSystemParameterBean(source);
        }

        @Override
        public RepSystemParameterBean[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new RepSystemParameterBean[size];
        }
    };
}
