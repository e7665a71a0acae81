package com.welrizo.donor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for the app's single-screen activities. Subclasses set their own content and action bar.
 */
public abstract class DonorActivity extends AppCompatActivity {
}
