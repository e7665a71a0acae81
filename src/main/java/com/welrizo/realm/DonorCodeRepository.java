/*
 * Saves, reads and deletes a DonorCode record in the Realm file built by
 * RealmConfig.getDonorCodeConfig(). Each call opens its own Realm instance through getRealm, and
 * reads and clear act only on the first stored record.
 */
package com.welrizo.realm;

import com.welrizo.donor.data.DonorCode;

import io.realm.Realm;

public class DonorCodeRepository {

    private Realm getRealm() {
        return Realm.getInstance(RealmConfig.getDonorCodeConfig());
    }

    public void saveDonorCode(DonorCode donorCode) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(donorCode);
        realm.commitTransaction();
        realm.close();
    }

    public DonorCode getDonorCode() {
        Realm realm = getRealm();
        DonorCode doc = realm.where(DonorCode.class).findFirst();
        // A stored record whose term is null counts as absent, so callers get null both when
        // nothing is stored and when the term is unset.
        if(doc == null || doc.getDonorCodeTerm() == null) {
            return null;
        }
        return doc;
    }

    public void clear() {
        Realm realm = getRealm();
        DonorCode doc = realm.where(DonorCode.class).findFirst();
        if(doc != null) {
            realm.beginTransaction();
            doc.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }
}
