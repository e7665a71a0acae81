/*
 * Shows one flyer image full screen. onCreate reads the URL from the FLYER_URL intent extra and
 * inflates the layout. It then has Glide load that URL into the zoomable photo view and makes the
 * back button finish the activity.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;

public class FlyerFullActivity extends DonorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read on every creation, including when recreated from saved state, while url
        // still holds its initial null.
        if (url == null) {
            url = getIntent().getStringExtra("FLYER_URL");
        }
        setContentView(R.layout.activity_flyer_full);
        backButton = findViewById(R.id.backButton);
        photoView = findViewById(R.id.img_flyer_full);
        setupViews();
        setOnClick();
    }

    /**
     * A null URL leaves the photo view empty instead of starting a Glide request.
     */
    private void setupViews(){
        if (url != null)
            Glide.with(this)
                    .load(url)
                    .into(photoView);
    }
    private void setOnClick(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    ImageView backButton;
    PhotoView photoView;
    String url = null;
}
