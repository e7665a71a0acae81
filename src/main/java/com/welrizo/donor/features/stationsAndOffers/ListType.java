package com.welrizo.donor.features.stationsAndOffers;

/**
 * What the stations-and-offers tab lists. Passed as a Serializable under "listType" between
 * StationsAndOffersFragment and PickListTypeDialog.
 */
public enum ListType {
    STATIONS("Учреждения службы крови"),
    OFFERS("Предложения для доноров");

    private final String title;

    ListType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
