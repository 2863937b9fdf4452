/*
 * Only displays the activity_deep_link layout, with no further logic.
 */
package com.bellenex.soccer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
    }
}
