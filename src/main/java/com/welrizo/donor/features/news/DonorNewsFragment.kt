/*
 * Shows a news screen. It inflates a layout, colours the toolbar and sets a fixed title, then
 * links a TabLayout to a SafeViewPager whose pages come from NewsPagerAdapter. Both setup steps
 * run from onViewCreated because they find views through requireView(), which throws before the
 * view exists.
 */
package com.welrizo.donor.features.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.welrizo.donor.R
import com.welrizo.donor.common.SafeViewPager
import com.welrizo.donor.features.base.BaseFragment
import com.welrizo.donor.features.news.pager.NewsPagerAdapter

class DonorNewsFragment : BaseFragment() {

    private fun initToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // ContextCompat.getColor turns the colour resource into an ARGB int for this context on
        // any API level.
        toolbar.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.calendarFragmentBG
            )
        )
        requireView().findViewById<TextView>(R.id.toolbar_title).apply {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.lochmara
                )
            )

            text = "Новости"
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_donor_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toolbar setup runs before tab setup, and both need the inflated view.
        initToolbar()
        setupTabs()
    }

    private fun setupTabs() {
        // Each call repeats findViewById on the same root view, so every lookup returns the same
        // TabLayout.
        requireView().findViewById<TabLayout>(R.id.tlNews)
            .addTab(requireView().findViewById<TabLayout>(R.id.tlNews).newTab())
        requireView().findViewById<TabLayout>(R.id.tlNews)
            .addTab(requireView().findViewById<TabLayout>(R.id.tlNews).newTab())

        // childFragmentManager nests the page fragments inside this fragment, so they follow its
        // lifecycle.
        requireView().findViewById<SafeViewPager>(R.id.vpNews).adapter =
            NewsPagerAdapter(resources, childFragmentManager)
        requireView().findViewById<SafeViewPager>(R.id.vpNews).disableScroll(false)
        // setupWithViewPager links both ways: tapping a tab changes the page, and swiping moves
        // the tab indicator.
        requireView().findViewById<TabLayout>(R.id.tlNews)
            .setupWithViewPager(requireView().findViewById<SafeViewPager>(R.id.vpNews))
    }

}
