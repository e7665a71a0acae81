/*
 * Holds the user's station-search criteria and decides which donor stations match them. filter
 * applies region, district and loyalty rules, with the region and district of the station nearest
 * the user standing in when none is chosen, and filterByText adds a lowercase substring match on
 * name or address. filterDonorStationsArray runs these over StationsDataSource's list, or over
 * favorites from StationsRepository, and stores the result back in StationsDataSource. The object
 * is Serializable and cached under the key stationsFilter, which StationsDataSource also reads and
 * writes.
 */
package com.welrizo.donor.data;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.welrizo.donor.DonorApp;
import com.welrizo.realm.StationsRepository;
import com.welrizo.util.CacheUtil;
import com.welrizo.util.ListUtils;
import com.welrizo.util.LocationUtil;
import com.welrizo.util.StringsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class StationsFilter implements Serializable{

    /**
     * Fixed so filters already serialized into the cache can still be read; changing it makes
     * those cached copies fail to deserialize.
     */
    private static final long serialVersionUID = 5534827075615321307L;


    protected boolean isGiveCodes;
    protected boolean isHonorDonorMoscow;
    protected boolean isHonorDonorSpb;
    protected Integer regionId;
    protected Integer districtId;
    /**
     * Kept lowercase by setText so filterByText can compare it against lowercased names and
     * addresses.
     */
    protected String text = "";
    protected Integer currentLocationRegionId;
    protected Integer currentLocationDistrictId;
    protected boolean onlyInLoyalty;
    protected boolean onlyFavorites;
    protected boolean onlyMyGroup;
    protected boolean onlySaturday;
    protected String cityLine;
    protected String regionIds;
    protected String districtIds;

    public boolean isGiveCodes() {
        return isGiveCodes;
    }

    public void setGiveCodes(boolean giveCodes) {
        isGiveCodes = giveCodes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text.toLowerCase();
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public String getRegionIds() {
        return regionIds;
    }

    public void setRegionIds(String regionIds) {
        this.regionIds = regionIds;
    }

    public String getDistrictIds() {
        return districtIds;
    }

    public void setDistrictIds(String districtIds) {
        this.districtIds = districtIds;
    }

    public boolean isHonorDonorMoscow() {
        return isHonorDonorMoscow;
    }

    public void setHonorDonorMoscow(boolean honorDonorMoscow) {
        isHonorDonorMoscow = honorDonorMoscow;
    }

    public boolean isHonorDonorSpb() {
        return isHonorDonorSpb;
    }

    public void setHonorDonorSpb(boolean honorDonorSpb) {
        isHonorDonorSpb = honorDonorSpb;
    }

    public Integer getCurrentLocationRegionId() {
        return currentLocationRegionId;
    }

    public void setCurrentLocationRegionId(Integer currentLocationRegionId) {
        this.currentLocationRegionId = currentLocationRegionId;
    }

    public Integer getCurrentLocationDistrictId() {
        return currentLocationDistrictId;
    }

    public void setCurrentLocationDistrictId(Integer currentLocationDistrictId) {
        this.currentLocationDistrictId = currentLocationDistrictId;
    }

    public boolean isOnlyInLoyalty() {
        return onlyInLoyalty;
    }

    public void setOnlyInLoyalty(boolean onlyInLoyalty) {
        this.onlyInLoyalty = onlyInLoyalty;
    }

    public boolean isOnlyFavorites() {
        return onlyFavorites;
    }

    public void setOnlyFavorites(boolean onlyFavorites) {
        this.onlyFavorites = onlyFavorites;
    }

    public boolean isOnlyMyGroup() {
        return onlyMyGroup;
    }

    public void setOnlyMyGroup(boolean onlyMyGroup) {
        this.onlyMyGroup = onlyMyGroup;
    }

    public boolean isOnlySaturday() {
        return onlySaturday;
    }

    public void setOnlySaturday(boolean onlySaturday) {
        this.onlySaturday = onlySaturday;
    }

    public String getCityLine() {
        return cityLine;
    }

    public void setCityLine(String cityLine) {
        this.cityLine = cityLine;
    }

    /**
     * Starts from true and each rule can only set it to false; a station with a null region or
     * district is never excluded by that rule. The location rules apply only when both regionId
     * and districtId are null. Example: no chosen region or district and currentLocationRegionId
     * 7: a station in region 7 passes, one in region 9 fails.
     */
    public boolean filter(DonorStation ds) {
        boolean res = true;
        // A regionId of 0 or less skips this check, yet being non-null it still turns off the
        // location fallback below.
        if (regionId != null && regionId > 0 && ds.getRegionId() != null && !regionId.equals(ds.getRegionId())) {
            res = false;
        }

        if (regionId == null && districtId == null && currentLocationRegionId != null && ds.getRegionId() != null && !currentLocationRegionId.equals(ds.getRegionId())) {
            res = false;
        }

        if (districtId != null && ds.getDistrictId() != null && !districtId.equals(ds.getDistrictId())) {
            res = false;
        }

        if (regionId == null && districtId == null && currentLocationDistrictId != null && ds.getDistrictId() != null && !currentLocationDistrictId.equals(ds.getDistrictId())) {
            res = false;
        }

        if (onlyInLoyalty && !ds.isInLoyaly()) {
            res = false;
        }


        return res;
    }

    /**
     * Text is checked only after filter passes, and empty text accepts every station filter
     * accepts. Example: text "central" matches an address "Central Ave" since both sides are
     * lowercased.
     */
    public boolean filterByText(DonorStation ds) {
        if (!filter(ds)) {
            return false;
        }
        if (StringsUtil.isNotEmpty(text)) {
            // Null names or addresses become empty strings so contains can run on them.
            String name = ds.getName()!= null && !TextUtils.isEmpty(ds.getName().toLowerCase()) ? ds.getName().toLowerCase() : "";
            String address = ds.getAddress()!= null && !TextUtils.isEmpty(ds.getAddress().toLowerCase()) ? ds.getAddress().toLowerCase() : "";

            return address.contains(text)
                    || name.contains(text);
        }
        return true;
    }

    /**
     * Stores a new list every time, empty rather than null when nothing matches.
     */
    public void filterDonorStationsArray() {
        List<DonorStation> filteredDonorStations = new ArrayList<>();
        List<DonorStation> donorStationsList = StationsDataSource.getDonorStations();
        // With onlyFavorites the stored favorites replace the full list as the source; the other
        // rules still apply to them.
        if (onlyFavorites) {
            donorStationsList = new StationsRepository().getAllFavoriteDonorStations();
        }
        if (ListUtils.isNotEmpty(donorStationsList)) {
            for (DonorStation ds : donorStationsList) {
                boolean isOk = filterByText(ds);
                if (isOk) {
                    filteredDonorStations.add(ds);
                }
            }
        }
        StationsDataSource.setFilteredDonorStations(filteredDonorStations);
    }

    /**
     * Clears the search text on this live object before writing, so a restored filter starts with
     * empty text and the current search is dropped too.
     */
    public void saveToCache() {
        this.text = "";
        CacheUtil.saveToCache(this, "stationsFilter");

    }

    /**
     * Finds the station closest to the device's location, skipping stations without coordinates,
     * and adopts its region and district as the location fallback used by filter. It updates the
     * filter held by StationsDataSource, which need not be this instance, then caches it and
     * refilters. Nothing changes without a location fix or a station that has a location.
     */
    public void updateUserLocationRegionIdAndDistrictId() {
        LocationManager locationManager = (LocationManager) DonorApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        GeoPoint currentLocation = LocationUtil.getCurrentLocation(locationManager);
        if (currentLocation != null) {
            DonorStation nearestStation = null;
            if (ListUtils.isNotEmpty(StationsDataSource.getDonorStations())) {
                float minDistance = Float.MAX_VALUE;
                for (DonorStation ds : StationsDataSource.getDonorStations()) {
                    GeoPoint stationLocation = ds.getLocation();
                    if (stationLocation != null) {
                        float distance = LocationUtil.getDistanceInMeters(currentLocation, stationLocation);
                        // Strict less-than keeps the first of equally distant stations.
                        if (distance < minDistance) {
                            minDistance = distance;
                            nearestStation = ds;
                        }
                    }
                }
            }

            if (nearestStation != null) {
                if (StationsDataSource.getStationsFilter() != null) {
                    StationsDataSource.getStationsFilter().setCurrentLocationRegionId(nearestStation.getRegionId());
                    StationsDataSource.getStationsFilter().setCurrentLocationDistrictId(nearestStation.getDistrictId());
                    // Saving clears the search text first, so the refilter below runs with no text
                    // criterion.
                    StationsDataSource.getStationsFilter().saveToCache();
                    StationsDataSource.getStationsFilter().filterDonorStationsArray();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "StationsFilter{" +
                "regionId=" + regionId +
                ", districtId=" + districtId +
                ", text='" + text + '\'' +
                ", currentLocationRegionId=" + currentLocationRegionId +
                ", currentLocationDistrictId=" + currentLocationDistrictId +
                ", onlyInLoyalty=" + onlyInLoyalty +
                ", onlyFavorites=" + onlyFavorites +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
