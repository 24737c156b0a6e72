/*
 * Drives the app end to end under Robolectric against the in-process database: each test starts
 * the launcher activity, works its tabs, rows, menu or dialogs, and checks both what the screens
 * show and the records the app writes. The database instance is shared by every test in the
 * process, so @Before wipes the top-level nodes first. Single reads are delivered through the main
 * looper, so tests call idle after any step that reaches the database before asserting. Helpers
 * force RecyclerView layout to reach row views and wrap a single read so its snapshot comes back
 * synchronously.
 */
package com.selnetra.litestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selnetra.litestore.Activities.Act_3_setting;
import com.selnetra.litestore.Activities.LiteStore_main_page;
import com.selnetra.litestore.DataModels.Service_model;
import com.selnetra.litestore.Frags.Frag_gallery;
import com.selnetra.litestore.Frags.Frag_service;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * getInstance hands back the same instance in every test, so data written by an earlier test
     * stays in it until removed.
     */
    private final FirebaseDatabase db = FirebaseDatabase.getInstance();

    @Before
    public void emptyDatabase() {
        // Setting a node to null removes it with everything beneath it, so each test begins with
        // these three trees empty and counts such as eleven rows or two records are not inflated
        // by earlier tests.
        for (String top : new String[] {"LiteStore_22", "My_Work", "Lite_Store"}) db.getReference(top).setValue(null);
    }

    @Test
    public void launcherOpensMainPageWithSubtitleAndTabs() {
        LiteStore_main_page page = startMainPage();

        assertEquals("An Ultimate Local + Online Store", page.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getSubtitle());
        TabLayout tabs = page.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Service", tabs.getTabAt(0).getText());
        assertEquals("Gallery", tabs.getTabAt(1).getText());
    }

    @Test
    public void shareItemOpensSettings() {
        LiteStore_main_page page = startMainPage();

        shadowOf(page).clickMenuItem(R.id.share);

        // Robolectric records started activities instead of launching them, so the test reads the
        // recorded intent and builds the settings screen from it itself.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Act_3_setting.class.getName(), next.getComponent().getClassName());
        assertEquals("Settings", Robolectric.buildActivity(Act_3_setting.class, next).setup().get().getTitle());
    }

    @Test
    public void serviceTabListsCategoriesInKeyOrderAndRefreshKeepsThem() {
        Frag_service service = tab(startMainPage(), Frag_service.class);
        // add_categories accepts indexes 0 to 10 and throws for 11, so the service list holds
        // exactly eleven categories.
        for (int i = 0; i <= 10; i++) service.add_categories(i);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> service.add_categories(11));

        // Refresh reloads from the database; idle lets the queued read deliver before the rows are
        // counted.
        service.onRefresh();
        idle();
        RecyclerView rows = service.getView().findViewById(R.id.hm_rec_2);
        assertEquals(11, rows.getAdapter().getItemCount());
        // Checking both ends shows the rows keep the order the categories were added, from the
        // first at 0 to the last at 10.
        assertEquals("CSC", title(rows, 0));
        assertEquals("Electrical", title(rows, 10));

        // A second refresh must still give eleven rows, so a reload replaces the adapter's list;
        // 22 here would mean the rows were appended again.
        service.onRefresh();
        idle();
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    @Test
    public void galleryTabShowsEachRecordAndItsTapNamesTheRecord() {
        // Each pushed key sorts after every key pushed before it, so "Art" is row 0 and "Sky" row
        // 1; the first key is kept to check the tap's extra.
        String first = db.getReference(Utils.gal_list).push().getKey();
        db.getReference(Utils.gal_list).child(first).setValue(new Service_model("Art", "ic", null, "a.png", null, 0));
        db.getReference(Utils.gal_list).push().setValue(new Service_model("Sky", "ic", null, "b.png", null, 0));

        LiteStore_main_page page = startMainPage();
        // Moves the pager to the gallery page, then idle lets that fragment's database read fill
        // its list.
        page.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        idle();
        RecyclerView cells = tab(page, Frag_gallery.class).getView().findViewById(R.id.hm_rec_2);
        assertEquals(2, cells.getAdapter().getItemCount());

        // The tap's intent names the record by its title, the list path it came from (b_loc) and
        // its key under that path (b_bode).
        row(cells, 0).performClick();
        Intent read = shadowOf(page).getNextStartedActivity();
        assertEquals("Art", read.getStringExtra("title"));
        assertEquals(Utils.gal_list, read.getStringExtra("b_loc"));
        assertEquals(first, read.getStringExtra("b_bode"));
    }

    @Test
    public void serviceRowOpensReadingScreenWhoseLinkTapCountsOpens() {
        db.getReference(Utils.service_type).child("0").setValue(
                new Service_model("Tea", "https://tea.test/", "Hot tea", "tea.png", "<b>Tea</b>", 0));
        LiteStore_main_page page = startMainPage();
        RecyclerView rows = tab(page, Frag_service.class).getView().findViewById(R.id.hm_rec_2);

        row(rows, 0).performClick();
        Activity reading = Robolectric.buildActivity(Act_6_read_blog.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Tea", reading.<TextView>findViewById(R.id.title_txt_id).getText().toString());
        assertEquals("<b>Tea</b>", shadowOf(reading.<WebView>findViewById(R.id.summery_txt_id)).getLastLoadDataWithBaseURL().data);
        TextView link = reading.findViewById(R.id.visit_link_id);
        assertEquals("https://tea.test/", link.getText().toString());

        // Each tap adds one to the record's link_open count; integers come back from the database
        // as Long, hence 1L and 2L, and idle lets the database work queued by the tap finish
        // first.
        link.performClick();
        idle();
        assertEquals(1L, read(Utils.service_type + "0/link_open").getValue());
        link.performClick();
        idle();
        assertEquals(2L, read(Utils.service_type + "0/link_open").getValue());

        // The read passes true as the default, so false proves the up action wrote "email" = false
        // before finishing the screen.
        assertTrue(((Act_6_read_blog) reading).onSupportNavigateUp());
        assertFalse(reading.getSharedPreferences("play", Context.MODE_PRIVATE).getBoolean("email", true));
        assertTrue(reading.isFinishing());
    }

    @Test
    public void infoTapShowsDetailsSheetAndCloseHidesIt() {
        db.getReference(Utils.service_type).child("0").setValue(
                new Service_model("Tea", "ic.png", "Hot tea", "tea.png", "https://tea.test/", 0));
        RecyclerView rows = tab(startMainPage(), Frag_service.class).getView().findViewById(R.id.hm_rec_2);

        // The info icon inside the row, not the row itself, opens the Bottom_tips sheet.
        row(rows, 0).findViewById(R.id.ex_info_id).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof Bottom_tips && sheet.isShowing());
        assertEquals("Tea", sheet.<TextView>findViewById(R.id.btm_title_id).getText().toString());
        assertEquals("Hot tea", sheet.<TextView>findViewById(R.id.btm_summery_id).getText().toString());
        assertEquals("https://tea.test/", sheet.<TextView>findViewById(R.id.btm_link).getText().toString());

        // Closing is checked through the sheet window's decor view, which must end up GONE.
        sheet.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, sheet.getWindow().getDecorView().getVisibility());
    }

    @Test
    public void addOpenActivityAddsANewRecordEachCall() {
        LiteStore_main_page page = startMainPage();
        page.add_open_activity();
        page.add_open_activity();

        List<String> keys = new ArrayList<>();
        for (DataSnapshot record : read("My_Work/Categories/").getChildren()) {
            assertEquals("Samsung", record.getValue(Service_model.class).getS_title());
            keys.add(record.getKey());
        }
        // Two distinct keys show each add_open_activity call adds a record instead of overwriting
        // the previous one.
        assertEquals(2, keys.size());
        assertNotEquals(keys.get(0), keys.get(1));
    }

    /**
     * Resolves the package's launcher intent and asserts it targets the main page, so a manifest
     * change that moves the launcher fails here; setup runs the activity up to resumed and idle
     * delivers the reads it queued.
     */
    private static LiteStore_main_page startMainPage() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LiteStore_main_page.class.getName(), launch.getComponent().getClassName());
        LiteStore_main_page page = Robolectric.buildActivity(LiteStore_main_page.class, launch).setup().get();
        idle();
        return page;
    }

    /**
     * Returns the first attached fragment of the given type; a tab that was never attached fails
     * the test with its name instead of a null.
     */
    private static <F extends Fragment> F tab(LiteStore_main_page page, Class<F> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Without a layout pass no view holders exist and findViewHolderForAdapterPosition gives null,
     * so this scrolls to the position and forces a measure and a 480×800 layout first.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return row(list, position).<TextView>findViewById(R.id.ser_tle).getText().toString();
    }

    /**
     * The one-element array lets the listener hand its snapshot out; idle runs the posted
     * callback, and null comes back if onDataChange never ran.
     */
    private DataSnapshot read(String path) {
        DataSnapshot[] got = new DataSnapshot[1];
        db.getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return got[0];
    }

    /**
     * Runs every task currently queued on the main looper, including posted database callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
