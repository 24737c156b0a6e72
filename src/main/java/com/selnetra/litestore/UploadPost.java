/*
 * Lets the user pick an image and enter a whole-number price and a name, then uploads the image to
 * Firebase Storage and writes a set of fields to the user's node in the Realtime Database. The
 * chooser result sets FilePathUri and previews the bitmap, and the save button needs both that URI
 * and a valid price before anything is sent. Saving runs in stages: file upload, then download URL
 * lookup, then the database write; the first two stages dismiss the progress dialog and show the
 * error on failure. A separate calculate button only displays half the price and a 250-day date
 * span, storing nothing.
 */
package com.selnetra.litestore;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class UploadPost extends AppCompatActivity {
    /**
     * Root folder for uploads; the upload path adds "/", the current time in milliseconds, "." and
     * the file extension.
     */
    String Storage_Path = "Lite Store/users/";
    Uri FilePathUri;
    /**
     * Request code that matches the chooser result in onActivityResult to the request made by the
     * profile picture tap.
     */
    int Image_Request_Code = 6;
    ProgressDialog progressDialog;
    private static final String TAG = "log";
    ImageView profile_pic;
    TextView save_pro, cal_sum;
    TextView text_max, tx_sDate;
    Calendar c = Calendar.getInstance();
    int day = c.get(Calendar.DAY_OF_WEEK);
    String sdownload_url = null;
    EditText ed_nme, ed_price;
    String user_name, user_loc, dates;
    String user_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_activity);


        Toolbar toolbar = findViewById(R.id.toolbar_2);

        // user_loc names this user's child under Utils.db_all_user, which update_post_details
        // writes to.
        user_name = getIntent().getStringExtra("user_n");
        user_loc = getIntent().getStringExtra("user_loc");
        user_profile= getIntent().getStringExtra("user_profile");
        toolbar.setTitle(user_name);
        toolbar.setSubtitle(user_name);
        cast_ids();

        Glide.with(getApplicationContext()).load(user_profile).into(profile_pic);


        progressDialog = new ProgressDialog(this);
        profile_pic.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Please Select any image"), Image_Request_Code);
        });


        // Any exception thrown while starting the upload is reported as a missing image, whatever
        // its real cause.
        save_pro.setOnClickListener(view -> {
            try {
                UploadImageFileToFirebaseStorage();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Please Select an image to upload", Toast.LENGTH_LONG).show();
            }
        });

        cal_sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer b_value = read_price();
                if (b_value == null) return;

                // Integer division halves the price rounding down: a price of 7 shows 3, and 10
                // shows 5.
                text_max.setText(String.format("Maximum benefit value - %s", b_value / 2));

                cal_date();

            }
        });


    }

    public void cal_date() {
        Date date1 = new Date();
        String date = new SimpleDateFormat("dd-MM-yyyy").format(date1);
        Calendar c1 = Calendar.getInstance();

        // The span ends 250 days after today, matching the days_left value written by
        // update_post_details.
        c1.add(Calendar.DAY_OF_YEAR, 250);
        String expiry_date = new SimpleDateFormat("dd-MM-yyyy").format(c1.getTime());

        tx_sDate.setText(String.format("Expires  %s to %s", date, expiry_date));
    }

    /** The price as a whole number, or null after telling the user that it is not one. */
    private Integer read_price() {
        try {
            // An empty field, leading or trailing spaces, decimals and values outside the int
            // range all fail to parse here.
            return Integer.parseInt(ed_price.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Please enter the price as a whole number", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    public void cast_ids() {
        save_pro = findViewById(R.id.save_id);
        cal_sum = findViewById(R.id.cal_id);
        text_max = findViewById(R.id.max_benefit_id);
        tx_sDate = findViewById(R.id.s_date);
        profile_pic = findViewById(R.id.user_pic_id);
        ed_price = findViewById(R.id.ed_price_id);
        ed_nme = findViewById(R.id.ed_user_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from this screen's chooser carrying a URI is accepted; cancelling
        // leaves the earlier FilePathUri and preview in place.
        if (requestCode == Image_Request_Code && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            FilePathUri = data.getData();

            try {
                // If decoding fails the stack trace is printed but FilePathUri stays set, so
                // saving still uploads the chosen file.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), FilePathUri);
                profile_pic.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String GetFileExtension(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Maps the content's MIME type, for example image/png, to its extension, png.
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    public void UploadImageFileToFirebaseStorage() {

        // FilePathUri is set only in onActivityResult, so saving before an image is picked just
        // shows the toast in the else branch.
        if (FilePathUri != null) {
            Integer buy = read_price();
            // An invalid price stops here, before the dialog appears or any upload starts.
            if (buy == null) return;

            progressDialog.setTitle("Uploading...");
            progressDialog.show(); // Showing progressDialog.

            StorageReference storageReference = FirebaseStorage.getInstance().getReference();

            // The millisecond timestamp gives uploads started at different moments distinct names.
            storageReference.child(Storage_Path + "/" + System.currentTimeMillis() +
                    "." + GetFileExtension(FilePathUri))
                    .putFile(FilePathUri)
                    .addOnSuccessListener(taskSnapshot -> {
                        // Wait for the download URL without blocking the main thread
                        taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(uri -> {
                            // The download URL comes from a second asynchronous call, made only
                            // after the file upload succeeded.
                            sdownload_url = String.valueOf(uri);

                            progressDialog.dismiss(); // Hiding the progressDialog after done uploading.
                            Toast.makeText(getApplicationContext(), "Profile Updated!", Toast.LENGTH_LONG).show();

                            // buy is the price read before the upload began, so edits to the price
                            // during the upload are ignored, while the name is read at this point.
                            update_post_details(sdownload_url, tx_sDate.getText().toString(),
                                    ed_nme.getText().toString(), buy);
                        }).addOnFailureListener(e -> {
                            progressDialog.dismiss();
                            Toast.makeText(UploadPost.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        });
                    }).addOnFailureListener(e -> {
                progressDialog.dismiss();  // If something goes wrong .
                Toast.makeText(UploadPost.this, e.getMessage(), Toast.LENGTH_LONG).show();

            }).addOnProgressListener(snapshot -> progressDialog.setTitle("Uploading image.."));
        } else {
            Toast.makeText(UploadPost.this, "Please Choose any image", Toast.LENGTH_LONG).show();
        }
    }

    public void update_post_details(String pic, String date, String name, int buy) {
        // The path is Utils.db_all_user followed by the user_loc extra.
        DatabaseReference user_ref = FirebaseDatabase.getInstance().getReference(Utils.db_all_user + user_loc);
        // The write happens inside a one-time read, so it runs only after that read returns; a
        // cancelled read writes nothing.
        user_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                HashMap<String, Object> newVal = new HashMap<>();
                newVal.put("usr_pic", pic);
                newVal.put("start_date", Utils.DateIs());
                newVal.put("days_left", 250);
                newVal.put("profit_pct", 0);
                newVal.put("buy_value", buy);
                newVal.put("usr_name", name);
                newVal.put("user_adds", "ads");
                newVal.put("real_name","Real Name");
                newVal.put("profit_value", 0);

                // updateChildren sets only these nine keys on the user node and leaves its other
                // children as they are; start_date is today's date from Utils.DateIs.
                user_ref.updateChildren(newVal);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
