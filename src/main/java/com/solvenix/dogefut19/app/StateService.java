/*
 * Keeps the game's saved player state in one private SharedPreferences file and mirrors most of it
 * in fields. readState must run before any getter. It loads every value into memory and, on first
 * run, creates and saves a random user id, which the AntiHackLong values need before they can be
 * built. After that, most setters change the field and then write the same key with a synchronous
 * commit. A few readers, such as getSquadFormation, isSBCFinished, getMySquadWithBench and
 * getMySquad for a non-empty index, go to the file on each call. The plain and WC drafts use
 * separate key sets with the same layout.
 */
package com.solvenix.dogefut19.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.solvenix.dogefut19.codes.CodesUtils;
import com.solvenix.dogefut19.missions.Mission;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.utils.AntiHackLong;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Holds a Context and nothing else until readState is called. All fields stay at their Java
 * defaults or empty lists until then, and AntiHackLong fields stay null.
 */
public class StateService {

    /**
     * Draft progress values saved under the draft state keys. A missing key loads as 0, which is
     * DRAFT_NOT_STARTED, and clearDraft and clearWCDraft write that value back.
     */
    public static final int DRAFT_NOT_STARTED = 0;
    public static final int DRAFT_STARTED_BUILDING_SQUAD = 1;
    public static final int DRAFT_STARTED_MATCHES = 2;
    public static final int DRAFT_STARTED_PRIZES = 3;
    public static final int DRAFT_PRIZES_GIVEN = 4;

    /**
     * These strings are the keys the data is saved under on the device. Changing any of them
     * leaves the data saved under the old key unread, so a stored value would silently fall back
     * to its load default.
     */
    private static final String PREF_SOUND_ON = "soundOn";
    private static final String PREF_PROMO_SHOWN = "promo4";
    /**
     * Name of the single file that every key below lives in.
     */
    private static final String PREF_NAME = "state";
    private static final String PREF_LANGUAGE = "language";
    private static final String PREF_ROOM = "room";
    private static final String PREF_MISSION_CNT1 = "mission_cnt1";
    private static final String PREF_MISSION_CNT2 = "mission_cnt2";
    private static final String PREF_MISSION_CNT3 = "mission_cnt3";
    private static final String PREF_XP = "test";
    private static final String PREF_SE_DIVISION = "vid";
    private static final String PREF_REWARD_RECEIVED = "reward";
    private static final String PREF_SE_SEASON = "season";
    private static final String PREF_CAREER_NATION_ID = "career_nation_id";
    private static final String PREF_CAREER_POSITION = "career_position";
    private static final String PREF_CAREER_NAME = "career_name";
    private static final String PREF_CAREER_CLUB_ID = "career_club_id";
    private static final String PREF_CURRENT_MISSION = "current_mission";
    private static final String PREF_LAST_DATE = "bonus_last_date";
    /**
     * Prefixes joined with a code, so a used code X is kept under used_X. Only whether such a key
     * exists is checked, never its value.
     */
    private static final String PREF_USED_CODES = "used_";
    private static final String PREF_FINISHED_MISSION = "mission_";
    private static final String PREF_FINISHED_SBC = "sbc_";
    private static final String PREF_DRAFT_SQUAD = "draftSquad";
    private static final String PREF_DRAFT_MY_GOAL = "draftList1";
    private static final String PREF_DRAFT_OPPONENT_GOAL = "draftList2";
    private static final String PREF_DRAFT_SEED = "draftSeed";
    private static final String PREF_DRAFT_PRIZE1 = "draftPrize1";
    private static final String PREF_DRAFT_PRIZE2 = "draftPrize2";
    private static final String PREF_DRAFT_PRIZE3 = "draftPrize3";
    private static final String PREF_DRAFT_FORMATION = "draftFormation";
    private static final String PREF_DRAFT_MANAGER_ID = "draftManager";
    private static final String PREF_DRAFT_STATE = "draftState";
    private static final String PREF_WC_DRAFT_SQUAD = "wcdraftSquad";
    private static final String PREF_WC_DRAFT_MY_GOAL = "wcdraftList1";
    private static final String PREF_WC_DRAFT_OPPONENT_GOAL = "wcdraftList2";
    private static final String PREF_WC_DRAFT_SEED = "wcdraftSeed";
    private static final String PREF_WC_DRAFT_PRIZE1 = "wcdraftPrize1";
    private static final String PREF_WC_DRAFT_PRIZE2 = "wcdraftPrize2";
    private static final String PREF_WC_DRAFT_PRIZE3 = "wcdraftPrize3";
    private static final String PREF_WC_DRAFT_FORMATION = "wcdraftFormation";
    private static final String PREF_WC_DRAFT_STATE = "wcdraftState";
    private static final String PREF_PACKS = "bestpack";
    private static final String PREF_SQUAD = "squad";
    private static final String PREF_RATED = "rated";
    private static final String PREF_YOU_TUBE_CLICKED = "you_tube_clicked";
    private static final String PREF_FACEBOOK_CLICKED = "facebook_clicked";
    private static final String PREF_NIGHT_MODE = "night_mode";
    private static final String PREF_CAN_USE_SKINS = "can_use_skins";
    private static final String PREF_FLAG = "flag3";
    private static final String PREF_COINS = "save_time";
    private static final String PREF_COUNTER = "playedJackpotGames";
    private static final String PREF_COUNTER_LLAMA = "openedLllamaCount";
    private static final String PREF_COUNTER_SCRATCH = "openedScratchCount";
    private static final String PREF_COUNTER_PACK = "openedPackCount";
    private static final String PREF_COUNTER_CASE = "openedCaseCount";
    private static final String PREF_COUNTER_WHEEL = "openedWheelCount";
    private static final String PREF_COUNTER_JC_CARDS = "playedJackpotCardsGames";
    private static final String PREF_COUNTER_ROULETTE = "playedRouletteGames";
    private static final String PREF_COUNTER_FLIPCOIN = "playedFlipCoinGames";
    private static final String PREF_COUNTER_MINESWEEPER = "playedMinesweeperGames";
    private static final String PREF_COUNTER_CRASH = "crashGames";
    private static final String PREF_USER_ID = "userId";
    private static final String PREF_BET_MONEY = "betCoins";
    private static final String PREF_WIN_MONEY = "winCoins";
    private static final String PREF_ROULETTE_BET_MONEY = "rouletteBetCoins";
    private static final String PREF_ROULETTE_WIN_MONEY = "rouletteWinCoins";
    private static final String PREF_FLIPCOIN_BET_MONEY = "flipcoinBetCoins";
    private static final String PREF_FLIPCOIN_WIN_MONEY = "flipcoinWinCoins";
    private static final String PREF_MINESWEEPER_BET_MONEY = "minesweeperBetCoins";
    private static final String PREF_MINESWEEPER_WIN_MONEY = "minesweeperWinCoins";
    private static final String PREF_CRASH_BET_MONEY = "crashGameBetCoins";
    private static final String PREF_CRASH_WIN_MONEY = "crashGameWinCoins";
    private static final String PREF_BET_JC_CARDS_MONEY = "betJackpotCoins";
    private static final String PREF_WIN_JC_CARDS_MONEY = "winJackpotCoins";
    private static final String PREF_FORMATION = "formation";
    private static final String PREF_FC_WINS = "fcw";
    private static final String PREF_FC_LOSES = "fcl";
    private static final String PREF_FC_LOCKED = "fclck";
    private static final String PREF_DEV_GOAL_COUNTER = "dgc";
    /**
     * XOR mask used by saveIntParameterAntiHack and readIntAntiHack. Changing it makes counters
     * already on disk read back as different numbers.
     */
    private static final int XOR_VALUE = 1299;
    private final Context context;
    private String language;
    private String userId;
    private int room;
    /**
     * Balance kept as an AntiHackLong and saved as the string from getEncryptedValue, not as a
     * long, so readAntiHackLong reads it with getString.
     */
    private AntiHackLong coins;
    private String displayPlayerName;
    private String imageIconUrl;
    private String playerId;
    /**
     * Empty until a pack is saved. Once key bestpack_0 exists, each load reads twelve entries.
     */
    private List<Integer> bestPack = new ArrayList<>();
    private List<Integer> mySquad = new ArrayList<>();
    /**
     * Public and replaced with new list objects on every load and by clearDraftSquad and
     * setDraftSquad. A reference held elsewhere can therefore point at an old list, and direct
     * edits to these lists are never written to the file.
     */
    public List<Integer> draftSquad = new ArrayList<>();
    public List<Integer> draftMyGoals = new ArrayList<>();
    public List<Integer> draftOpponentGoals = new ArrayList<>();
    public List<Integer> wcDraftSquad = new ArrayList<>();
    public List<Integer> wcDraftMyGoals = new ArrayList<>();
    public List<Integer> wcDraftOpponentGoals = new ArrayList<>();
    private String draftSquadFormation;
    private String wcDraftSquadFormation;
    private int playedJackpots;
    private int playedRoulette;
    private int playedFlipcoin;
    private int playedCrash;
    private int playedJackpotCardsGames;
    private int flag;
    private long betCoins;
    private long winCoins;
    private long rouletteBetCoins;
    private long rouletteWinCoins;
    private long flipcoinBetCoins;
    private long flipcoinWinCoins;
    private long minesweeperBetCoins;
    private long minesweeperWinCoins;
    private long crashBetCoins;
    private long crashWinCoins;
    private long betJackpotCoins;
    private long winJackpotCoins;
    private String careerPosition;
    /**
     * Null means no value. Because getInt gives 0 for a missing key, a saved 0 also loads back as
     * null.
     */
    private Integer careerNationId;
    private Integer careerClubId;
    private String careerName;
    private boolean rated;
    private boolean youtubeClicked;
    private boolean facebookClicked;
    private boolean promoShown;
    private boolean nightMode;
    private boolean canUseSkins;
    private boolean soundOn;
    private int draftSeed;
    private String draftPrize1;
    private String draftPrize2;
    private String draftPrize3;
    private int openedPackCount;
    private int openedLlamaCount;
    private int openedScratchCount;
    private int openedWheelCount;
    private int openedCaseCount;
    private int playedMinesweeper;
    private String currentMissionCode;
    /**
     * Held as float but only ever set from int values, and read back through an int cast.
     */
    private float missionCnt1;
    private float missionCnt2;
    private float missionCnt3;
    private AntiHackLong xp;
    private int draftManagerId;
    private int wcDraftSeed;
    private String wcDraftPrize1;
    private String wcDraftPrize2;
    private String wcDraftPrize3;
    /**
     * In-memory copies of which used_ and mission_ keys exist. They are rebuilt on each load from
     * the known code and mission lists only.
     */
    private Set<String> usedCodes;
    private Set<String> finishedMissions;
    private int futChampionsWins;
    private int futChampionsLoses;
    private boolean futChampionsLocked;
    private int draftState;
    private int wcDraftState;
    private AntiHackLong division;
    private int season;
    /**
     * Loads as -1 when never saved, so the first increaseReward brings it to 0.
     */
    private AntiHackLong rewardReceived;
    private int devGoalCounter;

