/*
 * Static coordinator for the event and station sources: each init method loads events before
 * stations, and checkAllDataSynced computes recommended events once both report synced.
 */
package com.welrizo.donor.data;

public class DataSourceHelper {
  private static boolean syncInProcess = false;
  public static boolean allDataSynced = false;

  static public void initDataFromCache() {
    EventsDataSource.initDataFromCache();
    StationsDataSource.initDataFromCache();
  }

  static public void initDataFromParse() {
    EventsDataSource.initDataFromParse();
    StationsDataSource.initDataFromParse();
  }

  static public void checkAllDataSynced() {
    // While a check is running, the flag makes any nested call return at once without doing
    // anything.
    if (syncInProcess == false) {
      syncInProcess = true;
      if ((EventsDataSource.userEventsSynced) && (StationsDataSource.stationsSynced)) {
        allDataSynced = true;
        EventsDataSource.calculateRecommendedEvents();
      }
      syncInProcess = false;
    }
  }
}
