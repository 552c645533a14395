/*
 * Shows the activity_radio_player layout and nothing more, with no playback or listeners.
 */
package com.dralafen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RadioPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);

    }
}
