// Stand-in for Play Games' LeaderboardsClient: scores are kept on the LocalGameServer, best per
// player.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    private final Activity activity;
    private final Player player;

    LeaderboardsClient(Activity activity, Player player) {
        this.activity = activity;
        this.player = player;
    }

    /**
     * Any leaderboard id gets a board here; Play Games only accepts leaderboards defined for the
     * game.
     */
    public void submitScore(String leaderboardId, long score) {
        LocalGameServer.get(activity).submitScore(leaderboardId, player, score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(GamesUiActivity.intent(activity, GamesUiActivity.ACTION_SHOW_LEADERBOARD, player)
                .putExtra(GamesUiActivity.EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
