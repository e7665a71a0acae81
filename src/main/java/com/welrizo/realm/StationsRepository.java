/*
 * Tracks favourite stations as DonorStation rows in the stations Realm, keyed by the station id
 * turned into a string. Toggling, removal and lookup all match on objectId, and reads return
 * either detached copies or a boolean.
 */
package com.welrizo.realm;

import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data2.BloodstationData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class StationsRepository {

    private Realm getRealm() {
        return Realm.getInstance(RealmConfig.getStationsConfig());
    }

    /**
     * Works as a toggle: a station not yet stored is added with only its objectId set, and one
     * already stored is deleted. The lookup runs inside the transaction, so the check and the
     * write happen together.
     */
    public void addOrRemoveStationsToFavorite(BloodstationData stationItem) {
        Realm realm = getRealm();
        realm.beginTransaction();
        DonorStation rItem = realm.where(DonorStation.class)
                .equalTo("objectId", String.valueOf(stationItem.getId()))
                .findFirst();
        if (rItem == null) {
            DonorStation donStation = new DonorStation();
            donStation.setObjectId(String.valueOf(stationItem.getId()));
            realm.insertOrUpdate(donStation);
        } else {
            rItem.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    public void removeFromFavorite(String objectId) {
        Realm realm = getRealm();
        realm.beginTransaction();
        DonorStation donStation = realm.where(DonorStation.class).equalTo("objectId", objectId).findFirst();
        // An unknown id changes nothing; the transaction still commits.
        if(donStation != null) {
            donStation.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    public List<DonorStation> getAllFavoriteDonorStations() {
        RealmResults<DonorStation> realmResults = getRealm().where(DonorStation.class).findAll();
        // Copies are detached, so the list stays usable after the Realm closes and does not follow
        // later changes.
        return getRealm().copyFromRealm(realmResults);
    }

    /**
     * Expects the id already as a string, in the String.valueOf form used when adding.
     */
    public boolean isContainsInFavorete(String stationId) {
        DonorStation station = getRealm().where(DonorStation.class).equalTo("objectId", stationId).findFirst();
        return station != null;
    }
}
