/*
 * Builds the configurations for three separately named Realm files: offers, donor code and
 * stations, each used by its own repository.
 */
package com.welrizo.realm;

import io.realm.RealmConfiguration;

public class RealmConfig {

    private static final String OFFERS_REAM           = "offersRealm";
    private static final String DONOR_CODE_REALM      = "donorCoder";
    private static final String STATIONS_REALM        = "stations";

    public static RealmConfiguration getOffersConfig() {
        // With deleteRealmIfMigrationNeeded, a change in the model schema drops every record in
        // that file instead of migrating it.
        return new RealmConfiguration.Builder().name(OFFERS_REAM).deleteRealmIfMigrationNeeded().build();
    }

    public static RealmConfiguration getDonorCodeConfig() {
        return new RealmConfiguration.Builder().name(DONOR_CODE_REALM).deleteRealmIfMigrationNeeded().build();
    }

    public static RealmConfiguration getStationsConfig() {
        return new RealmConfiguration.Builder().name(STATIONS_REALM).deleteRealmIfMigrationNeeded().build();
    }
}
