/*
 * Holds four per-type donation counters: blood, plasma, free and cell. Each starts at zero and is
 * read or replaced through plain getters and setters. Nothing is validated, so negative values are
 * stored as given.
 */
package com.welrizo.donor.entity;

public class DonationsCount {

    /**
     * The fields are package-private, so code in the same package can change them without the
     * setters. A new instance reports zero for every type until one is set.
     */
    int bloodCount = 0;
    int plasmaCount = 0;
    int freeCount = 0;
    int cellCount = 0;

    public int getBloodCount() {
        return bloodCount;
    }

    public void setBloodCount(int bloodCount) {
        this.bloodCount = bloodCount;
    }

    public int getPlasmaCount() {
        return plasmaCount;
    }

    public void setPlasmaCount(int plasmaCount) {
        this.plasmaCount = plasmaCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getCellCount() {
        return cellCount;
    }

    public void setCellCount(int cellCount) {
        this.cellCount = cellCount;
    }

    @Override
    public String toString() {
        // Lists all four counts in declaration order, for example DonationsCount{bloodCount=2,
        // plasmaCount=0, freeCount=0, cellCount=1}.
        return "DonationsCount{" +
                "bloodCount=" + bloodCount +
                ", plasmaCount=" + plasmaCount +
                ", freeCount=" + freeCount +
                ", cellCount=" + cellCount +
                '}';
    }
}
