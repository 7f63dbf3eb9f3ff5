package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackReward;

import java.util.ArrayList;
import java.util.Map;

// Private helpers that each build one squad builder challenge with its requirements and register it in a map.
public class SBCManager {

    /**
     * Every helper builds a fresh challenge and a fresh requirements list, so no two challenges
     * share a list. Map.put replaces any entry already stored under the same code, so each code
     * must be unique within the map it goes into.
     */
    private static void addTierneySBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//tierney
        sbc.code = "tierney";
        sbc.sbcSubType = SBCSubType.LEAGUES;

        sbc.rewardPlayerId = 246296;
        sbc.requirements = new ArrayList<>();
        // The number after the country string resource stays the same for each country throughout
        // this file (scotland 42, turkey 48, england 14, spain 45, portugal 38). Keep these pairs
        // in step when adding or editing a country requirement.
        sbc.requirements.add(new MinCountryRequirement(9, R.string.scotland, 42));
        sbc.requirements.add(new MinTeamRatingRequirement(76));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * The requirements are identical to the tierney challenge; only the code and reward player
     * differ. Changing one challenge does not change the other, so edit both if they must stay
     * alike.
     */
    private static void addMorelosSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//morelos
        sbc.code = "morelos";
        sbc.sbcSubType = SBCSubType.LEAGUES;

