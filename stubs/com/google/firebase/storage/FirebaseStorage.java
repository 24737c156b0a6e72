// Small working replacement for Firebase Storage (not served here): the bucket is a folder in the app's
// own files directory on this machine.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        Application app = ActivityThread.currentApplication();
        return new StorageReference(app, new File(app.getFilesDir(), "firebase-storage"));
    }
}
