package com.solvenix.dogefut19;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.gms.games.GamesUiActivity;
import com.solvenix.dogefut19.app.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the user's part on the Play Games stand-in's screens (waiting room, player picker, inbox):
 * a screen asked for is opened, tapped, and once it has finished its answer goes back to the
 * activity of the player it was opened for. Robolectric keeps one list of started activities for
 * the whole application, so the screens are told apart by their action and player; a screen that
 * has not finished yet (a waiting room before the room is full) stays open for a later call.
 */
public final class PlayGamesScreens {

    public static final String WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
    public static final String PICKER = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String INBOX = "com.google.android.gms.games.SHOW_INVITATIONS";

    /** Taps the screen's view (null: the screen answers by itself). */
    public interface Tap {
        void on(GamesUiActivity screen);
    }

    /** Taps the screen's first button: the waiting room's leave, the inbox's first invitation. */
    public static final Tap FIRST_BUTTON = screen -> AppHost.views(screen, Button.class).get(0).performClick();

    private static final class Asked {
        final ShadowActivity.IntentForResult request;
        GamesUiActivity screen;

        Asked(ShadowActivity.IntentForResult request) {
            this.request = request;
        }
    }

    private static Application application;
    private static final List<Asked> open = new ArrayList<>();

    private PlayGamesScreens() {
    }

    /** Ticks only that player's check box in the player picker, then taps its Play button. */
    public static void pick(Activity picker, MainActivity player) {
        for (CheckBox box : AppHost.views(picker, CheckBox.class)) {
            box.setChecked(player.getPlayer().getPlayerId().equals(box.getTag()));
        }
        AppHost.views(picker, Button.class).get(0).performClick();
    }

    /** Answers the screens of this action asked for so far; returns how many answered. */
    public static int answer(String action, Tap tap, MainActivity... players) {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            open.clear();
        }
        List<Asked> asked = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(players[0]).getNextStartedActivityForResult()) != null) {
            if (GamesUiActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                asked.add(0, new Asked(next));
            }
        }
        open.addAll(asked);
        int answered = 0;
        for (Iterator<Asked> it = open.iterator(); it.hasNext(); ) {
            Asked item = it.next();
            if (!action.equals(item.request.intent.getAction())) {
                continue;
            }
            if (item.screen == null) {
                item.screen = Robolectric.buildActivity(GamesUiActivity.class, item.request.intent).setup().get();
                AppHost.settle();
                if (tap != null && !item.screen.isFinishing()) {
                    tap.on(item.screen);
                }
            }
            if (!item.screen.isFinishing()) {
                continue;
            }
            for (MainActivity player : players) {
                if (player.getPlayer().getPlayerId().equals(item.request.intent.getStringExtra("player_id"))) {
                    shadowOf(player).receiveResult(item.request.intent, shadowOf(item.screen).getResultCode(),
                            shadowOf(item.screen).getResultIntent());
                }
            }
            it.remove();
            answered++;
            AppHost.settle();
        }
        return answered;
    }
}
