// Stand-in for the Firebase Realtime Database client API (com.google.firebase.database), backed by
// the in-memory database of FirebaseDatabase.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
