// Small working replacement for Firebase's Realtime Database (not served here): a failed read.
// The local tree never fails a read, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
}
