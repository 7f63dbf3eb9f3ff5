package com.solvenix.dogefut19;

import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.GamesUiActivity;
import com.solvenix.dogefut19.app.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the user's part on the Play Games stand-in's screens (waiting room, player picker, inbox):
 * each screen asked for is opened, the tap is made, and its answer goes back to the activity of the
 * player it was opened for. Robolectric keeps one list of started activities for the whole
 * application, so the screens are told apart by their player.
 */
public final class PlayGamesScreens {

    /** Taps the screen's view when it shows one (null: the screen answers by itself). */
    public interface Tap {
        void on(GamesUiActivity screen);
    }

    private PlayGamesScreens() {
    }

    /** Answers every screen asked for so far with the given tap; returns how many there were. */
    public static int answer(Tap tap, MainActivity... players) {
        List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(players[0]).getNextStartedActivityForResult()) != null) {
            if (GamesUiActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                asked.add(0, next);
            }
        }
        for (ShadowActivity.IntentForResult request : asked) {
            GamesUiActivity screen = Robolectric.buildActivity(GamesUiActivity.class, request.intent).setup().get();
            AppHost.settle();
            if (tap != null && !screen.isFinishing()) {
                tap.on(screen);
            }
            for (MainActivity player : players) {
                if (player.getPlayer().getPlayerId().equals(request.intent.getStringExtra("player_id"))) {
                    shadowOf(player).receiveResult(request.intent, shadowOf(screen).getResultCode(),
                            shadowOf(screen).getResultIntent());
                }
            }
            AppHost.settle();
        }
        return asked.size();
    }
}
