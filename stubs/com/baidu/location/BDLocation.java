// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had here;
// see LocationClient.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/** One location fix: coordinates (bd09ll), address parts and the kind of fix (locType). */
public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final String time;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String locationDescribe;

    BDLocation(String time, int locType, double latitude, double longitude, String addrStr, String province,
               String city, String district, String street, String locationDescribe) {
        this.time = time;
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.locationDescribe = locationDescribe;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres: a satellite fix is taken as close, any other as coarse. */
    public float getRadius() {
        // This stub fixes the radius by fix type (10 for type 61, 40 for any other). The Baidu SDK
        // instead reports the accuracy estimated for each fix.
        return locType == TypeGpsLocation ? 10f : 40f;
    }

    /** A fix taken at rest. */
    public float getSpeed() {
        // Always 0 in this stub, whereas the Baidu SDK reports the measured speed for satellite
        // fixes.
        return 0f;
    }

    public int getSatelliteNumber() {
        return locType == TypeGpsLocation ? 4 : 0;
    }

    public double getAltitude() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** No operator is known off a network. */
    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** No points of interest are looked up. */
    public List<Poi> getPoiList() {
        return Collections.emptyList();
    }

    public String getStreet() {
        return street;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(addrStr);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(locationDescribe);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in.readString(), in.readInt(), in.readDouble(), in.readDouble(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
