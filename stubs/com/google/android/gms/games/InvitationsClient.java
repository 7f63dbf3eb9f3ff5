// Stand-in for Play Games' InvitationsClient: the player's invitation listeners and inbox on the
// LocalGameServer.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class InvitationsClient {

    private final Activity activity;
    private final Player player;

    InvitationsClient(Activity activity, Player player) {
        this.activity = activity;
        this.player = player;
    }

    public Task<Void> registerInvitationCallback(InvitationCallback callback) {
        LocalGameServer.get(activity).registerInvitationCallback(player, callback);
        return Tasks.forResult(null);
    }

    public Task<Boolean> unregisterInvitationCallback(InvitationCallback callback) {
        return Tasks.forResult(LocalGameServer.get(activity).unregisterInvitationCallback(player, callback));
    }

    /** The inbox answers RESULT_OK with the chosen Invitation in the "invitation" extra. */
    public Task<Intent> getInvitationInboxIntent() {
        return Tasks.forResult(GamesUiActivity.intent(activity, GamesUiActivity.ACTION_SHOW_INVITATIONS, player));
    }
}
