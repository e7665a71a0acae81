/*
 * Shared static strings: a mutable donorUK value and two filter-source key constants.
 */
package com.welrizo.util.globals;

public class Globals {
    public static String donorUK = "";
    public static String FILTER_FROM_STATION_LIST = "FILTER_FROM_STATION_LIST";
    public static String FILTER_FROM_PICK_STATION = "FILTER_FROM_PICK_STATION";
}