        sbc.rewardPlayerId = 246295;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(9, R.string.scotland, 42));
        sbc.requirements.add(new MinTeamRatingRequirement(76));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * This shares its requirements with belhandia (turkey, rating 79, chemistry 85); only the code
     * and reward player differ.
     */
    private static void addTrezegTurSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//trezegtur
        sbc.code = "trezegtur";
        sbc.sbcSubType = SBCSubType.LEAGUES;

        sbc.rewardPlayerId = 246294;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(9, R.string.turkey, 48));
        sbc.requirements.add(new MinTeamRatingRequirement(79));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addBelhandiaSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//belhandia
        sbc.code = "belhandia";
        sbc.sbcSubType = SBCSubType.LEAGUES;

        sbc.rewardPlayerId = 246293;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(9, R.string.turkey, 48));
        sbc.requirements.add(new MinTeamRatingRequirement(79));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * This is a detail challenge. rewardPlayerId is null and a pack code is set instead, and
     * sbcSubType is left unset. It goes into the details map that the group challenge later
     * receives, not into the top-level map.
     */
    private static void addSterling1DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "sterling1";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        // The club label string and the number must match the other uses of the same club here
        // (silva1 uses the same pair).
        sbc.requirements.add(new MinClubRequirement(3, "Man City (CIT)", 10));
        sbc.requirements.add(new MinTotwRequirement(1));
        sbc.requirements.add(new MinTeamRatingRequirement(83));
        sbc.requirements.add(new MinTeamChemistryRequirement(90));

        sbc.name = "THE CITIZENS";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);
    }

    private static void addSterling2DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "sterling2";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(5, R.string.england, 14));
        sbc.requirements.add(new MinTotwRequirement(2));
        sbc.requirements.add(new MinTeamRatingRequirement(82));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));

        sbc.name = "ENGLAND";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);

    }

    /**
     * Unlike the other sterling parts, this one has no rating, country or club condition, only
     * TOTW and chemistry. It rewards the PLUS_84 pack rather than INFORM.
     */
    private static void addSterling3DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "sterling3";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamChemistryRequirement(90));

        sbc.name = "POTM";
        sbc.formation = null; //any

        String packName = PackReward.PLUS_84.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);
    }

    /**
     * The group challenge stores the same map object as detailsSbc, not a copy. Detail entries put
     * into that map before or after this call therefore show up as its children. Its only
     * requirement is a ComplexSBCRequirement rather than squad constraints. The built object is
     * returned as well as registered, so the caller can keep a reference.
     */
    private static SquadBuilderChallange addSterlingGroupSBC(Map<String, SquadBuilderChallange> sbcMap, Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "sterling";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.childSBCs = detailsSbc;

        sbc.rewardPlayerId = 257332;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
        return sbc;
    }

    private static void addReus2SBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//reus2
        sbc.code = "reus2";

        sbc.sbcSubType = SBCSubType.POTM;

        sbc.rewardPlayerId = 257426;
        sbc.requirements = new ArrayList<>();
        // reus2 and reus3 differ only in this requirement's last argument (9 here, 5 there) and in
        // the rating threshold (87 against 88).
        sbc.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(70));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addReus3SBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//reus3
        sbc.code = "reus3";

        sbc.sbcSubType = SBCSubType.POTM;

        sbc.rewardPlayerId = 329733;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.germany, 4, 5));
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(70));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addCambelSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//cambel
        sbc.code = "cambel";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2000388;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(8, R.string.england, 14));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addBallackSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//ballack
        sbc.code = "ballack";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2003647;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(8, R.string.germany, 21));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * Keane has no nationality requirement, only rating 88 and chemistry 100, unlike the other
     * ICONS entries here.
     */
    private static void addKeaneSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//keane
        sbc.code = "keane";
        sbc.rewardPlayerId = 2000240;

        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addRuiCostaSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//ruicosta
        sbc.code = "ruicosta";
        sbc.rewardPlayerId = 2001025;

        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(8, R.string.portugal, 38));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addRivaldoSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "rivaldo";
        sbc.rewardPlayerId = 2004231;

        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(8, R.string.brazil, 54));
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addRaulSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//raul
        sbc.code = "raul";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2045661;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(8, R.string.spain, 45));
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(100));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * This detail entry combines a country count with TOTW, rating and chemistry; the second tevez
     * part uses a club instead and has no TOTW condition.
     */
    private static void addTevez1DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "tevez1";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(2, R.string.argentina, 52));
        sbc.requirements.add(new MinTotwRequirement(1));
        sbc.requirements.add(new MinTeamRatingRequirement(83));
        sbc.requirements.add(new MinTeamChemistryRequirement(80));

        sbc.name = "LA ALBICELESTE";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);
    }

    private static void addTevez2DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "tevez2";
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        // The club label format here has no space before the bracket, unlike the other club
        // labels. Requirements compare whatever string is passed, so keep it exactly as other code
        // expects.
        sbc.requirements.add(new MinClubRequirement(1, "Man Utd(MUN)", 11));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));

        sbc.name = "THE RED DEVILS";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);
    }

    /**
     * As with the other groups, childSBCs is the detailsSbc map itself, so the tevez detail
     * entries must be placed in that same map.
     */
    private static SquadBuilderChallange addTevezGroupSBC(Map<String, SquadBuilderChallange> sbcMap, Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "tevez";
        sbc.childSBCs = detailsSbc;

        sbc.sbcSubType = SBCSubType.FLASHBACK;
        sbc.rewardPlayerId = 308590;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
        return sbc;
    }

    private static void addCasillas1DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "casillas1";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(3, R.string.spain, 45));
        sbc.requirements.add(new MinTotwRequirement(1));
        sbc.requirements.add(new MinTeamRatingRequirement(83));
        sbc.requirements.add(new MinTeamChemistryRequirement(80));

        sbc.name = "LA FURIA ROJA";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);
    }

    private static void addCasillas2DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "casillas2";
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinClubRequirement(2, "Real(REA)", 243));
        sbc.requirements.add(new MinTeamRatingRequirement(84));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));

        sbc.name = "LOS MERENGUES";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);
    }

    /**
     * The casillas group has its subtype FLASHBACK, while sterling and silva use POTM; the subtype
     * is the only thing distinguishing the groups' category.
     */
    private static SquadBuilderChallange addCasillasGroupSBC(Map<String, SquadBuilderChallange> sbcMap, Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "casillas";
        sbc.sbcSubType = SBCSubType.FLASHBACK;
        sbc.childSBCs = detailsSbc;
        sbc.rewardPlayerId = 319604;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
        return sbc;
    }

    private static void addSilva1DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "silva1";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinClubRequirement(3, "Man City (CIT)", 10));
        // silva1 is the only detail entry that carries both a club and a league requirement at
        // once.
        sbc.requirements.add(new LeagueRequirement(R.string.england, 1, 6));
        sbc.requirements.add(new MinTotwRequirement(1));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(80));

        sbc.name = "MAN CITY";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        detailsSbc.put(sbc.code, sbc);
    }

    private static void addSilva2DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "silva2";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(3, R.string.spain, 45));
        sbc.requirements.add(new MinTotwRequirement(2));
        sbc.requirements.add(new MinTeamRatingRequirement(86));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));

        sbc.name = "SPAIN";
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;

        detailsSbc.put(sbc.code, sbc);
    }

    private static SquadBuilderChallange addSilvaGroupSBC(Map<String, SquadBuilderChallange> sbcMap, Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "silva";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.childSBCs = detailsSbc;
        sbc.rewardPlayerId = 319606;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
        return sbc;
    }


    private static void addBestSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