    /**
     * Stores the context only. No preference is read until readState.
     */
    public StateService(Context context) {
        this.context = context;
    }

    /**
     * Entry point for loading; reset reaches the same loader after clearing the file.
     */
    public void readState() {
        readInitValues();
    }

    /**
     * Loads every field in a fixed order and replaces each list with a new one. reset calls it
     * after wiping the file, so the defaults here are also the reset values: coins 1000, division
     * 10, rewardReceived -1, draft seeds -1, futChampionsLocked true and soundOn true.
     */
    private void readInitValues() {

        SharedPreferences prefs = getSharedPreferences();
        language = prefs.getString(PREF_LANGUAGE, null);
        // The locale is only applied when a language was saved. With none, the resources keep
        // whatever locale they already have.
        if (language != null) {
            setLocaleForApp(language);
        }
        userId = prefs.getString(PREF_USER_ID, null);
        // On first run, a random UUID string is created and saved at once, so later runs reuse the
        // same id.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            saveStringParameter(PREF_USER_ID, userId);
        }
        // This must come after the userId step, because readAntiHackLong builds each AntiHackLong
        // with userId.
        coins = readAntiHackLong(prefs, PREF_COINS, 1000);
        betJackpotCoins = prefs.getLong(PREF_BET_JC_CARDS_MONEY, 0);
        winJackpotCoins = prefs.getLong(PREF_WIN_JC_CARDS_MONEY, 0);
        playedJackpotCardsGames = prefs.getInt(PREF_COUNTER_JC_CARDS, 0);
        flag = prefs.getInt(PREF_FLAG, 0);
        // getInt returns 0 when the key is absent, so 0 is treated as no nation. A career created
        // with nation id 0 therefore reads back as null after a restart.
        careerNationId = prefs.getInt(PREF_CAREER_NATION_ID, 0);
        if (careerNationId == 0) {
            careerNationId = null;
        }
        careerClubId = prefs.getInt(PREF_CAREER_CLUB_ID, 0);
        if (careerClubId == 0) {
            careerClubId = null;
        }
        careerPosition = prefs.getString(PREF_CAREER_POSITION, null);
        careerName = prefs.getString(PREF_CAREER_NAME, null);
        draftPrize1 = prefs.getString(PREF_DRAFT_PRIZE1, null);
        draftPrize2 = prefs.getString(PREF_DRAFT_PRIZE2, null);
        draftPrize3 = prefs.getString(PREF_DRAFT_PRIZE3, null);
        wcDraftPrize1 = prefs.getString(PREF_WC_DRAFT_PRIZE1, null);
        wcDraftPrize2 = prefs.getString(PREF_WC_DRAFT_PRIZE2, null);
        wcDraftPrize3 = prefs.getString(PREF_WC_DRAFT_PRIZE3, null);
        // Locked by default until setFutChampionsLocked(false) is saved.
        futChampionsLocked = prefs.getBoolean(PREF_FC_LOCKED, true);
        futChampionsWins = prefs.getInt(PREF_FC_WINS, 0);
        futChampionsLoses = prefs.getInt(PREF_FC_LOSES, 0);
        room = prefs.getInt(PREF_ROOM, 0);
        rated = prefs.getBoolean(PREF_RATED, false);
        promoShown = prefs.getBoolean(PREF_PROMO_SHOWN, false);
        youtubeClicked = prefs.getBoolean(PREF_YOU_TUBE_CLICKED, false);
        facebookClicked = prefs.getBoolean(PREF_FACEBOOK_CLICKED, false);
        nightMode = prefs.getBoolean(PREF_NIGHT_MODE, false);
        canUseSkins = prefs.getBoolean(PREF_CAN_USE_SKINS, false);
        soundOn = prefs.getBoolean(PREF_SOUND_ON, true);
        playedJackpots = prefs.getInt(PREF_COUNTER, 0);

