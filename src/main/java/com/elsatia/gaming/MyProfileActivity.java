/*
 * Bare host activity: it only inflates its layout, and all profile behaviour belongs to the
 * fragment placed in that layout.
 */
package com.elsatia.gaming;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Profile tab: its layout hosts ProfileFragment.
 */
public class MyProfileActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
    }
}
