// Stand-in for the Firebase Realtime Database client API (com.google.firebase.database). The
// in-memory database never fails, so nothing creates one; the type is there for the listeners.
package com.google.firebase.database;

public class DatabaseError {
}
