/*
 * Runs the tournament mode of the game against Firebase Realtime Database and Firebase Auth. login
 * signs in anonymously when there is no current user and stores the uid and team name that the
 * other calls use. retrieveTournamentsList fills activeTournaments from the definitions and then
 * overlays the user's saved room status. startTournament queues the squad and waits for a room
 * entry, which sets currentTournament. retrievePlayers, increaseCurrentRound and
 * increaseTrophyCounter then act on that tournament. Results arrive only through the callback
 * interfaces, and the returned task objects let callers detach listeners.
 */
package com.solvenix.dogefut19.dogemaster;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.solvenix.dogefut19.adapter.Trophy;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.NationDao;
import com.solvenix.dogefut19.jackpotfirebase.QueuePlayer;
import com.solvenix.dogefut19.sbc.AnyPlayersRequirement;
import com.solvenix.dogefut19.sbc.DEVRequirement;
import com.solvenix.dogefut19.sbc.ExactlyBronzeRequirement;
import com.solvenix.dogefut19.sbc.ExactlyChampionsRequirement;
import com.solvenix.dogefut19.sbc.ExactlyCountryRequirement;
import com.solvenix.dogefut19.sbc.ExactlyDifferentNationsRequirement;
import com.solvenix.dogefut19.sbc.ExactlyFOFRequirement;
import com.solvenix.dogefut19.sbc.ExactlyFlashbackRequirement;
import com.solvenix.dogefut19.sbc.ExactlyFuttieRequirement;
import com.solvenix.dogefut19.sbc.ExactlyGoldRequirement;
import com.solvenix.dogefut19.sbc.ExactlyLeagueRequirement;
import com.solvenix.dogefut19.sbc.ExactlyLegendRequirement;
import com.solvenix.dogefut19.sbc.ExactlyNoProIconRequirement;
import com.solvenix.dogefut19.sbc.ExactlyNonRareRequirement;
import com.solvenix.dogefut19.sbc.ExactlyOTWPTGRequirement;
import com.solvenix.dogefut19.sbc.ExactlyOptimusRequirement;
import com.solvenix.dogefut19.sbc.ExactlyRedRequirement;
import com.solvenix.dogefut19.sbc.ExactlySBCFutmasRequirement;
import com.solvenix.dogefut19.sbc.ExactlySilverRequirement;
import com.solvenix.dogefut19.sbc.ExactlyTOTSRequirement;
import com.solvenix.dogefut19.sbc.ExactlyTotwRequirement;
import com.solvenix.dogefut19.sbc.MinScreamRequirement;
import com.solvenix.dogefut19.sbc.OneClubRequirement;
import com.solvenix.dogefut19.sbc.OneCountryRequirement;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseTournamentDao {

    /**
     * Root keys of every path this class uses. QUEUE receives pushed QueuePlayer entries,
     * TOURNAMENT holds rooms by tournament number and room key, CURRENT_ROOMS holds per-user room
     * status by tournament number, TOURNAMENT_TROPHIES holds per-user trophy counters, and
     * TOURNAMENT_DEFINITION holds the tournament definitions.
     */
    private static final String QUEUE = "x12";
    private static final String TOURNAMENT = "v12";
    private static final String CURRENT_ROOMS = "y12";
    private static final String TOURNAMENT_TROPHIES = "t";
    private static final String TOURNAMENT_DEFINITION = "z12";

    /**
     * Milliseconds passed to Handler.postDelayed, so a join attempt fails with TIMEOUT after 10
     * seconds without a room.
     */
    private static final int WAITING_FOR_ROOM_TIME = 10000;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private MainActivity mainActivity;

    /**
     * Keyed by tournament number and kept in the order definitions were read.
     * retrieveTournamentsList fills it, setCurrentTournament and waitingForRoom look entries up in
     * it, clearTournaments empties it in place, and disconnect swaps in a new map.
     */
    private Map<Integer, ActiveTournament> activeTournaments = new LinkedHashMap<>();
    /**
     * Set by setCurrentTournament or when waitingForRoom sees an assigned room, and nulled by
     * disconnect. increaseCurrentRound, retrievePlayers and increaseTrophyCounter dereference it,
     * so one of the setters must have run first.
     */
    private Tournament currentTournament;
    /**
     * Set by login from its name argument, not from the Firebase user. It is the per-user child
     * key under CURRENT_ROOMS and TOURNAMENT_TROPHIES.
     */
    private String uid;
    private String loginName;
    /**
     * setPrizes replaces this list with the caller's own list object, and waitingForRoom resets it
     * to a new empty list when a room is assigned.
     */
    private List<String> prizes = new ArrayList<>();

    public FirebaseTournamentDao(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public boolean hasActiveTournaments() {
        return activeTournaments.size() > 0;
    }

    /**
     * Path CURRENT_ROOMS/uid/<current tournament number>/s, the status field that
     * retrieveTournamentsList reads back as RoomStatus.status.
     */
    private DatabaseReference getCurrentTournamentStatusRef() {
        return FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(this.uid).child(String.valueOf(currentTournament.getActiveTournament().num)).child("s");
    }

    /**
     * The local status is updated before the write is confirmed, and a failed write is only
     * logged, so local and stored status can differ after an error. The value written is the enum
     * ordinal, the same form retrieveTournamentsList decodes.
     */
    public void increaseCurrentRound() {
        currentTournament.increaseCurrentRound();
        TournamentStatus tournamentStatus = currentRoundToStatus();
        currentTournament.getActiveTournament().status = tournamentStatus;
        getCurrentTournamentStatusRef()
                .setValue(tournamentStatus.ordinal(), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if (databaseError != null) {
                            Log.i("smok", "not complete listener!!!");
                        } else {
                            Log.i("smok", "complete listener!!!");
                        }
                    }
                });
    }

    /**
     * An unfinished tournament always maps to WAIT_FOR_PLAYERS. A completed one maps round 1, 2 or
     * 3 to WATCHED1, WATCHED2 or WATCHED3, and any other round number goes to FINISHED. For
     * example, completed at round 2 gives WATCHED2, and completed at round 4 gives FINISHED.
     */
    @NonNull
    private TournamentStatus currentRoundToStatus() {
        TournamentStatus tournamentStatus;
        if (!currentTournament.isCompleted()) {
            tournamentStatus = TournamentStatus.WAIT_FOR_PLAYERS;
        } else {
            switch (currentTournament.getCurrentRound()) {
                case 1:
                    tournamentStatus = TournamentStatus.WATCHED1;
                    break;
                case 2:
                    tournamentStatus = TournamentStatus.WATCHED2;
                    break;
                case 3:
                    tournamentStatus = TournamentStatus.WATCHED3;
                    break;
                default:
                    tournamentStatus = TournamentStatus.FINISHED;
                    break;
            }
        }
        return tournamentStatus;
    }

    public void setPrizes(List<String> prizes) {
        this.prizes = prizes;
    }

    /**
     * Empties the map without touching currentTournament, uid or the sign-in, unlike disconnect.
     */
    public void clearTournaments() {
        this.activeTournaments.clear();
    }

    public Tournament getCurrentTournament() {
        return currentTournament;
    }

    /**
     * Sorts a copy of the values, so the map's own order stays as loaded. Entries outside the
     * featured set and ties within it are ordered by CardService.compareInts on num; for example,
     * numbers 1, 30 and 5 give 30 first, then 1 and 5.
     */
    public List<ActiveTournament> getActiveTournamentsList() {
        List<ActiveTournament> activeTournaments = new ArrayList<>(this.activeTournaments.values());
        // tournaments 29-33 are listed first
        Collections.sort(activeTournaments, new Comparator<ActiveTournament>() {
            @Override
            public int compare(ActiveTournament o1, ActiveTournament o2) {
                boolean featured1 = (o1.num == 29 || o1.num == 30 || o1.num == 31 || o1.num == 32 || o1.num == 33);
                boolean featured2 = (o2.num == 29 || o2.num == 30 || o2.num == 31 || o2.num == 32 || o2.num == 33);
                if (featured1 && !featured2) {
                    return -1;
                } else if (featured2 && !featured1) {
                    return 1;
                }
                return CardService.compareInts(o1.num, o2.num);
            }
        });
        return activeTournaments;
    }

    /**
     * The tournament is rebuilt only when none exists or the number differs. Calling again with
     * the same number but a different roomKey keeps the existing Tournament and its old room key.
     */
    public void setCurrentTournament(int tournamentNum, String roomKey) {
        if (currentTournament == null || currentTournament.getActiveTournament().num != tournamentNum) {
            Log.i("smok", "setCurrentTournament" + roomKey);
            this.currentTournament = new Tournament(activeTournaments.get(tournamentNum), this.uid, roomKey);
        }
    }


    /**
     * Stores the names before any network call, so they are set even if sign-in fails. An existing
     * Firebase user makes the callback run at once with true. Otherwise the anonymous sign-in
     * result is reported, and the listener is tied to mainActivity, so Tasks drops it when that
     * activity stops.
     */
    public void login(String name, String loginName, final LoginCallBack loginCallBack) {
        this.uid = name;
        this.loginName = loginName;
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        Log.i("obibok", "Start");
        if (mFirebaseUser == null) {
            mFirebaseAuth.signInAnonymously()
                    .addOnCompleteListener(mainActivity,
                            new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (!task.isSuccessful()) {
                                        Log.e("obibok", "onComplete: Failed=" + task.getException()
                                                .getMessage());
                                        loginCallBack.onLogin(false);
                                    } else {
                                        Log.i("obibok", "onComplete: ok");
                                        loginCallBack.onLogin(true);
                                    }
                                }
                            });
        } else {
            Log.i("obibok", "Already");
            loginCallBack.onLogin(true);
        }
    }

    /**
     * Signs out only if login created mFirebaseAuth. The map is replaced rather than cleared, so
     * lists handed out earlier are unaffected. uid, loginName and prizes are left as they were.
     */
    public void disconnect() {
        if (mFirebaseAuth != null) {
            mFirebaseAuth.signOut();
        }
        this.activeTournaments = new LinkedHashMap<>();
        this.currentTournament = null;
    }

    /**
     * One read of TOURNAMENT_TROPHIES/uid. Each child key is a tournament number and its value a
     * win count, giving a Trophy with image key "t" plus the number. A number unknown to
     * getTournamentName gets an empty name. A cancelled read yields an empty list, the same result
     * as a user with no trophies.
     */
    public void retrieveTrophies(final RetrieveTrophiesCallBack trophiesCallBack) {
        FirebaseDatabase.getInstance().getReference(TOURNAMENT_TROPHIES).child(this.uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<Trophy> trophies = new ArrayList<>();
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            String num = dataSnapshot1.getKey();
                            int counter = dataSnapshot1.getValue(Integer.class);
                            trophies.add(new Trophy("t" + num, getTournamentName(num), counter));
                        }
                        trophiesCallBack.onRetrieveTrophies(trophies);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        trophiesCallBack.onRetrieveTrophies(new ArrayList<Trophy>());
                    }
                });
    }

    /**
     * Walks numbers 50 down to 1 and keeps only those with a name, so the map iterates from 35
     * down to 1. Numbers 36 to 50 are skipped because their names are empty.
     */
    public static Map<Integer, String> getAllTournaments() {
        Map<Integer, String> result = new LinkedHashMap<>();
        for (int i = 50; i > 0; i--) {
            String name = getTournamentName(String.valueOf(i));
            if (!name.isEmpty()) {
                result.put(i, name);
            }
        }
        return result;
    }

    /**
     * Matches the exact string, so "7" is found but "07", "0" or "36" all give the empty string.
     * getAllTournaments relies on that empty string to drop a number.
     */
    @NonNull
    public static String getTournamentName(String num) {
        String name;
        switch (num) {
            case "1":
                name = "Gold Tournament";
                break;
            case "2":
                name = "Open Tournament";
                break;
            case "3":
                name = "No Pro/Icon Tournament";
                break;
            case "4":
                name = "Red Tournament";
                break;
            case "5":
                name = "One Club Tournament";
                break;
            case "6":
                name = "Icons Tournament";
                break;
            case "7":
                name = "One Country Tournament";
                break;
            case "8":
                name = "England Tournament";
                break;
            case "9":
                name = "Germany Tournament";
                break;
            case "10":
                name = "Spanish Tournament";
                break;
            case "11":
                name = "Polish Tournament";
                break;
            case "12":
                name = "Italy Tournament";
                break;
            case "13":
                name = "Spanish League Tournament";
                break;
            case "14":
                name = "PL Tournament";
                break;
            case "15":
                name = "German League Tournament";
                break;
            case "16":
                name = "TOTS Tournament";
                break;
            case "17":
                name = "Italy League Tournament";
                break;
            case "18":
                name = "Polish League Tournament";
                break;
            case "19":
                name = "French League Tournament";
                break;
            case "20":
                name = "DEV Tournament";
                break;
            case "21":
                name = "FUTMAS Tournament";
                break;
            case "22":
                name = "Silver Tournament";
                break;
            case "23":
                name = "Bronze Tournament";
                break;
            case "24":
                name = "TOTW Tournament";
                break;
            case "25":
                name = "10 Nations Tournament";
                break;
            case "26":
                name = "Helloween Tournament";
                break;
            case "27":
                name = "Champions Tournament";
                break;
            case "28":
                name = "OTW/Headliners Tournament";
                break;
            case "29":
                name = "Belgium Tournament";
                break;
            case "30":
                name = "Netherlands Tournament";
                break;
            case "31":
                name = "FLASHBACK Tournament";
                break;
            case "32":
                name = "Argentina Tournament";
                break;
            case "33":
                name = "Brazil Tournament";
                break;
            case "34":
                name = "Optimus Tournament";
                break;
            case "35":
                name = "Futtie Tournament";
                break;
            default:
                name = "";
        }
        return name;
    }

    /**
     * Makes two chained single reads, definitions first and the user's room status second, so the
     * callback always sees the overlay once the second read succeeds. The map is never cleared
     * here: entries are overwritten by number, and ones no longer defined stay unless
     * clearTournaments or disconnect ran. A cancelled definitions read gives null, while a
     * cancelled status read still returns the definitions without room data.
     */
    public void retrieveTournamentsList(final RetrieveTournamentsCallBack retrieveTournamentsCallBack) {
        DatabaseReference tournamentReference = FirebaseDatabase.getInstance().getReference(TOURNAMENT_DEFINITION);
        tournamentReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    String num = dataSnapshot1.getKey();
                    // A child keyed "0" stops the load and reports null, just like a failed read.
                    // Definitions read before it have already been put into the map.
                    if ("0".equals(num)) {
                        retrieveTournamentsCallBack.onRetrieveTournaments(null);
                        return;
                    }
                    TournamentFirebaseBean tournamentFirebaseBean = dataSnapshot1.getValue(TournamentFirebaseBean.class);
                    ActiveTournament tournament = touranamentBeanToActiveTournament(num, tournamentFirebaseBean);
                    activeTournaments.put(tournament.num, tournament);
                }
                FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS)
                        .child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each child key is a tournament number; status entries for numbers with
                        // no loaded definition are ignored.
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            RoomStatus roomStatus = dataSnapshot1.getValue(RoomStatus.class);
                            Integer num = Integer.valueOf(dataSnapshot1.getKey());
                            ActiveTournament activeTournament = activeTournaments.get(num);
                            if (activeTournament != null) {
                                activeTournament.room = roomStatus.room;
                                // The stored integer is a TournamentStatus ordinal, the form
                                // increaseCurrentRound writes. Reordering the enum therefore
                                // changes what existing stored values mean.
                                activeTournament.status = TournamentStatus.values()[roomStatus.status];
                            }
                        }

                        retrieveTournamentsCallBack.onRetrieveTournaments(new ArrayList<>(activeTournaments.values()));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        retrieveTournamentsCallBack.onRetrieveTournaments(new ArrayList<>(activeTournaments.values()));
                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                retrieveTournamentsCallBack.onRetrieveTournaments(null);
            }
        });
    }

    /**
     * Builds the in-memory tournament from one definition. The key string becomes num, and cardImg
     * becomes "t" plus the number, for example "t12". The cardType string alone picks the
     * requirement and, in most cases, allowedCards. Cases that assign no allowedCards leave the
     * ActiveTournament default in place.
     */
    @NonNull
    private ActiveTournament touranamentBeanToActiveTournament(String num, TournamentFirebaseBean tournamentFirebaseBean) {
        ActiveTournament activeTournament = new ActiveTournament();
        activeTournament.name = tournamentFirebaseBean.name;
        activeTournament.num = Integer.valueOf(num);
        activeTournament.cardImg = "t" + activeTournament.num;

        NationDao nationDao = mainActivity.getAppManager().getNationDao();
        // Country cases also hand nationDao to their requirement; the league and country numbers
        // are passed through unchanged.
        switch (tournamentFirebaseBean.cardType) {
            case "ONECLUB":
                activeTournament.requirement = new OneClubRequirement();
                break;
            case "SPAIN_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(2);
                break;
            case "ENGLISH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(1);
                break;
            case "POLISH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(16);
                break;
            case "GERMAN_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(4);
                break;
            case "ITALY_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(3);
                break;
            case "FRENCH_LEAGUE":
                activeTournament.requirement = new ExactlyLeagueRequirement(5);
                break;
            case "ITALY":
                activeTournament.requirement = new ExactlyCountryRequirement(27, nationDao);
                break;
            case "POLAND":
                activeTournament.requirement = new ExactlyCountryRequirement(37, nationDao);
                break;
            case "ENGLAND":
                activeTournament.requirement = new ExactlyCountryRequirement(14, nationDao);
                break;
            case "BELGIUM":
                activeTournament.requirement = new ExactlyCountryRequirement(7, nationDao);
                break;
            case "GERMANY":
                activeTournament.requirement = new ExactlyCountryRequirement(21, nationDao);
                break;
            case "SPAIN":
                activeTournament.requirement = new ExactlyCountryRequirement(45, nationDao);
                break;
            case "NETHERLANDS":
                activeTournament.requirement = new ExactlyCountryRequirement(34, nationDao);
                break;
            case "ARGENTINA":
                activeTournament.requirement = new ExactlyCountryRequirement(52, nationDao);
                break;
            case "BRAZIL":
                activeTournament.requirement = new ExactlyCountryRequirement(54, nationDao);
                break;
            case "ONECOUNTRY":
                activeTournament.requirement = new OneCountryRequirement();
                break;
            case "TOTW":
                activeTournament.allowedCards = Arrays.asList(CardType.TOTW_SILVER, CardType.TOTW_GOLD);
                activeTournament.requirement = new ExactlyTotwRequirement(11);
                break;
            case "TOTS":
                activeTournament.allowedCards = Arrays.asList(CardType.TOTS_GOLD);
                activeTournament.requirement = new ExactlyTOTSRequirement();
                break;
            case "GOLD":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_GOLD, CardType.RARE_GOLD);
                activeTournament.requirement = new ExactlyGoldRequirement();
                break;
            case "SILVER":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_SILVER, CardType.RARE_SILVER);
                activeTournament.requirement = new ExactlySilverRequirement();
                break;
            case "NOPROICON":
                activeTournament.allowedCards = Arrays.asList(CardType.PRO, CardType.LEGEND, CardType.LEGENDP);
                activeTournament.requirement = new ExactlyNoProIconRequirement();
                // This is the only case that sets allowedCardsCrossed; every other case leaves it
                // at its default.
                activeTournament.allowedCardsCrossed = true;
                break;
            case "BRONZE":
                activeTournament.allowedCards = Arrays.asList(CardType.RARE_BRONZE);
                activeTournament.requirement = new ExactlyBronzeRequirement();
                break;
            case "NONRARE":
                activeTournament.allowedCards = Arrays.asList(CardType.NONRARE_BRONZE, CardType.NONRARE_SILVER, CardType.NONRARE_GOLD);
                activeTournament.requirement = new ExactlyNonRareRequirement();
                break;
            case "CHAMP":
                activeTournament.requirement = new ExactlyChampionsRequirement();
                activeTournament.allowedCards = Arrays.asList(CardType.CHAMP, CardType.RTTF, CardType.TOTGS, CardType.UCL_MOMENTS, CardType.UCL_MOTM);
                break;
            case "OTWPTG":
                activeTournament.allowedCards = Arrays.asList(CardType.OTW, CardType.PTG);
                activeTournament.requirement = new ExactlyOTWPTGRequirement();
                break;
            case "TEN":
                activeTournament.requirement = new ExactlyDifferentNationsRequirement(10);
                break;
            case "FOF":
                activeTournament.allowedCards = Arrays.asList(CardType.FOF);
                activeTournament.requirement = new ExactlyFOFRequirement();
                break;
            case "RED":
                activeTournament.allowedCards = Arrays.asList(CardType.RED_SILVER, CardType.RED_GOLD);
                activeTournament.requirement = new ExactlyRedRequirement();
                break;
            case "FUTMAS":
                activeTournament.allowedCards = Arrays.asList(CardType.SBC, CardType.FUTMAS);
                activeTournament.requirement = new ExactlySBCFutmasRequirement();
                break;
            case "HALLOWEEN":
                activeTournament.requirement = new MinScreamRequirement(6);
                break;
            case "LEGEND":
                activeTournament.allowedCards = Arrays.asList(CardType.LEGEND, CardType.LEGENDP);
                activeTournament.requirement = new ExactlyLegendRequirement();
                break;
            case "OPTIMUS":
                activeTournament.allowedCards = Arrays.asList(CardType.LEGENDP);
                activeTournament.requirement = new ExactlyOptimusRequirement();
                break;
            case "FUTTIE":
                activeTournament.allowedCards = Arrays.asList(CardType.FUTTIE, CardType.PINK);
                activeTournament.requirement = new ExactlyFuttieRequirement();
                break;
            case "DEV":
                activeTournament.requirement = new DEVRequirement();
                activeTournament.allowedCards = Arrays.asList(CardType.PRO);
                break;
            case "FLASHBACK":
                activeTournament.allowedCards = Arrays.asList(CardType.FLASH);
                activeTournament.requirement = new ExactlyFlashbackRequirement();
                break;
            // Any cardType string not listed above lands here, with no card-type restriction and a
            // requirement accepting any players.
            default:
                activeTournament.requirement = new AnyPlayersRequirement();
                activeTournament.allowedCards = null;
                break;
        }
        return activeTournament;
    }

    /**
     * Handle for cancelling a join attempt, filled in stages. statusRef and statusListener are set
     * at start, pushRef once the queue entry is pushed, and the timeout handler and room listener
     * once waiting begins. The null checks in cancelWork let it run at any stage.
     */
    public static class StartTournamentTask {
        public DatabaseReference statusRef;
        public ValueEventListener statusListener;
        public ChildEventListener childEventListener;
        public DatabaseReference currentRoomsRef;
        public Handler timeoutHandler;
        public DatabaseReference pushRef;

        /**
         * Detaches both listeners, drops the pending timeout and deletes the queue entry, so after
         * this no callback from this attempt should reach the caller.
         */
        public void cancelWork() {
            if (this.statusRef != null && this.statusListener != null) {
                statusRef.removeEventListener(statusListener);
            }
            if (this.currentRoomsRef != null && this.childEventListener != null) {
                currentRoomsRef.removeEventListener(childEventListener);
            }
            if (this.timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            if (this.pushRef != null) {
                pushRef.removeValue();
            }
        }
    }

    /**
     * Returns at once; the outcome comes through the callback. The squad is copied into a
     * QueuePlayer. A single read of CURRENT_ROOMS/uid/tournamentNum then decides what happens: no
     * entry means the player queues, a FINISHED entry is deleted and then the player queues, and
     * any other status fails with NOT_FINISHED.
     */
    public StartTournamentTask startTournament(final int tournamentNum, final StartTournamentCallBack startTournamentCallBack, SquadBuilder squadBuilder, int flag) {
        Log.i("smok", "start tournament");

        final DatabaseReference roomsReference = FirebaseDatabase.getInstance().getReference(QUEUE);
        QueuePlayer queuePlayer = new QueuePlayer();
        queuePlayer.teamName = this.loginName;
        queuePlayer.uid = uid;

        //formation
        queuePlayer.formation = squadBuilder.getFormation().name;

        queuePlayer.players = squadBuilder.getMatchIds();
        queuePlayer.positions = new ArrayList<>();
        for (String p : squadBuilder.getMatchPositions()) {
            // An empty slot becomes -1 rather than being skipped, so the list keeps one entry per
            // slot of getMatchPositions.
            queuePlayer.positions.add(p != null ? SquadBuilder.getIndexOfPos(p) : -1);
        }
        queuePlayer.tournamentNum = tournamentNum;
        queuePlayer.flag = flag;

        final StartTournamentTask startTournamentTask = new StartTournamentTask();
        final DatabaseReference statusRef = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(this.uid).child(String.valueOf(tournamentNum));
        final QueuePlayer finalQueuePlayer = queuePlayer;
        startTournamentTask.statusRef = statusRef;

        final ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.i("smok", "on data changed");
                if (dataSnapshot.exists()) {
                    RoomStatus roomStatus = dataSnapshot.getValue(RoomStatus.class);
                    if (roomStatus.status == TournamentStatus.FINISHED.ordinal()) {
                        // The finished entry must go before queueing because waitingForRoom's
                        // child listener also reports children that already exist. A leftover
                        // entry with this tournament number would be taken as the newly assigned
                        // room.
                        statusRef.removeValue();
                        addToQueueAndWaitForRoom();
                    } else {
                        startTournamentCallBack.onFailedToStartTournament(StartTournamentCallBack.FailedReason.NOT_FINISHED);
                    }
                } else {
                    addToQueueAndWaitForRoom();
                }
            }

            // push creates a unique child under QUEUE, and its reference is kept so cancelWork,
            // the timeout and room assignment can delete it. onDisconnect removal drops the entry
            // if the client loses its connection while queued.
            private void addToQueueAndWaitForRoom() {
                DatabaseReference tournamentRef = roomsReference.push();
                startTournamentTask.pushRef = tournamentRef;

                tournamentRef.setValue(finalQueuePlayer);
                tournamentRef.onDisconnect().removeValue();

                waitingForRoom(startTournamentTask, tournamentNum, startTournamentCallBack);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("smok", "Start tournament failed: " + databaseError.toString());
                startTournamentCallBack.onFailedToStartTournament(StartTournamentCallBack.FailedReason.TIMEOUT);
            }
        };
        // The listener is stored in the task so cancelWork can detach it if the caller gives up
        // before the read returns.
        statusRef.addListenerForSingleValueEvent(valueEventListener);
        startTournamentTask.statusListener = valueEventListener;
        return startTournamentTask;
    }

    /**
     * Watches every child of CURRENT_ROOMS/uid and reacts only to the one keyed by this tournament
     * number. On a match it deletes the queue entry, cancels the timeout, creates
     * currentTournament with the room key, resets prizes, detaches itself and reports the room.
     * new Handler() binds to the calling thread's Looper, where the timeout later runs.
     */
    private void waitingForRoom(final StartTournamentTask startTournamentTask, final int tournamentNum, final StartTournamentCallBack startTournamentCallBack) {
        final DatabaseReference currentRoomsRef = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(this.uid);

        final Handler handler = new Handler();
        final ChildEventListener childEventListener = currentRoomsRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Compares keys as strings: tournamentNum 7 matches only key "7", and entries for
                // other tournaments are ignored.
                if (String.valueOf(tournamentNum).equals(dataSnapshot.getKey())) {
                    startTournamentTask.pushRef.removeValue();
                    RoomStatus room = dataSnapshot.getValue(RoomStatus.class);
                    ActiveTournament activeTournament = activeTournaments.get(tournamentNum);
                    // For a number not in activeTournaments, the queue entry is already deleted
                    // but the listener and timeout remain, so the caller later gets TIMEOUT.
                    if (activeTournament == null) {
                        return;
                    }
                    // The timeout is cancelled before the success callback, so a TIMEOUT failure
                    // cannot follow a started tournament.
                    handler.removeCallbacksAndMessages(null);
                    activeTournament.status = TournamentStatus.WAIT_FOR_PLAYERS;
                    Log.i("smok", "create new Tournament" + room.room);
                    currentTournament = new Tournament(activeTournament, uid, room.room);
                    // This is the same object as activeTournament, so the room key is also visible
                    // through the listing.
                    activeTournaments.get(tournamentNum).room = room.room;
                    prizes = new ArrayList<>();
                    currentRoomsRef.removeEventListener(this);
                    startTournamentCallBack.onStartTournament(room.room);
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
        startTournamentTask.timeoutHandler = handler;
        startTournamentTask.childEventListener = childEventListener;
        startTournamentTask.currentRoomsRef = currentRoomsRef;
        // Reached only when no matching room entry cancelled it in time. It undoes the wait by
        // detaching the listener and deleting the queue entry, then reports TIMEOUT.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentRoomsRef.removeEventListener(childEventListener);
                startTournamentTask.pushRef.removeValue();
                startTournamentCallBack.onFailedToStartTournament(StartTournamentCallBack.FailedReason.TIMEOUT);
            }
        }, WAITING_FOR_ROOM_TIME);
    }

    /**
     * Requires currentTournament. Listens to TOURNAMENT/<num>/<roomKey>, where the child "s" holds
     * scores and every other child, keyed by a numeric index, holds one player. Only additions are
     * handled: onChildChanged does nothing, so a later change to an existing child, including "s",
     * reaches neither callback. The returned task detaches the listener.
     */
    public RetrievePlayersTask retrievePlayers(final RetrievePlayersCallBack retrievePlayersCallBack) {
        RetrievePlayersTask retrievePlayersTask = new RetrievePlayersTask();
        Log.i("smok", "hook on " + CURRENT_ROOMS + "/" + currentTournament.getActiveTournament().num + "/" + currentTournament.getRoomKey());
        final DatabaseReference roomReference = FirebaseDatabase.getInstance().getReference(TOURNAMENT).child(String.valueOf(currentTournament.getActiveTournament().num)).child(currentTournament.getRoomKey());
        final ChildEventListener childEventListener = roomReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                String key = dataSnapshot.getKey();
                Log.i("smok", "key " + key);
                if ("s".equals(key)) {
                    List<Integer> result = new ArrayList<Integer>();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Integer value = ds.getValue(Integer.class);
                        result.add(value);
                    }
                    List<Score> scores = new ArrayList<Score>();
                    // Values are paired in order, so [3, 1, 0, 2] gives Score(3, 1) and Score(0,
                    // 2). Integer division drops an odd trailing value, so 5 values give 2 scores.
                    for (int i = 0; i < result.size() / 2; i++) {
                        scores.add(new Score(result.get(i * 2), result.get(i * 2 + 1)));
                    }
                    retrievePlayersCallBack.onAddScores(scores);
                } else {
                    QueuePlayer queuePlayer = dataSnapshot.getValue(QueuePlayer.class);

                    ChampionPlayer championPlayer = new ChampionPlayer();

                    championPlayer.formation = queuePlayer.formation;

                    championPlayer.name = queuePlayer.teamName;
                    championPlayer.uid = queuePlayer.uid;
                    Log.i("smok", "name " + championPlayer.name);
                    // Every child key other than "s" must be an integer; it becomes the player's
                    // slot in both the Tournament and the callback.
                    int idx = Integer.valueOf(key);
                    // The flag number is turned into a badge or flag drawable for display and also
                    // kept as a string in flagImg.
                    Drawable flag = new ActivityUtils(mainActivity).getPngBadgeOrFlag(queuePlayer.flag);
                    championPlayer.flagImg = String.valueOf(queuePlayer.flag);
                    championPlayer.logo = flag;
                    championPlayer.players = new ArrayList<>();
                    championPlayer.positions = new ArrayList<>();
                    for (Integer i : queuePlayer.players) {
                        // Only the magnitude of each id is kept, so a stored -42 becomes 42.
                        championPlayer.players.add(Math.abs(i));
                    }
                    Log.i("smok", "queuePlayer.positions: " + queuePlayer.positions);
                    for (Integer i : queuePlayer.positions) {
                        // Turns the indexes written by startTournament back into position strings,
                        // and the -1 written for empty slots also goes through getPosByIndex.
                        championPlayer.positions.add(SquadBuilder.getPosByIndex(i));
                    }
                    // The listener can outlive disconnect, which nulls currentTournament; players
                    // arriving after that are dropped without a callback.
                    if (currentTournament != null) {
                        currentTournament.addPlayer(idx, championPlayer);
                        retrievePlayersCallBack.onAddPlayer(idx, championPlayer);
                    }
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

        retrievePlayersTask.childEventListener = childEventListener;
        retrievePlayersTask.roomReference = roomReference;
        return retrievePlayersTask;
    }

    public List<String> getPrizes() {
        return prizes;
    }


    /**
     * Reads the counter for the current tournament and writes it back plus one: a stored 4 becomes
     * 5, and a missing entry becomes 1. A cancelled read writes nothing. Requires
     * currentTournament.
     */
    public void increaseTrophyCounter() {
        final DatabaseReference roomReference = FirebaseDatabase.getInstance().getReference(TOURNAMENT_TROPHIES).child(this.uid).child(String.valueOf(currentTournament.getActiveTournament().num));
        roomReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                int counter;
                if (dataSnapshot.exists()) {
                    counter = dataSnapshot.getValue(Integer.class);
                } else {
                    counter = 0;
                }
                counter++;
                roomReference.setValue(counter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public interface LoginCallBack {
        void onLogin(boolean success);
    }

    /**
     * Receives null when the definitions read fails or hits a "0" key; otherwise it gets a list in
     * map order.
     */
    public interface RetrieveTournamentsCallBack {
        void onRetrieveTournaments(List<ActiveTournament> activeTournaments);
    }

    public interface RetrieveTrophiesCallBack {
        void onRetrieveTrophies(List<Trophy> trophies);
    }

    /**
     * NOT_FINISHED means an existing status other than FINISHED blocked the join, and TIMEOUT
     * covers both the 10 second wait and a cancelled status read.
     */
    public interface StartTournamentCallBack {
        enum FailedReason {
            TIMEOUT, NOT_FINISHED
        }

        void onStartTournament(String roomKey);

        void onFailedToStartTournament(FailedReason failedReason);
    }

    /**
     * onAddPlayer carries the numeric child key as idx, and onAddScores carries all pairs from one
     * "s" child.
     */
    public interface RetrievePlayersCallBack {
        void onAddPlayer(int idx, ChampionPlayer championPlayer);

        void onAddScores(List<Score> scores);
    }

    /**
     * Until cancelWork runs, the room listener stays attached and keeps delivering players and
     * scores to the callback.
     */
    public static class RetrievePlayersTask {
        public DatabaseReference roomReference;
        public ChildEventListener childEventListener;

        public void cancelWork() {
            if (this.roomReference != null && this.childEventListener != null) {
                roomReference.removeEventListener(childEventListener);
            }
        }
    }
}