        playedRoulette = prefs.getInt(PREF_COUNTER_ROULETTE, 0);
        playedFlipcoin = prefs.getInt(PREF_COUNTER_FLIPCOIN, 0);

        playedMinesweeper = prefs.getInt(PREF_COUNTER_MINESWEEPER, 0);
        minesweeperBetCoins = prefs.getLong(PREF_MINESWEEPER_BET_MONEY, 0);
        minesweeperWinCoins = prefs.getLong(PREF_MINESWEEPER_WIN_MONEY, 0);

        devGoalCounter = prefs.getInt(PREF_DEV_GOAL_COUNTER, 0);
        playedCrash = prefs.getInt(PREF_COUNTER_CRASH, 0);

        betCoins = prefs.getLong(PREF_BET_MONEY, 0);
        winCoins = prefs.getLong(PREF_WIN_MONEY, 0);
        rouletteBetCoins = prefs.getLong(PREF_ROULETTE_BET_MONEY, 0);
        rouletteWinCoins = prefs.getLong(PREF_ROULETTE_WIN_MONEY, 0);
        flipcoinBetCoins = prefs.getLong(PREF_FLIPCOIN_BET_MONEY, 0);
        flipcoinWinCoins = prefs.getLong(PREF_FLIPCOIN_WIN_MONEY, 0);
        crashBetCoins = prefs.getLong(PREF_CRASH_BET_MONEY, 0);
        crashWinCoins = prefs.getLong(PREF_CRASH_WIN_MONEY, 0);

