/*
 * Serves one BlocksPagerFragment per Stories item to a view pager. It keeps every fragment it
 * creates in a list that callers can read through getBlocksPagerFragmentList.
 */
package com.welrizo.donor.features.profile.pager.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrizo.donor.data2.stories.Stories;
import com.welrizo.donor.features.profile.pager.BlocksPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class BlocksPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Stories> blocksList = new ArrayList<>();
    private final List<BlocksPagerFragment> blocksPagerFragmentList = new ArrayList<>();

    public BlocksPagerAdapter(FragmentManager fm, ArrayList<Stories> storiesArrayList) {
        super(fm);
        // The caller's list is kept by reference, so getCount reflects later changes made to it,
        // and an empty list gives zero pages.
        this.blocksList = storiesArrayList;
    }

    public List<BlocksPagerFragment> getBlocksPagerFragmentList() {
        return blocksPagerFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        BlocksPagerFragment fragment = BlocksPagerFragment.newInstance(blocksList.get(position), position);
        // Each getItem call appends here, in creation order rather than page order.
        blocksPagerFragmentList.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return blocksList.size();
    }
}
