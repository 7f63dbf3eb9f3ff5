/*
 * Runs one two-player real-time match over Google Play Games rooms. The room callbacks record the
 * room id and which participant is the opponent. sendSquad packs the local squad and a random seed
 * into one binary message, and onRealTimeMessageReceived unpacks the opponent's message into a
 * MatchSquad. Once a valid opponent squad arrives, both squads and the sum of the two seeds go to
 * OnMatchStartedListener.startMatch. Variant codes add optional message blocks: seasons variants
 * prepend a career card and the draft variant a manager id, so both devices must use the same
 * variant for the layouts to match.
 */
package com.solvenix.dogefut19.match;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MatchSimulationManager extends RoomUpdateCallback implements OnRealTimeMessageReceivedListener,
        RoomStatusUpdateListener {
    /**
     * Variant codes passed to the constructor. VARIANT_SEASONS starts a range of eleven codes,
     * 1570 to 1580, that are all treated as seasons matches.
     */
    public static final int VARIANT_SB_MATCH = 1350;
    public static final int VARIANT_FUT_CHAMPIONS_MATCH = 1353;
    public static final int VARIANT_DRAFT_MATCH = 1551;
    public static final int VARIANT_SEASONS = 1570;
    private MainActivity activity;
    private String roomId = null;
    private String myId = null;
    /**
     * Participant id of the opponent, set in onConnectedToRoom and used as the message recipient.
     * It is cleared together with the room id on leave.
     */
    private String secondTraderId = null;
    private Participant currentParticipant;
    private Participant secondParticipant;
    private MatchSquad matchSquad;
    final static String TAG = "smok";
    /**
     * Random local seed sent to the opponent. The match seed is this value plus the opponent's,
     * which gives the same int on both devices because int addition wraps the same way in either
     * order.
     */
    private int seed;
    private RoomConfig roomConfig;
    private int variant;

    public MatchSimulationManager(MainActivity activity, MatchSquad matchSquad, OnMatchStartedListener onMatchStartedListener, int variant) {
        this.activity = activity;
        this.matchSquad = matchSquad;
        this.onMatchStartedListener = onMatchStartedListener;
        this.variant = variant;
        this.seed = activity.rand.nextInt();
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        Log.i(TAG, "onRealTimeMessageReceived");
        Log.i(TAG, "variant: " + variant);
        byte[] buf = realTimeMessage.getMessageData();

        final MatchSquad secondSquad = new MatchSquad();
        final ByteBuffer b = ByteBuffer.wrap(buf);
        final List<Integer> players = new ArrayList<>();
        final List<String> positions = new ArrayList<>();
        final MainActivity activity = this.activity;

        Card oponentCard = null;

        if (isSeasonsVariant()) {
            // The opponent's career overall is capped at 65 before their pro card is built, so 80
            // becomes 65 and 60 stays 60.
            int overall = b.getInt();
            if (overall > 65) {
                overall = 65;
            }
            int nation = b.getInt();
            int club = b.getInt();
            int posIndex = b.getInt();


            oponentCard =
                    this.activity.getAppManager().getOponentCard(overall, nation, club, SquadBuilder.getPosByIndex(posIndex));

        }

        if (isDraftVariant()) {
            secondSquad.managerId = b.getInt();
        }

        int seedSecondTrader = b.getInt();

        int formationSize = b.getInt();
        // Rejects a negative length, or one needing more bytes than remain at two bytes per char,
        // before the array is allocated. With 65 bytes left, lengths up to 32 pass.
        if (formationSize < 0 || formationSize > b.remaining() / 2) {
            handleCardNotFound(activity);
            return;
        }
        char[] formationData = new char[formationSize];
        for (int i = 0; i < formationSize; i++) {
            formationData[i] = b.getChar();
        }
        String formation = String.valueOf(formationData);
        Log.i(TAG, "Formation " + formation);

        Log.i(TAG, "ManagerId received:" + secondSquad.managerId);

        Log.i(TAG, "Seed opponent " + seedSecondTrader);

        // Each player record is a four-byte card id followed by a one-byte position index. The
        // loop stops once fewer than five bytes remain, so trailing partial bytes are ignored.
        while (b.remaining() >= 5) {

            int skin = b.getInt();
            final byte posInd = b.get();

            Card card;
            // Card id -1 stands for the sender's pro card, rebuilt above from the seasons block.
            // Outside seasons variants oponentCard stays null, so such a record ends the match
            // through the null check below.
            if (skin == -1) {
                card = oponentCard;
            } else {
                card = activity.getAppManager().getCardDao().findById(skin);
            }
            Log.i(TAG, "Skin " + skin);

            if (card == null) {
                handleCardNotFound(activity);
                return;
            } else {
                players.add(card.id);
                String pos = null;
                // Position index -1 is sent for a slot with no position and is kept here as null.
                if (posInd != -1) {
                    pos = SquadBuilder.getPosByIndex(posInd);
                }


                if (posInd == -1) {
                    Log.i(TAG, "Receive Position null:");
                } else {
                    Log.i(TAG, "Pos not null:" + posInd + " " + pos);
                }
                positions.add(pos);
            }
        }

        // A full squad needs eleven records; any extra records are accepted and stay in the lists.
        if (players.size() < 11) {
            handleCardNotFound(activity);
            return;
        }

        final Participant s2 = this.secondParticipant;

        // Without a known opponent participant, the avatar falls back to an empty string and the
        // name to Opponent.
        secondSquad.avatarUrl = (null == s2) ? "" : s2.getIconImageUrl();
        secondSquad.players = players;
        Participant s3 = this.secondParticipant;
        secondSquad.teamName = (null == s3) ? "Opponent" : s3.getDisplayName();
        secondSquad.formation = formation;
        secondSquad.proCard = oponentCard;
        secondSquad.positions = positions;

        activity.matchSquad = this.matchSquad;

        // Both devices pass the same sum: local 7 and opponent 3 give 10 here, and 3 plus 7 gives
        // 10 on the other side.
        onMatchStartedListener.startMatch(this.matchSquad, secondSquad, seed + seedSecondTrader);
    }

    private boolean isSeasonsVariant() {
        return variant >= VARIANT_SEASONS && variant <= VARIANT_SEASONS + 10;
    }

    private boolean isDraftVariant() {
        return variant == VARIANT_DRAFT_MATCH;
    }

    /**
     * Shows the unknown skin toast, leaves the room and returns to the main screen. Every
     * malformed or unresolved opponent message ends here.
     */
    public void handleCardNotFound(MainActivity activity) {
        Toast.makeText(this.activity.getApplicationContext(), R.string.unknown_skin,
                Toast.LENGTH_SHORT).show();

        leaveGameRoom();
        activity.gotoMainScreen();
    }

    /**
     * Writes the local squad in the layout onRealTimeMessageReceived reads and sends it reliably
     * to the opponent. The size is 4 bytes for the seed, 4 for the formation length, 2 per
     * formation char and 5 per player, plus 16 for the seasons block and 4 for the draft manager
     * id. For example, a 5-char formation with 11 players gives 4+4+10+55 = 73 bytes, or 89 in a
     * seasons match.
     */
    public void sendSquad() {
        Log.i(TAG, "match");
        Log.i(TAG, "secondPlayerId: " + secondTraderId);

        Log.i(TAG, "my seed: " + seed);

        String formation = matchSquad.formation;
        int bufSize = 4 + 4 + formation.length() * 2 + matchSquad.players.size() * 5;

        if (isSeasonsVariant()) {
            bufSize += 16;
        }

        if (isDraftVariant()) {
            bufSize += 4;
        }

        final ByteBuffer b = ByteBuffer.allocate(bufSize);

        if (isSeasonsVariant()) {
            Card careerCard = activity.getAppManager().getCareerCard();
            // Without a career card, fixed fallback values are sent with the ST position index, so
            // the receiver can still build a pro card.
            if (careerCard == null) {
                b.putInt(40);
                b.putInt(14);
                b.putInt(1);
                b.putInt(SquadBuilder.getIndexOfPos("ST"));
            } else {
                b.putInt(careerCard.overall);
                b.putInt(careerCard.nationId);
                b.putInt(careerCard.clubId);
                b.putInt(SquadBuilder.getIndexOfPos(careerCard.position));
            }
        }

        if (isDraftVariant()) {
            Log.i(TAG, "ManagerId sending:" + matchSquad.managerId);
            b.putInt(matchSquad.managerId);
        }

        b.putInt(seed);

        b.putInt(formation.length());
        for (int i = 0; i < formation.length(); i++) {
            b.putChar(formation.charAt(i));
        }

        // Exactly eleven player records are written, matching the receiver's minimum. A null
        // position is sent as -1.
        for (int i = 0; i < 11; i++) {
            int cardId = matchSquad.players.get(i);
            String pos = matchSquad.positions.get(i);
            b.putInt(cardId);
            byte positionByte;
            if (pos == null) {
                positionByte = -1;
            } else {
                positionByte = (byte) SquadBuilder.getIndexOfPos(pos);
            }
            b.put(positionByte);
        }

        Log.i(TAG, "Send to:" + secondTraderId);
        activity.mRealTimeMultiplayerClient.sendReliableMessage(b.array(),
                roomId, secondTraderId, new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                    @Override
                    public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                        Log.i(TAG, "Status code: " + statusCode);
                        // On a non-zero status the same bytes are resent once after one second,
                        // and only if the room id is still set. The retry passes no callback, so
                        // it is never retried again.
                        if (statusCode != 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (roomId != null) {
                                        activity.mRealTimeMultiplayerClient.sendReliableMessage(b.array(),
                                                roomId, secondTraderId, null);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });


    }


    /**
     * Assumes a room of two: whichever of the first two participants is not this player becomes
     * the opponent. The room id is only taken here if onRoomCreated has not already set it.
     */
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        //get participants and my ID:
        List<Participant> participants = room.getParticipants();
        myId = room.getParticipantId(activity.getPlayer().getPlayerId());


        if (myId.equals(participants.get(0).getParticipantId())) {
            secondParticipant = participants.get(1);
            currentParticipant = participants.get(0);
        } else {
            secondParticipant = participants.get(0);
            currentParticipant = participants.get(1);
        }

        // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
        secondTraderId = secondParticipant.getParticipantId();
        if (roomId == null) {
            roomId = room.getRoomId();
        }

        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myId);


        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }


    /**
     * roomId is cleared first, so the leaveGameRoom call here only stops keeping the screen on. It
     * skips the leave request and the reset of the other ids.
     */
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "Disconnected.");

        roomId = null;
        leaveGameRoom();
    }

    /**
     * Stops keeping the screen on every time it is called. It leaves the room and clears the ids
     * only while a room id is set, and any exception from the leave call is ignored so the
     * clearing still happens.
     */
    public void leaveGameRoom() {
        Log.d(TAG, "Leaving room.");
        this.activity.stopKeepingScreenOn();
        if (roomId != null) {

            try {
                activity.mRealTimeMultiplayerClient.leave(roomConfig, roomId);
            } catch (Exception e) {

            }
            roomId = null;
            myId = null;
            secondTraderId = null;
        }
    }


    /**
     * A non-zero status shows an error, with status 4 getting its own error screen, and in that
     * case the room id stays unset.
     */
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            if (statusCode == 4) {
                activity.showGameError4();
            } else {
                this.activity.showGameError();
            }
            return;
        }

        // save room ID so we can leave cleanly before the game starts.
        roomId = room.getRoomId();

        // show the waiting room UI
        showWaitingRoom(room);
    }


    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "trade onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            this.activity.showGameError();
            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }


    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        if (activity.mRealTimeMultiplayerClient != null) {
            activity.mRealTimeMultiplayerClient.getWaitingRoomIntent(room, MIN_PLAYERS)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            try {
                                activity.startActivityForResult(intent, MultiplayerGameActivity.RC_WAITING_ROOM_MATCH);
                            } catch (ActivityNotFoundException e) {
                                activity.showActivityNotFoundError();
                            }
                        }
                    })
                    .addOnFailureListener(activity.createFailureListener(
                            "There was a problem getting the waiting room!"));
        }
    }

    /**
     * After a successful connection the screen is kept on for the match; leaveGameRoom turns this
     * off again.
     */
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "trade onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            this.activity.showGameError();
            return;
        }

        this.activity.keepScreenOn();
    }

    /**
     * Sends the squad only once a room id is known from onRoomCreated or onConnectedToRoom.
     */
    public void startGame() {
        if (roomId != null) {
            sendSquad();
        }
    }

    /**
     * These room and peer callbacks are required by the listener types and do nothing here.
     */
    @Override
    public void onLeftRoom(int i, String s) {

    }

    @Override
    public void onRoomConnecting(Room room) {

    }

    @Override
    public void onRoomAutoMatching(Room room) {

    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {

    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {

    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {

    }

    @Override
    public void onPeerLeft(Room room, List<String> list) {

    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {

    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {

    }

    @Override
    public void onP2PConnected(String s) {

    }

    @Override
    public void onP2PDisconnected(String s) {

    }

    private OnMatchStartedListener onMatchStartedListener;

    /**
     * Receives both squads and the shared seed once the opponent's message has been read and
     * checked.
     */
    public interface OnMatchStartedListener {
        public void startMatch(MatchSquad mySquad, MatchSquad secondSquad, int seed);
    }
}
