package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackReward;

import java.util.ArrayList;
import java.util.Map;

// Each helper builds one squad builder challenge with its requirements and registers it in the given map under its code.
public class SBCManager {

    private static void addSterlingPotySBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        // code is the map key. Map.put replaces any challenge already stored under the same key,
        // so a repeated code silently drops the earlier challenge. Every code in this file must
        // stay distinct.
        c.code = "sterlingpoty";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 755361;
        // Each challenge gets its own new ArrayList, so no two challenges share a requirement
        // list. The list keeps insertion order, so the requirements stay in exactly the order they
        // are added below.
        c.requirements = new ArrayList<>();
        // Every LeagueRequirement in this file pairs the same string with the same second
        // argument: england with 1, spain with 2, italy with 3, germany with 4, france with 5 and
        // usa with 11. Nothing here checks that pairing.
        c.requirements.add(new LeagueRequirement(R.string.england, 1, 4));
        c.requirements.add(new MinTeamRatingRequirement(91));
        c.requirements.add(new MinTeamChemistryRequirement(80));
        // formation is set to null explicitly in every builder here, rather than left to the
        // field's initial value.
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addVela2SBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "vela";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 765439;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(87));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addVardyPotm(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "vardypotm";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 765440;
        c.requirements = new ArrayList<>();
        // Every MinCountryRequirement in this file pairs the same string with the same third
        // argument: england with 14, france with 18, spain with 45, the_netherlands with 34 and
        // brazil with 54. A mismatched pair is not caught here.
        c.requirements.add(new MinCountryRequirement(3, R.string.england, 14));
        c.requirements.add(new MinTeamRatingRequirement(85));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addValencia(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "valencia";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 765453;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(80));
        c.requirements.add(new MinTeamChemistryRequirement(80));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addMenaSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "mena";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 765442;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(84));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addRiberySBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "ribery";
        c.rewardPlayerId = 765457;
        c.sbcSubType = SBCSubType.POTM;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(3, R.string.france, 18));
        c.requirements.add(new MinTeamRatingRequirement(89));
        c.requirements.add(new MinTeamChemistryRequirement(85));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addVanPersieSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "vanpersie";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 795971;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(3, R.string.the_netherlands, 34));
        // The requirement order differs between builders. Here the TOTW rule sits between the
        // country and rating rules, while firmino puts it after the rating rule. The list
        // preserves whichever order is written.
        c.requirements.add(new MinTotwRequirement(1));
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(85));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addRabiotSBC2(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "rabiot2";
        // FLASHBACK challenges are built exactly like the POTM ones. Only sbcSubType differs.
        c.sbcSubType = SBCSubType.FLASHBACK;
        c.rewardPlayerId = 795970;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTotwRequirement(1));
        c.requirements.add(new MinTeamRatingRequirement(85));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addMcGreadySBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "mcgready";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 795972;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(82));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addHarvetzSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        // The key is the string "harventz", which is spelled differently from the method name.
        // Lookups must use the string as written here.
        c.code = "harventz";
        c.rewardPlayerId = 795993;
        c.sbcSubType = SBCSubType.POTM;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.germany, 4, 4));
        c.requirements.add(new MinTeamRatingRequirement(84));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addFirminoSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "firmino";
        c.rewardPlayerId = 806054;
        c.sbcSubType = SBCSubType.FLASHBACK;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(3, R.string.brazil, 54));
        c.requirements.add(new MinTeamRatingRequirement(87));
        // The TOTW minimum is 3 here. vanpersie and rabiot2 use 1.
        c.requirements.add(new MinTotwRequirement(3));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addTorreiraSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "torreira";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 816130;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(83));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    /**
     * The TOTS challenges share one shape. rewardPlayerId is null, the reward is a pack, reusable
     * is true and a display name is set. No other builder in this file sets pack, name or
     * reusable.
     */
    private static void addTotsPLSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "tots";
        c.sbcSubType = SBCSubType.OTHERS;
        // Because null can be assigned here, rewardPlayerId is a reference type such as Integer,
        // not int. Code that reads it must expect null for these pack-reward challenges.
        c.rewardPlayerId = null;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        // All five TOTS challenges use the same thresholds: rating 86, chemistry 70 and one TOTS
        // card. Changing one leaves the others as they are.
        c.requirements.add(new MinTotsRequirement(1));
        c.formation = null;
        // Only the five TOTS builders assign reusable. Every other challenge keeps whatever value
        // the field starts with.
        c.reusable = true;
        // pack stores the result of getPackCode(), not the PackReward constant, so the pack is
        // later identified by that code.
        c.pack = PackReward.TOTSPL.getPackCode();
        // name is assigned only for TOTS challenges. The player-reward challenges get no name
        // here.
        c.name = "TOTS PL";
        map.put(c.code, c);
    }

    private static void addTotsLaLigaSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        // The TOTS keys are numbered, not named by league. "tots" goes with TOTSPL, "tots2" with
        // TOTSLALIGA, "tots3" with TOTSBUNDESLIGA, "tots4" with TOTSSERIEA and "tots5" with
        // TOTSFR.
        c.code = "tots2";
        c.sbcSubType = SBCSubType.OTHERS;
        c.rewardPlayerId = null;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.requirements.add(new MinTotsRequirement(1));
        c.formation = null;
        c.reusable = true;
        c.pack = PackReward.TOTSLALIGA.getPackCode();
        c.name = "TOTS La Liga";
        map.put(c.code, c);
    }

    private static void addTotsBundesligaSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "tots3";
        c.sbcSubType = SBCSubType.OTHERS;
        c.rewardPlayerId = null;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.requirements.add(new MinTotsRequirement(1));
        c.formation = null;
        c.reusable = true;
        c.pack = PackReward.TOTSBUNDESLIGA.getPackCode();
        c.name = "TOTS Bundesliga";
        map.put(c.code, c);
    }

    private static void addRamosSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "ramos";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 836565;
        c.requirements = new ArrayList<>();
        // This is the only MinCountryRequirement whose first argument is 4. Every other one uses
        // 3.
        c.requirements.add(new MinCountryRequirement(4, R.string.spain, 45));
        c.requirements.add(new MinTeamRatingRequirement(89));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addGodinSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "godin";
        c.rewardPlayerId = 836581;
        c.sbcSubType = SBCSubType.POTM;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(89));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addTotsSeriaASBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "tots4";
        c.sbcSubType = SBCSubType.OTHERS;
        c.rewardPlayerId = null;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.requirements.add(new MinTotsRequirement(1));
        c.formation = null;
        c.reusable = true;
        c.pack = PackReward.TOTSSERIEA.getPackCode();
        c.name = "TOTS Seria A";
        map.put(c.code, c);
    }

    private static void addWondolowskiSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "wondolowski";
        c.rewardPlayerId = 857168;
        c.sbcSubType = SBCSubType.POTM;
        c.requirements = new ArrayList<>();
        // Both usa LeagueRequirement calls use 11 as the second argument. Here the third argument
        // is 6, while moralez uses 4.
        c.requirements.add(new LeagueRequirement(R.string.usa, 11, 6));
        c.requirements.add(new MinTeamRatingRequirement(80));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addSandroSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "sandro";
        c.sbcSubType = SBCSubType.FLASHBACK;
        c.rewardPlayerId = 857178;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addDepay2SBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "depay2";
        c.sbcSubType = SBCSubType.FLASHBACK;
        c.rewardPlayerId = 857105;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(87));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addTotsLigue1SBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "tots5";
        c.sbcSubType = SBCSubType.OTHERS;
        c.rewardPlayerId = null;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.requirements.add(new MinTotsRequirement(1));
        c.formation = null;
        c.reusable = true;
        c.pack = PackReward.TOTSFR.getPackCode();
        c.name = "TOTS Ligue1";
        map.put(c.code, c);
    }

    private static void addMahrezSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "mahrez";
        c.sbcSubType = SBCSubType.FLASHBACK;
        c.rewardPlayerId = 867909;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(87));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addIniestaSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "iniesta";
        c.sbcSubType = SBCSubType.FLASHBACK;
        c.rewardPlayerId = 878007;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(88));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addTorres2SBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "torres2";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 878053;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.spain, 2, 4));
        c.requirements.add(new MinTeamRatingRequirement(90));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addMoralezSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "moralez";
        c.rewardPlayerId = 908767;
        c.sbcSubType = SBCSubType.POTM;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.usa, 11, 4));
        c.requirements.add(new MinTeamRatingRequirement(81));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addCrouchSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "crouch";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 928860;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(3, R.string.england, 14));
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addKurzawaSBC2(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "kurzawa2";
        // LEAGUES challenges each start with one LeagueRequirement whose third argument is 9, or
        // 11 for anderson, followed by rating and chemistry minimums.
        c.sbcSubType = SBCSubType.LEAGUES;
        c.rewardPlayerId = 930135;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.france, 5, 9));
        c.requirements.add(new MinTeamRatingRequirement(85));
        c.requirements.add(new MinTeamChemistryRequirement(85));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addAkanjiSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "akanji";
        c.sbcSubType = SBCSubType.LEAGUES;
        c.rewardPlayerId = 930140;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        c.requirements.add(new MinTeamRatingRequirement(84));
        c.requirements.add(new MinTeamChemistryRequirement(85));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addGuadesSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "guades";
        c.sbcSubType = SBCSubType.LEAGUES;
        c.rewardPlayerId = 930144;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.spain, 2, 9));
        c.requirements.add(new MinTeamRatingRequirement(85));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addAndersonBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "anderson";
        c.sbcSubType = SBCSubType.LEAGUES;
        c.rewardPlayerId = 930145;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.england, 1, 11));
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(85));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addPelegriniSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "pelegrini";
        c.sbcSubType = SBCSubType.LEAGUES;
        c.rewardPlayerId = 930037;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.italy, 3, 9));
        c.requirements.add(new MinTeamRatingRequirement(85));
        c.requirements.add(new MinTeamChemistryRequirement(85));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addMartinezSBC2(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "martinez2";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 940262;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(85));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addJovicSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "jovic";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 940295;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(97));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addBisskaSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange c = new SquadBuilderChallange();
        // The key is "bissaka", which is spelled differently from the method name. The string is
        // what the map holds.
        c.code = "bissaka";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 1232531;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(96));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }
}
