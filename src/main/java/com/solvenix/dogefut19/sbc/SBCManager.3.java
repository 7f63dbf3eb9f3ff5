package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackReward;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds squad building challenges as plain objects and registers each one in a map the caller
 * supplies, keyed by its code. The caller's choice of map decides the grouping, and putting a code
 * that is already present replaces the earlier entry.
 */
public class SBCManager {

    /**
     * Icon challenges here carry only a rating and a chemistry requirement, with no league or
     * country rule, except hagi.
     */
    private static void addLampardSBC(Map<String, SquadBuilderChallange> icons) {
        SquadBuilderChallange lampard = new SquadBuilderChallange();
        lampard.code = "lampard";
        lampard.rewardPlayerId = 2005471;
        lampard.sbcSubType = SBCSubType.ICONS;

        // Each challenge gets a new list, so adding to one challenge's requirements never changes
        // another's.
        lampard.requirements = new ArrayList<>();
        lampard.requirements.add(new MinTeamRatingRequirement(86));
        lampard.requirements.add(new MinTeamChemistryRequirement(100));
        // Every builder in this class sets formation to null explicitly, so none of these
        // challenges fixes a formation.
        lampard.formation = null;

        icons.put(lampard.code, lampard);
    }

    private static void addMakaleleSBC(Map<String, SquadBuilderChallange> icons) {
        SquadBuilderChallange makalele = new SquadBuilderChallange();
        makalele.code = "makalele";
        makalele.rewardPlayerId = 2001668;
        makalele.sbcSubType = SBCSubType.ICONS;

        makalele.requirements = new ArrayList<>();
        makalele.requirements.add(new MinTeamRatingRequirement(86));
        makalele.requirements.add(new MinTeamChemistryRequirement(100));
        makalele.formation = null;

        icons.put(makalele.code, makalele);
    }

    private static void addPiattiSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange piatti = new SquadBuilderChallange();
        piatti.code = "piatti";
        piatti.rewardPlayerId = 194669;
        piatti.sbcSubType = SBCSubType.LEAGUES;

        piatti.requirements = new ArrayList<>();
        // League challenges list the league requirement first, followed by rating and chemistry.
        piatti.requirements.add(new LeagueRequirement(R.string.usa, 11, 9));
        piatti.requirements.add(new MinTeamRatingRequirement(82));
        piatti.requirements.add(new MinTeamChemistryRequirement(100));
        piatti.formation = null;

