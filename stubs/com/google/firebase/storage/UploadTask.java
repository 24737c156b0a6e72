// Small working replacement for Firebase Storage (not served here): an upload that runs on the main
// thread after putFile returns, so every listener added in the same chain hears of it.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(StorageReference reference, Uri uri) {
        // The copy runs on the main looper rather than a background thread as in Firebase, so
        // nothing is stored until that looper is idled.
        new Handler(Looper.getMainLooper()).post(() -> {
            try (InputStream in = reference.context.getContentResolver().openInputStream(uri)) {
                reference.file.getParentFile().mkdirs();
                Files.copy(in, reference.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                TaskSnapshot snapshot = new TaskSnapshot(reference);
                // Progress listeners hear once, after the whole copy; Firebase reports progress as
                // bytes move.
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
                result.setResult(snapshot);
            } catch (Exception e) {
                result.setException(e);
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {

        private final StorageReference storage;

        TaskSnapshot(StorageReference storage) {
            this.storage = storage;
        }

        public StorageReference getStorage() {
            return storage;
        }
    }
}
