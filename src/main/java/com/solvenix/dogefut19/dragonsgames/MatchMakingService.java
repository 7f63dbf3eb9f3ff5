/*
 * Places the local player in a Firebase Realtime Database matchmaking queue, waits for a room id,
 * then listens on that room for opponents. addToQueue writes the squad as a queue entry and
 * watches a slot under the matched node that shares the same push key. A non-null string appearing
 * in that slot is taken as the room id: the slot is deleted and onStartTournament fires. If no
 * room id arrives, a 100-second Handler timeout deletes both entries and reports TIMEOUT instead.
 * retrievePlayers is then called with the room id and reports each room entry whose uid differs
 * from the local one, and both returned task objects hold what their cancelWork methods detach.
 */
package com.solvenix.dogefut19.dragonsgames;

import android.os.Handler;
import android.util.Log;

import com.solvenix.dogefut19.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MatchMakingService {
    private static final String MATCH_ROOMS = "rr1";
    private static final String MATCHED_ROOMS = "ss1";
    private static final String MATCH_QUEUE = "qq1";
    private static final int MATCHER_VERSION = 1;
    /**
     * Milliseconds to wait for a room id before giving up; 100000 ms is 100 seconds.
     */
    private static final int WAITING_FOR_ROOM_TIME = 100000;
    private String uid;
    private String loginName;

    public MatchMakingService(String uid, String loginName) {
        this.uid = uid;
        this.loginName = loginName;
    }

    /**
     * Must be called on a thread with a Looper, because new Handler() binds the timeout to the
     * calling thread's looper; the method returns at once and the outcome arrives later through
     * the callback.
     */
    public AddToQueueTask addToQueue(int variant, final AddToQueueCallback addToQueueCallBack, SquadBuilder squadBuilder, int countryId) {
        Log.i("smok", "add to queue");
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(MATCH_QUEUE);
        DatabaseReference matchedRooms = FirebaseDatabase.getInstance().getReference(MATCHED_ROOMS);

        MatchQueuePlayer matchQueuePlayer = new MatchQueuePlayer();
        matchQueuePlayer.formation = squadBuilder.getFormation().name;
        matchQueuePlayer.teamName = loginName;
        matchQueuePlayer.uid = uid;
        matchQueuePlayer.players = squadBuilder.getMatchIds();
        matchQueuePlayer.positions = new ArrayList<>();
        for (String p : squadBuilder.getMatchPositions()) {
            // Each position string becomes its SquadBuilder index, and null positions are stored
            // as -1 so every slot keeps an entry.
            matchQueuePlayer.positions.add(p != null ? SquadBuilder.getIndexOfPos(p) : -1);
        }
        matchQueuePlayer.variant = variant;
        matchQueuePlayer.flag = countryId;

        final AddToQueueTask result = new AddToQueueTask();
        // push() only generates a unique key on the client; nothing is written to the matched node
        // here, so the slot stays empty until a value is set there.
        DatabaseReference matchedPushRef = matchedRooms.push();
        // The queue entry reuses the matched slot's key, so both entries are linked by one id.
        DatabaseReference child = databaseReference.child(matchedPushRef.getKey());
        result.queuePushRef = child;
        result.matchedPushRef = matchedPushRef;
        child.setValue(matchQueuePlayer);

        // If the client disconnects, the server deletes both entries, so an abandoned player does
        // not stay queued.
        child.onDisconnect().removeValue();
        matchedPushRef.onDisconnect().removeValue();

        final Handler handler = new Handler();
        // A value listener fires once with the slot's current state and again on every change.
        ValueEventListener roomEventListener = result.matchedPushRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The existence check skips the initial empty event and the deletion event caused
                // by removeValue below, so onStartTournament is not called for them.
                if (dataSnapshot.exists() && dataSnapshot.getValue() != null) {
                    // Cancels the pending timeout so a matched player is not also reported as
                    // timed out.
                    handler.removeCallbacksAndMessages(null);
                    String roomId = (String) dataSnapshot.getValue();
                    result.matchedPushRef.removeValue();
                    addToQueueCallBack.onStartTournament(roomId);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        result.timeoutHandler = handler;
        result.valueEventListener = roomEventListener;

        // On timeout, both entries and the listener are removed before reporting, so a room id
        // written afterwards is not delivered.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                result.queuePushRef.removeValue();
                result.matchedPushRef.removeValue();
                result.matchedPushRef.removeEventListener(roomEventListener);
                addToQueueCallBack.onFailedToStartTournament(AddToQueueCallback.FailedReason.TIMEOUT);
            }
        }, WAITING_FOR_ROOM_TIME);
        return result;
    }

    /**
     * Listens on this room under MATCH_ROOMS, where onChildAdded runs for each existing child and
     * for each later one. Every child is decoded as a MatchQueuePlayer and the local player's own
     * entry is skipped. The listener stays attached until cancelWork is called on the returned
     * task.
     */
    public FirebaseTournamentDao.RetrievePlayersTask retrievePlayers(final RetrievePlayersCallBack retrievePlayersCallBack, int variant, String roomId) {
        FirebaseTournamentDao.RetrievePlayersTask retrievePlayersTask = new FirebaseTournamentDao.RetrievePlayersTask();
        Log.i("smok", "hook on ");
        retrievePlayersTask.roomReference = FirebaseDatabase.getInstance().getReference(MATCH_ROOMS).child(roomId);
        retrievePlayersTask.childEventListener = retrievePlayersTask.roomReference.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                MatchQueuePlayer matchQueuePlayer = dataSnapshot.getValue(MatchQueuePlayer.class);
                if (!matchQueuePlayer.uid.equals(uid)) {
                    retrievePlayersCallBack.onOpponentRetrieved(matchQueuePlayer);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return retrievePlayersTask;
    }

    /**
     * Outcome of addToQueue: a room id on a match, or a reason when no match is made.
     */
    public interface AddToQueueCallback {
        void onStartTournament(String roomId);

        void onFailedToStartTournament(FailedReason reason);

        enum FailedReason {
            TIMEOUT, NOT_FINISHED
        }
    }

    public interface RetrievePlayersCallBack {
        void onOpponentRetrieved(MatchQueuePlayer matchQueuePlayer);
    }

    /**
     * Handles returned by addToQueue; cancelWork undoes what addToQueue set up.
     */
    public static class AddToQueueTask {
        public DatabaseReference queuePushRef;
        public DatabaseReference matchedPushRef;
        public Handler timeoutHandler;
        public ValueEventListener valueEventListener;

        /**
         * The listener is detached and the timeout cancelled before the entries are deleted, so no
         * callback fires after cancellation; the null checks allow calling this on a partly filled
         * task.
         */
        public void cancelWork() {
            if (matchedPushRef != null && valueEventListener != null) {
                matchedPushRef.removeEventListener(valueEventListener);
            }
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            if (matchedPushRef != null) {
                matchedPushRef.removeValue();
            }
            if (queuePushRef != null) {
                queuePushRef.removeValue();
            }

        }
    }

    public static class RetrievePlayersTask {

        public DatabaseReference roomReference;
        public ChildEventListener childEventListener;

        /**
         * Only detaches the child listener; the room data stays in the database.
         */
        public void cancelWork() {
            if (roomReference != null && childEventListener != null) {
                roomReference.removeEventListener(childEventListener);
            }
        }
    }
}
