package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;

import java.util.ArrayList;
import java.util.Map;

// Each helper below builds one squad builder challenge, with its reward and requirements,
// and stores it in the map under its code.
public class SBCManager {

    /**
     * Icon challenges here follow one shape: MinLegendRequirement(1) plus rating and chemistry
     * values, usually with a country requirement as well. This one has no country requirement,
     * only the legend, rating 90 and chemistry 85.
     */
    private static void addMatheusSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "matheus";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 435994;

        // Each challenge gets its own new list, so adding a requirement to one challenge never
        // changes another.
        challange.requirements = new ArrayList<>();

        // Every ICONS challenge in this class carries MinLegendRequirement(1), and no other
        // subtype does. Keep that pairing when adding an icon challenge.
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(90));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        // Every challenge built in this class leaves formation null.
        challange.formation = null;

        // The key is read from challange.code when put runs, so the code must be assigned before
        // this call. Map.put replaces any earlier entry with the same key without warning, so a
        // repeated code would silently drop the earlier challenge.
        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addBrandtSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "brandt";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 623801;

        challange.requirements = new ArrayList<>();

        // LeagueRequirement takes the country string resource first. Germany is paired with (4, 5)
        // here and in kruse, and with (4, 3) in esswein and vidal.
        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 5));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addPuyolSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "puyol";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 456690;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addVillaSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "villa";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 623832;

        challange.requirements = new ArrayList<>();

        // MinCountryRequirement's first argument varies between challenges (2 to 5 here). The
        // third argument never changes for a given country anywhere in this class: spain 45,
        // england 14, france 18, portugal 38, the_netherlands 34, brazil 54, argentina 52. A new
        // challenge for one of these countries should reuse the same number.
        challange.requirements.add(new MinCountryRequirement(4, R.string.spain, 45));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));


        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addGerard(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "gerard";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 456696;

        challange.requirements = new ArrayList<>();

        // gerard and shearer differ only in this first argument (4 against 3) and in the reward
        // id.
        challange.requirements.add(new MinCountryRequirement(4, R.string.england, 14));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addShearer(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "shearer";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 456688;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(3, R.string.england, 14));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addBlancSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "blanc";
        // In some helpers the reward id is assigned before the subtype. The order does not matter,
        // because nothing reads these fields before the put.
        challange.rewardPlayerId = 456693;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(4, R.string.france, 18));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addFigo2SBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        // The map key is this exact string, so lookups must use "figo2" with its suffix.
        challange.code = "figo2";
        challange.rewardPlayerId = 500032;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(4, R.string.portugal, 38));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addKluivertSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "kluivert";
        challange.rewardPlayerId = 456702;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        // kluivert and vanbasten share this country requirement and chemistry 85. They differ only
        // in rating (87 against 88) and in the reward id.
        challange.requirements.add(new MinCountryRequirement(3, R.string.the_netherlands, 34));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addEssweinSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "esswein";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 654044;

        challange.requirements = new ArrayList<>();

        // esswein and vidal have the same league requirement, rating 82 and chemistry 100. They
        // differ only in the MinTotwRequirement value (3 against 4) and in the reward id.
        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 3));
        challange.requirements.add(new MinTotwRequirement(3));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addVidalSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "vidal";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 654047;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 3));
        challange.requirements.add(new MinTotwRequirement(4));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }



    /**
     * This challenge has only rating and chemistry requirements, with no league, country or legend
     * constraint. The same holds for martinez, nani, robben, ramsey, vela, benzema, bailey,
     * podolski2 and mane.
     */
    private static void addDoumbiaSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "doumbia";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 654058;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addMartinezSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "martinez";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 663514;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addNaniSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "nani";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 664505;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addRobbenSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "robben";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 664685;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addVanBastenSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "vanbasten";
        challange.rewardPlayerId = 456687;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(3, R.string.the_netherlands, 34));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addHenrySBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "henry";
        challange.rewardPlayerId = 435992;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        // henry has the lowest first argument among the france challenges (2, against 4 for
        // blanc), paired with rating 89 and chemistry 85.
        challange.requirements.add(new MinCountryRequirement(2, R.string.france, 18));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }


    private static void addRamseySBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "ramsey";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 684761;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(80));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addVelaSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "vela";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 684753;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }


    private static void addBenzemaSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "benzema";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 684752;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }


    private static void addBaileySBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "bailey";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 684772;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addRivaldo2SBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "rivaldo2";
        challange.rewardPlayerId = 572859;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        // rivaldo2 uses the highest first argument in this class (5) together with chemistry 100.
        challange.requirements.add(new MinCountryRequirement(5, R.string.brazil, 54));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addUmtitiSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "umtiti";
        // umtiti is the only LEAGUES challenge in this class. LeagueRequirement takes the same
        // france resource that MinCountryRequirement uses elsewhere.
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 500001;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.france, 5, 7));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addFlorenziSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "florenzi";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 704878;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.italy, 3, 5));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addPodolski2SBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "podolski2";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 704879;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addManeSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "mane";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 704895;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * The four-requirement icon shape applies here too, with the highest rating value in this
     * class (93). The other prime challenges use 90 to 92.
     */
    private static void addPelePrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "pele_prime";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 2190043;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(4, R.string.brazil, 54));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(93));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addRonaldoPrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        // ronaldo_prime and pele_prime both use brazil with 54 and chemistry 100. They differ in
        // the first argument (3 against 4) and the rating (91 against 93).
        challange.code = "ronaldo_prime";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 2037576;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(3, R.string.brazil, 54));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(91));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addGullitPrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "gullit_prime";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 2214100;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(4, R.string.the_netherlands, 34));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(90));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addRonaldihoPrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        // The key is "ronaldinho_prime", spelled differently from the method name. Lookups go by
        // this string.
        challange.code = "ronaldinho_prime";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 2028130;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(2, R.string.brazil, 54));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(91));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addMaradonaPrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        // maradona_prime is the only challenge using argentina, so 52 appears only here.
        challange.code = "maradona_prime";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 2190042;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(4, R.string.argentina, 52));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(92));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * kruse repeats brandt's league requirement, but with lower rating (83 against 85) and
     * chemistry (80 against 100) values.
     */
    private static void addKruseSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "kruse";
        challange.rewardPlayerId = 725060;
        challange.sbcSubType = SBCSubType.POTM;

        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 5));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(80));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addBarzagliSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "barzagli";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 755373;

        challange.requirements = new ArrayList<>();

        // barzagli and florenzi both use the italy league with first argument 3, rating 86 and
        // chemistry 85. Only the last league argument (4 against 5) and the reward id differ.
        challange.requirements.add(new LeagueRequirement(R.string.italy, 3, 4));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    private static void addVanDjiikSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        // The key is "djiik", not the method name. Lookups and any stored references to this
        // challenge must use this string.
        challange.code = "djiik";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 755362;

        challange.requirements = new ArrayList<>();

        // This is the only LeagueRequirement with first argument 1, and the challenge has the
        // highest rating value among the POTM entries (91).
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 3));
        challange.requirements.add(new MinTeamRatingRequirement(91));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

}
