/*
 * User variant of ParseObject: getUsername returns an empty string, get returns a new plain
 * Object, getCurrentUser returns null, and logOut and the setters do nothing.
 */
package com.welrizo.donor.convert;

public class ParseUser extends ParseObject {

  public String getUsername() {
    String result = "";
    return result;
  }

  public Object get(String key) {
    Object result = new Object();
    return result;
  }

  public static ParseUser getCurrentUser() {
    ParseUser result = null;
    return result;
  }

  public static void logOut() {
  }

  public void setEmail(String value) {
  }

  public void setPassword(String value) {
  }

  public void setUsername(String value) {
  }

}
