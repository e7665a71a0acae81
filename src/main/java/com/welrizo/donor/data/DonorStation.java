package com.welrizo.donor.data;

import com.welrizo.donor.data2.BloodstationData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * A blood station as kept on the device: in the Realm of favourite stations (keyed by objectId)
 * and in the station list cache. Serializable for the cache; sorted by name, ignoring case.
 */
public class DonorStation extends RealmObject implements Serializable, Comparable<DonorStation> {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    private String objectId;
    private String stationId;
    private String name;
    private String shortAddress;
    private String address;
    private String phone;
    private String email;
    private String workTime;
    private String site;
    private String chief;
    private Double locationLongitude;
    private Double locationLatitude;
    private boolean inLoyaly;
    private Integer districtId;
    private String districtName;
    private Integer regionId;
    private String regionName;
    private String town;

    public DonorStation() {
    }

    /**
     * Builds the stations of a loaded list. Elements that are already DonorStation are kept as
     * they are; BloodstationData elements from the server are converted; anything else is
     * skipped.
     */
    public static List<DonorStation> transform(ArrayList objects) {
        List<DonorStation> stations = new ArrayList<>();
        for (Object object : objects) {
            if (object instanceof DonorStation) {
                stations.add((DonorStation) object);
            } else if (object instanceof BloodstationData) {
                stations.add(fromBloodstation((BloodstationData) object));
            }
        }
        return stations;
    }

    /**
     * g1 and g2 are the latitude and longitude as text; the station's city is kept as its
     * district, as in the region tree.
     */
    private static DonorStation fromBloodstation(BloodstationData data) {
        DonorStation station = new DonorStation();
        station.objectId = String.valueOf(data.getId());
        station.stationId = station.objectId;
        station.name = data.getName();
        station.address = data.getAddress();
        station.shortAddress = data.getAddress();
        station.phone = data.getPhone();
        station.email = data.getSpecPublicEmail();
        station.workTime = data.getWorkingTime();
        station.site = data.getSite();
        station.chief = data.getSpecPublicName();
        station.locationLatitude = parseCoordinate(data.getG1());
        station.locationLongitude = parseCoordinate(data.getG2());
        if (data.getCityId() != null) {
            station.districtId = data.getCityId().getId();
            station.districtName = data.getCityId().getName();
            station.town = data.getCityId().getName();
        }
        return station;
    }

    private static Double parseCoordinate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The map point of the station, or null when either coordinate is missing.
     */
    public GeoPoint getLocation() {
        if (locationLatitude == null || locationLongitude == null) {
            return null;
        }
        return new GeoPoint(locationLatitude, locationLongitude);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getSite() {
        return site;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public boolean isInLoyaly() {
        return inLoyaly;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getTown() {
        return town;
    }

    @Override
    public int compareTo(DonorStation another) {
        String left = name == null ? "" : name;
        String right = another.name == null ? "" : another.name;
        return left.compareToIgnoreCase(right);
    }
}
