// Stand-in for the Firebase Realtime Database client API (com.google.firebase.database). The
// in-memory database is part of the process, so its connection never drops and an operation set
// for a disconnect never runs.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {

    OnDisconnect() {
    }

    public Task<Void> removeValue() {
        return Tasks.forResult(null);
    }
}
