/*
 * Serves one full-screen photo page per DonationJournalPhoto to a ViewPager. Each page is a
 * DonationEventFullPhotoItemFragment built from its position and the photo's 1024-size link.
 */
package com.welrizo.donor.features.donation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrizo.donor.data2.DonationJournalPhoto;

import java.util.List;

public class DonationEventFullPhotoAdapter extends FragmentPagerAdapter {

    private List<DonationJournalPhoto> donationJournalPhotos;

    /**
     * Must be called with a non-null list before the pager asks for a count, because getCount
     * dereferences the list.
     */
    public void setDonationJournalPhotos(List<DonationJournalPhoto> donationJournalPhotos) {
        this.donationJournalPhotos = donationJournalPhotos;
    }

    public DonationEventFullPhotoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return donationJournalPhotos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet. For example, position 2 builds a page from the third photo's 1024 link.
        return DonationEventFullPhotoItemFragment.newInstance(position, donationJournalPhotos.get(position).getPhotoLink().get1024());
    }
}