        leagues.put(piatti.code, piatti);
    }

    private static void addRooneySBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange rooney = new SquadBuilderChallange();
        rooney.code = "rooney";
        rooney.sbcSubType = SBCSubType.LEAGUES;
        rooney.rewardPlayerId = 194670;

        rooney.requirements = new ArrayList<>();
        rooney.requirements.add(new LeagueRequirement(R.string.usa, 11, 9));
        rooney.requirements.add(new MinTeamRatingRequirement(82));
        rooney.requirements.add(new MinTeamChemistryRequirement(100));
        rooney.formation = null;

        leagues.put(rooney.code, rooney);
    }

    private static void addRooney2SBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange rooney = new SquadBuilderChallange();
        rooney.code = "rooney2";
        rooney.sbcSubType = SBCSubType.FLASHBACK;
        rooney.rewardPlayerId = 353296;

        rooney.requirements = new ArrayList<>();
        rooney.requirements.add(new LeagueRequirement(R.string.england, 1, 8));
        rooney.requirements.add(new MinTeamRatingRequirement(86));
        rooney.requirements.add(new MinTeamChemistryRequirement(85));
        rooney.formation = null;

        flashback.put(rooney.code, rooney);
    }

    private static void addSalvioSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange salvio = new SquadBuilderChallange();
        salvio.code = "salvio";
        salvio.sbcSubType = SBCSubType.LEAGUES;
        salvio.rewardPlayerId = 194671;

        salvio.requirements = new ArrayList<>();
        salvio.requirements.add(new LeagueRequirement(R.string.portugal, 7, 9));
        salvio.requirements.add(new MinTeamRatingRequirement(83));
        salvio.requirements.add(new MinTeamChemistryRequirement(100));
        salvio.formation = null;

        leagues.put(salvio.code, salvio);
    }

    private static void addJonasSBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange jonas = new SquadBuilderChallange();
        jonas.code = "jonas";
        jonas.sbcSubType = SBCSubType.FLASHBACK;
        jonas.rewardPlayerId = 826371;

        jonas.requirements = new ArrayList<>();
        jonas.requirements.add(new LeagueRequirement(R.string.portugal, 7, 5));
        jonas.requirements.add(new MinTeamRatingRequirement(85));
        jonas.requirements.add(new MinTeamChemistryRequirement(100));
        jonas.formation = null;

        flashback.put(jonas.code, jonas);
    }

    private static void addHerreraSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange herrera = new SquadBuilderChallange();
        herrera.code = "herrera";
        herrera.sbcSubType = SBCSubType.LEAGUES;
        herrera.rewardPlayerId = 194672;

        herrera.requirements = new ArrayList<>();
        herrera.requirements.add(new LeagueRequirement(R.string.portugal, 7, 9));
        herrera.requirements.add(new MinTeamRatingRequirement(83));
        herrera.requirements.add(new MinTeamChemistryRequirement(100));
        herrera.formation = null;

        leagues.put(herrera.code, herrera);
    }

    private static void addGotzeSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange gotze = new SquadBuilderChallange();
        gotze.code = "gotze";
        gotze.sbcSubType = SBCSubType.FLASHBACK;
        gotze.rewardPlayerId = 194673;

        gotze.requirements = new ArrayList<>();
        gotze.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        gotze.requirements.add(new MinTeamRatingRequirement(85));
        gotze.requirements.add(new MinTeamChemistryRequirement(100));
        gotze.formation = null;

        leagues.put(gotze.code, gotze);
    }

    private static void addMullerSBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange muller = new SquadBuilderChallange();
        muller.code = "muller";
        muller.sbcSubType = SBCSubType.FLASHBACK;
        muller.rewardPlayerId = 826375;

        muller.requirements = new ArrayList<>();
        muller.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        muller.requirements.add(new MinTeamRatingRequirement(87));
        muller.requirements.add(new MinTeamChemistryRequirement(100));
        muller.formation = null;

        flashback.put(muller.code, muller);
    }

    private static void addPedroSBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "pedro";
        pedro.sbcSubType = SBCSubType.FLASHBACK;
        pedro.rewardPlayerId = 194663;

        pedro.requirements = new ArrayList<>();
        pedro.requirements.add(new LeagueRequirement(R.string.spain, 2, 9));
        pedro.requirements.add(new MinTeamRatingRequirement(85));
        pedro.requirements.add(new MinTeamChemistryRequirement(100));
        pedro.formation = null;

        flashback.put(pedro.code, pedro);
    }

    private static void addLarsonSBC(Map<String, SquadBuilderChallange> icons) {
        SquadBuilderChallange larson = new SquadBuilderChallange();
        larson.code = "larson";
        larson.sbcSubType = SBCSubType.ICONS;
        larson.rewardPlayerId = 2052241;

        larson.requirements = new ArrayList<>();
        larson.requirements.add(new MinTeamRatingRequirement(86));
        larson.requirements.add(new MinTeamChemistryRequirement(100));
        larson.formation = null;

        icons.put(larson.code, larson);
    }

    private static void addFerdinandSBC(Map<String, SquadBuilderChallange> icons) {
        SquadBuilderChallange ferdinand = new SquadBuilderChallange();
        ferdinand.code = "ferdinand";
        ferdinand.sbcSubType = SBCSubType.ICONS;
        ferdinand.rewardPlayerId = 2007289;

        ferdinand.requirements = new ArrayList<>();
        ferdinand.requirements.add(new MinTeamRatingRequirement(86));
        ferdinand.requirements.add(new MinTeamChemistryRequirement(100));
        ferdinand.formation = null;

        icons.put(ferdinand.code, ferdinand);
    }

    private static void addHagiSBC(Map<String, SquadBuilderChallange> icons) {
        SquadBuilderChallange hagi = new SquadBuilderChallange();
        hagi.code = "hagi";
        hagi.sbcSubType = SBCSubType.ICONS;
        hagi.rewardPlayerId = 2166124;

        hagi.requirements = new ArrayList<>();
        // The country requirement is added first, ahead of rating and chemistry. Its arguments are
        // passed exactly as given.
        hagi.requirements.add(new MinCountryRequirement(10, R.string.romania, 39));
        hagi.requirements.add(new MinTeamRatingRequirement(76));
        hagi.requirements.add(new MinTeamChemistryRequirement(100));
        hagi.formation = null;

        icons.put(hagi.code, hagi);
    }

    private static void addRieraSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange riera = new SquadBuilderChallange();
        riera.code = "riera";
        riera.rewardPlayerId = 187625;
        riera.sbcSubType = SBCSubType.LEAGUES;

        riera.requirements = new ArrayList<>();
        riera.requirements.add(new MinTeamRatingRequirement(80));
        riera.requirements.add(new MinTeamChemistryRequirement(100));
        riera.formation = null;

        leagues.put(riera.code, riera);
    }

    private static void addHiondaSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange honda = new SquadBuilderChallange();
        // The key is the literal "honda", which is not the spelling in the method name. Lookups by
        // code must use this string.
        honda.code = "honda";
        honda.sbcSubType = SBCSubType.LEAGUES;
        honda.rewardPlayerId = 187626;

        honda.requirements = new ArrayList<>();
        honda.requirements.add(new MinTeamRatingRequirement(81));
        honda.requirements.add(new MinTeamChemistryRequirement(100));
        honda.formation = null;

        leagues.put(honda.code, honda);
    }

    private static void addDzekoSBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        SquadBuilderChallange dzeko = new SquadBuilderChallange();
        // The team name is appended to the code, so each team gets its own key. Calling this again
        // with the same team replaces the earlier entry.
        dzeko.code = "dzeko" + team;
        // Team entries hand out a pack instead of a player, so the player id stays null and pack
        // is set below.
        dzeko.rewardPlayerId = null;

        dzeko.requirements = new ArrayList<>();
        dzeko.requirements.add(new ExactlyTeamRequirement(team, uniqueInTeam));
        dzeko.requirements.add(new MinTeamRatingRequirement(ovr));
        // Every team entry in this class requires chemistry 95. The rating threshold and the
        // per-team count come from the caller.
        dzeko.requirements.add(new MinTeamChemistryRequirement(95));

        dzeko.name = team;
        dzeko.formation = null;
        // The pack is stored as a code string. This builder and the skriniar one use a literal,
        // while the gnarby and cariguri team entries take theirs from
        // PackReward.PLUS_84.getPackCode().
        dzeko.pack = "inform";
        leagues.put(dzeko.code, dzeko);
    }

    private static void addSkriniarSBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        SquadBuilderChallange skriniar = new SquadBuilderChallange();
        // As with dzeko, the team suffix keeps each team's key distinct from the others and from
        // the parent code "skriniar".
        skriniar.code = "skriniar" + team;
        skriniar.rewardPlayerId = null;

        skriniar.requirements = new ArrayList<>();
        skriniar.requirements.add(new ExactlyTeamRequirement(team, uniqueInTeam));
        skriniar.requirements.add(new MinTeamRatingRequirement(ovr));
        skriniar.requirements.add(new MinTeamChemistryRequirement(95));

        skriniar.name = team;
        skriniar.formation = null;
        skriniar.pack = "inform";
        leagues.put(skriniar.code, skriniar);
    }

    /**
     * This overloads the team builder above, and Java chooses between them by argument types: two
     * maps here, or a map, team, rating and count there. This one registers the group parent under
     * the plain code "dzeko" and returns it.
     */
    private static SquadBuilderChallange addDzekoSBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange dzeko = new SquadBuilderChallange();
        dzeko.code = "dzeko";
        dzeko.sbcSubType = SBCSubType.LEAGUES;
        // The parent keeps a reference to the caller's map, not a copy, so child entries added to
        // categorySBCs after this call still show up through childSBCs.
        dzeko.childSBCs = categorySBCs;
        dzeko.rewardPlayerId = 187628;

        dzeko.requirements = new ArrayList<>();
        // This requirement is the only entry in the parent's list. The team, rating and chemistry
        // rules sit on the child entries that the team overload builds.
        dzeko.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ita));
        dzeko.formation = null;

        regularSBC.put(dzeko.code, dzeko);
        // The parent is returned after it is put in the map, so the caller can keep using the same
        // object that was registered.
        return dzeko;
    }

    private static SquadBuilderChallange addSkriniarSBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange skriniar = new SquadBuilderChallange();
        skriniar.code = "skriniar";
        skriniar.sbcSubType = SBCSubType.LEAGUES;
        // As with dzeko, the caller's map is shared by reference, so later additions to it are
        // visible here.
        skriniar.childSBCs = categorySBCs;
        skriniar.rewardPlayerId = 187627;

        skriniar.requirements = new ArrayList<>();
        skriniar.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ita));
        skriniar.formation = null;

        regularSBC.put(skriniar.code, skriniar);
        return skriniar;
    }

    private static void addAubameyang2SBC(Map<String, SquadBuilderChallange> potm) {
        SquadBuilderChallange aubameyang2 = new SquadBuilderChallange();
        aubameyang2.code = "aubameyang2";
        aubameyang2.sbcSubType = SBCSubType.POTM;
        aubameyang2.rewardPlayerId = 151815;

        aubameyang2.requirements = new ArrayList<>();
        aubameyang2.requirements.add(new LeagueRequirement(R.string.england, 1, 9));
        aubameyang2.requirements.add(new MinTeamRatingRequirement(86));
        aubameyang2.requirements.add(new MinTeamChemistryRequirement(90));
        aubameyang2.formation = null;

        potm.put(aubameyang2.code, aubameyang2);
    }

    private static void addSanchoRSBC(Map<String, SquadBuilderChallange> potm) {
        SquadBuilderChallange sanchoR = new SquadBuilderChallange();
        sanchoR.code = "sancho_r";
        sanchoR.sbcSubType = SBCSubType.POTM;
        sanchoR.rewardPlayerId = 205940;

        sanchoR.requirements = new ArrayList<>();
        sanchoR.requirements.add(new LeagueRequirement(R.string.germany, 4, 8));
        sanchoR.requirements.add(new MinTeamRatingRequirement(82));
        sanchoR.requirements.add(new MinTeamChemistryRequirement(80));
        sanchoR.formation = null;

        potm.put(sanchoR.code, sanchoR);
    }

    private static void addSanchoLSBC(Map<String, SquadBuilderChallange> potm) {
        SquadBuilderChallange sanchoL = new SquadBuilderChallange();
        sanchoL.code = "sancho_l";
        sanchoL.sbcSubType = SBCSubType.POTM;
        sanchoL.rewardPlayerId = 205939;

        sanchoL.requirements = new ArrayList<>();
        sanchoL.requirements.add(new LeagueRequirement(R.string.germany, 4, 8));
        sanchoL.requirements.add(new MinTeamRatingRequirement(82));
        sanchoL.requirements.add(new MinTeamChemistryRequirement(80));
        sanchoL.formation = null;

        potm.put(sanchoL.code, sanchoL);
    }

    private static void addCharittoSBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange sba = new SquadBuilderChallange();
        sba.code = "charitto";
        sba.rewardPlayerId = 205955;
        sba.sbcSubType = SBCSubType.FLASHBACK;

        sba.requirements = new ArrayList<>();
        // This uses the same three-argument country requirement as hagi, pato and alves.
        sba.requirements.add(new MinCountryRequirement(3, R.string.mexico, 83));
        sba.requirements.add(new MinTeamRatingRequirement(84));
        sba.requirements.add(new MinTeamChemistryRequirement(85));
        sba.formation = null;

        flashback.put(sba.code, sba);
    }

    private static void addPato(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange sba = new SquadBuilderChallange();
        sba.code = "pato";
        sba.sbcSubType = SBCSubType.FLASHBACK;
        sba.rewardPlayerId = 226149;

        sba.requirements = new ArrayList<>();
        sba.requirements.add(new MinCountryRequirement(7, R.string.brazil, 54));
        sba.requirements.add(new MinTeamRatingRequirement(84));
        sba.requirements.add(new MinTeamChemistryRequirement(90));
        sba.formation = null;

        flashback.put(sba.code, sba);
    }

    private static void addSturgate(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange sba = new SquadBuilderChallange();
        // The entry is registered under "strugatte", the literal here, not under the method name.
        sba.code = "strugatte";
        sba.sbcSubType = SBCSubType.FLASHBACK;
        sba.rewardPlayerId = 226153;

        sba.requirements = new ArrayList<>();
        sba.requirements.add(new MinCountryRequirement(7, R.string.england, 14));
        sba.requirements.add(new MinTeamRatingRequirement(84));
        sba.requirements.add(new MinTeamChemistryRequirement(90));
        sba.formation = null;

        flashback.put(sba.code, sba);
    }

    private static void addBoatengSBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange boateng = new SquadBuilderChallange();
        boateng.code = "boateng";
        boateng.sbcSubType = SBCSubType.FLASHBACK;
        boateng.rewardPlayerId = 246297;

        boateng.requirements = new ArrayList<>();
        boateng.requirements.add(new LeagueRequirement(R.string.italy, 3, 8));
        boateng.requirements.add(new MinTeamRatingRequirement(84));
        boateng.requirements.add(new MinTeamChemistryRequirement(85));
        boateng.formation = null;

        flashback.put(boateng.code, boateng);
    }

    private static void addImmobileSBC(Map<String, SquadBuilderChallange> potm) {
        SquadBuilderChallange immobile = new SquadBuilderChallange();
        immobile.code = "immobile";
        immobile.sbcSubType = SBCSubType.POTM;
        immobile.rewardPlayerId = 826346;

        immobile.requirements = new ArrayList<>();
        immobile.requirements.add(new LeagueRequirement(R.string.italy, 3, 4));
        immobile.requirements.add(new MinTeamRatingRequirement(87));
        immobile.requirements.add(new MinTeamChemistryRequirement(85));
        immobile.formation = null;

        potm.put(immobile.code, immobile);
    }

    private static void addAlvesSBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange alves = new SquadBuilderChallange();
        alves.code = "alves";
        alves.rewardPlayerId = 246285;
        alves.sbcSubType = SBCSubType.FLASHBACK;

        alves.requirements = new ArrayList<>();
        alves.requirements.add(new MinCountryRequirement(9, R.string.brazil, 54));
        alves.requirements.add(new MinTeamRatingRequirement(87));
        alves.requirements.add(new MinTeamChemistryRequirement(85));
        alves.formation = null;

        flashback.put(alves.code, alves);
    }

    private static void addJoSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange jo = new SquadBuilderChallange();
        jo.code = "jo";
        jo.rewardPlayerId = 206097;
        jo.sbcSubType = SBCSubType.LEAGUES;

        jo.requirements = new ArrayList<>();
        jo.requirements.add(new MinCountryRequirement(6, R.string.italy, 27));
        jo.requirements.add(new MinTeamRatingRequirement(82));
        jo.requirements.add(new MinTeamChemistryRequirement(85));
        jo.formation = null;

        leagues.put(jo.code, jo);
    }

    private static void addPodolskiSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange podolski = new SquadBuilderChallange();
        podolski.code = "podolski";
        podolski.rewardPlayerId = 206096;
        podolski.sbcSubType = SBCSubType.LEAGUES;

        podolski.requirements = new ArrayList<>();
        podolski.requirements.add(new MinCountryRequirement(6, R.string.germany, 21));
        podolski.requirements.add(new MinTeamRatingRequirement(82));
        podolski.requirements.add(new MinTeamChemistryRequirement(85));
        podolski.formation = null;

        leagues.put(podolski.code, podolski);
    }

    private static void addGnarbySBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
        // Keys become "gnarby" plus the team, so each team keeps its own entry under the parent
        // registered as "gnarby".
        gnarby.code = "gnarby" + team;
        gnarby.rewardPlayerId = null;

        gnarby.requirements = new ArrayList<>();
        gnarby.requirements.add(new ExactlyTeamRequirement(team, uniqueInTeam));
        gnarby.requirements.add(new MinTeamRatingRequirement(ovr));
        gnarby.requirements.add(new MinTeamChemistryRequirement(95));

        gnarby.name = team;
        gnarby.formation = null;
        gnarby.pack = PackReward.PLUS_84.getPackCode();
        leagues.put(gnarby.code, gnarby);
    }

    /**
     * This is the gnarby parent. Like the other parents, its only requirement is the group marker,
     * and the concrete rules live on the team entries.
     */
    private static SquadBuilderChallange addGnarbySBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
        gnarby.code = "gnarby";
        gnarby.sbcSubType = SBCSubType.LEAGUES;
        // The same map object is shared, so children added after this call are still reachable
        // from the parent.
        gnarby.childSBCs = categorySBCs;
        gnarby.rewardPlayerId = 206094;

        gnarby.requirements = new ArrayList<>();
        gnarby.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ger));
        gnarby.formation = null;

        regularSBC.put(gnarby.code, gnarby);
        return gnarby;
    }

    private static void addCariguriSBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        // The local is named gnarby, but the entry is keyed by its code, which starts with
        // "cariguri".
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
        // The team suffix gives one key per team, and repeating a team overwrites that team's
        // entry.
        gnarby.code = "cariguri" + team;
        gnarby.rewardPlayerId = null;

        gnarby.requirements = new ArrayList<>();
        gnarby.requirements.add(new ExactlyTeamRequirement(team, uniqueInTeam));
        gnarby.requirements.add(new MinTeamRatingRequirement(ovr));
        gnarby.requirements.add(new MinTeamChemistryRequirement(95));

        gnarby.name = team;
        gnarby.formation = null;
        gnarby.pack = PackReward.PLUS_84.getPackCode();
        leagues.put(gnarby.code, gnarby);
    }

    /**
     * This is the cariguri parent, registered under "cariguri" and built in the same shape as the
     * gnarby parent.
     */
    private static SquadBuilderChallange addCariguriSBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
        gnarby.code = "cariguri";
        gnarby.sbcSubType = SBCSubType.LEAGUES;
        // The reference is shared, not copied.
        gnarby.childSBCs = categorySBCs;
        gnarby.rewardPlayerId = 206095;

        gnarby.requirements = new ArrayList<>();
        gnarby.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ger));
        gnarby.formation = null;

        regularSBC.put(gnarby.code, gnarby);
        return gnarby;
    }
}
