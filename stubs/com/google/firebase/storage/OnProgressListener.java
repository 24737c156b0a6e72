// Small working replacement for Firebase Storage (not served here): hears how an upload goes.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
