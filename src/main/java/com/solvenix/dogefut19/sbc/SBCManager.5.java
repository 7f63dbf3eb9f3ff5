package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackReward;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds SquadBuilderChallange definitions and registers each one in a caller-supplied map keyed
 * by its code. Every helper creates a fresh object and a fresh requirements list, so no two
 * entries share a mutable list. Codes must be unique across the whole map, because Map.put
 * replaces any earlier entry that has the same key.
 */
public class SBCManager {

    /**
     * Registers one child challenge of a league group. Its key is the prefix joined to leagueName
     * with no separator, so leagueName "X" gives "doucoureX". A null leagueName would give
     * "doucourenull" through Java string concatenation. Calling this twice with the same
     * leagueName keeps only the second entry.
     */
    private static void addDoucoureSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, String leagueName, int rating, int count) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "doucoure" + leagueName;
        // A child pays out a pack rather than a player. The player reward sits on the group entry
        // built by the overload below.
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        // Every child gets the same three requirements in this order: an exact team count, a
        // minimum rating and chemistry 95. Only leagueName, count and rating vary between calls.
        sbc.requirements.add(new ExactlyTeamRequirement(leagueName, count));
        sbc.requirements.add(new MinTeamRatingRequirement(rating));
        sbc.requirements.add(new MinTeamChemistryRequirement(95));
        sbc.name = leagueName;
        sbc.formation = null;
        sbc.pack = PackReward.INFORM.getPackCode();

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Registers the group entry under the bare prefix, so its key sits next to the prefixed child
     * keys in the same map. The object is returned so the caller can keep a reference to it.
     */
    private static SquadBuilderChallange addDoucoureSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, Map<String, SquadBuilderChallange> childMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "doucoure";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        // This stores the caller's map reference, not a copy. Changes made to childMap after this
        // call are seen through sbc.childSBCs.
        sbc.childSBCs = childMap;
        sbc.rewardPlayerId = 329703;
        sbc.requirements = new ArrayList<>();
        // The group's only requirement is a ComplexSBCRequirement carrying a display string. The
        // child challenges in childMap hold the concrete team, rating and chemistry limits.
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);

        return sbc;
    }

    private static void addDolbergSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, String leagueName, int rating, int count) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "dolberg" + leagueName;
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ExactlyTeamRequirement(leagueName, count));
        sbc.requirements.add(new MinTeamRatingRequirement(rating));
        sbc.requirements.add(new MinTeamChemistryRequirement(95));
        sbc.name = leagueName;
        sbc.formation = null;
        sbc.pack = PackReward.INFORM.getPackCode();

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Dolberg group entry. It shares the group_sbc_hol string with the dumfries group, so only the
     * code and the reward player tell the two apart.
     */
    private static SquadBuilderChallange addDolbergSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, Map<String, SquadBuilderChallange> childMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "dolberg";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.childSBCs = childMap;
        sbc.rewardPlayerId = 329701;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_hol));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);

        return sbc;
    }

    private static void addDumfriesSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, String leagueName, int rating, int count) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "dumfries" + leagueName;
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ExactlyTeamRequirement(leagueName, count));
        sbc.requirements.add(new MinTeamRatingRequirement(rating));
        sbc.requirements.add(new MinTeamChemistryRequirement(95));
        sbc.name = leagueName;
        sbc.formation = null;
        sbc.pack = PackReward.INFORM.getPackCode();

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static SquadBuilderChallange addDumfriesSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, Map<String, SquadBuilderChallange> childMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "dumfries";
        // Here childSBCs is set before sbcSubType, unlike the other group builders. Both are plain
        // field writes, so the order has no effect.
        sbc.childSBCs = childMap;
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.rewardPlayerId = 329702;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_hol));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);

        return sbc;
    }

    /**
     * Icon challenge made of a country requirement, a TOTW minimum, a rating floor and chemistry
     * 85. Baresi and nesta use identical requirements, so only the code and reward player differ
     * between them.
     */
    private static void addBaresiSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "baresi";
        sbc.rewardPlayerId = 2166906;
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(6, R.string.italy, 27));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addRijkardSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "rijkard";
        sbc.rewardPlayerId = 2214098;
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.requirements = new ArrayList<>();
        // Rijkard and vandersar use the same country arguments. They differ only in the rating
        // floor, 86 here and 87 there.
        sbc.requirements.add(new MinCountryRequirement(6, R.string.the_netherlands, 34));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(86));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addCrespoSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "crespo";
        sbc.rewardPlayerId = 2007512;
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(6, R.string.argentina, 52));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(86));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addVanDerSarSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "vandersar";
        sbc.rewardPlayerId = 2051539;
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(6, R.string.the_netherlands, 34));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * The key is "nakata", which is spelled differently from the method name. Any lookup must use
     * the key as written. This challenge asks for 4 country players where the other icons ask for
     * 6.
     */
    private static void addNekataSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "nakata";
        sbc.rewardPlayerId = 2600010;
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(4, R.string.japan, 163));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addNestaSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "nesta";
        sbc.rewardPlayerId = 2001088;
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(6, R.string.italy, 27));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Casemiro child. Its pack is the literal "inform" rather than
     * PackReward.INFORM.getPackCode(), so this value does not follow any change to that enum's
     * code.
     */
    private static void addCasemiroSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, String leagueName, int rating, int count) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "casemiro" + leagueName;
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ExactlyTeamRequirement(leagueName, count));
        sbc.requirements.add(new MinTeamRatingRequirement(rating));
        sbc.requirements.add(new MinTeamChemistryRequirement(95));
        sbc.name = leagueName;
        sbc.formation = null;
        sbc.pack = "inform";

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static SquadBuilderChallange addCasemiroSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, Map<String, SquadBuilderChallange> childMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "casemiro";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.childSBCs = childMap;
        sbc.rewardPlayerId = 374446;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_spa));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);

        return sbc;
    }

    /**
     * Aspas child. Like casemiro, it sets its pack from the literal "inform" rather than from
     * PackReward.
     */
    private static void addAspasSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, String leagueName, int rating, int count) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "aspas" + leagueName;
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ExactlyTeamRequirement(leagueName, count));
        sbc.requirements.add(new MinTeamRatingRequirement(rating));
        sbc.requirements.add(new MinTeamChemistryRequirement(95));
        sbc.name = leagueName;
        sbc.formation = null;
        sbc.pack = "inform";

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Aspas group entry. It shares group_sbc_spa with the casemiro group.
     */
    private static SquadBuilderChallange addAspasSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, Map<String, SquadBuilderChallange> childMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "aspas";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.childSBCs = childMap;
        sbc.rewardPlayerId = 374447;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_spa));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);

        return sbc;
    }

    /**
     * Gomis and musa have identical league requirements. Only the rating floor differs, 81 here
     * and 80 for musa.
     */
    private static void addGomisSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "gomis";
        sbc.rewardPlayerId = 374444;
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.saudi_arabia, 29, 6));
        sbc.requirements.add(new MinTeamRatingRequirement(81));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addMusaSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "musa";
        sbc.rewardPlayerId = 374445;
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.saudi_arabia, 29, 6));
        sbc.requirements.add(new MinTeamRatingRequirement(80));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Owen and butragenio have no country, league or TOTW limit. They only require rating 87 and
     * the full chemistry of 100.
     */
    private static void addOwenSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "owen";
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.rewardPlayerId = 1005419;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addButragenioSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "butragenio";
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.rewardPlayerId = 2191695;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Flashback challenge. Huntelar and baines each need 3 country players and 2 TOTW players.
     * Their rating floors differ, 86 here and 84 for baines.
     */
    private static void addHuntelarSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "huntelar";
        sbc.sbcSubType = SBCSubType.FLASHBACK;
        sbc.rewardPlayerId = 415429;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(3, R.string.the_netherlands, 34));
        sbc.requirements.add(new MinTotwRequirement(2));
        sbc.requirements.add(new MinTeamRatingRequirement(86));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addBainesSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "baines";
        sbc.sbcSubType = SBCSubType.FLASHBACK;
        sbc.rewardPlayerId = 415435;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(3, R.string.england, 14));
        sbc.requirements.add(new MinTotwRequirement(2));
        sbc.requirements.add(new MinTeamRatingRequirement(84));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * POTM challenge with the same shape as the flashback ones: 3 country players, 2 TOTW, a
     * rating floor of 88 and chemistry 85.
     */
    private static void addHamsikSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "hamsik";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.rewardPlayerId = 425647;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(3, R.string.slovakia, 43));
        sbc.requirements.add(new MinTotwRequirement(2));
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Torres pairs a league count of 7 with rating 89 and chemistry 100, which together make the
     * strictest rating and chemistry floors in this class.
     */
    private static void addTorresSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "torres";
        sbc.sbcSubType = SBCSubType.FLASHBACK;
        sbc.rewardPlayerId = 425648;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.spain, 2, 7));
        sbc.requirements.add(new MinTeamRatingRequirement(89));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addRashfordSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "rashford";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.rewardPlayerId = 425651;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.england, 1, 7));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Cech lowers chemistry to 80 and needs 3 league players plus 1 TOTW player.
     */
    private static void addCechSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "cech";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.rewardPlayerId = 435995;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.england, 1, 3));
        sbc.requirements.add(new MinTotwRequirement(1));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(80));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addHowardSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "howard";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.rewardPlayerId = 435996;
        sbc.requirements = new ArrayList<>();
        // Two separate LeagueRequirement entries, each with a count of 1, are added to one list.
        // Each stays its own requirement object.
        sbc.requirements.add(new LeagueRequirement(R.string.england, 1, 1));
        sbc.requirements.add(new LeagueRequirement(R.string.usa, 11, 1));
        sbc.requirements.add(new MinTotwRequirement(1));
        sbc.requirements.add(new MinTeamRatingRequirement(83));
        // Chemistry 75 is the lowest floor among the player-reward challenges in this class.
        sbc.requirements.add(new MinTeamChemistryRequirement(75));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Fer and lazini share a league requirement with a count of 11. Only the rating floor differs,
     * 80 here and 82 for lazini.
     */
    private static void addFerSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "fer";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.rewardPlayerId = 456644;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.england, 1, 11));
        sbc.requirements.add(new MinTeamRatingRequirement(80));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addLaziniSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "lazini";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.rewardPlayerId = 456645;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.england, 1, 11));
        sbc.requirements.add(new MinTeamRatingRequirement(82));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Exchange challenge with no reward player. Its name is a fixed string instead of a league
     * name.
     */
    private static void addSwapUpgradeSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "swap";
        sbc.sbcSubType = SBCSubType.OTHERS;
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ExactlySWAPRequirement());
        // Chemistry 50 is the lowest threshold set anywhere in this class. There is no rating
        // requirement.
        sbc.requirements.add(new MinTeamChemistryRequirement(50));
        sbc.formation = null;
        // This is the only builder here that sets reusable. Every other entry keeps the field's
        // default.
        sbc.reusable = true;
        // The reward pack comes from PackReward.NOTHAVE. It is not the inform pack used by the
        // league children.
        sbc.pack = PackReward.NOTHAVE.getPackCode();
        sbc.name = "SWAP Exchange";

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Manolas needs 8 league players, with rating 82 and chemistry 85.
     */
    private static void addManolasSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "manolas";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.rewardPlayerId = 469446;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.italy, 3, 8));
        sbc.requirements.add(new MinTeamRatingRequirement(82));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * Brahimi and delaney each ask for 9 league players with chemistry 85. Their rating floors
     * differ, 81 here and 82 for delaney.
     */
    private static void addBrahimiSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "brahimi";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.rewardPlayerId = 469443;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.portugal, 7, 9));
        sbc.requirements.add(new MinTeamRatingRequirement(81));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    private static void addDelaneySBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "delaney";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.rewardPlayerId = 469424;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        sbc.requirements.add(new MinTeamRatingRequirement(82));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }
}
