package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackReward;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the fixed set of squad builder challenges and registers each one in a caller-supplied map
 * keyed by its code. Every builder ends with map.put, so a later builder that reuses a code
 * silently replaces the earlier entry.
 */
public class SBCManager {

    /**
     * Child challenge of the "lucas" group. Children carry a pack and a display name but no
     * sbcSubType and no reward player; the group supplies those.
     */
    private static void addLucas3DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "lucas3";
        // Null here means the payout is the pack set below rather than a player.
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinClubRequirement(2, "Tottenham (TOT)", 18));
        s.requirements.add(new LeagueRequirement(R.string.england, 1, 4));
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(85));
        s.name = "SPURS";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    private static void addLucas4DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "lucas4";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new ExactlyGoldRequirement());
        s.requirements.add(new MinCountryRequirement(2, R.string.england, 14));
        s.requirements.add(new MinTeamChemistryRequirement(90));
        s.name = "PLAYER OF THE MONTH";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Registers the "lucas" group challenge. It has no pack of its own; finishing it is tied to
     * rewardPlayerId, while each child challenge pays out its own pack.
     */
    private static SquadBuilderChallange addLucasGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> lucasSBCs) {
        SquadBuilderChallange vidal = new SquadBuilderChallange();
        vidal.code = "lucas";
        // The group keeps a reference to the caller's map rather than a copy, so children added to
        // lucasSBCs after this call still appear under the group.
        vidal.childSBCs = lucasSBCs;
        vidal.rewardPlayerId = 151814;
        vidal.sbcSubType = SBCSubType.POTM;
        vidal.requirements = new ArrayList<Requirement>();
        // The group's only requirement is the ComplexSBCRequirement built from a string resource.
        // Its completion rule lives there, not in rating or chemistry thresholds.
        vidal.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        vidal.formation = null;
        map.put(vidal.code, vidal);
        return vidal;
    }

    /**
     * Child of the "hazard" group, rewarding a PLUS_84 pack. The hazard children escalate from
     * PLUS_84 through PLUS_85 to INFORM.
     */
    private static void addHazard1DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard1";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinCountryRequirement(9, R.string.belgium, 7));
        s.requirements.add(new MinTotwRequirement(1));
        s.requirements.add(new MinTeamRatingRequirement(82));
        s.requirements.add(new MinTeamChemistryRequirement(95));
        s.name = "BELGIUM";
        s.formation = null;
        s.pack = PackReward.PLUS_84.getPackCode();
        map.put(s.code, s);
    }

    private static void addHazard2DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard2";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTotwRequirement(2));
        s.requirements.add(new ExactlyLeagueRequirement(1));
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(90));
        s.name = "PL";
        s.formation = null;
        s.pack = PackReward.PLUS_85.getPackCode();
        map.put(s.code, s);
    }

    private static void addHazard3DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard3";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new ExactlyGoldRequirement());
        s.requirements.add(new MinTeamChemistryRequirement(90));
        s.name = "PLAYER OF THE MONTH";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    /**
     * This challenge pairs the highest rating threshold in the hazard set (86) with a chemistry
     * floor of only 50.
     */
    private static void addHazard4DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard4";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTotwRequirement(4));
        s.requirements.add(new MinTeamRatingRequirement(86));
        s.requirements.add(new MinTeamChemistryRequirement(50));
        s.name = "FINISHER";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Same shape as the lucas group. The map passed as lucasSBCs becomes the hazard group's
     * children.
     */
    private static SquadBuilderChallange addHazardGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> lucasSBCs) {
        SquadBuilderChallange vidal = new SquadBuilderChallange();
        vidal.code = "hazard";
        vidal.sbcSubType = SBCSubType.POTM;
        vidal.childSBCs = lucasSBCs;
        vidal.rewardPlayerId = 174086;
        vidal.requirements = new ArrayList<Requirement>();
        vidal.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        vidal.formation = null;
        map.put(vidal.code, vidal);
        return vidal;
    }

    /**
     * The only challenge here marked reusable, so it can be completed repeatedly. It requires an
     * exactly-gold squad with at least 50 chemistry and pays out the ALLGOLD pack each time.
     */
    private static void addGoldenUpgradeSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "gold";
        s.sbcSubType = SBCSubType.OTHERS;
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new ExactlyGoldRequirement());
        s.requirements.add(new MinTeamChemistryRequirement(50));
        s.formation = null;
        // Without this flag the challenge would behave like the others: there is no reward player,
        // so the pack is its sole payout.
        s.reusable = true;
        s.pack = PackReward.ALLGOLD.getPackCode();
        s.name = "Golden Upgrade";
        map.put(s.code, s);
    }

    /**
     * A standalone POTM challenge. Unlike lucas and hazard, it has no children; rewardPlayerId is
     * granted directly once the three requirements are met.
     */
    private static void addAubameyang3SBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "aubameyang3";
        s.sbcSubType = SBCSubType.POTM;
        s.rewardPlayerId = 195832;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.england, 1, 6));
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(79));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * "vormer" and "chevalier" use identical league requirements and a chemistry of 100, and
     * differ only in minimum rating (75 and 73). The hurtado/quinones, zarate/pavon and
     * augusto/oscar pairs follow the same pattern.
     */
    private static void addVormerSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "vormer";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163016;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.belgium, 12, 11));
        s.requirements.add(new MinTeamRatingRequirement(75));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addChevalierSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "chevalier";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163015;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.belgium, 12, 11));
        s.requirements.add(new MinTeamRatingRequirement(73));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addHurtadoSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hurtado";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163666;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.mexico, 13, 11));
        s.requirements.add(new MinTeamRatingRequirement(75));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addQuinonesSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "quinones";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163665;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.mexico, 13, 11));
        s.requirements.add(new MinTeamRatingRequirement(73));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addZarateSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "zarate";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 151836;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.argentina, 9, 11));
        s.requirements.add(new MinTeamRatingRequirement(74));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addPavonSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "pavon";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 151837;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.argentina, 9, 11));
        s.requirements.add(new MinTeamRatingRequirement(75));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Registers one child of the "davies" group. The team string is used three times: as the code
     * suffix, as the ExactlyTeamRequirement argument and as the display name. For example, a team
     * "X" produces code "daviesX" with name "X". Two calls with the same team overwrite each other
     * in the map.
     */
    private static void addChampionship2DetailSBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        // The code must stay distinct from the group code "davies", which is registered separately
        // in the same map.
        pedro.code = "davies" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<Requirement>();
        // Requirements are checked together; rating and chemistry thresholds come after the team
        // rule. Chemistry is fixed at 95 for every child of this kind, and only rating and
        // rareCount vary per call.
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        // Every child of this group rewards the ALLGOLD pack.
        pedro.pack = PackReward.ALLGOLD.getPackCode();
        map.put(pedro.code, pedro);
    }

    /**
     * Shares the R.string.group_sbc_eng2 description with the "forestieri" group. The two groups
     * differ only in code, children and rewardPlayerId.
     */
    private static SquadBuilderChallange addChampionship2GroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> childSBCs) {
        SquadBuilderChallange davies = new SquadBuilderChallange();
        davies.sbcSubType = SBCSubType.LEAGUES;
        davies.code = "davies";
        davies.childSBCs = childSBCs;
        davies.rewardPlayerId = 151839;
        davies.requirements = new ArrayList<Requirement>();
        davies.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng2));
        davies.formation = null;
        map.put(davies.code, davies);
        return davies;
    }

    /**
     * Same pattern as the davies children, but with the prefix "forestieri". These children must
     * be placed in the map handed to addChampionshipGroupSBC, not in the davies children map.
     */
    private static void addChampionshipDetailSBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "forestieri" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<Requirement>();
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        pedro.pack = PackReward.ALLGOLD.getPackCode();
        map.put(pedro.code, pedro);
    }

    /**
     * Registers the "forestieri" group; its children are the entries whose codes start with
     * "forestieri".
     */
    private static SquadBuilderChallange addChampionshipGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> childSBCs) {
        SquadBuilderChallange davies = new SquadBuilderChallange();
        davies.code = "forestieri";
        davies.sbcSubType = SBCSubType.LEAGUES;
        davies.childSBCs = childSBCs;
        davies.rewardPlayerId = 151838;
        davies.requirements = new ArrayList<Requirement>();
        davies.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng2));
        davies.formation = null;
        map.put(davies.code, davies);
        return davies;
    }

    /**
     * Icon challenges carry only rating and chemistry thresholds, with no league, club or country
     * rule; chemistry is always 100 for the ICONS sub-type here.
     */
    private static void addYashinSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "yashin";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2238193;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTeamRatingRequirement(87));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addHerroSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "herro";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2161840;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addOkochaSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "okocha";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2000570;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * The only FLASHBACK challenge; its chemistry floor of 85 is below the 100 used by the icon
     * challenges.
     */
    private static void addJuanfranSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "juanfran";
        s.sbcSubType = SBCSubType.FLASHBACK;
        s.rewardPlayerId = 174085;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(85));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addGattusoSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "gattuso";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2004202;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addOvermarsSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "overmars";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2005681;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Standalone POTM challenge whose chemistry floor is 70, lower than the rating-heavy group
     * children.
     */
    private static void addReusSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "reus";
        s.rewardPlayerId = 174198;
        s.sbcSubType = SBCSubType.POTM;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(70));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addAugustoSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "augusto";
        s.rewardPlayerId = 184493;
        s.sbcSubType = SBCSubType.LEAGUES;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.china, 20001, 9));
        s.requirements.add(new MinTeamRatingRequirement(80));
        s.requirements.add(new MinTeamChemistryRequirement(70));
        s.formation = null;
        map.put(s.code, s);
    }

    private static void addOscarSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "oscar";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 184492;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new LeagueRequirement(R.string.china, 20001, 9));
        s.requirements.add(new MinTeamRatingRequirement(80));
        s.requirements.add(new MinTeamChemistryRequirement(70));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Child of the "thauvin" group, built like the championship children but rewarding an INFORM
     * pack instead of ALLGOLD.
     */
    private static void addThauvinSBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "thauvin" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<Requirement>();
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        pedro.pack = PackReward.INFORM.getPackCode();
        map.put(pedro.code, pedro);
    }

    /**
     * The "thauvin" and "depay" groups share the R.string.group_sbc_fra description. Each must
     * receive its own children map, or both groups would list the same challenges.
     */
    private static SquadBuilderChallange addThauvinGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> thauvinSBCs) {
        SquadBuilderChallange thauvin = new SquadBuilderChallange();
        thauvin.code = "thauvin";
        thauvin.sbcSubType = SBCSubType.LEAGUES;
        thauvin.childSBCs = thauvinSBCs;
        thauvin.rewardPlayerId = 184494;
        thauvin.requirements = new ArrayList<Requirement>();
        thauvin.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_fra));
        thauvin.formation = null;
        map.put(thauvin.code, thauvin);
        return thauvin;
    }

    /**
     * Child of the "depay" group, with the code "depay" + team. It must not reuse a team already
     * passed to addThauvinSBC only if the caller relies on distinct names, since codes stay
     * distinct through the prefix.
     */
    private static void addDepaySBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "depay" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<Requirement>();
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        pedro.pack = PackReward.INFORM.getPackCode();
        map.put(pedro.code, pedro);
    }

    private static SquadBuilderChallange addDepayGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> thauvinSBCs) {
        SquadBuilderChallange depay = new SquadBuilderChallange();
        depay.code = "depay";
        depay.sbcSubType = SBCSubType.LEAGUES;
        depay.childSBCs = thauvinSBCs;
        depay.rewardPlayerId = 184495;
        depay.requirements = new ArrayList<Requirement>();
        depay.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_fra));
        depay.formation = null;
        map.put(depay.code, depay);
        return depay;
    }

    private static void addTreseguetSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "treseguet";
        s.rewardPlayerId = 2005984;
        s.sbcSubType = SBCSubType.ICONS;
        s.requirements = new ArrayList<Requirement>();
        s.requirements.add(new MinTeamRatingRequirement(87));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }



}
