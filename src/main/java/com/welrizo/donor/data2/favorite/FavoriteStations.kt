/*
 * A mutable list of favorite station items; every override simply delegates to ArrayList.
 */
package com.welrizo.donor.data2.favorite

class FavoriteStations : ArrayList<FavoriteStationsItem>(){

    /**
     * Matching uses data-class equality, so items with equal blood_station values count as the
     * same.
     */
    override fun contains(element: FavoriteStationsItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: FavoriteStationsItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: FavoriteStationsItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: FavoriteStationsItem): Boolean {
        return super.remove(element)
    }
}
