/*
 * Tests the upload screen that records a user's picture and purchase: each test launches it with
 * the user's name, key and profile extras, then drives the price field, the calculate and save
 * buttons and the picture chooser. A picked picture is fed back as an activity result; a
 * successful save copies it into the storage folder under the app's files and writes the user's
 * record, and the tests check the toasts, the copied bytes and the fields read back from the
 * database. idle runs the queued upload and database work before each check.
 */
package com.selnetra.litestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadPostTest {

    private UploadPost upload;

    @Before
    public void start() {
        FirebaseDatabase.getInstance().getReference("Lite_Store").setValue(null);
        // user_loc "u1" is the key of the record userRecord reads back; Lite_Store is emptied
        // first so each test starts without records stored under it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPost.class)
                .putExtra("user_n", "Asha").putExtra("user_loc", "u1").putExtra("user_profile", "me.png");
        upload = Robolectric.buildActivity(UploadPost.class, intent).setup().get();
    }

    @Test
    public void calculateShowsHalfThePriceAndTheExpiry() {
        upload.findViewById(R.id.cal_id).performClick();
        // With the price left empty, calculate refuses and shows the whole-number toast.
        assertEquals("Please enter the price as a whole number", ShadowToast.getTextOfLatestToast());

        upload.<EditText>findViewById(R.id.ed_price_id).setText("900");
        upload.findViewById(R.id.cal_id).performClick();

        assertEquals("Maximum benefit value - 450", text(R.id.max_benefit_id));
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar expiry = Calendar.getInstance();
        String today = format.format(expiry.getTime());
        // A price of 900 gives a benefit of 450 (900 / 2), and the expiry runs 250 days from
        // today, the same count that a save stores as days_left.
        expiry.add(Calendar.DAY_OF_YEAR, 250);
        assertEquals("Expires  " + today + " to " + format.format(expiry.getTime()), text(R.id.s_date));
    }

    @Test
    public void saveAsksForAPictureAndAWholePrice() throws Exception {
        upload.findViewById(R.id.save_id).performClick();
        assertEquals("Please Choose any image", ShadowToast.getTextOfLatestToast());

        pick(Uri.fromFile(picture()));
        upload.<EditText>findViewById(R.id.ed_price_id).setText("9.5");
        upload.findViewById(R.id.save_id).performClick();
        idle();
        // 9.5 is not a whole number, so save stops at the price check even though a picture was
        // picked.
        assertEquals("Please enter the price as a whole number", ShadowToast.getTextOfLatestToast());
        // File.list gives null for a folder that doesn't exist, so this proves no upload even
        // created the storage folder.
        assertNull(new File(upload.getFilesDir(), "firebase-storage").list());
        assertNull(userRecord());
    }

    @Test
    public void pickedPictureIsShownStoredAndNamedInTheUserRecord() throws Exception {
        File picture = picture();
        pick(Uri.fromFile(picture));
        assertNotNull(upload.<ImageView>findViewById(R.id.user_pic_id).getDrawable());

        upload.<EditText>findViewById(R.id.ed_user_id).setText("Asha K");
        upload.<EditText>findViewById(R.id.ed_price_id).setText("900");
        upload.findViewById(R.id.save_id).performClick();
        // idle runs the upload queued by save and then its success chain, which writes the record
        // and shows the toast.
        idle();

        assertEquals("Profile Updated!", ShadowToast.getTextOfLatestToast());
        Map<?, ?> user = (Map<?, ?>) userRecord();
        // usr_pic holds a file Uri for the stored copy, so its path leads to the bytes compared
        // below.
        File stored = new File(Uri.parse((String) user.get("usr_pic")).getPath());
        assertTrue(stored.getPath().contains("Lite Store/users/"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(stored.toPath()));
        assertEquals(900L, user.get("buy_value"));
        assertEquals("Asha K", user.get("usr_name"));
        assertEquals(250L, user.get("days_left"));
        assertEquals(Utils.DateIs(), user.get("start_date"));
    }

    @Test
    public void unreadablePictureReportsTheErrorAndWritesNothing() {
        File missing = new File(upload.getCacheDir(), "gone.png");
        // The file is never created, so opening the picked Uri fails when the upload runs.
        pick(Uri.fromFile(missing));

        upload.<EditText>findViewById(R.id.ed_price_id).setText("900");
        upload.findViewById(R.id.save_id).performClick();
        idle();

        // The failure toast carries the exception's message, which names the missing path.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(missing.getPath()));
        assertNull(userRecord());
    }

    /**
     * Taps the picture to open the chooser, checks that it wraps a GET_CONTENT request for images,
     * then returns the given Uri as the chooser's result.
     */
    private void pick(Uri picture) {
        upload.findViewById(R.id.user_pic_id).performClick();
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Copies the gray_place drawable's raw bytes into a cache file so a real, readable picture can
     * be picked and its bytes compared later.
     */
    private File picture() throws Exception {
        File picture = new File(upload.getCacheDir(), "picked.png");
        try (InputStream in = upload.getResources().openRawResource(R.drawable.gray_place)) {
            Files.copy(in, picture.toPath());
        }
        return picture;
    }

    /**
     * Returns the raw stored value of the user's record, a Map for a record or null when nothing
     * is stored, once idle has run the read.
     */
    private Object userRecord() {
        Object[] got = new Object[1];
        FirebaseDatabase.getInstance().getReference(Utils.db_all_user + "u1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return got[0];
    }

    private String text(int id) {
        return upload.<TextView>findViewById(id).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