//best
        sbc.code = "best";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2226764;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(8, R.string.england, 14));
        sbc.requirements.add(new MinTeamRatingRequirement(88));
        sbc.requirements.add(new MinTeamChemistryRequirement(90));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addSchevczenkoSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

//schevczenko
        sbc.code = "schevczenko";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2013128;
        sbc.requirements = new ArrayList<>();
        // Lower thresholds than most ICONS entries: 4 players of the country and chemistry 80
        // instead of 100.
        sbc.requirements.add(new MinCountryRequirement(4, R.string.ukraine, 49));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(80));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addStoichkovSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//stoichkov
        sbc.code = "stoichkov";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2004833;
        sbc.requirements = new ArrayList<>();
        // Only one player of the country is required here. The rating of 87 does most of the work
        // for this challenge.
        sbc.requirements.add(new MinCountryRequirement(1, R.string.bulgaria, 9));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(70));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addVanDijkSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//vandijk
        sbc.code = "vandijk";
        sbc.sbcSubType = SBCSubType.POTM;

        sbc.rewardPlayerId = 319608;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(4, R.string.the_netherlands, 34));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(85));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addIbraSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//ibra
        sbc.code = "ibra";
        sbc.sbcSubType = SBCSubType.FLASHBACK;

        sbc.rewardPlayerId = 309615;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(3, R.string.sweden, 46));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addFigoSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//figo
        sbc.code = "figo";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2005589;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(3, R.string.portugal, 38));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * This overload builds one per-team detail challenge. The same team string becomes both part
     * of the code and the display name. It carries a pack reward with rewardPlayerId null, like
     * the other detail entries.
     */
    private static void addVardySBC(Map<String, SquadBuilderChallange> sbcMap, String team, int teamRating, int team_id) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        // The code is the prefix plus the team string exactly as given, e.g. team "ABC" gives
        // "vardyABC". Calling this twice with the same team replaces the first entry.
        sbc.code = "vardy" + team;

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        // The team id is passed through unchanged. The team string and id given by the caller must
        // describe the same team for this requirement.
        sbc.requirements.add(new ExactlyTeamRequirement(team, team_id));
        sbc.requirements.add(new MinTeamRatingRequirement(teamRating));
        // Chemistry 95 is fixed for every team variant; only the rating threshold varies per call.
        sbc.requirements.add(new MinTeamChemistryRequirement(95));

        sbc.name = team;
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * This overload differs from the one above only by parameter types. It builds the vardy group,
     * whose children are the per-team entries in detailsSbc. It uses the group_sbc_eng string
     * rather than group_sbc_player, which every other group here uses.
     */
    private static SquadBuilderChallange addVardySBC(Map<String, SquadBuilderChallange> sbcMap, Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "vardy";
        // This shares the detailsSbc map by reference, so per-team entries added to it after this
        // call are still seen as children.
        sbc.childSBCs = detailsSbc;

        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.rewardPlayerId = 329704;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
        return sbc;
    }
}
