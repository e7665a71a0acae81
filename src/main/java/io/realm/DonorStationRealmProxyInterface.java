/*
 * Declares getter and setter pairs for a donor station record, one pair per field, with each
 * setter taking the type its getter returns. Most fields are strings; the rest are numeric or
 * boolean.
 */
package io.realm;

public interface DonorStationRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$stationId();
    public void realmSet$stationId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$shortAddress();
    public void realmSet$shortAddress(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$workTime();
    public void realmSet$workTime(String value);
    public String realmGet$site();
    public void realmSet$site(String value);
    public String realmGet$chief();
    public void realmSet$chief(String value);
    /**
     * The coordinates are boxed Double, so either one can hold null, unlike a primitive double.
     */
    public Double realmGet$locationLongitude();
    public void realmSet$locationLongitude(Double value);
    public Double realmGet$locationLatitude();
    public void realmSet$locationLatitude(Double value);
    /**
     * This is the only primitive field in this interface, so it always has a value and never holds
     * null.
     */
    public boolean realmGet$inLoyaly();
    public void realmSet$inLoyaly(boolean value);
    /**
     * District and region ids are boxed Integer and may be null, and each sits beside its own name
     * string.
     */
    public Integer realmGet$districtId();
    public void realmSet$districtId(Integer value);
    public String realmGet$districtName();
    public void realmSet$districtName(String value);
    public Integer realmGet$regionId();
    public void realmSet$regionId(Integer value);
    public String realmGet$regionName();
    public void realmSet$regionName(String value);
    public String realmGet$town();
    public void realmSet$town(String value);
}
