// Stand-in for Play Games' AchievementsClient: unlocked achievements are kept on the
// LocalGameServer.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

    private final Activity activity;
    private final Player player;

    AchievementsClient(Activity activity, Player player) {
        this.activity = activity;
        this.player = player;
    }

    /**
     * Any id is recorded here; Play Games only unlocks achievements defined for the game.
     */
    public void unlock(String achievementId) {
        LocalGameServer.get(activity).unlock(player, achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(GamesUiActivity.intent(activity, GamesUiActivity.ACTION_SHOW_ACHIEVEMENTS, player));
    }
}
