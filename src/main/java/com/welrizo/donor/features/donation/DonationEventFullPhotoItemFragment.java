/*
 * Shows one full-size photo as a pager page. newInstance packs a page number and an image URL into
 * the fragment's arguments, and onCreate reads them back. onCreateView then loads that URL through
 * Picasso into the layout's ImageView. Arguments are used so the values survive the system
 * recreating the fragment.
 */
package com.welrizo.donor.features.donation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welrizo.donor.R;
import com.squareup.picasso.Picasso;

public class DonationEventFullPhotoItemFragment extends Fragment {
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    static final String ARGUMENT_URL = "arg_url";

    private Integer pageNumber;
    private String url;

    /**
     * page is unboxed by putInt, so passing a null page throws a NullPointerException here.
     */
    static DonationEventFullPhotoItemFragment newInstance(Integer page, String url) {
        DonationEventFullPhotoItemFragment pageFragment = new DonationEventFullPhotoItemFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        arguments.putString(ARGUMENT_URL, url);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url must be set here, because onCreateView reads it and the framework always calls
        // onCreate first.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        url = getArguments().getString(ARGUMENT_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donation_photo_item, null);
        ImageView iv_photo_item = (ImageView) view.findViewById(R.id.photo_item);
        Picasso.get().load(url).into(iv_photo_item);
        return view;
    }
}
