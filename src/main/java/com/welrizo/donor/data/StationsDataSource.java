/*
 * Holds the app's donor-station data in static fields shared across the process, together with the
 * regions and districts derived from it and the current StationsFilter. initDataFromCache restores
 * stations, filter, regions and districts from CacheUtil under fixed keys, and saveDataToCache
 * writes them back under the same keys. When a fresh station list arrives, onStationsLoaded sorts
 * it, reapplies the filter, rebuilds regions and districts, caches everything and announces the
 * change by local broadcast. StationsFilter reads the station list from here and writes its result
 * back through setFilteredDonorStations, so the list must be set before filtering.
 */
package com.welrizo.donor.data;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.convert.ParseObject;
import com.welrizo.util.CacheUtil;
import com.welrizo.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StationsDataSource {

    private static List<DonorStation> donorStations;
    public static List<StationReview> stationReviews;
    private static List<DonorStation> filteredDonorStations;
    private static StationsFilter stationsFilter;
    public static List<ParseObject> stationAds;
    public static boolean stationsSynced;
    private static    boolean isLastDonation;


    /**
     * Returns null when nothing is cached under the key or the cached object is not a List; the
     * elements are cast without checking their type.
     */
    public static List<DonorStation> loadStationsFromCache(String stationName) {
        List<DonorStation> res = null;
        Object obj = CacheUtil.loadObjectFromCache(stationName);
        if (obj != null && obj instanceof List) {
            res = (List<DonorStation>) obj;
        }
        return res;
    }


    /**
     * Reads the cache directly rather than the in-memory list, and reports 0 when no station list
     * is cached.
     */
    public static int getStationsCountsInCache(){
        List<DonorStation> res = loadStationsFromCache("donorStations");
        if(res==null){
            return 0;
        }
        return res.size();
    }


    /**
     * Never returns null: when the key is missing or holds another type, a new default filter is
     * returned instead.
     */
    public static StationsFilter loadStationsFilterFromCache(String stationFilter) {
        StationsFilter res = new StationsFilter();
        Object obj = CacheUtil.loadObjectFromCache(stationFilter);
        if (obj != null && obj instanceof StationsFilter) {
            res = (StationsFilter) obj;
        }
        return res;
    }

    public static List<Region> loadRegionsFromCache(String stationFilter) {
        List<Region> res = null;
        Object obj = CacheUtil.loadObjectFromCache(stationFilter);
        if (obj != null && obj instanceof List) {
            res = (List<Region>) obj;
        }
        return res;
    }

    public static List<District> loadDistrictsFromCache(String stationFilter) {
        List<District> res = null;
        Object obj = CacheUtil.loadObjectFromCache(stationFilter);
        if (obj != null && obj instanceof List) {
            res = (List<District>) obj;
        }
        return res;
    }

    public static void initDataFromCache() {
        // Stations are loaded first because filterDonorStationsArray reads them through
        // getDonorStations.
        donorStations = loadStationsFromCache("donorStations");
        // The try block keeps an exception from the filter pass from stopping the region and
        // district restore below; the null check inside always passes, since
        // loadStationsFilterFromCache always returns a filter.
        try {
            stationsFilter = loadStationsFilterFromCache("stationsFilter");

            if (stationsFilter != null) {
                stationsFilter.filterDonorStationsArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        regions = loadRegionsFromCache("regions");
        districts = loadDistrictsFromCache("districts");
    }


    public static void initFilterFromCache() {
        stationsFilter = loadStationsFilterFromCache("stationsFilter");
    }

    /**
     * Null fields are skipped, so whatever was cached under that key earlier stays in place.
     */
    public static void saveDataToCache() {
        if (donorStations != null) {
            CacheUtil.saveToCache(donorStations, "donorStations");
        }
        if (stationsFilter != null) {
            CacheUtil.saveToCache(stationsFilter, "stationsFilter");
        }
        if (regions != null) {
            CacheUtil.saveToCache(regions, "regions");
        }
        if (districts != null) {
            CacheUtil.saveToCache(districts, "districts");
        }
    }



    public static List<DonorStation> getDonorStations() {
        return donorStations;
    }

    public static List<DonorStation> getFilteredDonorStations() {
        return filteredDonorStations;
    }

    public static void setFilteredDonorStations(List<DonorStation> filteredDonorStations) {
        StationsDataSource.filteredDonorStations = filteredDonorStations;
    }

    public static StationsFilter getStationsFilter() {
        return stationsFilter;
    }


    public static void setLastDonation(boolean isLastDonasion) {
        StationsDataSource.isLastDonation = isLastDonasion;
    }


    public static boolean isIsLastDonation() {
        return isLastDonation;
    }

    public static void queryDonorStations() {
    }

    /**
     * On success the raw list is converted, sorted and refiltered before regions and districts are
     * rebuilt, because those read donorStations; only after caching are stationsSynced set and
     * refreshStations broadcast. A null result with no error changes nothing, and an exception
     * inside is printed, so no broadcast is sent.
     */
    private static void onStationsLoaded(Object objects, Throwable error) {
        if (error == null) {
            if (objects != null) {
                try {
                    donorStations = DonorStation.transform((ArrayList) objects);
                    Collections.sort(donorStations);
                    stationsFilter.filterDonorStationsArray();
                    loadRegions();
                    loadDistricts();
                    saveDataToCache();
                    stationsSynced = true;
                    Log.e("stationsSynced", "true");
                    DataSourceHelper.checkAllDataSynced();
                    Intent intent = new Intent("refreshStations");
                    LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(intent);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        } else {
            // Listeners get errorLoadStations and the in-memory list is cleared, while the cached
            // copy under donorStations is left as it was.
            Intent intent = new Intent("errorLoadStations");
            LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(intent);
            donorStations = null;
        }
    }

    /**
     * Linear scan returning the first station whose objectId equals nid, or null when none
     * matches.
     */
    public static DonorStation getStationByNid(String nid) {
        DonorStation res = null;
        if (ListUtils.isNotEmpty(donorStations)) {
            for (DonorStation ds : donorStations) {
                if (ds.getObjectId().equals(nid)) {
                    res = ds;
                    break;
                }
            }
        }
        return res;
    }

    private static List<Region> regions;
    private static List<District> districts;


    protected static void initDataFromParse() {
        queryDonorStations();
    }

    /**
     * Collects one Region per station through List.contains, which relies on Region's equals to
     * drop repeats, then sorts by Region's natural order. Example: stations in regions 5, 3 and 5
     * yield two entries. With no stations the previous regions list is kept.
     */
    protected static void loadRegions() {
        if (ListUtils.isNotEmpty(donorStations)) {
            regions = new LinkedList<Region>();
            for (DonorStation ds : donorStations) {
                Region reg = new Region(ds.getRegionId(), ds.getRegionName());
                if (!regions.contains(reg)) {
                    regions.add(reg);
                }
            }
            Collections.sort(regions);
        }
    }

    public static List<Region> getRegions() {
        return regions;
    }

    /**
     * Integer ids are compared with equals, so boxed values match by value; null when regions is
     * empty or has no match.
     */
    public static Region getRegionById(Integer id) {
        Region res = null;
        if (ListUtils.isNotEmpty(regions)) {
            for (Region r : regions) {
                if (r.getId().equals(id)) {
                    res = r;
                    break;
                }
            }
        }
        return res;
    }


    /**
     * Builds distinct District entries from the stations the same way loadRegions does, each
     * keeping its station's region id; an empty station list leaves districts unchanged.
     */
    protected static void loadDistricts() {
        if (ListUtils.isNotEmpty(donorStations)) {
            districts = new LinkedList<District>();
            for (DonorStation ds : donorStations) {
                District dis = new District(ds.getDistrictId(), ds.getDistrictName(), ds.getRegionId());
                if (!districts.contains(dis)) {
                    districts.add(dis);
                }
            }
            Collections.sort(districts);
        }
    }

    public static List<District> getDistricts() {
        return districts;
    }

    /**
     * Linear lookup like getRegionById; null when districts is empty or has no match.
     */
    public static District getDistrictById(Integer id) {
        District res = null;
        if (ListUtils.isNotEmpty(districts)) {
            for (District d : districts) {
                if (d.getId().equals(id)) {
                    res = d;
                    break;
                }
            }
        }
        return res;
    }

}
