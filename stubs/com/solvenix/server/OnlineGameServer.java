// Stand-in for the game's server side of the online modes kept in the realtime database
// (tournaments and the card jackpot). It works on the in-memory database through the same client
// API as the app: it publishes the tournament list and the jackpot rooms, fills a tournament with
// bot teams and its match scores, seats players in jackpot rooms and runs the rounds. A round's draw
// values the staked cards by the game's card and price tables (players.json, prices.json), as the
// app has read them.
// FirebaseDatabase.getInstance() starts it the first time it is called.
package com.solvenix.server;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.OpenPackApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class OnlineGameServer {

    private static final String TOURNAMENT_DEFINITION = "z12";
    private static final String QUEUE = "x12";
    private static final String TOURNAMENT = "v12";
    private static final String CURRENT_ROOMS = "y12";
    private static final String ROOMS = "r1";
    private static final String LOBBY = "p1";
    private static final String COLLECTION = "c1";
    private static final String SKINS = "s1";
    private static final String SKINS_TRANSACTION = "t1";

    private static final int TEAMS = 16;
    /**
     * Eight first-round matches, four quarter-finals, two semi-finals, the final and the match
     * for third place.
     */
    private static final int MATCHES = 16;
    /**
     * TournamentStatus.WAIT_FOR_PLAYERS: the room is filled and the first match not yet watched.
     */
    private static final int STATUS_WAIT_FOR_PLAYERS = 1;
    private static final String BOT_UID = "bot";

    private final FirebaseDatabase database;
    private final Random random = new Random();
    private final Map<String, JackpotRound> rounds = new LinkedHashMap<>();

    private OnlineGameServer(FirebaseDatabase database) {
        this.database = database;
    }

    public static void start(FirebaseDatabase database) {
        new OnlineGameServer(database).run();
    }

    private void run() {
        database.getReference(".info/serverTimeOffset").setValue(0.0);
        publishTournaments();
        database.getReference(QUEUE).addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                onQueued(dataSnapshot);
            }
        });

        openJackpotRoom("room1", 20, 5, 30, 40, 82);
        openJackpotRoom("room2", 20, 5, 30, 83, 99);
        database.getReference(LOBBY).addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                onSeatRequest(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                onSeatRequest(dataSnapshot);
            }
        });
        Log.i("smok", "online game server started");
    }

    // ---- tournaments ----

    private void publishTournaments() {
        Map<String, Object> tournaments = new LinkedHashMap<>();
        tournaments.put("1", tournament("Gold Tournament", "GOLD"));
        tournaments.put("2", tournament("Open Tournament", "OPEN"));
        tournaments.put("22", tournament("Silver Tournament", "SILVER"));
        database.getReference(TOURNAMENT_DEFINITION).setValue(tournaments);
    }

    private static Map<String, Object> tournament(String name, String cardType) {
        Map<String, Object> tournament = new HashMap<>();
        tournament.put("name", name);
        tournament.put("cardType", cardType);
        return tournament;
    }

    /**
     * A queued team gets a room of its own at once: it takes a random one of the 16 places and
     * bot teams with its squad take the others. The room holds every match score of the bracket
     * under "s" (goals of both sides, never level). Then the player's status points to the room.
     */
    @SuppressWarnings("unchecked")
    private void onQueued(DataSnapshot entry) {
        if (!(entry.getValue() instanceof Map)) {
            return;
        }
        Map<String, Object> player = (Map<String, Object>) entry.getValue();
        Object uid = player.get("uid");
        Object tournamentNum = player.get("tournamentNum");
        if (uid == null || tournamentNum == null) {
            return;
        }
        String num = String.valueOf(tournamentNum);
        DatabaseReference room = database.getReference(TOURNAMENT).child(num).push();

        Map<String, Object> roomValue = new HashMap<>();
        int playerPlace = random.nextInt(TEAMS);
        for (int i = 0; i < TEAMS; i++) {
            if (i == playerPlace) {
                roomValue.put(String.valueOf(i), player);
            } else {
                Map<String, Object> bot = new HashMap<>(player);
                bot.put("teamName", "Bot " + (i + 1));
                bot.put("uid", BOT_UID + i);
                roomValue.put(String.valueOf(i), bot);
            }
        }
        List<Integer> scores = new ArrayList<>();
        for (int i = 0; i < MATCHES; i++) {
            int goals1 = random.nextInt(5);
            int goals2 = random.nextInt(4);
            if (goals2 >= goals1) {
                goals2++;
            }
            scores.add(goals1);
            scores.add(goals2);
        }
        roomValue.put("s", scores);
        room.setValue(roomValue);

        Map<String, Object> status = new HashMap<>();
        status.put("r", room.getKey());
        status.put("s", STATUS_WAIT_FOR_PLAYERS);
        database.getReference(CURRENT_ROOMS).child(String.valueOf(uid)).child(num).setValue(status);
        Log.i("smok", "tournament " + num + " room " + room.getKey() + " for " + uid);
    }

    // ---- card jackpot ----

    private void openJackpotRoom(String name, int maxSkins, int maxSkinsPerUser, int countDownSec, int minSc, int maxSc) {
        Map<String, Object> room = new HashMap<>();
        room.put("name", name);
        room.put("maxSkins", maxSkins);
        room.put("maxSkinsPerUser", maxSkinsPerUser);
        room.put("countDownSec", countDownSec);
        room.put("minSc", minSc);
        room.put("maxSc", maxSc);
        database.getReference(ROOMS).child(name).setValue(room);

        final JackpotRound round = new JackpotRound(name, maxSkins, maxSkinsPerUser, countDownSec);
        rounds.put(name, round);
        database.getReference(name).child(COLLECTION).setValue(random.nextLong());
        database.getReference(name).child(SKINS_TRANSACTION).addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                onSkinSent(round, dataSnapshot);
            }
        });
    }

    /**
     * A player asks for a seat by writing a room name to p1/uid; the answer replaces it:
     * "ok-" + name for a room that exists, "ko-" + name otherwise.
     */
    private void onSeatRequest(DataSnapshot request) {
        if (!(request.getValue() instanceof String)) {
            return;
        }
        String roomName = (String) request.getValue();
        if (roomName.startsWith("ok-") || roomName.startsWith("ko-")) {
            return;
        }
        String answer = (rounds.containsKey(roomName) ? "ok-" : "ko-") + roomName;
        database.getReference(LOBBY).child(request.getKey()).setValue(answer);
    }

    /**
     * Skins sent to t1 are taken off it and, within the room's limits, put into the round (s1)
     * with their creation time. The entry with item id 0 closes a player's batch; the first one
     * of a round brings in the bot, who stakes the same items as that player.
     */
    @SuppressWarnings("unchecked")
    private void onSkinSent(JackpotRound round, DataSnapshot sent) {
        database.getReference(round.name).child(SKINS_TRANSACTION).child(sent.getKey()).removeValue();
        if (!(sent.getValue() instanceof Map)) {
            return;
        }
        Map<String, Object> skin = (Map<String, Object>) sent.getValue();
        Object uid = skin.get("uid");
        Object itemId = skin.get("itemId");
        if (uid == null) {
            return;
        }
        if (!(itemId instanceof Number) || ((Number) itemId).longValue() == 0) {
            if (!round.botIn && !BOT_UID.equals(uid)) {
                round.botIn = true;
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> s : round.skins) {
                    if (uid.equals(s.get("uid"))) {
                        items.add(s.get("itemId"));
                    }
                }
                for (Object item : items) {
                    Map<String, Object> botSkin = new HashMap<>();
                    botSkin.put("uid", BOT_UID);
                    botSkin.put("itemId", item);
                    botSkin.put("name", "Bot");
                    addSkin(round, botSkin);
                }
            }
            return;
        }
        addSkin(round, skin);
    }

    private void addSkin(final JackpotRound round, Map<String, Object> skin) {
        int ownSkins = 0;
        for (Map<String, Object> s : round.skins) {
            if (skin.get("uid").equals(s.get("uid"))) {
                ownSkins++;
            }
        }
        if (round.skins.size() >= round.maxSkins || ownSkins >= round.maxSkinsPerUser) {
            return;
        }
        Map<String, Object> accepted = new HashMap<>(skin);
        accepted.put("creationDate", System.currentTimeMillis());
        round.skins.add(accepted);
        database.getReference(round.name).child(SKINS).push().setValue(accepted);
        // the first skin of a round starts its countdown
        if (!round.countingDown) {
            round.countingDown = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    draw(round);
                }
            }, round.countDownSec * 1000L);
        }
    }

    /**
     * A skin is as many tickets as its card is worth, so each player's chance is the share of the
     * round's value they staked. The victor entry (uid of the winner, victor, seed) goes into s1;
     * then s1 is emptied and c1 gets a new value, which opens the next round.
     */
    private void draw(JackpotRound round) {
        int total = 0;
        for (Map<String, Object> skin : round.skins) {
            total += value(skin);
        }
        int ticket = random.nextInt(total);
        Map<String, Object> winningSkin = null;
        for (Map<String, Object> skin : round.skins) {
            winningSkin = skin;
            ticket -= value(skin);
            if (ticket < 0) {
                break;
            }
        }
        Map<String, Object> victor = new HashMap<>();
        victor.put("uid", winningSkin.get("uid"));
        victor.put("victor", true);
        victor.put("seed", random.nextLong());
        victor.put("itemId", 0);
        victor.put("creationDate", System.currentTimeMillis());
        database.getReference(round.name).child(SKINS).push().setValue(victor);
        Log.i("smok", "jackpot " + round.name + " won by " + winningSkin.get("uid"));

        round.skins.clear();
        round.botIn = false;
        round.countingDown = false;
        database.getReference(round.name).child(SKINS).removeValue();
        database.getReference(round.name).child(COLLECTION).setValue(random.nextLong());
    }

    /**
     * The staked card's price by the game's tables, as the app already holds them.
     */
    private int value(Map<String, Object> skin) {
        AppManager game = ((OpenPackApplication) ActivityThread.currentApplication()).getAppManager();
        return game.getCardService().getCardPrice(game.getCardDao().findById(((Number) skin.get("itemId")).intValue()));
    }

    private static final class JackpotRound {
        final String name;
        final int maxSkins;
        final int maxSkinsPerUser;
        final int countDownSec;
        final List<Map<String, Object>> skins = new ArrayList<>();
        boolean botIn;
        boolean countingDown;

        JackpotRound(String name, int maxSkins, int maxSkinsPerUser, int countDownSec) {
            this.name = name;
            this.maxSkins = maxSkins;
            this.maxSkinsPerUser = maxSkinsPerUser;
            this.countDownSec = countDownSec;
        }
    }

    private abstract static class ChildAddedListener implements ChildEventListener {
        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
}
