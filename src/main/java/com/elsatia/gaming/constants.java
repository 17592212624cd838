/*
 * Another bare host: onCreate only sets the content view and leaves the winners display to the
 * fragment in that layout.
 */
package com.elsatia.gaming;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hall of fame tab: its layout hosts WinnersFragment.
 */
public class constants extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constants);
    }
}
