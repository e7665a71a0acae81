/*
 * Key-value record read and written by DonorEvent. Each getter returns a fixed value whatever the
 * key: an empty string, zero, false, or a new Date holding the current time. containsKey always
 * answers false, and put and remove store nothing.
 */
package com.welrizo.donor.convert;

import java.util.Date;

public class ParseObject {

  public ParseObject() {
  }

  public ParseObject(String className) {
  }

  public String getObjectId() {
    String result = "";
    return result;
  }

  public String getString(String key) {
    String result = "";
    return result;
  }

  public Double getDouble(String key) {
    Double result = 0d;
    return result;
  }

  public Integer getInt(String key) {
    Integer result = 0;
    return result;
  }

  public Boolean getBoolean(String key) {
    Boolean result = false;
    return result;
  }

  public Date getDate(String key) {
    Date result = new Date();
    return result;
  }

  public void put(String key, Boolean value) {
  }

  public void put(String key, Integer value) {
  }

  public void put(String key, String value) {
  }

  public void put(String key, Date value) {
  }

  public Boolean containsKey(String key) {
    Boolean result = false;
    return result;
  }

  public void remove(String key) {
  }
}
