/*
 * Full-screen screen that shows the how-often table layout and closes itself when its back button
 * is tapped.
 */
package com.welrizo.donor.features.info;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;

public class HowOftenTableFullActivity extends DonorActivity {

    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set on the window before the layout is inflated; it blocks screenshots
        // and display on non-secure outputs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_often_table);

        // backButton must exist in activity_how_often_table, since setOnClick calls a method on
        // it.
        backButton = findViewById(R.id.backButton);
        setOnClick();
    }

    private void setOnClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() ends only this activity and returns to whichever one started it.
                finish();
            }
        });
    }
}
