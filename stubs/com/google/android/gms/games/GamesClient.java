// Stand-in for Play Games' GamesClient: the game is never launched from a notification here, so
// there is no hint.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {

    GamesClient() {
    }

    public Task<Bundle> getActivationHint() {
        return Tasks.forResult(null);
    }
}
