/*
 * Host activity with no logic beyond inflating its layout; the hosted fragment handles the
 * tournament list's data and clicks.
 */
package com.elsatia.gaming;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tournaments tab: its layout hosts HomeFragment, the tournament list, as Home's layout does.
 */
public class OpenCustom extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_custom);
    }
}
