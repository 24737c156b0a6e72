/*
 * Shows the settings screen: inflates its layout, makes the layout's toolbar the action bar, then
 * titles the screen from the settings string, which is the title StoreTest expects to read back.
 */
package com.selnetra.litestore.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selnetra.litestore.R;

/**
 * Settings screen, opened by the main page's share item.
 */
public class Act_3_setting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_3_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.settings);
    }
}
