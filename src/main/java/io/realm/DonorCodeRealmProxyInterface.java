/*
 * Declares getter and setter pairs for a donor code record, holding a primitive long local id plus
 * three string fields.
 */
package io.realm;

public interface DonorCodeRealmProxyInterface {
    public long realmGet$localId();
    public void realmSet$localId(long value);
    public String realmGet$donorCode();
    public void realmSet$donorCode(String value);
    public String realmGet$donorCodeTerm();
    public void realmSet$donorCodeTerm(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
}
