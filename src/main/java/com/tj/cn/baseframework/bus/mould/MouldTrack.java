/*
 * Value object for one pose. MouldComponent sets the package-private fields, readers use the
 * public getters, and Parcelable lets a track travel in a Parcel or Bundle. In the shown code,
 * mouldX and mouldY are always set equal to x2 and y2.
 */
package com.tj.cn.baseframework.bus.mould;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 机具（桩锤/钻具）位姿，由 MouldComponent 每个板卡历元生成一次，发出后不再修改。
 * 平面坐标 X 为北、Y 为东（米），与桩点设计坐标同一坐标系。
 */
public class MouldTrack implements Parcelable {
    //机具入土点
    double mouldX, mouldY, mouldH;
    //倾角（度）与垂直度偏差（%）
    float degreeX, degreeY, verticality;
    //板卡原始高程、时间（毫秒）、定位质量、航向（度，北起顺时针）
    double altGps;
    long timestamp;
    int gpsQualitylnd1;
    double angle;
    //点1为天线，点2为机具入土点（同一车体上的两点）
    double x1, y1, x2, y2;

    /**
     * Package-private, so only this package, including the parcel creator, builds instances.
     */
    MouldTrack() {
    }

    public double getMouldX() { return mouldX; }

    public double getMouldY() { return mouldY; }

    public double getMouldH() { return mouldH; }

    public float getDegreeX() { return degreeX; }

    public float getDegreeY() { return degreeY; }

    public float getVerticality() { return verticality; }

    public double getAltGps() { return altGps; }

    public long getTimestamp() { return timestamp; }

    public int getGpsQualitylnd1() { return gpsQualitylnd1; }

    public double getAngle() { return angle; }

    public double getX1() { return x1; }

    public double getY1() { return y1; }

    public double getX2() { return x2; }

    public double getY2() { return y2; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: nine doubles, three
        // floats, the long, then the int. Changing one side alone shifts every later field.
        for (double d : new double[]{mouldX, mouldY, mouldH, altGps, angle, x1, y1, x2, y2}) {
            dest.writeDouble(d);
        }
        dest.writeFloat(degreeX);
        dest.writeFloat(degreeY);
        dest.writeFloat(verticality);
        dest.writeLong(timestamp);
        dest.writeInt(gpsQualitylnd1);
    }

    public static final Creator<MouldTrack> CREATOR = new Creator<MouldTrack>() {
        @Override
        public MouldTrack createFromParcel(Parcel in) {
            MouldTrack t = new MouldTrack();
            t.mouldX = in.readDouble();
            t.mouldY = in.readDouble();
            t.mouldH = in.readDouble();
            t.altGps = in.readDouble();
            t.angle = in.readDouble();
            t.x1 = in.readDouble();
            t.y1 = in.readDouble();
            t.x2 = in.readDouble();
            t.y2 = in.readDouble();
            t.degreeX = in.readFloat();
            t.degreeY = in.readFloat();
            t.verticality = in.readFloat();
            t.timestamp = in.readLong();
            t.gpsQualitylnd1 = in.readInt();
            return t;
        }

        @Override
        public MouldTrack[] newArray(int size) {
            return new MouldTrack[size];
        }
    };
}
