/*
 * Supplies a pager with exactly two pages. Position 0 gives a federal news fragment titled
 * "Федеральные" and position 1 gives an establishment news fragment titled "Учреждений". Any other
 * position throws, so getCount, getItem and getPageTitle must change together.
 */
package com.welrizo.donor.features.news.pager

import android.content.res.Resources

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Адаптер view pager с федеральными новостями и новостями учреждений.
 * */
class NewsPagerAdapter(val resources: Resources, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    /**
     * Builds a new fragment on each call; FragmentPagerAdapter calls this only when the fragment
     * manager holds no fragment for that position yet.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> FederalNewsFragment()
            1 -> EstablishmentNewsFragment()
            else -> throw RuntimeException("Unknown position $position")
        }
    }

    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> "Федеральные"
        1 -> "Учреждений"
        else -> throw RuntimeException("Unknown position $position")
    }

    override fun getCount() = 2
}
