/*
 * Keeps offers, their bar codes and the offers filter in the offers Realm, opening an instance
 * through getRealm on each call. The list queries select offers by a visible flag and a numeric
 * status, with 0, 1 and 2 used in the queries below. saveOffers first hides every stored offer and
 * then shows again those present in the new list, so after a full save the visible flag marks
 * exactly the offers that came in. Status and visibility setters change managed objects inside a
 * transaction.
 */
package com.welrizo.realm;

import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data.OfferBarCode;
import com.welrizo.donor.data.OfferCategory;
import com.welrizo.donor.data.OffersFilter;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class OffersRepository {

    private Realm getRealm() {
        return Realm.getInstance(RealmConfig.getOffersConfig());
    }

    /**
     * Runs on a Realm background thread and returns at once; a stored offer with the same key is
     * replaced with all fields of the new one.
     */
    public void saveOffersAsync(final List<Offer> offers) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(offers);
            }
        });
    }

    public void saveOffers(List<Offer> offers) {
        // Hides everything first, so offers absent from the new list stay hidden afterwards.
        saveAllVisiblse(false);
        Realm realm = getRealm();
        realm.beginTransaction();
        for(Offer offer : offers) {
            // An offer already stored keeps its stored fields, status included, and only becomes
            // visible again; an unknown offer is inserted as given.
            Offer off = getOfferById(offer.getOfferId());
            if(off != null) {
               off.setVisible(true);
            } else {
                realm.insertOrUpdate(offer);
            }
        }
        realm.commitTransaction();
    }

    public void saveOffersBarCode(List<OfferBarCode> offerBarCodes) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(offerBarCodes);
        realm.commitTransaction();
    }

    public List<Offer> getActiveOffers() {
       // Returns live Realm results rather than copies, so they reflect later writes to the offers
       // Realm.
       return getRealm().where(Offer.class).equalTo("visible", true).equalTo("status", 1).findAll();
    }

    public Offer getActiveOfferById(long offerId) {
       return getRealm().where(Offer.class).equalTo("offerId", offerId).equalTo("status", 1).findFirst();
    }

    public List<Offer> getUserOffers() {
        return getRealm().where(Offer.class).equalTo("visible", true).equalTo("status", 2).findAll();
    }

    public Offer getUsedOfferById(long offerId) {
        return getRealm().where(Offer.class).equalTo("offerId", offerId).equalTo("status", 2).findFirst();
    }

    public OfferBarCode getOfferBarCodeByOfferId(long offerId) {
       return getRealm().where(OfferBarCode.class).equalTo("offerId", offerId).findFirst();
    }

    public Offer getOfferById(long offerId) {
       return getRealm().where(Offer.class).equalTo("offerId", offerId).findFirst();
    }

    public List<Offer> getOpenOffers() {
        return getRealm().where(Offer.class).equalTo("visible", true).equalTo("status", 0).findAll();
    }
    public List<Offer> getAllOffers() {
        return getRealm().where(Offer.class).findAll();
    }
    public List<Offer> getOpenAndActiveOffers() {
        RealmQuery<Offer> query = getRealm().where(Offer.class);
        query.equalTo("visible", true);
        // Matches every visible offer whose status is anything other than 2, so statuses 0, 1 and
        // any other value are included.
        query.notEqualTo("status", 2);
        return query.findAll();
    }

    /**
     * Each offer is changed in its own transaction; getAllOffers supplies managed objects from the
     * same offers Realm, so the change inside the transaction is written.
     */
    public void saveAllVisiblse(boolean isVisible) {
        Realm realm = getRealm();
        List<Offer> offers = getAllOffers();
        if(offers == null) {
            return;
        }
        for(Offer offer : offers) {
            realm.beginTransaction();
            offer.setVisible(isVisible);
            realm.commitTransaction();
        }

    }

    public void saveOffersFilter(OffersFilter filter) {
        Realm realm = getRealm();
        realm.beginTransaction();
        // A null category list is skipped; otherwise each category is upserted on its own before
        // the filter itself.
        if(filter.getCategory() != null) {
            for (OfferCategory category : filter.getCategory()) {
                realm.insertOrUpdate(category);
            }
        }
        realm.insertOrUpdate(filter);
        realm.commitTransaction();
    }


    public OffersFilter getOffersFilter() {
        Realm realm = getRealm();
        OffersFilter filter = realm.where(OffersFilter.class).findFirst();
        // Returns a detached copy, so edits to it are not stored until passed back to
        // saveOffersFilter; with nothing stored, a new empty filter is returned instead of null.
        if(filter != null) {
            return realm.copyFromRealm(filter);
        } else {
            return new OffersFilter();
        }
    }

    /**
     * The offer must be a managed object of the offers Realm, such as one returned by the queries
     * here, for the change to be written.
     */
    public void changeOfferStatus(Offer offer, int status) {
        Realm realm = getRealm();
        realm.beginTransaction();
        offer.setStatus(status);
        realm.commitTransaction();
    }

    public void changeOfferVisibility(Offer offer, boolean isVisible) {
        Realm realm = getRealm();
        realm.beginTransaction();
        offer.setVisible(isVisible);
        realm.commitTransaction();
    }
}
