/*
 * Shows a donation's journal photos in a ViewPager, starting at a chosen index, under a
 * transparent toolbar with a tinted back arrow. Callers must set the photo list and the index
 * before the view is created, because onViewCreated reads both once to set up the adapter.
 */
package com.welrizo.donor.features.donation;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationJournalPhoto;
import com.welrizo.donor.features.base.BaseFragment;

import java.util.List;

public class DonationEventFullPhotoFragment extends BaseFragment {

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.pager)
    ViewPager pager;

    private List<DonationJournalPhoto> donationJournalPhotos;
    /**
     * The pager opens on the first photo unless setCurrentIndex is called first.
     */
    private Integer currentIndex = 0;

    public void setDonationJournalPhotos(List<DonationJournalPhoto> donationJournalPhotos) {
        this.donationJournalPhotos = donationJournalPhotos;
    }

    public void setCurrentIndex(Integer currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donation_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initToolbar calls getView(), which is already set here because onCreateView has
        // returned.
        initToolbar();

        // The child fragment manager keeps the page fragments nested inside this fragment.
        DonationEventFullPhotoAdapter donationEventFullPhotoAdapter = new DonationEventFullPhotoAdapter(getChildFragmentManager());
        donationEventFullPhotoAdapter.setDonationJournalPhotos(donationJournalPhotos);
        pager.setAdapter(donationEventFullPhotoAdapter);
        // This must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter or no items.
        pager.setCurrentItem(currentIndex);
    }

    /**
     * Sets a fixed title on the layout's toolbar_title view, makes the toolbar background
     * transparent, and makes navigation act like the back key.
     */
    public void initToolbar() {
        ((TextView) getView().findViewById(R.id.toolbar_title)).setText("Фотографии");
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP paints the backIcon colour only where the arrow is drawn and keeps the arrow's
        // shape.
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }
}
