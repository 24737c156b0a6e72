// Small working replacement for Firebase's Realtime Database (not served here): the listener of a single read.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
