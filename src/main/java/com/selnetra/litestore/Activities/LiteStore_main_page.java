/*
 * Builds the main screen. It inflates the layout, installs the toolbar as the action bar, and
 * attaches a VPA_main pager adapter to the view pager, which the tab layout then mirrors. The
 * options menu comes from R.menu.home, and its share item opens Act_3_setting. add_open_activity
 * writes one fixed Service_model record under a new push key in "My_Work/Categories/".
 */
package com.selnetra.litestore.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnetra.litestore.DataModels.Service_model;
import com.selnetra.litestore.R;
import com.selnetra.litestore.VPA_main;

public class LiteStore_main_page extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager_personal;
    VPA_main vpa_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        coordinatorLayout = findViewById(R.id.container);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before any menu is built, so the items inflated in
        // onCreateOptionsMenu appear in it; the subtitle is set on the same toolbar afterwards.
        setSupportActionBar(toolbar);
        toolbar.setSubtitle("An Ultimate Local + Online Store");
        tabLayout = findViewById(R.id.tabs);
        viewPager_personal = findViewById(R.id.viewPager);

        // Tab setup
        setup_tabs();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    public void setup_tabs() {
        // The adapter gets this activity's support fragment manager, so the pages it supplies are
        // fragments hosted by this activity.
        vpa_main = new VPA_main(getSupportFragmentManager());
        viewPager_personal.setAdapter(vpa_main);

        // The tabs are built from the adapter's pages, so this call comes after setAdapter.
        tabLayout.setupWithViewPager(viewPager_personal);
    }


@Override
   public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.home,menu);
        // Returning true makes the inflated menu visible.
        return true;
   }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.share:
                // The share item opens the settings activity, and the method still falls through
                // to super. The item is therefore not reported as consumed here.
                Intent intent = new Intent(this, Act_3_setting.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void add_open_activity() {


        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference( "My_Work/Categories/");
        // push() creates a new unique key on the client, so each call adds a sibling child instead
        // of overwriting an earlier one.
        String key = databaseReference.push().getKey();

        Service_model service = new Service_model("Samsung","cover","info","price_range","time_avg",0);

        // setValue is asynchronous, and the method returns before the write reaches the server.
        databaseReference.child(key).setValue(service);
    }

}
