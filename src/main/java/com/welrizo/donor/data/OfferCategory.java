/*
 * OfferCategory is a Realm record for a category name and its colour string, with the name as
 * primary key. Equality and hashing use only the name, so two instances that have the same name
 * but different colours are equal.
 */
package com.welrizo.donor.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OfferCategory extends RealmObject {

    @PrimaryKey
    private String category;
    private String color;

    public OfferCategory() {
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfferCategory that = (OfferCategory) o;

        // Two categories whose names are both null count as equal, and a null name hashes to 0,
        // which keeps equals and hashCode consistent.
        return category != null ? category.equals(that.category) : that.category == null;

    }

    @Override
    public int hashCode() {
        return category != null ? category.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The colour is left out of the text.
        return "OfferCategory{" +
                "category='" + category + '\'' +
                '}';
    }
}
