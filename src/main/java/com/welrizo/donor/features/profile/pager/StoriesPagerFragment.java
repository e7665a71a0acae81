/*
 * Shows a single story item as a static page with a background image, title, body text, a close
 * button and an optional link button. onViewCreated reads the item and its index from the
 * arguments under STORIES_DETAIL and STORIES_POSITION, then attaches the click handlers. It fills
 * the views only when an item was found. newInstance puts no entries in the bundle it supplies.
 */
package com.welrizo.donor.features.profile.pager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.stories.detail.StoriesDetail;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.profile.StoriesActivity;

public class StoriesPagerFragment extends BaseFragment {

    @BindView(R.id.close)
    FrameLayout close;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.btn_action)
    RelativeLayout btnAction;

    @BindView(R.id.img_background)
    ImageView imgBackground;

    int storiesPosition = 0;

    StoriesDetail storiesDetail;
    StoriesActivity mActivity;

    public static StoriesPagerFragment newInstance() {
        Bundle args = new Bundle();
        StoriesPagerFragment fragment = new StoriesPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_stories, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked, so the host must be StoriesActivity.
        mActivity = (StoriesActivity) getActivity();
        if (getArguments() != null) {
            storiesDetail = getArguments().getParcelable("STORIES_DETAIL");
            storiesPosition = getArguments().getInt("STORIES_POSITION");
        }
        // Handlers go on first; setupViews then fills the views only when an item was read.
        setOnClick();
        if (storiesDetail != null) {
            setupViews();
        }
    }

    private void setOnClick() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item's link with ACTION_VIEW; setupViews hides this button when the
                // link is empty.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storiesDetail.getLink()));
                startActivity(intent);
            }

        });
    }

    /**
     * Loads the preview into the background with Glide and sets the title and body. The link
     * button is shown only for a non-empty link.
     */
    private void setupViews() {
        if (storiesDetail != null) {
            Glide.with(this).load(storiesDetail.getPreview()).into(imgBackground);
        }
        title.setText(storiesDetail.getTitle());
        desc.setText(storiesDetail.getBody());
        if (storiesDetail.getLink().equals("")) {
            btnAction.setVisibility(View.GONE);
        } else {
            btnAction.setVisibility(View.VISIBLE);
        }
    }
}
