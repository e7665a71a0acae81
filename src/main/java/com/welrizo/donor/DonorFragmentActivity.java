package com.welrizo.donor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for the activities that host fragments through getSupportFragmentManager().
 */
public abstract class DonorFragmentActivity extends AppCompatActivity {
}
