/*
 * Shows one item passed in through Intent extras: a title, link text, a cover image faded in by
 * Utils.setFade, and an HTML summary drawn in a WebView, with a chronometer running on screen.
 * onCreate finds the views first and then reads the extras, which fill those views at once, so the
 * order of those calls matters. Tapping the link text reads a link_open counter in Firebase
 * Realtime Database, at a path built from two extras, and writes it back one higher. Navigating up
 * clears a flag in shared preferences before going back.
 */
package com.selnetra.litestore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class Act_6_read_blog extends AppCompatActivity implements View.OnClickListener {

    ImageView cvr_img;
    TextView link_txt;
    CoordinatorLayout coordinatorLayout;
    public String link, main_title, summery_ht, cover;
    /**
     * Stays null unless a sum_h extra arrived.
     */
    public String f_sum_ht=null;
    public String user_name;
    private Chronometer simpleChronometer;
    int rat_ct;
    public Float pre_rat;
    TextView title_txt;
    public String tip_node, tip_loc, rate_node;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_v);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The subtitle uses the auth_name extra, while main_title is replaced by the title extra
        // later in receive_strings.
        main_title = getIntent().getStringExtra("auth_name");
        toolbar.setTitle("Updated on");
        toolbar.setSubtitle(main_title);
        // Views must be found before receive_strings, because call_first_things writes into them
        // at once; swapping these calls would leave the fields null when they are used.
        cast_ids();

        receive_strings();
        button_listeners();

         start_timer();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.books, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private void cast_ids() {

        cvr_img= findViewById(R.id.tip_cvr_id);

        link_txt= findViewById(R.id.visit_link_id);

        coordinatorLayout= findViewById(R.id.x_con);

        title_txt= findViewById(R.id.title_txt_id);


    }

    private void show_summary() {
        load_web(summery_ht);
    }

    private void receive_strings() {
         Intent intent = getIntent();
        link = intent.getStringExtra("link");
        main_title = intent.getStringExtra("title");
        summery_ht = intent.getStringExtra("sum_h");
        cover = intent.getStringExtra("crs");
        // Missing rating extras default to 0.
        rat_ct= intent.getIntExtra("ret_ct",0);
        pre_rat= intent.getFloatExtra("f_ret",0);
        tip_node= intent.getStringExtra("b_bode");
        tip_loc= intent.getStringExtra("b_loc");
        // This is the database path read by count_link_open: the b_loc extra followed directly by
        // the b_bode extra, with no separator added.
        rate_node= tip_loc + tip_node;

        call_first_things();

    }
    public void call_first_things(){


        title_txt.setText(main_title);
        link_txt.setText(link);
        setTitle(null);
        Utils.setFade(getApplicationContext(),cvr_img,cover);
        // With no sum_h extra the WebView is never loaded and f_sum_ht stays null.
        if(summery_ht!=null){
            f_sum_ht= summery_ht;
            show_summary();
        }
    }

    public void  load_web(String html){

        WebView webView= findViewById(R.id.summery_txt_id);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setSoundEffectsEnabled(true);
        // Renders the given HTML string directly as UTF-8 text/html, with empty base and history
        // URLs.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");


    }

    private void button_listeners() {


        link_txt.setOnClickListener(view -> {
            try {
                // Any exception from starting the counter update is swallowed, so a tap on the
                // link cannot crash the screen.
                count_link_open();
            }catch (Exception e){}
        });

    }

    @Override public void onClick(View view)
    {

    }

    public void start_timer() {
        simpleChronometer= findViewById(R.id.chronometer);
        simpleChronometer.start();
        // The "%s" format shows the elapsed time on its own, with no text around it.
        simpleChronometer.setFormat("%s");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override public boolean onSupportNavigateUp() {

        SharedPreferences prefs = getSharedPreferences("play", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores false under the key "email" in the private "play" preferences before going back;
        // apply writes asynchronously.
        editor.putBoolean("email", false);
        editor.apply();
        onBackPressed();
        return true;
    }

    public void count_link_open(){
        DatabaseReference record_ref = FirebaseDatabase.getInstance().getReference(rate_node);

        record_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Object link_open = dataSnapshot.child("link_open").getValue();
                // Firebase returns whole numbers as Long, so going through String.valueOf lets
                // parseInt read it; a missing child counts as 0, so the first tap writes 1 and a
                // stored 4 becomes 5.
                int opens= link_open == null ? 0 : Integer.parseInt(String.valueOf(link_open));

                HashMap<String, Object>   newVal= new HashMap<>();
                newVal.put("link_open",opens+1);

                // updateChildren replaces only link_open and leaves the node's other children
                // untouched.
                record_ref.updateChildren(newVal);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
