package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;

import java.util.ArrayList;
import java.util.Map;

/*
 * Private helpers that each build one squad building challenge and put it into a map keyed by its code.
 */
public class SBCManager {

    /**
     * Each helper builds a new challenge with its own new requirements list, so editing one
     * challenge's list never changes another's.
     */
    private static void addCarascoSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "carasco";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469430;
        // The list is created before any add call, since the fields start out unset on a new
        // SquadBuilderChallange.
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.china,20001,9));
        // In every helper the team rating entry and then the team chemistry entry close the list,
        // after any league, country or legend entry.
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        // Map.put replaces any challenge already stored under the same code, so codes must stay
        // distinct across these helpers or the last one called wins.
        challangeMap.put(challange.code, challange);
    }

    private static void addAllanSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "allan";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469441;
        challange.requirements = new ArrayList<>();
        // The number after R.string.italy depends on the requirement type as well as the resource:
        // it is 3 here in a LeagueRequirement but 27 in every MinCountryRequirement for italy.
        challange.requirements.add(new LeagueRequirement(R.string.italy,3,9));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addMedelSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "medel";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469444;
        challange.requirements = new ArrayList<>();
        // MinCountryRequirement takes the small varying number first and the resource and its
        // paired number after it, while LeagueRequirement puts the resource first and the small
        // number last.
        challange.requirements.add(new MinCountryRequirement(9, R.string.turkey,48));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addAllesandriniSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "allesandrini";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469429;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.usa,11,9));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addHapsSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "haps";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469425;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(10, R.string.the_netherlands,34));
        challange.requirements.add(new MinTeamRatingRequirement(81));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addBoyataSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "boyata";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469440;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(9, R.string.scotland,42));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addPizzaroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "pizzaro";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469442;
        challange.requirements = new ArrayList<>();
        // R.string.germany is paired with 4 here and in the goretzka helper, so if one pair is
        // edited the other should be edited to match.
        challange.requirements.add(new LeagueRequirement(R.string.germany,4,9));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addBolasieSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "bolasie";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469445;
        challange.requirements = new ArrayList<>();
        // Among the LeagueRequirement uses in this class, this is the only one whose last argument
        // is 11.
        challange.requirements.add(new LeagueRequirement(R.string.belgium,12,11));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addLuizSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "luiz";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 469431;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addRabiotSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "rabiot";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 499700;
        challange.requirements = new ArrayList<>();
        // R.string.france goes with 5 in both LeagueRequirement uses (rabiot and kurzawa) but with
        // 18 in the MinCountryRequirement uses (petit and desailly).
        challange.requirements.add(new LeagueRequirement(R.string.france,5,9));
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addSeedofSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "seedof";
        // In the ICONS helpers rewardPlayerId is set before sbcSubType, and these are independent
        // field writes, so the order has no effect.
        challange.rewardPlayerId = 456689;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        // R.string.the_netherlands is paired with 34 in all four helpers that use it (haps,
        // seedof, nisterloy and bergkamp), and only the leading number differs between them.
        challange.requirements.add(new MinCountryRequirement(5, R.string.the_netherlands,34));
        // MinLegendRequirement(1) appears only in the ICONS helpers, and it always sits between
        // the country entry and the team rating entry.
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addNisterloySBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "nisterloy";
        challange.rewardPlayerId = 456686;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(6, R.string.the_netherlands,34));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addGoretzkaSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "goretzka";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 456646;
        challange.requirements = new ArrayList<>();
        // This has the same resource and number as the pizzaro helper, and only the last argument
        // differs, 5 here against 9 there.
        challange.requirements.add(new LeagueRequirement(R.string.germany,4,5));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addPayetSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "payet";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 521115;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addPetratosSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "petratos";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 521116;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addCenturionSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "centrurion";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 521117;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addGiulianoSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "giuliano";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 521118;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addIbaroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "ibaro";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 521119;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addCanavaroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "canavaro";
        challange.rewardPlayerId = 435991;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        // The italy and 27 pair matches the baggio, delpiero and derossi helpers, and only the
        // leading number varies, 6 here against 5 in delpiero.
        challange.requirements.add(new MinCountryRequirement(6, R.string.italy,27));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addPetitSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "petit";
        challange.rewardPlayerId = 456691;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(5, R.string.france,18));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addBaggioSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "baggio";
        challange.rewardPlayerId = 456698;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(6, R.string.italy,27));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addGiggsSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "giggs";
        challange.rewardPlayerId = 500030;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(3, R.string.wales,50));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addKurzawaSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kurzawa";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 551296;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.france,5,5));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addAgueroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "aguero";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 572875;
        challange.requirements = new ArrayList<>();
        // The argentina and 52 pair also appears in the zanetti helper, with 4 there in place of
        // 5.
        challange.requirements.add(new MinCountryRequirement(5, R.string.argentina,52));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(100));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addHulkSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "hulk";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 572852;
        challange.requirements = new ArrayList<>();
        // The brazil and 54 pair also appears in the socrates helper, with 3 there in place of 5.
        challange.requirements.add(new MinCountryRequirement(5, R.string.brazil,54));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(100));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addSocratesSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "socrates";
        challange.rewardPlayerId = 500042;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(3, R.string.brazil,54));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addDesaillySBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "desailly";
        challange.rewardPlayerId = 456694;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(5, R.string.france,18));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addDelPieroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "delpiero";
        challange.rewardPlayerId = 436430;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(5, R.string.italy,27));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addZanettiSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "zanetti";
        challange.rewardPlayerId = 500031;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(4, R.string.argentina,52));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addKompanySBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kompany";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 583152;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(100));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addBradlaySBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "bradlay";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 583172;
        challange.requirements = new ArrayList<>();
        // The usa and 11 pair matches the allesandrini helper, and only the last argument differs,
        // 2 here against 9 there.
        challange.requirements.add(new LeagueRequirement(R.string.usa,11,2));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addMataSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mata";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 623769;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(5, R.string.spain,45));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(100));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addBergkampSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "bergkamp";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 456700;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(4, R.string.the_netherlands,34));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    private static void addDeRossiSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "derossi";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 623771;
        challange.requirements = new ArrayList<>();
        // Unlike the other FLASHBACK helpers, this one has a country entry, and it uses the same
        // italy and 27 pair as the ICONS helpers.
        challange.requirements.add(new MinCountryRequirement(6, R.string.italy,27));
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

}
