// Stand-in for the screens the Play Games app shows for a game: sign-in, player picker, invitation
// inbox, waiting room, leaderboard and achievements, as plain lists built in code on the
// LocalGameServer's data. The first four answer through setResult with the result codes and extras
// the real screens give, so the answer reaches the caller's onActivityResult; back answers
// RESULT_CANCELED.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GamesUiActivity extends Activity {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";
    static final String ACTION_SHOW_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
    static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    static final String EXTRA_PLAYER_ID = "player_id";
    static final String EXTRA_MIN = "min";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_ROOM_ID = "room_id";
    static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    private LocalGameServer server;
    private LinearLayout list;
    private String roomId;
    private int minParticipantsToStart;
    private final Runnable roomWatcher = new Runnable() {
        @Override
        public void run() {
            showWaitingRoom();
        }
    };

    static Intent intent(Activity activity, String action, Player player) {
        return new Intent(activity, GamesUiActivity.class)
                .setAction(action)
                .putExtra(EXTRA_PLAYER_ID, player.getPlayerId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = LocalGameServer.get(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);

        Intent intent = getIntent();
        String action = intent.getAction();
        Player me = server.playerById(intent.getStringExtra(EXTRA_PLAYER_ID));
        if (ACTION_SIGN_IN.equals(action)) {
            // The only account of this activity is the one in the request.
            setResult(RESULT_OK, new Intent().putExtras(intent));
            finish();
        } else if (ACTION_SELECT_OPPONENTS.equals(action)) {
            showPicker(me, intent.getIntExtra(EXTRA_MIN, 1), intent.getIntExtra(EXTRA_MAX, 1));
        } else if (ACTION_SHOW_INVITATIONS.equals(action)) {
            showInbox(me);
        } else if (ACTION_SHOW_WAITING_ROOM.equals(action)) {
            roomId = intent.getStringExtra(EXTRA_ROOM_ID);
            minParticipantsToStart = intent.getIntExtra(EXTRA_MIN, Integer.MAX_VALUE);
            server.watchRoom(roomId, roomWatcher);
            showWaitingRoom();
        } else if (ACTION_SHOW_LEADERBOARD.equals(action)) {
            // Scores are listed in the order players first submitted and are not ranked, whereas
            // the Play Games leaderboard screen ranks them.
            for (Map.Entry<String, Long> score : server.scores(intent.getStringExtra(EXTRA_LEADERBOARD_ID)).entrySet()) {
                addText(server.playerById(score.getKey()).getDisplayName() + ": " + score.getValue());
            }
        } else if (ACTION_SHOW_ACHIEVEMENTS.equals(action)) {
            // Only unlocked ids appear, as raw ids; the Play Games achievements screen also lists
            // locked achievements by their titles.
            for (String achievementId : server.achievements(me)) {
                addText(achievementId);
            }
        }
    }

    /** One check box per other local player (tag = player id); Play answers with between min and max of them. */
    private void showPicker(Player me, final int min, final int max) {
        final List<CheckBox> boxes = new ArrayList<>();
        // Every other local player is offered, signed in or not; the Play Games picker offers
        // friends and recent players instead.
        for (Player player : server.otherPlayers(me)) {
            CheckBox box = new CheckBox(this);
            box.setText(player.getDisplayName());
            box.setTag(player.getPlayerId());
            list.addView(box);
            boxes.add(box);
        }
        addButton("Play", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> playerIds = new ArrayList<>();
                for (CheckBox box : boxes) {
                    if (box.isChecked()) {
                        playerIds.add((String) box.getTag());
                    }
                }
                if (playerIds.size() >= min && playerIds.size() <= max) {
                    // Only player ids come back; the Play Games picker can also answer with
                    // auto-match player counts, which this screen never offers.
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(Multiplayer.EXTRA_PLAYER_IDS, playerIds));
                    finish();
                }
            }
        });
    }

    /** One button per pending invitation (tag = invitation id); a tap answers with that invitation. */
    private void showInbox(Player me) {
        for (final Invitation invitation : server.invitations(me)) {
            Button button = addButton(invitation.getInviter().getDisplayName() + " (" + invitation.getVariant() + ")",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
                            finish();
                        }
                    });
            button.setTag(invitation.getInvitationId());
        }
    }

    /** Lists the participants until the room can start; then answers RESULT_OK. */
    private void showWaitingRoom() {
        if (isFinishing()) {
            return;
        }
        if (server.isReadyToStart(roomId, minParticipantsToStart)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        list.removeAllViews();
        Room room = server.room(roomId);
        if (room != null) {
            for (Participant participant : room.getParticipants()) {
                addText(participant.getDisplayName() + ": " + statusName(participant.getStatus()));
            }
        }
        addButton("Leave room", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(GamesActivityResultCodes.RESULT_LEFT_ROOM);
                finish();
            }
        });
    }

    private static String statusName(int status) {
        if (status == Participant.STATUS_JOINED) {
            return "joined";
        }
        return status == LocalGameServer.STATUS_INVITED ? "invited" : "left";
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        list.addView(textView);
    }

    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        list.addView(button);
        return button;
    }

    @Override
    protected void onDestroy() {
        if (roomId != null) {
            server.unwatchRoom(roomId, roomWatcher);
        }
        super.onDestroy();
    }
}