        // The loop reads goal pairs from slots 0 to 3 and stops at the first slot where either
        // side is -1. That value is both the missing-key default and the marker clearDraft writes.
        // Example: stored my goals 2, 1, -1 and opponent goals 0, 3, -1 load as [2, 1] and [0, 3].
        draftState = prefs.getInt(PREF_DRAFT_STATE, 0);
        draftMyGoals = new ArrayList<>();
        draftOpponentGoals = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String key = getDraftMyGoalsCode(i);
            String key2 = getDraftOpponentGoalsCode(i);
            Integer myGoals = prefs.getInt(key, -1);
            Integer opponentGoals = prefs.getInt(key2, -1);
            if (myGoals == -1 || opponentGoals == -1) {
                break;
            }
            draftMyGoals.add(myGoals);
            draftOpponentGoals.add(opponentGoals);
        }

        bestPack = new ArrayList<>();
        // Whether slot 0 exists decides if a pack was ever saved. If it does, all twelve slots are
        // read, and any missing slot gives 0.
        if (prefs.contains(getPackPlayerCode(0))) {
            for (int i = 0; i < 12; i++) {
                int player = prefs.getInt(getPackPlayerCode(i), 0);
                bestPack.add(player);
            }
        }
        // The main squad uses an empty index, so its keys are squad_0 to squad_10. Only the eleven
        // starters are loaded into the cache.
        mySquad = readMySquad("", prefs);

        draftSquad = new ArrayList<>();
        // If the draft squad was ever saved or cleared, all 23 slots are loaded. On a fresh
        // install the list holds only eleven zeros, so setDraftCard at index 11 or above throws
        // until clearDraftSquad or setDraftSquad has written 23 slots.
        if (prefs.contains(getDraftSquadPlayerCode(0))) {
            for (int i = 0; i < 23; i++) {
                int player = prefs.getInt(getDraftSquadPlayerCode(i), 0);
                draftSquad.add(player);
            }
        } else {
            for (int i = 0; i < 11; i++) {
                draftSquad.add(0);
            }
        }
        draftSquadFormation = prefs.getString(PREF_DRAFT_FORMATION, null);
        // -1 means no draft seed, and clearDraft writes -1 back.
        draftSeed = prefs.getInt(PREF_DRAFT_SEED, -1);
        draftManagerId = prefs.getInt(PREF_DRAFT_MANAGER_ID, 0);

        openedPackCount = prefs.getInt(PREF_COUNTER_PACK, 0);
        openedCaseCount = prefs.getInt(PREF_COUNTER_CASE, 0);
        openedWheelCount = prefs.getInt(PREF_COUNTER_WHEEL, 0);
        openedLlamaCount = prefs.getInt(PREF_COUNTER_LLAMA, 0);
        openedScratchCount = prefs.getInt(PREF_COUNTER_SCRATCH, 0);

        // Only codes in CodesUtils.getGameCodes are checked. A used_ key for any other code stays
        // in the file but is not loaded into usedCodes.
        usedCodes = new HashSet<>();
        for (String code : CodesUtils.getGameCodes().keySet()) {
            if (prefs.contains(PREF_USED_CODES + code)) {
                usedCodes.add(code);
            }
        }

        finishedMissions = new HashSet<>();
        // The mission list comes from a new MissionManager. A mission_ key for a mission not
        // returned by getMissions(true, true) is not loaded.
        for (Mission mission : new MissionManager().getMissions(true, true)) {
            String code = mission.code;
            if (prefs.contains(PREF_FINISHED_MISSION + code)) {
                finishedMissions.add(code);
            }
        }
        // The default is an empty string, not null, so callers get "" when no mission was ever
        // chosen.
        currentMissionCode = prefs.getString(PREF_CURRENT_MISSION, "");
        // readIntAntiHack undoes the XOR applied on save, and its int result widens to float here.
        missionCnt1 = readIntAntiHack(prefs, PREF_MISSION_CNT1, 0);
        missionCnt2 = readIntAntiHack(prefs, PREF_MISSION_CNT2, 0);
        missionCnt3 = readIntAntiHack(prefs, PREF_MISSION_CNT3, 0);
        xp = readAntiHackLong(prefs, PREF_XP, 0);
        // Division starts at 10 when it was never saved.
        division = readAntiHackLong(prefs, PREF_SE_DIVISION, 10);
        rewardReceived = readAntiHackLong(prefs, PREF_REWARD_RECEIVED, -1);
        season = prefs.getInt(PREF_SE_SEASON, 0);

        // The WC draft uses the same layout and the same stop rule as the plain draft, under the
        // wc-prefixed keys. There is no WC manager id.
        wcDraftState = prefs.getInt(PREF_WC_DRAFT_STATE, 0);
        wcDraftMyGoals = new ArrayList<>();
        wcDraftOpponentGoals = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String key = getWCDraftMyGoalsCode(i);
            String key2 = getWCDraftOpponentGoalsCode(i);
            Integer myGoals = prefs.getInt(key, -1);
            Integer opponentGoals = prefs.getInt(key2, -1);
            if (myGoals == -1 || opponentGoals == -1) {
                break;
            }
            wcDraftMyGoals.add(myGoals);
            wcDraftOpponentGoals.add(opponentGoals);
        }

        wcDraftSquad = new ArrayList<>();
        if (prefs.contains(getWCDraftSquadPlayerCode(0))) {
            for (int i = 0; i < 23; i++) {
                int player = prefs.getInt(getWCDraftSquadPlayerCode(i), 0);
                wcDraftSquad.add(player);
            }
        } else {
            for (int i = 0; i < 11; i++) {
                wcDraftSquad.add(0);
            }
        }
        wcDraftSquadFormation = prefs.getString(PREF_WC_DRAFT_FORMATION, null);
        wcDraftSeed = prefs.getInt(PREF_WC_DRAFT_SEED, -1);
    }

    /**
     * Reads eleven slots under squad + indx + _ + i, with 0 for any missing slot. With indx "s1"
     * the keys are squads1_0 to squads1_10.
     */
    private List<Integer> readMySquad(String indx, SharedPreferences prefs) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            list.add(prefs.getInt(getSquadPlayerCode(indx, i), 0));
        }
        return list;
    }

    /**
     * Uses the same key scheme as readMySquad but reads 23 slots, so the eleven starters are
     * followed by twelve more.
     */
    private List<Integer> readMySquadSeasons(String indx, SharedPreferences prefs) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            list.add(prefs.getInt(getSquadPlayerCode(indx, i), 0));
        }
        return list;
    }

    /**
     * Adds the code to the set and writes used_<code> = 1. The value 1 is never read; only the
     * key's presence matters.
     */
    public void useCode(String code) {
        usedCodes.add(code);
        saveIntParameter(PREF_USED_CODES + code, 1);
    }

    /**
     * Clears the code both in memory and on disk, so wasCodeUsed gives false now and after a
     * restart.
     */
    public void removeCode(String code) {
        usedCodes.remove(code);
        removeParameter(PREF_USED_CODES + code);
    }

    /**
     * This is true only while TRUENAMES is in usedCodes. After a restart that also needs TRUENAMES
     * to be among CodesUtils.getGameCodes, or its key is not loaded.
     */
    public boolean isTrueNamesOn() {
        return wasCodeUsed("TRUENAMES");
    }

    public boolean wasCodeUsed(String code) {
        return usedCodes.contains(code);
    }

    /**
     * SBC completion is not cached. Only the key sbc_<code> is written, and isSBCFinished checks
     * the file on each call.
     */
    public void finishSBC(String code) {
        saveIntParameter(PREF_FINISHED_SBC + code, 1);
    }

    /**
     * Updates the cache and writes mission_<code>, so both isMissionFinished and the next load
     * agree.
     */
    public void finishMission(String code) {
        finishedMissions.add(code);
        saveIntParameter(PREF_FINISHED_MISSION + code, 1);
    }

    /**
     * Removes both the cached entry and the key, so the mission reads as unfinished now and after
     * a restart.
     */
    public void restartMission(String code) {
        finishedMissions.remove(code);
        removeParameter(PREF_FINISHED_MISSION + code);
    }

    public boolean isSBCFinished(String code) {
        return getSharedPreferences().contains(PREF_FINISHED_SBC + code);
    }

    public boolean isMissionFinished(String code) {
        return finishedMissions.contains(code);
    }

    /**
     * Resets the plain draft in separate commits. The goal slots are overwritten with -1 rather
     * than removed, which the load loop treats as the end of the list. A null formation removes
     * its key, since putString with null acts as remove. The squad ends as 23 zeros, so later
     * loads take the 23-slot path. The seed returns to -1.
     */
    public void clearDraft() {
        setDraftState(StateService.DRAFT_NOT_STARTED);
        saveIntParameter(getDraftMyGoalsCode(0), -1);
        saveIntParameter(getDraftMyGoalsCode(1), -1);
        saveIntParameter(getDraftMyGoalsCode(2), -1);
        saveIntParameter(getDraftMyGoalsCode(3), -1);
        draftMyGoals.clear();
        saveIntParameter(getDraftOpponentGoalsCode(0), -1);
        saveIntParameter(getDraftOpponentGoalsCode(1), -1);
        saveIntParameter(getDraftOpponentGoalsCode(2), -1);
        saveIntParameter(getDraftOpponentGoalsCode(3), -1);
        draftOpponentGoals.clear();
        setDraftSquadFormation(null);
        setDraftManagerId(0);
        clearDraftSquad();
        setDraftSeed(-1);
    }

    /**
     * Appends at the next slot, using the current list size as the key index and writing before
     * the add. Example: with two results stored, the new value goes to draftList1_2. Loads only
     * read slots 0 to 3.
     */
    public void addMyDraftGoals(int g) {
        saveIntParameter(getDraftMyGoalsCode(draftMyGoals.size()), g);
        draftMyGoals.add(g);
    }

    /**
     * Uses the same slot rule for the opponent side. A load keeps a slot only when both sides have
     * a value there, so each match should add to both lists.
     */
    public void addDraftOpponentGoals(int g) {
        saveIntParameter(getDraftOpponentGoalsCode(draftOpponentGoals.size()), g);
        draftOpponentGoals.add(g);
    }

    /**
     * Returns the live list; a caller that changes it does not change the file.
     */
    public List<Integer> getDraftMyGoals() {
        return draftMyGoals;
    }

    public List<Integer> getDraftOpponentGoals() {
        return draftOpponentGoals;
    }

    /**
     * Passing null clears the saved formation, because putString with null removes the key.
     */
    public void setDraftSquadFormation(String draftSquadFormation) {
        this.draftSquadFormation = draftSquadFormation;
        saveStringParameter(PREF_DRAFT_FORMATION, draftSquadFormation);
    }

    public void setDraftManagerId(int draftManagerId) {
        this.draftManagerId = draftManagerId;
        saveIntParameter(PREF_DRAFT_MANAGER_ID, draftManagerId);
    }

    public int getDraftManagerId() {
        return draftManagerId;
    }

    public String getDraftSquadFormation() {
        return draftSquadFormation;
    }

    public void setDraftSeed(int draftSeed) {
        this.draftSeed = draftSeed;
        saveIntParameter(PREF_DRAFT_SEED, draftSeed);
    }

    public int getDraftSeed() {
        return draftSeed;
    }

    /**
     * Adds one and saves it at once, so the count survives a restart even if the app closes right
     * after.
     */
    public void increaseFutChampionsWins() {
        futChampionsWins++;
        saveIntParameter(PREF_FC_WINS, futChampionsWins);
    }

    public int getFutChampionsWins() {
        return futChampionsWins;
    }

    public int getFutChampionsLoses() {
        return futChampionsLoses;
    }

    public void increaseFutChampionsLoses() {
        futChampionsLoses++;
        saveIntParameter(PREF_FC_LOSES, futChampionsLoses);
    }

    public void setFutChampionsLocked(boolean futChampionsLocked) {
        this.futChampionsLocked = futChampionsLocked;
        saveBooleanParameter(PREF_FC_LOCKED, futChampionsLocked);
    }

    /**
     * Zeroes both counters in a single commit, so the file never holds a reset win count together
     * with an old loss count.
     */
    public void resetFutChampionsWinsAndLoses() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        this.futChampionsLoses = 0;
        this.futChampionsWins = 0;
        editor.putInt(PREF_FC_LOSES, 0);
        editor.putInt(PREF_FC_WINS, 0);
        editor.commit();
    }

    public boolean isFutChampionsLocked() {
        return futChampionsLocked;
    }

    /**
     * The key is indx + "_formation", which is "_formation" for an empty index. The value is not
     * cached: getSquadFormation reads the file on each call and returns null if it was never set.
     */
    public void setSquadFormation(String indx, String formation) {
        saveStringParameter(indx + "_" + PREF_FORMATION, formation);
    }

    public String getSquadFormation(String indx) {
        return getSharedPreferences().getString(indx + "_" + PREF_FORMATION, null);
    }

    /**
     * Always reads 23 slots from the file and never uses the cached mySquad, even for the empty
     * index.
     */
    public List<Integer> getMySquadWithBench(String indx) {
        return readMySquadSeasons(indx, getSharedPreferences());
    }

    /**
     * An empty index returns the cached main squad, which is loaded with eleven entries. Any other
     * index reads eleven slots fresh from the file on every call.
     */
    public List<Integer> getMySquad(String indx) {
        if ("".equals(indx)) {
            return mySquad;
        } else {
            return readMySquad(indx, getSharedPreferences());
        }
    }

    public List<Integer> getDraftSquad() {
        return this.draftSquad;
    }

    /**
     * Builds an AntiHackLong keyed on userId. A saved key passes the stored string to setValue,
     * and a missing key passes the plain default number. The result depends on userId, so this
     * only works once readInitValues has set it.
     */
    public AntiHackLong readAntiHackLong(SharedPreferences prefs, String code, long defaultVal) {
        AntiHackLong l = new AntiHackLong(userId);
        if (prefs.contains(code)) {
            l.setValue(prefs.getString(code, ""));
        } else {
            l.setValue(defaultVal);
        }
        return l;
    }

    /**
     * Returns the day string exactly as given to setLastDay, or null if it was never set. No date
     * parsing happens here.
     */
    public String getLastDay() {
        return getSharedPreferences().getString(PREF_LAST_DATE, null);
    }

    public void setLastDay(String today) {
        saveStringParameter(PREF_LAST_DATE, today);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Looked up on each use. Every read and write in this class goes to the same private file.
     */
    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Applies the locale at once and saves the tag, so readInitValues applies it again on the next
     * load.
     */
    public void setLanguage(String language) {
        this.language = language;
        setLocaleForApp(language);
        saveStringParameter(PREF_LANGUAGE, language);
    }

    /**
     * Each of these helpers opens its own editor and commits synchronously, so each call is a
     * separate disk write. Methods that change several keys use one editor and a single commit
     * instead.
     */
    private void saveIntParameter(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Removing a missing key has no effect, so this can be called whether or not the key was ever
     * written.
     */
    private void removeParameter(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    private void saveLongParameter(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private void saveSetParameter(String key, Set<String> value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    private void removeKey(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    private void saveStringParameter(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void saveBooleanParameter(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Builds a new Configuration with only the locale set and applies it to the context's
     * resources using the current display metrics. Resource strings loaded afterwards follow lang,
     * for example "de".
     */
    public void setLocaleForApp(String lang) {
        Locale locale = new Locale(lang);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Negative stored balances read as 0; for example, -50 gives 0.
     */
    public long getCoins() {
        long v = coins.getTrueValue();
        return v < 0 ? 0 : v;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
        saveIntParameter(PREF_ROOM, room);
    }

    /**
     * Reads the clamped balance, adds d and saves the result as a string, all under the instance
     * lock, so two concurrent calls both count. A negative d can store a value below zero, which
     * still reads as 0. Example: a balance of 30 with d = -50 stores -20 and getCoins returns 0; a
     * later +40 starts from 0 and gives 40.
     */
    public void addCoins(long d) {
        synchronized (this) {
            coins.setValue(getCoins() + d);
            saveStringParameter(PREF_COINS, coins.getEncryptedValue());
        }
    }

    /**
     * Each played or opened counter is raised in memory and saved at once under its own key.
     */
    public void increasePlayedJackpotsWithCards() {
        playedJackpotCardsGames++;
        saveIntParameter(PREF_COUNTER_JC_CARDS, playedJackpotCardsGames);
    }

    public void increasePlayedJackpots() {
        playedJackpots++;
        saveIntParameter(PREF_COUNTER, playedJackpots);
    }

    public void increasePlayedRoulette() {
        playedRoulette++;
        saveIntParameter(PREF_COUNTER_ROULETTE, playedRoulette);
    }

    public void increasePlayedFlipcoin() {
        playedFlipcoin++;
        saveIntParameter(PREF_COUNTER_FLIPCOIN, playedFlipcoin);
    }

    public void increasePlayedCrash() {
        playedCrash++;
        saveIntParameter(PREF_COUNTER_CRASH, playedCrash);
    }

    public int getPlayedFlipcoin() {
        return playedFlipcoin;
    }

    public int getPlayedJackpots() {
        return playedJackpots;
    }

    public int getPlayedRoulette() {
        return playedRoulette;
    }

    public int getPlayedCrash() {
        return playedCrash;
    }

    /**
     * Running totals of coins bet and won per game, saved as longs. They are separate from the
     * balance, which only addCoins changes.
     */
    public void addRouletteWinCoins(long d) {
        rouletteWinCoins += d;
        saveLongParameter(PREF_ROULETTE_WIN_MONEY, rouletteWinCoins);
    }

    public void addRouletteBetCoins(long d) {
        rouletteBetCoins += d;
        saveLongParameter(PREF_ROULETTE_BET_MONEY, rouletteBetCoins);
    }

    public void addCrashWinCoins(long d) {
        crashWinCoins += d;
        saveLongParameter(PREF_CRASH_WIN_MONEY, crashWinCoins);
    }

    public void addCrashBetCoins(long d) {
        crashBetCoins += d;
        saveLongParameter(PREF_CRASH_BET_MONEY, crashBetCoins);
    }

    public void addFlipcoinWinCoins(long d) {
        flipcoinWinCoins += d;
        saveLongParameter(PREF_FLIPCOIN_WIN_MONEY, flipcoinWinCoins);
    }

    public void addFlipcoinBetCoins(long d) {
        flipcoinBetCoins += d;
        saveLongParameter(PREF_FLIPCOIN_BET_MONEY, flipcoinBetCoins);
    }

    public void addJackpotCardWinCoins(long d) {
        winJackpotCoins += d;
        saveLongParameter(PREF_WIN_JC_CARDS_MONEY, winJackpotCoins);
    }

    public void addJackpotCardBetCoins(long d) {
        betJackpotCoins += d;
        saveLongParameter(PREF_BET_JC_CARDS_MONEY, betJackpotCoins);
    }

    public void addWinCoins(long d) {
        winCoins += d;
        saveLongParameter(PREF_WIN_MONEY, winCoins);
    }

    public void addBetCoins(long d) {
        betCoins += d;
        saveLongParameter(PREF_BET_MONEY, betCoins);
    }

    public long getRouletteBetCoins() {
        return rouletteBetCoins;
    }

    public long getRouletteWinCoins() {
        return rouletteWinCoins;
    }

    public long getCrashBetCoins() {
        return crashBetCoins;
    }

    public long getCrashWinCoins() {
        return crashWinCoins;
    }

    public long getFlipcoinBetCoins() {
        return flipcoinBetCoins;
    }

    public long getFlipcoinWinCoins() {
        return flipcoinWinCoins;
    }

    public long getBetCoins() {
        return betCoins;
    }

    public long getWinCoins() {
        return winCoins;
    }

    public boolean wasRated() {
        return rated;
    }

    /**
     * One-way flags that are only ever set to true. Nothing in this class clears them except
     * reset.
     */
    public void setWasRated() {
        this.rated = true;
        saveBooleanParameter(PREF_RATED, true);
    }

    public boolean wasFacebookClicked() {
        return facebookClicked;
    }

    public void setFacebookClicked() {
        this.facebookClicked = true;
        saveBooleanParameter(PREF_FACEBOOK_CLICKED, true);
    }

    public boolean wasYoutubeClicked() {
        return youtubeClicked;
    }

    public void setYoutubeClicked() {
        this.youtubeClicked = true;
        saveBooleanParameter(PREF_YOU_TUBE_CLICKED, true);
    }

    public int getFlag() {
        return flag;
    }

    /**
     * 0 is the value a missing flag loads as, so it is replaced with 14. Any other saved flag is
     * returned unchanged.
     */
    public int getFlagOrDefault() {
        return flag == 0 ? 14 : flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
        saveIntParameter(PREF_FLAG, flag);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        saveBooleanParameter(PREF_NIGHT_MODE, nightMode);
    }

    public boolean isCanUseSkins() {
        return canUseSkins;
    }

    public void setCanUseSkins(boolean canUseSkins) {
        this.canUseSkins = canUseSkins;
        saveBooleanParameter(PREF_CAN_USE_SKINS, canUseSkins);
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        saveBooleanParameter(PREF_SOUND_ON, soundOn);
    }

    /**
     * Copies three values from the signed-in Player into memory only. They are not saved, so they
     * stay null after each start until this is called.
     */
    public void setPlayer(Player player) {
        displayPlayerName = player.getDisplayName();
        imageIconUrl = player.getIconImageUrl();
        playerId = player.getPlayerId();
    }

    public String getDisplayPlayerName() {
        return displayPlayerName;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Replaces the cache with a copy of the whole list but writes only its first twelve items, in
     * one commit. A shorter list throws IndexOutOfBoundsException before the commit, after the
     * cache has already been replaced.
     */
    public void setBestPack(List<Integer> cards) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        bestPack = new ArrayList<>(cards);
        for (int i = 0; i < 12; i++) {
            editor.putInt(getPackPlayerCode(i), cards.get(i));
        }
        editor.commit();
    }

    /**
     * Updates the cache only for the empty (main) index and writes slots 0 to 10. cards must hold
     * at least eleven items; any extra items stay in the cached copy but never reach the file.
     */
    public void setMySquad(String season, List<Integer> cards) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if ("".equals(season)) {
            mySquad = new ArrayList<>(cards);
        }
        for (int i = 0; i < 11; i++) {
            editor.putInt(getSquadPlayerCode(season, i), cards.get(i));
        }
        editor.commit();
    }

    /**
     * Writes 23 slots. For the main index the cache becomes the full 23-item copy, while a later
     * load of the main squad reads back only eleven.
     */
    public void setMySquadWithBench(String season, List<Integer> cards) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if ("".equals(season)) {
            mySquad = new ArrayList<>(cards);
        }
        for (int i = 0; i < 23; i++) {
            editor.putInt(getSquadPlayerCode(season, i), cards.get(i));
        }
        editor.commit();
    }

    /**
     * Writes one slot. For the main index, the cached list must already have index i, or set
     * throws before anything is saved.
     */
    public void setMySquadCard(String season, int i, int cardId) {
        if ("".equals(season)) {
            mySquad.set(i, cardId);
        }
        saveIntParameter(getSquadPlayerCode(season, i), cardId);
    }

    /**
     * Leaves 23 zeros both in memory and on disk. draftSquad_0 then exists, so later loads read
     * all 23 slots.
     */
    public void clearDraftSquad() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        draftSquad = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            draftSquad.add(0);
            editor.putInt(getDraftSquadPlayerCode(i), 0);
        }
        editor.commit();
    }

    /**
     * cards must hold at least 23 items. The cache takes the whole list, while only slots 0 to 22
     * are written, in one commit.
     */
    public void setDraftSquad(List<Integer> cards) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        draftSquad = new ArrayList<>(cards);
        for (int i = 0; i < 23; i++) {
            editor.putInt(getDraftSquadPlayerCode(i), cards.get(i));
        }
        editor.commit();
    }

    /**
     * The cached list is updated first, so an index beyond its size throws before the disk write
     * happens.
     */
    public void setDraftCard(int i, int cardId) {
        draftSquad.set(i, cardId);
        saveIntParameter(getDraftSquadPlayerCode(i), cardId);
    }

    public List<Integer> getBestPack() {
        return bestPack;
    }

    public void increaseOpenedPackCount() {
        this.openedPackCount++;
        saveIntParameter(PREF_COUNTER_PACK, this.openedPackCount);
    }

    /**
     * Adds v rather than one, so several openings can be counted in one call.
     */
    public void increaseOpenedCaseCount(int v) {
        this.openedCaseCount += v;
        saveIntParameter(PREF_COUNTER_CASE, this.openedCaseCount);
    }

    public void increaseOpenedWheelCount() {
        this.openedWheelCount++;
        saveIntParameter(PREF_COUNTER_WHEEL, this.openedWheelCount);
    }

    public void increaseOpenedScratchCount() {
        this.openedScratchCount++;
        saveIntParameter(PREF_COUNTER_SCRATCH, this.openedScratchCount);
    }

    public void increaseOpenedLlamaCount() {
        this.openedLlamaCount++;
        saveIntParameter(PREF_COUNTER_LLAMA, this.openedLlamaCount);
    }

    public int getOpenedPackCount() {
        return openedPackCount;
    }

    public int getOpenedLlamaCount() {
        return openedLlamaCount;
    }

    public int getOpenedScratchCount() {
        return openedScratchCount;
    }

    public int getOpenedWheelCount() {
        return openedWheelCount;
    }

    public int getOpenedCaseCount() {
        return openedCaseCount;
    }

    /**
     * Meant to hold one of the DRAFT_ constants; the value is saved as given, without a check.
     */
    public void setDraftState(int draftState) {
        this.draftState = draftState;
        saveIntParameter(PREF_DRAFT_STATE, draftState);
    }

    public int getDraftState() {
        return draftState;
    }

    public void setDraftPrize1(String draftPrize1) {
        this.draftPrize1 = draftPrize1;
        saveStringParameter(PREF_DRAFT_PRIZE1, draftPrize1);
    }

    public String getDraftPrize1() {
        return draftPrize1;
    }

    public void setDraftPrize2(String draftPrize2) {
        this.draftPrize2 = draftPrize2;
        saveStringParameter(PREF_DRAFT_PRIZE2, draftPrize2);
    }

    public String getDraftPrize2() {
        return draftPrize2;
    }

    public void setDraftPrize3(String draftPrize3) {
        this.draftPrize3 = draftPrize3;
        saveStringParameter(PREF_DRAFT_PRIZE3, draftPrize3);
    }

    public String getDraftPrize3() {
        return draftPrize3;
    }

    /**
     * Key builders of the form prefix, underscore, index. For example, getPackPlayerCode(3) gives
     * bestpack_3 and getDraftSquadPlayerCode(22) gives draftSquad_22.
     */
    private String getPackPlayerCode(int i) {
        return PREF_PACKS + "_" + i;
    }

    /**
     * There is no underscore between the prefix and indx: indx "" with i 0 gives squad_0, and indx
     * "s1" gives squads1_0.
     */
    private String getSquadPlayerCode(String indx, int i) {
        return PREF_SQUAD + indx + "_" + i;
    }

    private String getDraftSquadPlayerCode(int i) {
        return PREF_DRAFT_SQUAD + "_" + i;
    }

    private String getDraftMyGoalsCode(int i) {
        return PREF_DRAFT_MY_GOAL + "_" + i;
    }

    private String getDraftOpponentGoalsCode(int i) {
        return PREF_DRAFT_OPPONENT_GOAL + "_" + i;
    }

    public int getPlayedJackpotsWithCards() {
        return playedJackpotCardsGames;
    }

    public long getBetCoinsWithCards() {
        return betJackpotCoins;
    }

    public long getWinCoinsWithCards() {
        return winJackpotCoins;
    }

    /**
     * Returns the first five characters of userId, which for a generated UUID are the first five
     * hex digits of its first group. It throws if called before readState, while userId is still
     * null.
     */
    public String getInstallNumber() {
        return userId.substring(0, 5);
    }

    public boolean wasPromoShown() {
        return promoShown;
    }

    /**
     * Sets the flag for good; only reset brings it back to false.
     */
    public void promoShown() {
        this.promoShown = true;
        saveBooleanParameter(PREF_PROMO_SHOWN, true);
    }

    public void increasePlayedMinesweeper() {
        playedMinesweeper++;
        saveIntParameter(PREF_COUNTER_MINESWEEPER, playedMinesweeper);
    }

    public int getPlayedMinesweeper() {
        return playedMinesweeper;
    }

    public void addMinesweeperWinCoins(long d) {
        minesweeperWinCoins += d;
        saveLongParameter(PREF_MINESWEEPER_WIN_MONEY, minesweeperWinCoins);
    }

    public void addMinesweeperBetCoins(long d) {
        minesweeperBetCoins += d;
        saveLongParameter(PREF_MINESWEEPER_BET_MONEY, minesweeperBetCoins);
    }

    // Mission counters are stored XOR-ed with XOR_VALUE
    private int readIntAntiHack(SharedPreferences pref, String code, int defVal) {
        // A missing key returns defVal unchanged, without the XOR. A stored value is XOR-ed with
        // XOR_VALUE to undo saveIntParameterAntiHack; for example, a stored 1302 gives 1302 ^ 1299
        // = 5.
        int r = defVal;
        if (pref.contains(code)) {
            r = pref.getInt(code, defVal);
            r = r ^ XOR_VALUE;
        }
        return r;
    }

    public String getCurrentMission() {
        return currentMissionCode;
    }

    /**
     * The float field is cast back to int; since it was only set from ints, no fraction is lost.
     */
    public int getMissionCnt1() {
        return (int) missionCnt1;
    }

    public int getMissionCnt2() {
        return (int) missionCnt2;
    }

    public int getMissionCnt3() {
        return (int) missionCnt3;
    }

    public void setCurrentMissionCode(String currentMissionCode) {
        this.currentMissionCode = currentMissionCode;
        saveStringParameter(PREF_CURRENT_MISSION, currentMissionCode);
    }

    /**
     * Always updates the field, but only saves when positiveIncrease is true. With false, the new
     * value lasts only until the next load, which restores the last saved value.
     */
    public void setMissionCnt1(int missionCnt1, boolean positiveIncrease) {
        this.missionCnt1 = missionCnt1;
        if (positiveIncrease) {
            saveIntParameterAntiHack(PREF_MISSION_CNT1, missionCnt1);
        }
    }

    public void setMissionCnt2(int missionCnt2, boolean positiveIncrease) {
        this.missionCnt2 = missionCnt2;
        if (positiveIncrease) {
            saveIntParameterAntiHack(PREF_MISSION_CNT2, missionCnt2);
        }
    }

    public void setMissionCnt3(int missionCnt3, boolean positiveIncrease) {
        this.missionCnt3 = missionCnt3;
        if (positiveIncrease) {
            saveIntParameterAntiHack(PREF_MISSION_CNT3, missionCnt3);
        }
    }

    /**
     * XORs the value with XOR_VALUE before saving; for example, 5 is stored as 5 ^ 1299 = 1302.
     * Applying the same XOR on read gives 5 back.
     */
    private void saveIntParameterAntiHack(String key, int value) {
        value = value ^ XOR_VALUE;
        saveIntParameter(key, value);
    }

    /**
     * Saves nation, position and name in one commit and leaves the club id as it is, for
     * changeCareerClubId to set later. A null name or position removes its key.
     */
    public void createCareerInfo(int nationId, String position, String name) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        this.careerNationId = nationId;
        this.careerName = name;
        this.careerPosition = position;
        editor.putInt(PREF_CAREER_NATION_ID, nationId);
        editor.putString(PREF_CAREER_POSITION, position);
        editor.putString(PREF_CAREER_NAME, name);
        editor.commit();
    }

    public String getCareerName() {
        return careerName;
    }

    /**
     * Depends only on the name, so a career saved with a null name counts as not created.
     */
    public boolean isCareerPlayerCreated() {
        return careerName != null;
    }

    public String getCareerPosition() {
        return careerPosition;
    }

    public Integer getCareerNationId() {
        return careerNationId;
    }

    public Integer getCareerClubId() {
        return careerClubId;
    }

    public void changeCareerClubId(int clubId) {
        this.careerClubId = clubId;
        saveIntParameter(PREF_CAREER_CLUB_ID, clubId);
    }

    /**
     * Clamps negative XP to 0, the same way getCoins does.
     */
    public long getXP() {
        long v = xp.getTrueValue();
        return v < 0 ? 0 : v;
    }

    /**
     * Builds on the clamped value and saves the result as a string. Unlike addCoins, this runs
     * without a lock.
     */
    public void addXP(long d) {
        xp.setValue(getXP() + d);
        saveStringParameter(PREF_XP, xp.getEncryptedValue());
    }

    /**
     * Returns -1 before the first increaseReward, because -1 is the load default.
     */
    public int getRewardReceived() {
        return (int) rewardReceived.getTrueValue();
    }

    /**
     * Adds one to the current value and saves it in the same string form as the other AntiHackLong
     * fields.
     */
    public void increaseReward() {
        rewardReceived.setValue(getRewardReceived() + 1);
        saveStringParameter(PREF_REWARD_RECEIVED, rewardReceived.getEncryptedValue());
    }

    public int getDivision() {
        return (int) division.getTrueValue();
    }

    public int getSeason() {
        return season;
    }

    public void increaseSeason() {
        season++;
        saveIntParameter(PREF_SE_SEASON, season);
    }

    /**
     * Adds one to the stored division number, so 10 becomes 11; increaseDivision subtracts one
     * instead. Neither method limits the value.
     */
    public void decreaseDivision() {
        division.setValue(getDivision() + 1);
        saveStringParameter(PREF_SE_DIVISION, division.getEncryptedValue());
    }

    public void increaseDivision() {
        division.setValue(getDivision() - 1);
        saveStringParameter(PREF_SE_DIVISION, division.getEncryptedValue());
    }

    /**
     * Removes the career, XP and division keys in one commit and sets the in-memory values to what
     * a load would give: XP 0 and division 10. Season and rewardReceived are left untouched.
     */
    public void clearCareer() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        careerClubId = null;
        careerNationId = null;
        careerName = null;
        careerPosition = null;
        xp.setValue(0);
        division.setValue(10);
        editor.remove(PREF_SE_DIVISION);
        editor.remove(PREF_CAREER_CLUB_ID);
        editor.remove(PREF_CAREER_NATION_ID);
        editor.remove(PREF_CAREER_POSITION);
        editor.remove(PREF_CAREER_NAME);
        editor.remove(PREF_XP);
        editor.commit();
    }

    /**
     * Follows the same steps as clearDraft for the WC keys, minus the manager id, which WC mode
     * does not have.
     */
    public void clearWCDraft() {
        setWCDraftState(DRAFT_NOT_STARTED);
        saveIntParameter(getWCDraftMyGoalsCode(0), -1);
        saveIntParameter(getWCDraftMyGoalsCode(1), -1);
        saveIntParameter(getWCDraftMyGoalsCode(2), -1);
        saveIntParameter(getWCDraftMyGoalsCode(3), -1);
        wcDraftMyGoals.clear();
        saveIntParameter(getWCDraftOpponentGoalsCode(0), -1);
        saveIntParameter(getWCDraftOpponentGoalsCode(1), -1);
        saveIntParameter(getWCDraftOpponentGoalsCode(2), -1);
        saveIntParameter(getWCDraftOpponentGoalsCode(3), -1);
        wcDraftOpponentGoals.clear();
        setWCDraftSquadFormation(null);
        clearWCDraftSquad();
        setWCDraftSeed(-1);
    }

    /**
     * The slot index is the current list size, as in addMyDraftGoals, and loads stop after slot 3.
     */
    public void addWCMyDraftGoals(int g) {
        saveIntParameter(getWCDraftMyGoalsCode(wcDraftMyGoals.size()), g);
        wcDraftMyGoals.add(g);
    }

    public void addWCDraftOpponentGoals(int g) {
        saveIntParameter(getWCDraftOpponentGoalsCode(wcDraftOpponentGoals.size()), g);
        wcDraftOpponentGoals.add(g);
    }

    public List<Integer> getWCDraftMyGoals() {
        return wcDraftMyGoals;
    }

    public List<Integer> getWCDraftOpponentGoals() {
        return wcDraftOpponentGoals;
    }

    public String getWCDraftSquadFormation() {
        return wcDraftSquadFormation;
    }

    public void setWCDraftSeed(int wcDraftSeed) {
        this.wcDraftSeed = wcDraftSeed;
        saveIntParameter(PREF_WC_DRAFT_SEED, this.wcDraftSeed);
    }

    public int getWCDraftSeed() {
        return wcDraftSeed;
    }

    public void setWCDraftState(int wcDraftState) {
        this.wcDraftState = wcDraftState;
        saveIntParameter(PREF_WC_DRAFT_STATE, wcDraftState);
    }

    public int getWCDraftState() {
        return wcDraftState;
    }

    public void setWCDraftPrize1(String wcDraftPrize1) {
        this.wcDraftPrize1 = wcDraftPrize1;
        saveStringParameter(PREF_WC_DRAFT_PRIZE1, wcDraftPrize1);
    }

    public String getWCDraftPrize1() {
        return wcDraftPrize1;
    }

    public void setWCDraftPrize2(String wcDraftPrize2) {
        this.wcDraftPrize2 = wcDraftPrize2;
        saveStringParameter(PREF_WC_DRAFT_PRIZE2, wcDraftPrize2);
    }

    public String getWCDraftPrize2() {
        return wcDraftPrize2;
    }

    public void setWCDraftPrize3(String wcDraftPrize3) {
        this.wcDraftPrize3 = wcDraftPrize3;
        saveStringParameter(PREF_WC_DRAFT_PRIZE3, wcDraftPrize3);
    }

    public String getWCDraftPrize3() {
        return wcDraftPrize3;
    }

    private String getWCDraftSquadPlayerCode(int i) {
        return PREF_WC_DRAFT_SQUAD + "_" + i;
    }

    private String getWCDraftMyGoalsCode(int i) {
        return PREF_WC_DRAFT_MY_GOAL + "_" + i;
    }

    private String getWCDraftOpponentGoalsCode(int i) {
        return PREF_WC_DRAFT_OPPONENT_GOAL + "_" + i;
    }

    /**
     * Leaves 23 zeros in memory and on disk, so wcdraftSquad_0 exists and later loads read all 23
     * slots.
     */
    public void clearWCDraftSquad() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        wcDraftSquad = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            wcDraftSquad.add(0);
            editor.putInt(getWCDraftSquadPlayerCode(i), 0);
        }
        editor.commit();
    }

    /**
     * cards must hold at least 23 items. The cache takes the whole list, while only slots 0 to 22
     * are written.
     */
    public void setWCDraftSquad(List<Integer> cards) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        wcDraftSquad = new ArrayList<>(cards);
        for (int i = 0; i < 23; i++) {
            editor.putInt(getWCDraftSquadPlayerCode(i), cards.get(i));
        }
        editor.commit();
    }

    public void setWCDraftSquadFormation(String wcDraftSquadFormation) {
        this.wcDraftSquadFormation = wcDraftSquadFormation;
        saveStringParameter(PREF_WC_DRAFT_FORMATION, wcDraftSquadFormation);
    }

    public List<Integer> getWCDraftSquad() {
        return this.wcDraftSquad;
    }

    /**
     * Wipes every key in one commit, then reloads, so all fields return to their load defaults. A
     * new userId is generated and saved, and the AntiHackLong values are rebuilt on it. The locale
     * already applied stays, because with no saved language the load skips setLocaleForApp.
     */
    public void reset() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        editor.commit();
        readInitValues();
    }

    /**
     * Overwrites the count instead of adding to it, and saves it at once.
     */
    public void setOpenedPackCount(int openedPackCount) {
        this.openedPackCount = openedPackCount;
        saveIntParameter(PREF_COUNTER_PACK, openedPackCount);
    }

    /**
     * Adds one to the counter and saves it; the overload below adds any amount.
     */
    public void increaseDevGoalCounter() {
        devGoalCounter++;
        saveIntParameter(PREF_DEV_GOAL_COUNTER, devGoalCounter);
    }

    public void increaseDevGoalCounter(int val) {
        devGoalCounter = devGoalCounter + val;
        saveIntParameter(PREF_DEV_GOAL_COUNTER, devGoalCounter);
    }

    /**
     * Sets the counter to exactly 99 and saves it, whatever its previous value.
     */
    public void setDevGoalCounter99() {
        devGoalCounter = 99;
        saveIntParameter(PREF_DEV_GOAL_COUNTER, devGoalCounter);
    }

    /**
     * Returns devGoalCounter as loaded or last changed by the methods above.
     */
    public int getDev94Goals() {
        return devGoalCounter;
    }
}
