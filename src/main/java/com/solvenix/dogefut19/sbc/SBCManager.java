/*
 * Builds a fresh catalogue of squad builder challenges on every call and keys each challenge by
 * its string code. getSBCs creates a LinkedHashMap and runs a fixed sequence of private static
 * helpers. Each helper creates one SquadBuilderChallange, fills its code, subtype, reward player
 * id and a new requirement list, and sets a name and pack where a pack is paid out, then puts it
 * into the map it was given. Grouped challenges take two steps: the children go into a map of
 * their own, and then a parent holding that map in childSBCs is put into the top-level map.
 * getSBCs returns either the top-level map or one parent's child map. getUsedPlayersCardIds walks
 * the top-level map to collect reward player ids.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.game.NationDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the NationDao handed in at construction. Every other method here is static and reads no
 * instance state, so the catalogue can be built without creating a manager.
 */
public class SBCManager {

    /**
     * Assigned once in the constructor and final, so a manager keeps the same NationDao reference
     * for its whole lifetime.
     */
    private final NationDao nationDao;

    /**
     * Stores the argument as given, with no null check.
     */
    public SBCManager(NationDao nationDao) {
        this.nationDao = nationDao;
    }


    /**
     * Rebuilds the whole catalogue and collects the rewardPlayerId of each top-level entry.
     * Entries inside childSBCs are not visited. Nothing is lost by that with the shown helpers,
     * because every child helper leaves rewardPlayerId at null and only the group parent carries
     * the player id.
     */
    public static Set<Integer> getUsedPlayersCardIds() {
        // A HashSet, so a reward id that two challenges share is returned once, and the returned
        // order is unspecified.
        Set<Integer> cardIds = new HashSet<>();
        // A null challenge makes getSBCs return the top-level map itself, instead of looking up a
        // code and returning that entry's child map.
        Map<String, SquadBuilderChallange> sbCs = getSBCs(null, false);
        for (SquadBuilderChallange squadBuilderChallange : sbCs.values()) {
            // Top-level entries that pay out only a pack ("gold", "swap" and "tots" through
            // "tots5") have a null id and are skipped. Without this check the HashSet would
            // receive a null element.
            if (squadBuilderChallange.rewardPlayerId != null) {
                cardIds.add(squadBuilderChallange.rewardPlayerId);
            }
        }
        return cardIds;
    }

    /**
     * Creates every challenge anew on each call, so callers never share objects between calls, and
     * changes made to a returned challenge do not appear in the next call. When
     * squadBuilderChallange is non-null, only its code is read: that code is looked up in the map
     * just built, and the entry's childSBCs is returned. The code must be a top-level key. A child
     * code such as "dzekoATA", or a code that does not exist, makes get return null, and the
     * dereference then throws NullPointerException.
     */
    public static Map<String, SquadBuilderChallange> getSBCs(SquadBuilderChallange squadBuilderChallange, boolean summerLoyal) {
        // Insertion order is iteration order, so the order of the helper calls below sets the
        // order in which challenges come out. Putting an existing code again would replace its
        // value but keep the position from the first insertion.
        Map<String, SquadBuilderChallange> sbCs = new LinkedHashMap<>();

        // Each standalone helper adds exactly one top-level entry. Moving a call changes only
        // where that entry appears in iteration order, not what it requires or rewards.
        addJovicSBC(sbCs);

        addBisskaSBC(sbCs);

        addMartinezSBC2(sbCs);

        addPelegriniSBC(sbCs);

        addAndersonBC(sbCs);

        addGuadesSBC(sbCs);

        addAkanjiSBC(sbCs);

        addKurzawaSBC2(sbCs);

        addCrouchSBC(sbCs);

        addMoralezSBC(sbCs);

        addTorres2SBC(sbCs);

        addIniestaSBC(sbCs);

        addMahrezSBC(sbCs);

        addTotsLigue1SBC(sbCs);

        addDepay2SBC(sbCs);

        addWondolowskiSBC(sbCs);

        addSandroSBC(sbCs);

        addGodinSBC(sbCs);

        addRamosSBC(sbCs);

        addTotsSeriaASBC(sbCs);

        addImmobileSBC(sbCs);

        addJonasSBC(sbCs);

        addMullerSBC(sbCs);

        addTotsLaLigaSBC(sbCs);

        addTotsBundesligaSBC(sbCs);

        addTotsPLSBC(sbCs);

        addTorreiraSBC(sbCs);

        addFirminoSBC(sbCs);

        addHarvetzSBC(sbCs);

        addMcGreadySBC(sbCs);

        addRabiotSBC2(sbCs);

        addVanPersieSBC(sbCs);

        addRiberySBC(sbCs);

        addVardyPotm(sbCs);

        addVela2SBC(sbCs);

        addMenaSBC(sbCs);

        addValencia(sbCs);

        addVanDjiikSBC(sbCs);

        addSterlingPotySBC(sbCs);

        addBarzagliSBC(sbCs);

        addKruseSBC(sbCs);

        addPelePrime(sbCs);

        addRonaldoPrime(sbCs);

        addGullitPrime(sbCs);

        addRonaldihoPrime(sbCs);

        addMaradonaPrime(sbCs);

        addPodolski2SBC(sbCs);

        addManeSBC(sbCs);

        addFlorenziSBC(sbCs);

        addUmtitiSBC(sbCs);

        addRivaldo2SBC(sbCs);

        addBaileySBC(sbCs);

        addBenzemaSBC(sbCs);

        addVelaSBC(sbCs);

        addRamseySBC(sbCs);

        addVanBastenSBC(sbCs);

        addHenrySBC(sbCs);

        addRobbenSBC(sbCs);

        addNaniSBC(sbCs);

        addMartinezSBC(sbCs);

        addDoumbiaSBC(sbCs);

        addShearer(sbCs);

        addBlancSBC(sbCs);

        addFigo2SBC(sbCs);

        addKluivertSBC(sbCs);

        addEssweinSBC(sbCs);

        addVidalSBC(sbCs);

        addGerard(sbCs);

        addVillaSBC(sbCs);

        addPuyolSBC(sbCs);

        addMataSBC(sbCs);

        addBergkampSBC(sbCs);

        addDeRossiSBC(sbCs);

        addMatheusSBC(sbCs);

        addBrandtSBC(sbCs);

        addKompanySBC(sbCs);

        addBradlaySBC(sbCs);

        addZanettiSBC(sbCs);

        addDelPieroSBC(sbCs);

        addDesaillySBC(sbCs);

        addSocratesSBC(sbCs);

        addHulkSBC(sbCs);

        addAgueroSBC(sbCs);

        addCanavaroSBC(sbCs);

        addBaggioSBC(sbCs);

        addPetitSBC(sbCs);

        addGiggsSBC(sbCs);

        addPayetSBC(sbCs);

        addPetratosSBC(sbCs);

        addCenturionSBC(sbCs);

        addGiulianoSBC(sbCs);

        addIbaroSBC(sbCs);

        addNisterloySBC(sbCs);

        addSeedofSBC(sbCs);

        addGoretzkaSBC(sbCs);

        addRabiotSBC(sbCs);

        addLuizSBC(sbCs);

        addKurzawaSBC(sbCs);

        addManolasSBC(sbCs);

        addBrahimiSBC(sbCs);

        addDelaneySBC(sbCs);

        addCarascoSBC(sbCs);

        addAllanSBC(sbCs);

        addMedelSBC(sbCs);

        addAllesandriniSBC(sbCs);

        addHapsSBC(sbCs);

        addBoyataSBC(sbCs);

        addPizzaroSBC(sbCs);

        addBolasieSBC(sbCs);

        addFerSBC(sbCs);

        addLaziniSBC(sbCs);

        addCechSBC(sbCs);

        addHowardSBC(sbCs);

        addRashfordSBC(sbCs);

        addTorresSBC(sbCs);

        addButragenioSBC(sbCs);

        addHamsikSBC(sbCs);

        addHuntelarSBC(sbCs);

        addBainesSBC(sbCs);

        addOwenSBC(sbCs);

        addNestaSBC(sbCs);

        addVanDerSarSBC(sbCs);

        addNekataSBC(sbCs);

        // Group pattern: the team children are collected in a separate map that is never merged
        // into sbCs. Only the parent built afterwards enters sbCs, and it keeps this map as its
        // childSBCs.
        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC = new LinkedHashMap<>();
        // Worked example: this call stores key "casemiroBIL" with name "BIL". Its requirements are
        // ExactlyTeamRequirement("BIL", 448), MinTeamRatingRequirement(78) and
        // MinTeamChemistryRequirement(95), and its pack is "inform".
        addCasemiroSBC(challengesForSBC, "BIL", 78, 448);
        addCasemiroSBC(challengesForSBC, "ATL", 82, 240);
        addCasemiroSBC(challengesForSBC, "DPA", 75, 463);
        addCasemiroSBC(challengesForSBC, "BAR", 80, 241);
        addCasemiroSBC(challengesForSBC, "GET", 76, 1860);
        addCasemiroSBC(challengesForSBC, "GIR", 75, 110062);
        addCasemiroSBC(challengesForSBC, "LVN", 74, 1853);
        addCasemiroSBC(challengesForSBC, "RAY", 73, 480);
        addCasemiroSBC(challengesForSBC, "VIG", 76, 450);
        addCasemiroSBC(challengesForSBC, "LEG", 75, 100888);

        // The two-map overload is chosen by parameter count. It stores parent "casemiro" holding
        // challengesForSBC by reference, so getSBCs with a challenge coded "casemiro" returns
        // these ten team entries in the order added.
        addCasemiroSBC(sbCs, challengesForSBC);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC2 = new LinkedHashMap<>();
        // Same shape as the casemiro group, with keys made of "aspas" plus the team. For example,
        // "aspasESP" needs a minimum rating of 75 and carries 452 as the second
        // ExactlyTeamRequirement argument.
        addAspasSBC(challengesForSBC2, "ESP", 75, 452);
        addAspasSBC(challengesForSBC2, "BET", 79, 449);
        addAspasSBC(challengesForSBC2, "REA", 80, 243);
        addAspasSBC(challengesForSBC2, "SOC", 76, 457);
        addAspasSBC(challengesForSBC2, "VLL", 72, 462);
        addAspasSBC(challengesForSBC2, "EIB", 77, 467);
        addAspasSBC(challengesForSBC2, "SEV", 78, 481);
        addAspasSBC(challengesForSBC2, "VAL", 79, 461);
        addAspasSBC(challengesForSBC2, "VIL", 77, 483);
        addAspasSBC(challengesForSBC2, "HUE", 72, 110839);
        // Parent "aspas" holds the ten children added above; "HUE" is the last of them in
        // iteration order.
        addAspasSBC(sbCs, challengesForSBC2);

        addGomisSBC(sbCs);

        addMusaSBC(sbCs);
        addRooney2SBC(sbCs);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC3 = new LinkedHashMap<>();
        // The team strings vary in length: "AZ" produces key "dolbergAZ", while the other children
        // in this map use three-letter suffixes.
        addDolbergSBC(challengesForSBC3, "HAA", 67, 650);
        addDolbergSBC(challengesForSBC3, "AJA", 76, 245);
        addDolbergSBC(challengesForSBC3, "AZ", 70, 1906);
        addDolbergSBC(challengesForSBC3, "FEY", 74, 246);
        addDolbergSBC(challengesForSBC3, "GRO", 67, 1915);
        addDolbergSBC(challengesForSBC3, "DEG", 65, 635);
        addDolbergSBC(challengesForSBC3, "EXC", 65, 1971);
        addDolbergSBC(challengesForSBC3, "EMM", 64, 100628);
        addDolbergSBC(challengesForSBC3, "FSI", 66, 634);
        // Parent "dolberg" receives these nine children.
        addDolbergSBC(sbCs, challengesForSBC3);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC4 = new LinkedHashMap<>();
        // Nine children, keyed "dumfries" plus the team. For example, "dumfriesPSV" has a minimum
        // rating of 73.
        addDumfriesSBC(challengesForSBC4, "UTR", 70, 1903);
        addDumfriesSBC(challengesForSBC4, "ZWO", 67, 1914);
        addDumfriesSBC(challengesForSBC4, "PSV", 73, 247);
        addDumfriesSBC(challengesForSBC4, "HEE", 68, 1913);
        addDumfriesSBC(challengesForSBC4, "VIT", 71, 1909);
        addDumfriesSBC(challengesForSBC4, "HRL", 66, 100634);
        addDumfriesSBC(challengesForSBC4, "NAC", 65, 1904);
        addDumfriesSBC(challengesForSBC4, "VVV", 66, 100651);
        addDumfriesSBC(challengesForSBC4, "WIL", 68, 1907);
        // Parent "dumfries" receives these nine children.
        addDumfriesSBC(sbCs, challengesForSBC4);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC5 = new LinkedHashMap<>();
        // Ten children keyed "vardy" plus the team. They are separate from the top-level
        // "vardypotm" entry added much earlier.
        addVardySBC(challengesForSBC5, "ARS", 78, 1);
        addVardySBC(challengesForSBC5, "BOU", 75, 1943);
        addVardySBC(challengesForSBC5, "BRG", 74, 1808);
        addVardySBC(challengesForSBC5, "BUR", 76, 1796);
        addVardySBC(challengesForSBC5, "CAR", 72, 1961);
        addVardySBC(challengesForSBC5, "CHE", 80, 5);
        addVardySBC(challengesForSBC5, "CRP", 76, 1799);
        addVardySBC(challengesForSBC5, "EVE", 77, 7);
        addVardySBC(challengesForSBC5, "FUL", 74, 144);
        addVardySBC(challengesForSBC5, "HUD", 73, 1939);
        // Resolves to the two-map overload of addVardySBC, which stores the "vardy" parent.
        addVardySBC(sbCs, challengesForSBC5);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC6 = new LinkedHashMap<>();
        // Ten children keyed "doucoure" plus the team. The numbers passed with "CIT" (10), "MUN"
        // (11) and "TOT" (18) are the same ones the MinClubRequirement calls use further down.
        addDoucoureSBC(challengesForSBC6, "LEI", 75, 95);
        addDoucoureSBC(challengesForSBC6, "LIV", 80, 9);
        addDoucoureSBC(challengesForSBC6, "CIT", 80, 10);
        addDoucoureSBC(challengesForSBC6, "MUN", 79, 11);
        addDoucoureSBC(challengesForSBC6, "NEW", 74, 13);
        addDoucoureSBC(challengesForSBC6, "SOU", 74, 17);
        addDoucoureSBC(challengesForSBC6, "TOT", 78, 18);
        addDoucoureSBC(challengesForSBC6, "WAT", 75, 1795);
        addDoucoureSBC(challengesForSBC6, "WES", 76, 19);
        addDoucoureSBC(challengesForSBC6, "WLV", 73, 110);
        // Parent "doucoure" receives these ten children.
        addDoucoureSBC(sbCs, challengesForSBC6);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC7 = new LinkedHashMap<>();
        // These child helpers take no team arguments. Each builds one fixed challenge, and it can
        // be reached only through the "silva" parent created next.
        addSilva1DetailSBC(challengesForSBC7);
        addSilva2DetailSBC(challengesForSBC7);
        // The parent is built after both children are in the map. Because the map is held by
        // reference, a child added later would still be visible through the parent.
        addSilvaGroupSBC(sbCs, challengesForSBC7);


        addAubameyang2SBC(sbCs);
        addIbraSBC(sbCs);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC8 = new LinkedHashMap<>();
        // Two fixed children for the "casillas" parent, keyed "casillas1" and "casillas2".
        addCasillas1DetailSBC(challengesForSBC8);
        addCasillas2DetailSBC(challengesForSBC8);
        addCasillasGroupSBC(sbCs, challengesForSBC8);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC9 = new LinkedHashMap<>();
        // Two fixed children for the "tevez" parent, keyed "tevez1" and "tevez2".
        addTevez1DetailSBC(challengesForSBC9);
        addTevez2DetailSBC(challengesForSBC9);
        addTevezGroupSBC(sbCs, challengesForSBC9);

        // Back to standalone entries; each call below adds one top-level key.
        addCrespoSBC(sbCs);

        addRijkardSBC(sbCs);

        addBaresiSBC(sbCs);

        addFigoSBC(sbCs);

        addBestSBC(sbCs);

        addSchevczenkoSBC(sbCs);

        addStoichkovSBC(sbCs);

        addRivaldoSBC(sbCs);

        addRaulSBC(sbCs);

        addKeaneSBC(sbCs);

        addRuiCostaSBC(sbCs);

        addBallackSBC(sbCs);

        addCambelSBC(sbCs);

        addVanDijkSBC(sbCs);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC10 = new LinkedHashMap<>();
        // Three fixed children for the "sterling" parent. The top-level "sterlingpoty" entry is a
        // different key and is not part of this group.
        addSterling1DetailSBC(challengesForSBC10);
        addSterling2DetailSBC(challengesForSBC10);
        addSterling3DetailSBC(challengesForSBC10);
        addSterlingGroupSBC(sbCs, challengesForSBC10);

        addAubameyang3SBC(sbCs);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC11 = new LinkedHashMap<>();
        // Four fixed children for the "hazard" parent, keyed "hazard1" to "hazard4".
        addHazard1DetailSBC(challengesForSBC11);
        addHazard2DetailSBC(challengesForSBC11);
        addHazard3DetailSBC(challengesForSBC11);
        addHazard4DetailSBC(challengesForSBC11);
        addHazardGroupSBC(sbCs, challengesForSBC11);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC12 = new LinkedHashMap<>();
        // Nine children keyed "gnarby" plus the team. They are paid with PLUS_84 packs instead of
        // INFORM.
        addGnarbySBC(challengesForSBC12, "NUR", 70, 171);
        addGnarbySBC(challengesForSBC12, "MAI", 72, 169);
        addGnarbySBC(challengesForSBC12, "DOR", 79, 22);
        addGnarbySBC(challengesForSBC12, "BAY", 79, 21);
        addGnarbySBC(challengesForSBC12, "FRA", 74, 1824);
        addGnarbySBC(challengesForSBC12, "HAN", 73, 485);
        addGnarbySBC(challengesForSBC12, "HER", 73, 166);
        addGnarbySBC(challengesForSBC12, "FRT", 70, 110636);
        addGnarbySBC(challengesForSBC12, "AUG", 73, 100409);
        addGnarbySBC(sbCs, challengesForSBC12);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC13 = new LinkedHashMap<>();
        // Nine children keyed "cariguri" plus the team, also paid with PLUS_84.
        addCariguriSBC(challengesForSBC13, "LEV", 77, 32);
        addCariguriSBC(challengesForSBC13, "BMN", 76, 23);
        addCariguriSBC(challengesForSBC13, "LPZ", 76, 112172);
        addCariguriSBC(challengesForSBC13, "SCH", 77, 34);
        addCariguriSBC(challengesForSBC13, "FRE", 72, 25);
        addCariguriSBC(challengesForSBC13, "HOF", 76, 10029);
        addCariguriSBC(challengesForSBC13, "VFB", 76, 36);
        addCariguriSBC(challengesForSBC13, "WOL", 75, 175);
        addCariguriSBC(challengesForSBC13, "WER", 75, 38);
        addCariguriSBC(sbCs, challengesForSBC13);


        // A run of standalone entries; each adds one top-level key.
        addTierneySBC(sbCs);
        addMorelosSBC(sbCs);
        addTrezegTurSBC(sbCs);
        addBelhandiaSBC(sbCs);
        addJoSBC(sbCs);
        addPodolskiSBC(sbCs);
        addBoatengSBC(sbCs);
        addAlvesSBC(sbCs);
        addPato(sbCs);
        addSturgate(sbCs);
        addCharittoSBC(sbCs);
        addYashinSBC(sbCs);
        addHagiSBC(sbCs);
        addFerdinandSBC(sbCs);
        addLampardSBC(sbCs);
        addLarsonSBC(sbCs);
        addTreseguetSBC(sbCs);
        addMakaleleSBC(sbCs);
        addHerroSBC(sbCs);
        addGattusoSBC(sbCs);
        addOvermarsSBC(sbCs);
        addOkochaSBC(sbCs);
        addGotzeSBC(sbCs);
        addPedroSBC(sbCs);
        addPiattiSBC(sbCs);
        addRooneySBC(sbCs);
        addSalvioSBC(sbCs);
        addHerreraSBC(sbCs);
        addOscarSBC(sbCs);
        addAugustoSBC(sbCs);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC14 = new LinkedHashMap<>();
        // Ten children keyed "dzeko" plus the team. The four-argument overload of addDzekoSBC
        // fills this map.
        addDzekoSBC(challengesForSBC14, "ATA", 74, 39);
        addDzekoSBC(challengesForSBC14, "BOL", 74, 189);
        addDzekoSBC(challengesForSBC14, "CAG", 73, 1842);
        addDzekoSBC(challengesForSBC14, "VER", 73, 192);
        addDzekoSBC(challengesForSBC14, "EMP", 70, 1746);
        addDzekoSBC(challengesForSBC14, "FIO", 74, 110374);
        addDzekoSBC(challengesForSBC14, "GEN", 73, 110556);
        addDzekoSBC(challengesForSBC14, "INT", 80, 44);
        addDzekoSBC(challengesForSBC14, "JUV", 81, 45);
        addDzekoSBC(challengesForSBC14, "FRO", 70, 111657);
        addDzekoSBC(sbCs, challengesForSBC14);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC15 = new LinkedHashMap<>();
        // Ten children keyed "skriniar" plus the team. They use the same team-entry layout as the
        // dzeko group.
        addSkriniarSBC(challengesForSBC15, "LAZ", 77, 46);
        addSkriniarSBC(challengesForSBC15, "MIL", 78, 47);
        addSkriniarSBC(challengesForSBC15, "NAP", 80, 48);
        addSkriniarSBC(challengesForSBC15, "PAR", 70, 50);
        addSkriniarSBC(challengesForSBC15, "ROM", 79, 52);
        addSkriniarSBC(challengesForSBC15, "SAM", 75, 1837);
        addSkriniarSBC(challengesForSBC15, "SAS", 73, 111974);
        addSkriniarSBC(challengesForSBC15, "TOR", 75, 54);
        addSkriniarSBC(challengesForSBC15, "UDI", 72, 55);
        addSkriniarSBC(challengesForSBC15, "FER", 73, 112791);
        addSkriniarSBC(sbCs, challengesForSBC15);

        addRieraSBC(sbCs);
        addHiondaSBC(sbCs);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC16 = new LinkedHashMap<>();
        // Ten children keyed "thauvin" plus the team. This group's parent builder has its own
        // name, addThauvinGroupSBC, instead of an overload.
        addThauvinSBC(challengesForSBC16, "AMI", 72, 1816);
        addThauvinSBC(challengesForSBC16, "ANG", 72, 1530);
        addThauvinSBC(challengesForSBC16, "MON", 77, 69);
        addThauvinSBC(challengesForSBC16, "SAE", 75, 1819);
        addThauvinSBC(challengesForSBC16, "NAT", 72, 71);
        addThauvinSBC(challengesForSBC16, "BOR", 74, 59);
        addThauvinSBC(challengesForSBC16, "LIL", 73, 65);
        addThauvinSBC(challengesForSBC16, "MOT", 74, 70);
        addThauvinSBC(challengesForSBC16, "DIJ", 71, 110569);
        addThauvinSBC(challengesForSBC16, "GUI", 73, 62);
        // Parent "thauvin" receives these ten children.
        addThauvinGroupSBC(sbCs, challengesForSBC16);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC17 = new LinkedHashMap<>();
        // Ten children keyed "depay" plus the team. They are distinct from the standalone "depay2"
        // key.
        addDepaySBC(challengesForSBC17, "NIM", 68, 224);
        addDepaySBC(challengesForSBC17, "NIC", 74, 72);
        addDepaySBC(challengesForSBC17, "LYO", 78, 66);
        addDepaySBC(challengesForSBC17, "MAR", 77, 219);
        addDepaySBC(challengesForSBC17, "STR", 71, 76);
        addDepaySBC(challengesForSBC17, "PSG", 81, 73);
        addDepaySBC(challengesForSBC17, "CEA", 70, 210);
        addDepaySBC(challengesForSBC17, "REI", 70, 379);
        addDepaySBC(challengesForSBC17, "REN", 74, 74);
        addDepaySBC(challengesForSBC17, "TOU", 73, 1809);
        // Parent "depay" receives these ten children.
        addDepayGroupSBC(sbCs, challengesForSBC17);


        // Added in the order reus3, reus2, reus, so in iteration the highest suffix comes first.
        addReus3SBC(sbCs);
        addReus2SBC(sbCs);
        addReusSBC(sbCs);

        addSanchoLSBC(sbCs);
        addSanchoRSBC(sbCs);
        addJuanfranSBC(sbCs);
        addVormerSBC(sbCs);
        addChevalierSBC(sbCs);
        addHurtadoSBC(sbCs);
        addQuinonesSBC(sbCs);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC18 = new LinkedHashMap<>();
        // Twelve children keyed "forestieri" plus the team (for example, "forestieriAVL"), all
        // paid with ALLGOLD packs.
        addChampionshipDetailSBC(challengesForSBC18, "AVL", 72, 2);
        addChampionshipDetailSBC(challengesForSBC18, "BIR", 68, 88);
        addChampionshipDetailSBC(challengesForSBC18, "BLA", 67, 3);
        addChampionshipDetailSBC(challengesForSBC18, "WND", 67, 4);
        addChampionshipDetailSBC(challengesForSBC18, "BRE", 69, 1925);
        addChampionshipDetailSBC(challengesForSBC18, "BRS", 69, 1919);
        addChampionshipDetailSBC(challengesForSBC18, "DER", 71, 91);
        addChampionshipDetailSBC(challengesForSBC18, "HUL", 68, 1952);
        addChampionshipDetailSBC(challengesForSBC18, "IPS", 68, 94);
        addChampionshipDetailSBC(challengesForSBC18, "LED", 71, 8);
        addChampionshipDetailSBC(challengesForSBC18, "MID", 70, 12);
        addChampionshipDetailSBC(challengesForSBC18, "MLW", 68, 97);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC19 = new LinkedHashMap<>();
        // Twelve children keyed "davies" plus the team. They are built before either championship
        // parent is put into sbCs.
        addChampionship2DetailSBC(challengesForSBC19, "NOR", 70, 1792);
        addChampionship2DetailSBC(challengesForSBC19, "NOT", 70, 14);
        addChampionship2DetailSBC(challengesForSBC19, "PRE", 69, 1801);
        addChampionship2DetailSBC(challengesForSBC19, "QPR", 69, 15);
        addChampionship2DetailSBC(challengesForSBC19, "RDG", 69, 1793);
        addChampionship2DetailSBC(challengesForSBC19, "SHE", 70, 1807);
        addChampionship2DetailSBC(challengesForSBC19, "STO", 74, 1806);
        addChampionship2DetailSBC(challengesForSBC19, "SWE", 71, 1960);
        addChampionship2DetailSBC(challengesForSBC19, "WBA", 72, 109);
        addChampionship2DetailSBC(challengesForSBC19, "WIG", 67, 1917);
        addChampionship2DetailSBC(challengesForSBC19, "RTH", 65, 1797);
        addChampionship2DetailSBC(challengesForSBC19, "SHU", 69, 1794);
        // Both parents are inserted only after both child maps are filled, so "forestieri" comes
        // before "davies" at top level. Each parent gets its own child map, although both use
        // group_sbc_eng2 for their complex requirement.
        addChampionshipGroupSBC(sbCs, challengesForSBC18);
        addChampionship2GroupSBC(sbCs, challengesForSBC19);


        addPavonSBC(sbCs);
        addZarateSBC(sbCs);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC20 = new LinkedHashMap<>();
        // Four fixed children for the "lucas" parent, keyed "lucas1" to "lucas4".
        addLucas1DetailSBC(challengesForSBC20);
        addLucas2DetailSBC(challengesForSBC20);
        addLucas3DetailSBC(challengesForSBC20);
        addLucas4DetailSBC(challengesForSBC20);
        addLucasGroupSBC(sbCs, challengesForSBC20);


        // The two reusable exchanges come last, so "gold" and then "swap" end the top-level
        // iteration order.
        addGoldenUpgradeSBC(sbCs);

        addSwapUpgradeSBC(sbCs);

        // Example: a challenge coded "hazard" yields challengesForSBC11 with keys hazard1 to
        // hazard4. A challenge coded "gold" yields whatever that entry's childSBCs field holds,
        // because no helper assigns it for that entry.
        return squadBuilderChallange != null ? sbCs.get(squadBuilderChallange.code).childSBCs : sbCs;
    }

    /**
     * First child of the "lucas" group; it lands only in the child map passed in. It combines
     * ExactlyLeagueRequirement(1) and MaxDifferentCountryRequirement(3) with rating 80 and
     * chemistry 90. Its reward is an INFORM pack, and getUsedPlayersCardIds skips it because
     * rewardPlayerId is null.
     */
    private static void addLucas1DetailSBC(Map<String, SquadBuilderChallange> sbCs) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lucas1";
        squadBuilderChallange.rewardPlayerId = null;
        // Every helper makes its own ArrayList, so requirement lists are never shared, and adding
        // to one challenge's list leaves all others unchanged.
        squadBuilderChallange.requirements = new ArrayList<>();

        squadBuilderChallange.requirements.add(new ExactlyLeagueRequirement(1));
        squadBuilderChallange.requirements.add(new MaxDifferentCountryRequirement(3));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(80));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(90));
        // Children and pack exchanges carry a name; group parents and player-reward entries in
        // this file set none.
        squadBuilderChallange.name = "PL";
        squadBuilderChallange.formation = null;
        squadBuilderChallange.pack = PackReward.INFORM.getPackCode();

        sbCs.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Second "lucas" child, with rating 82, chemistry 85 and an INFORM pack.
     */
    private static void addLucas2DetailSBC(Map<String, SquadBuilderChallange> sbCs) {

        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lucas2";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.requirements = new ArrayList<>();

        // In every MinCountryRequirement in this file, each country resource comes with the same
        // trailing number: brazil 54, england 14, spain 45, italy 27, the_netherlands 34,
        // argentina 52, france 18, germany 21, portugal 38. The leading number varies per
        // challenge. New entries should keep the same trailing number for a country.
        squadBuilderChallange.requirements.add(new MinCountryRequirement(3, R.string.brazil, 54));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(82));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(85));
        squadBuilderChallange.name = "BRAZIL";
        squadBuilderChallange.formation = null;
        squadBuilderChallange.pack = PackReward.INFORM.getPackCode();

        sbCs.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Third "lucas" child, with rating 85, chemistry 85 and an INFORM pack.
     */
    private static void addLucas3DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "lucas3";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<SBCRequirement>();
        // The trailing 18 is the same number passed with "TOT" in the doucoure team entries.
        s.requirements.add(new MinClubRequirement(2, "Tottenham (TOT)", 18));
        // In every LeagueRequirement here, the country resource comes with a fixed second
        // argument: england 1, spain 2, italy 3, germany 4, france 5, portugal 7, argentina 9, usa
        // 11, belgium 12, mexico 13, china 20001, saudi_arabia 29. Only the third argument changes
        // between challenges.
        s.requirements.add(new LeagueRequirement(R.string.england, 1, 4));
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(85));
        s.name = "SPURS";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Fourth "lucas" child. It needs ExactlyGoldRequirement, the england country rule and
     * chemistry 90, and has no MinTeamRatingRequirement in its list.
     */
    private static void addLucas4DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "lucas4";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new ExactlyGoldRequirement());
        s.requirements.add(new MinCountryRequirement(2, R.string.england, 14));
        s.requirements.add(new MinTeamChemistryRequirement(90));
        s.name = "PLAYER OF THE MONTH";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Creates the "lucas" parent with subtype POTM and player reward 151814. Its only requirement
     * is a ComplexSBCRequirement built from group_sbc_player. It keeps lucasSBCs by reference in
     * childSBCs and sets no pack or name. The local variable is called vidal, but the entry is
     * stored under "lucas", which is a different key from the standalone "vidal".
     */
    private static SquadBuilderChallange addLucasGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> lucasSBCs) {
        SquadBuilderChallange vidal = new SquadBuilderChallange();
        vidal.code = "lucas";
        vidal.childSBCs = lucasSBCs;
        vidal.rewardPlayerId = 151814;
        vidal.sbcSubType = SBCSubType.POTM;
        vidal.requirements = new ArrayList<SBCRequirement>();
        vidal.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        vidal.formation = null;
        map.put(vidal.code, vidal);
        return vidal;
    }

    /**
     * First "hazard" child. Belgium's country rule uses the pair 9 and 7, together with
     * MinTotwRequirement(1), rating 82 and chemistry 95. It is paid with PLUS_84 instead of
     * INFORM.
     */
    private static void addHazard1DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard1";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinCountryRequirement(9, R.string.belgium, 7));
        s.requirements.add(new MinTotwRequirement(1));
        s.requirements.add(new MinTeamRatingRequirement(82));
        s.requirements.add(new MinTeamChemistryRequirement(95));
        s.name = "BELGIUM";
        s.formation = null;
        s.pack = PackReward.PLUS_84.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Second "hazard" child: MinTotwRequirement(2) and ExactlyLeagueRequirement(1), rating 84,
     * chemistry 90. It is the only challenge here paid with PLUS_85.
     */
    private static void addHazard2DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard2";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTotwRequirement(2));
        s.requirements.add(new ExactlyLeagueRequirement(1));
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(90));
        s.name = "PL";
        s.formation = null;
        s.pack = PackReward.PLUS_85.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Third "hazard" child, with only two requirements, ExactlyGoldRequirement and chemistry 90.
     * It matches lucas4 apart from the missing england rule.
     */
    private static void addHazard3DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard3";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new ExactlyGoldRequirement());
        s.requirements.add(new MinTeamChemistryRequirement(90));
        s.name = "PLAYER OF THE MONTH";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Fourth "hazard" child: MinTotwRequirement(4) with a high rating of 86 but chemistry of only
     * 50, paid with an INFORM pack.
     */
    private static void addHazard4DetailSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hazard4";
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTotwRequirement(4));
        s.requirements.add(new MinTeamRatingRequirement(86));
        s.requirements.add(new MinTeamChemistryRequirement(50));
        s.name = "FINISHER";
        s.formation = null;
        s.pack = PackReward.INFORM.getPackCode();
        map.put(s.code, s);
    }

    /**
     * Creates the "hazard" parent with subtype POTM and reward 174086, and one
     * ComplexSBCRequirement from group_sbc_player. The parameter is named lucasSBCs, but getSBCs
     * passes it the four hazard children.
     */
    private static SquadBuilderChallange addHazardGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> lucasSBCs) {
        SquadBuilderChallange vidal = new SquadBuilderChallange();
        vidal.code = "hazard";
        vidal.sbcSubType = SBCSubType.POTM;
        vidal.childSBCs = lucasSBCs;
        vidal.rewardPlayerId = 174086;
        vidal.requirements = new ArrayList<SBCRequirement>();
        vidal.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        vidal.formation = null;
        map.put(vidal.code, vidal);
        return vidal;
    }

    /**
     * Reusable "Golden Upgrade" with subtype OTHERS and no player reward. It takes
     * ExactlyGoldRequirement plus chemistry 50 and pays the ALLGOLD pack. In this file, reusable
     * is set true only here, on "swap" and on the five "tots" entries.
     */
    private static void addGoldenUpgradeSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "gold";
        s.sbcSubType = SBCSubType.OTHERS;
        s.rewardPlayerId = null;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new ExactlyGoldRequirement());
        s.requirements.add(new MinTeamChemistryRequirement(50));
        s.formation = null;
        s.reusable = true;
        s.pack = PackReward.ALLGOLD.getPackCode();
        s.name = "Golden Upgrade";
        map.put(s.code, s);
    }

    /**
     * POTM entry with reward 195832. It needs england's league rule with third argument 6, rating
     * 84 and chemistry 79; 79 is the only chemistry threshold in this file that is not a multiple
     * of five.
     */
    private static void addAubameyang3SBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "aubameyang3";
        s.sbcSubType = SBCSubType.POTM;
        s.rewardPlayerId = 195832;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.england, 1, 6));
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(79));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * LEAGUES entry using belgium's league pair 12 and 11, rating 75 and full chemistry of 100.
     * chevalier differs only in code, reward 163015 and rating 73.
     */
    private static void addVormerSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "vormer";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163016;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.belgium, 12, 11));
        s.requirements.add(new MinTeamRatingRequirement(75));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Same requirements as vormer, except that the minimum rating drops from 75 to 73.
     */
    private static void addChevalierSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "chevalier";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163015;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.belgium, 12, 11));
        s.requirements.add(new MinTeamRatingRequirement(73));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Mexico league entry using the pair 13 and 11, rating 75 and chemistry 100. quinones below
     * differs only in code, reward 163665 and rating 73.
     */
    private static void addHurtadoSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "hurtado";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163666;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.mexico, 13, 11));
        s.requirements.add(new MinTeamRatingRequirement(75));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Same as hurtado, except that the minimum rating is 73 instead of 75.
     */
    private static void addQuinonesSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "quinones";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 163665;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.mexico, 13, 11));
        s.requirements.add(new MinTeamRatingRequirement(73));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Argentina league entry using the pair 9 and 11 with rating 74. pavon uses the same pair with
     * rating 75, and getSBCs adds pavon before zarate.
     */
    private static void addZarateSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "zarate";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 151836;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.argentina, 9, 11));
        s.requirements.add(new MinTeamRatingRequirement(74));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Same argentina league pair as zarate, with the minimum rating one higher at 75 and reward
     * 151837.
     */
    private static void addPavonSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "pavon";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 151837;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.argentina, 9, 11));
        s.requirements.add(new MinTeamRatingRequirement(75));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Team child of the "davies" group. Example: team "STO" with 74 and 1806 gives key "daviesSTO"
     * with ExactlyTeamRequirement("STO", 1806), minimum rating 74, chemistry 95 and an ALLGOLD
     * pack. The parameter rareCount passes unchanged into ExactlyTeamRequirement.
     */
    private static void addChampionship2DetailSBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "davies" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<SBCRequirement>();
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        pedro.pack = PackReward.ALLGOLD.getPackCode();
        map.put(pedro.code, pedro);
    }

    /**
     * Creates parent "davies" with subtype LEAGUES and reward 151839, holding the davies-prefixed
     * children. Its ComplexSBCRequirement uses group_sbc_eng2, the same resource as the
     * "forestieri" parent.
     */
    private static SquadBuilderChallange addChampionship2GroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> childSBCs) {
        SquadBuilderChallange davies = new SquadBuilderChallange();
        davies.sbcSubType = SBCSubType.LEAGUES;
        davies.code = "davies";
        davies.childSBCs = childSBCs;
        davies.rewardPlayerId = 151839;
        davies.requirements = new ArrayList<SBCRequirement>();
        davies.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng2));
        davies.formation = null;
        map.put(davies.code, davies);
        return davies;
    }

    /**
     * Team child of the "forestieri" group, built like the davies child but keyed "forestieri"
     * plus the team. Example: "AVL", 72, 2 gives "forestieriAVL" with
     * ExactlyTeamRequirement("AVL", 2), rating 72, chemistry 95 and an ALLGOLD pack.
     */
    private static void addChampionshipDetailSBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "forestieri" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<SBCRequirement>();
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        pedro.pack = PackReward.ALLGOLD.getPackCode();
        map.put(pedro.code, pedro);
    }

    /**
     * Creates parent "forestieri" with subtype LEAGUES and reward 151838. The local variable is
     * named davies, but the key written is "forestieri", so it does not overwrite the "davies"
     * parent.
     */
    private static SquadBuilderChallange addChampionshipGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> childSBCs) {
        SquadBuilderChallange davies = new SquadBuilderChallange();
        davies.code = "forestieri";
        davies.sbcSubType = SBCSubType.LEAGUES;
        davies.childSBCs = childSBCs;
        davies.rewardPlayerId = 151838;
        davies.requirements = new ArrayList<SBCRequirement>();
        davies.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng2));
        davies.formation = null;
        map.put(davies.code, davies);
        return davies;
    }

    /**
     * ICON with no nationality, league or special-card rule, only rating 87 and chemistry 100.
     * treseguet, owen and butragenio use the same two thresholds.
     */
    private static void addYashinSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "yashin";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2238193;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTeamRatingRequirement(87));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * ICON with rating 85 and chemistry 100; okocha and gattuso use the same thresholds with
     * different codes and rewards.
     */
    private static void addHerroSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "herro";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2161840;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Same requirements as herro and gattuso; only the code and reward 2000570 differ.
     */
    private static void addOkochaSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "okocha";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2000570;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * FLASHBACK entry with only rating 84 and chemistry 85, and no nationality or league
     * constraint.
     */
    private static void addJuanfranSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "juanfran";
        s.sbcSubType = SBCSubType.FLASHBACK;
        s.rewardPlayerId = 174085;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(85));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Same requirement pair as herro and okocha (rating 85, chemistry 100) under its own code and
     * reward.
     */
    private static void addGattusoSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "gattuso";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2004202;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * ICON with rating 84 and chemistry 100, one point below the herro group's rating.
     */
    private static void addOvermarsSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "overmars";
        s.sbcSubType = SBCSubType.ICONS;
        s.rewardPlayerId = 2005681;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTeamRatingRequirement(84));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * POTM entry on germany's league pair with third argument 9, rating 85 and chemistry 70. The
     * three reus keys differ: reus2 uses third argument 9 with rating 87, and reus3 uses third
     * argument 5 with rating 88.
     */
    private static void addReusSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "reus";
        s.rewardPlayerId = 174198;
        s.sbcSubType = SBCSubType.POTM;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        s.requirements.add(new MinTeamRatingRequirement(85));
        s.requirements.add(new MinTeamChemistryRequirement(70));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * LEAGUES entry on the china pair 20001 and 9, with rating 80 and chemistry 70. oscar is
     * identical apart from its code and reward 184492, and carasco uses the same league rule with
     * chemistry 85.
     */
    private static void addAugustoSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "augusto";
        s.rewardPlayerId = 184493;
        s.sbcSubType = SBCSubType.LEAGUES;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.china, 20001, 9));
        s.requirements.add(new MinTeamRatingRequirement(80));
        s.requirements.add(new MinTeamChemistryRequirement(70));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Same requirements as augusto; only the code and reward id differ.
     */
    private static void addOscarSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "oscar";
        s.sbcSubType = SBCSubType.LEAGUES;
        s.rewardPlayerId = 184492;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new LeagueRequirement(R.string.china, 20001, 9));
        s.requirements.add(new MinTeamRatingRequirement(80));
        s.requirements.add(new MinTeamChemistryRequirement(70));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * Team child of the "thauvin" group. Example: "MON", 77, 69 gives key "thauvinMON" with
     * ExactlyTeamRequirement("MON", 69), rating 77, chemistry 95 and an INFORM pack.
     */
    private static void addThauvinSBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "thauvin" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<SBCRequirement>();
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        pedro.pack = PackReward.INFORM.getPackCode();
        map.put(pedro.code, pedro);
    }

    /**
     * Creates parent "thauvin" with subtype LEAGUES and reward 184494, and a ComplexSBCRequirement
     * from group_sbc_fra. The map passed in is kept as childSBCs, not copied.
     */
    private static SquadBuilderChallange addThauvinGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> thauvinSBCs) {
        SquadBuilderChallange thauvin = new SquadBuilderChallange();
        thauvin.code = "thauvin";
        thauvin.sbcSubType = SBCSubType.LEAGUES;
        thauvin.childSBCs = thauvinSBCs;
        thauvin.rewardPlayerId = 184494;
        thauvin.requirements = new ArrayList<SBCRequirement>();
        thauvin.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_fra));
        thauvin.formation = null;
        map.put(thauvin.code, thauvin);
        return thauvin;
    }

    /**
     * Team child of the "depay" group. Example: "PSG", 81, 73 gives key "depayPSG" with
     * ExactlyTeamRequirement("PSG", 73), rating 81, chemistry 95 and an INFORM pack.
     */
    private static void addDepaySBC(Map<String, SquadBuilderChallange> map, String team, int rating, int rareCount) {
        SquadBuilderChallange pedro = new SquadBuilderChallange();
        pedro.code = "depay" + team;
        pedro.rewardPlayerId = null;
        pedro.requirements = new ArrayList<SBCRequirement>();
        pedro.requirements.add(new ExactlyTeamRequirement(team, rareCount));
        pedro.requirements.add(new MinTeamRatingRequirement(rating));
        pedro.requirements.add(new MinTeamChemistryRequirement(95));
        pedro.name = team;
        pedro.formation = null;
        pedro.pack = PackReward.INFORM.getPackCode();
        map.put(pedro.code, pedro);
    }

    /**
     * Creates parent "depay" with reward 184495, sharing group_sbc_fra with the thauvin parent.
     * The parameter is named thauvinSBCs, but getSBCs passes it the depay children.
     */
    private static SquadBuilderChallange addDepayGroupSBC(Map<String, SquadBuilderChallange> map, Map<String, SquadBuilderChallange> thauvinSBCs) {
        SquadBuilderChallange depay = new SquadBuilderChallange();
        depay.code = "depay";
        depay.sbcSubType = SBCSubType.LEAGUES;
        depay.childSBCs = thauvinSBCs;
        depay.rewardPlayerId = 184495;
        depay.requirements = new ArrayList<SBCRequirement>();
        depay.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_fra));
        depay.formation = null;
        map.put(depay.code, depay);
        return depay;
    }

    /**
     * ICON with only rating 87 and chemistry 100, the same thresholds as yashin, owen and
     * butragenio.
     */
    private static void addTreseguetSBC(Map<String, SquadBuilderChallange> map) {
        SquadBuilderChallange s = new SquadBuilderChallange();
        s.code = "treseguet";
        s.rewardPlayerId = 2005984;
        s.sbcSubType = SBCSubType.ICONS;
        s.requirements = new ArrayList<SBCRequirement>();
        s.requirements.add(new MinTeamRatingRequirement(87));
        s.requirements.add(new MinTeamChemistryRequirement(100));
        s.formation = null;
        map.put(s.code, s);
    }

    /**
     * ICON with rating 86 and chemistry 100; makalele, larson and ferdinand use the same pair.
     */
    private static void addLampardSBC(Map<String, SquadBuilderChallange> icons) {
        SquadBuilderChallange lampard = new SquadBuilderChallange();
        lampard.code = "lampard";
        lampard.rewardPlayerId = 2005471;
        lampard.sbcSubType = SBCSubType.ICONS;

        lampard.requirements = new ArrayList<>();
        lampard.requirements.add(new MinTeamRatingRequirement(86));
        lampard.requirements.add(new MinTeamChemistryRequirement(100));
        lampard.formation = null;

        icons.put(lampard.code, lampard);
    }

    /**
     * Same thresholds as lampard, under code "makalele" and reward 2001668.
     */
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

    /**
     * LEAGUES entry on the usa pair 11 and 9, with rating 82 and chemistry 100. rooney is
     * identical apart from its code and reward 194670.
     */
    private static void addPiattiSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange piatti = new SquadBuilderChallange();
        piatti.code = "piatti";
        piatti.rewardPlayerId = 194669;
        piatti.sbcSubType = SBCSubType.LEAGUES;

        piatti.requirements = new ArrayList<>();
        piatti.requirements.add(new LeagueRequirement(R.string.usa, 11, 9));
        piatti.requirements.add(new MinTeamRatingRequirement(82));
        piatti.requirements.add(new MinTeamChemistryRequirement(100));
        piatti.formation = null;

        leagues.put(piatti.code, piatti);
    }

    /**
     * Same requirements as piatti. The key "rooney" is separate from the FLASHBACK "rooney2".
     */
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

    /**
     * FLASHBACK entry on england's league rule with third argument 8, rating 86 and chemistry 85.
     * It is stored under "rooney2", so it coexists with the LEAGUES "rooney".
     */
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

    /**
     * LEAGUES entry on the portugal pair 7 and 9, with rating 83 and chemistry 100. herrera has
     * identical requirements.
     */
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

    /**
     * FLASHBACK entry on the portugal pair with third argument 5 instead of 9, rating 85 and
     * chemistry 100.
     */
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

    /**
     * Same requirements as salvio, with reward 194672.
     */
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

    /**
     * Subtype FLASHBACK, although the parameter is named leagues. It uses germany's league pair
     * with third argument 9, rating 85 and chemistry 100. muller differs only in rating 87.
     */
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

    /**
     * Same german league rule as gotze, with the minimum rating raised to 87.
     */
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

    /**
     * FLASHBACK entry on the spain pair 2 and 9, with rating 85 and chemistry 100.
     */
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

    /**
     * Same thresholds (86 and 100) as lampard, makalele and ferdinand.
     */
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

    /**
     * Same thresholds (86 and 100) as lampard, makalele and larson, under reward 2007289.
     */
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

    /**
     * The only ICON here with a Romania country rule. At 76, its minimum rating is the lowest of
     * any ICONS entry in this file; the other ICONS ratings range from 84 to 93.
     */
    private static void addHagiSBC(Map<String, SquadBuilderChallange> icons) {
        SquadBuilderChallange hagi = new SquadBuilderChallange();
        hagi.code = "hagi";
        hagi.sbcSubType = SBCSubType.ICONS;
        hagi.rewardPlayerId = 2166124;

        hagi.requirements = new ArrayList<>();
        hagi.requirements.add(new MinCountryRequirement(10, R.string.romania, 39));
        hagi.requirements.add(new MinTeamRatingRequirement(76));
        hagi.requirements.add(new MinTeamChemistryRequirement(100));
        hagi.formation = null;

        icons.put(hagi.code, hagi);
    }

    /**
     * LEAGUES entry with no league or country rule, only rating 80 and chemistry 100. honda is the
     * same with rating 81.
     */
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

    /**
     * Stored under "honda". It differs from riera only by one rating point and its reward 187626.
     */
    private static void addHiondaSBC(Map<String, SquadBuilderChallange> leagues) {
        SquadBuilderChallange honda = new SquadBuilderChallange();
        honda.code = "honda";
        honda.sbcSubType = SBCSubType.LEAGUES;
        honda.rewardPlayerId = 187626;

        honda.requirements = new ArrayList<>();
        honda.requirements.add(new MinTeamRatingRequirement(81));
        honda.requirements.add(new MinTeamChemistryRequirement(100));
        honda.formation = null;

        leagues.put(honda.code, honda);
    }

    /**
     * The four-argument overload fills the dzeko child map; the overload with two maps builds the
     * parent. Example: "JUV", 81, 45 gives key "dzekoJUV" with ExactlyTeamRequirement("JUV", 45),
     * rating 81 and chemistry 95.
     */
    private static void addDzekoSBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        SquadBuilderChallange dzeko = new SquadBuilderChallange();
        dzeko.code = "dzeko" + team;
        dzeko.rewardPlayerId = null;

        dzeko.requirements = new ArrayList<>();
        dzeko.requirements.add(new ExactlyTeamRequirement(team, uniqueInTeam));
        dzeko.requirements.add(new MinTeamRatingRequirement(ovr));
        dzeko.requirements.add(new MinTeamChemistryRequirement(95));

        dzeko.name = team;
        dzeko.formation = null;
        // The pack code is written as a string literal here, while most children read theirs from
        // a PackReward constant.
        dzeko.pack = "inform";
        leagues.put(dzeko.code, dzeko);
    }

    /**
     * Team child of the "skriniar" group. Example: "NAP", 80, 48 gives "skriniarNAP" with
     * ExactlyTeamRequirement("NAP", 48), rating 80, chemistry 95 and pack "inform".
     */
    private static void addSkriniarSBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        SquadBuilderChallange skriniar = new SquadBuilderChallange();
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
     * Creates parent "dzeko" with subtype LEAGUES and reward 187628, and a ComplexSBCRequirement
     * from group_sbc_ita. It keeps categorySBCs by reference.
     */
    private static SquadBuilderChallange addDzekoSBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange dzeko = new SquadBuilderChallange();
        dzeko.code = "dzeko";
        dzeko.sbcSubType = SBCSubType.LEAGUES;
        dzeko.childSBCs = categorySBCs;
        dzeko.rewardPlayerId = 187628;

        dzeko.requirements = new ArrayList<>();
        dzeko.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ita));
        dzeko.formation = null;

        regularSBC.put(dzeko.code, dzeko);
        return dzeko;
    }

    /**
     * Creates parent "skriniar" with reward 187627, using the same group_sbc_ita requirement as
     * the dzeko parent.
     */
    private static SquadBuilderChallange addSkriniarSBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange skriniar = new SquadBuilderChallange();
        skriniar.code = "skriniar";
        skriniar.sbcSubType = SBCSubType.LEAGUES;
        skriniar.childSBCs = categorySBCs;
        skriniar.rewardPlayerId = 187627;

        skriniar.requirements = new ArrayList<>();
        skriniar.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ita));
        skriniar.formation = null;

        regularSBC.put(skriniar.code, skriniar);
        return skriniar;
    }

    /**
     * POTM entry on england's league rule with third argument 9, rating 86 and chemistry 90. The
     * key "aubameyang2" is separate from "aubameyang3".
     */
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

    /**
     * POTM entry on germany's league rule with third argument 8, rating 82 and chemistry 80.
     * sancho_l is identical apart from its code and reward 205939, and getSBCs adds sancho_l
     * first.
     */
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

    /**
     * Same requirements as sancho_r under key "sancho_l".
     */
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

    /**
     * FLASHBACK entry keyed "charitto". It is the only Mexico country rule in this file, with the
     * pair 3 and 83, plus rating 84 and chemistry 85.
     */
    private static void addCharittoSBC(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange sba = new SquadBuilderChallange();
        sba.code = "charitto";
        sba.rewardPlayerId = 205955;
        sba.sbcSubType = SBCSubType.FLASHBACK;

        sba.requirements = new ArrayList<>();
        sba.requirements.add(new MinCountryRequirement(3, R.string.mexico, 83));
        sba.requirements.add(new MinTeamRatingRequirement(84));
        sba.requirements.add(new MinTeamChemistryRequirement(85));
        sba.formation = null;

        flashback.put(sba.code, sba);
    }

    /**
     * FLASHBACK entry: brazil country rule with leading number 7, rating 84 and chemistry 90.
     */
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

    /**
     * Stored under the key "strugatte". It needs england's country rule with leading number 7,
     * rating 84 and chemistry 90, the same thresholds as pato.
     */
    private static void addSturgate(Map<String, SquadBuilderChallange> flashback) {
        SquadBuilderChallange sba = new SquadBuilderChallange();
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

    /**
     * FLASHBACK entry on italy's league pair with third argument 8, rating 84 and chemistry 85.
     * manolas uses the same league rule under POTM with rating 82.
     */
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

    /**
     * POTM entry on italy's league rule with third argument 4, rating 87 and chemistry 85.
     * barzagli uses the same league rule with rating 86.
     */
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

    /**
     * FLASHBACK entry: brazil country rule with leading number 9, and rating 87 with chemistry 85.
     */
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

    /**
     * LEAGUES entry: italy country rule with leading number 6, rating 82 and chemistry 85.
     * podolski has the same shape with germany.
     */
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

    /**
     * Same shape as jo, with germany's country pair 6 and 21. The key is separate from
     * "podolski2".
     */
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

    /**
     * Team child of the "gnarby" group. Example: "DOR", 79, 22 gives "gnarbyDOR" with
     * ExactlyTeamRequirement("DOR", 22), rating 79, chemistry 95 and a PLUS_84 pack.
     */
    private static void addGnarbySBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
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
     * Creates parent "gnarby" with subtype LEAGUES and reward 206094, and a ComplexSBCRequirement
     * from group_sbc_ger.
     */
    private static SquadBuilderChallange addGnarbySBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
        gnarby.code = "gnarby";
        gnarby.sbcSubType = SBCSubType.LEAGUES;
        gnarby.childSBCs = categorySBCs;
        gnarby.rewardPlayerId = 206094;

        gnarby.requirements = new ArrayList<>();
        gnarby.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ger));
        gnarby.formation = null;

        regularSBC.put(gnarby.code, gnarby);
        return gnarby;
    }

    /**
     * Team child of the "cariguri" group. The local is named gnarby, but the key prefix is
     * "cariguri". Example: "LEV", 77, 32 gives "cariguriLEV" with rating 77, chemistry 95 and a
     * PLUS_84 pack.
     */
    private static void addCariguriSBC(Map<String, SquadBuilderChallange> leagues, String team, int ovr, int uniqueInTeam) {
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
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
     * Creates parent "cariguri" with reward 206095. It uses the same group_sbc_ger requirement as
     * the gnarby parent and keeps its own child map.
     */
    private static SquadBuilderChallange addCariguriSBC(Map<String, SquadBuilderChallange> regularSBC, Map<String, SquadBuilderChallange> categorySBCs) {
        SquadBuilderChallange gnarby = new SquadBuilderChallange();
        gnarby.code = "cariguri";
        gnarby.sbcSubType = SBCSubType.LEAGUES;
        gnarby.childSBCs = categorySBCs;
        gnarby.rewardPlayerId = 206095;

        gnarby.requirements = new ArrayList<>();
        gnarby.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ger));
        gnarby.formation = null;

        regularSBC.put(gnarby.code, gnarby);
        return gnarby;
    }

// Private helpers that each build one squad builder challenge with its requirements and register it in a map.
    private static void addTierneySBC(Map<String, SquadBuilderChallange> sbcMap) {
        // Scotland country rule with the pair 9 and 42, rating 76, chemistry 85 and reward 246296.
        // morelos is identical apart from its code and reward 246295.
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//tierney
        sbc.code = "tierney";
        sbc.sbcSubType = SBCSubType.LEAGUES;

        sbc.rewardPlayerId = 246296;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(9, R.string.scotland, 42));
        sbc.requirements.add(new MinTeamRatingRequirement(76));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    private static void addMorelosSBC(Map<String, SquadBuilderChallange> sbcMap) {
        // Same requirements as tierney; only the key "morelos" and the reward id differ.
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

    private static void addTrezegTurSBC(Map<String, SquadBuilderChallange> sbcMap) {
        // Turkey country rule with the pair 9 and 48, rating 79 and chemistry 85. belhandia is
        // identical apart from its code and reward.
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
        // Same requirements as trezegtur, with reward 246293.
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
     * First "sterling" child. The trailing 10 in the club rule is the number passed with "CIT" in
     * the doucoure team entries. It also needs MinTotwRequirement(1), rating 83 and chemistry 90,
     * paid with an INFORM pack.
     */
    private static void addSterling1DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "sterling1";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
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

    /**
     * Second "sterling" child: england country rule with leading number 5, MinTotwRequirement(2),
     * rating 82 and chemistry 85.
     */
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
     * Third "sterling" child, with no rating minimum, only MinTotwRequirement(3) and chemistry 90.
     * It is paid with PLUS_84 instead of INFORM.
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
     * Creates parent "sterling" with subtype POTM and reward 257332, and a ComplexSBCRequirement
     * from group_sbc_player. It is separate from the top-level "sterlingpoty".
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

    /**
     * POTM entry with the same german league rule as reus (third argument 9) but a rating of 87
     * instead of 85.
     */
    private static void addReus2SBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//reus2
        sbc.code = "reus2";

        sbc.sbcSubType = SBCSubType.POTM;

        sbc.rewardPlayerId = 257426;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.germany, 4, 9));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(70));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * POTM entry on the german league rule with third argument 5 and rating 88, the strictest of
     * the three reus entries.
     */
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

    /**
     * ICON with england's country rule using leading number 8, rating 85 and chemistry 100.
     */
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

    /**
     * ICON with germany's country rule using leading number 8, rating 87 and chemistry 100.
     */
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
     * ICON with no nationality rule, only rating 88 and chemistry 100.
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

    /**
     * ICON with portugal's country rule using leading number 8, rating 85 and chemistry 100.
     */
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

    /**
     * ICON with brazil's country rule using leading number 8, rating 88 and chemistry 100. The key
     * is separate from "rivaldo2".
     */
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

    /**
     * ICON with spain's country rule using leading number 8, rating 88 and chemistry 100.
     */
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
     * First "tevez" child: argentina's country rule with leading number 2, MinTotwRequirement(1),
     * rating 83 and chemistry 80, paid with an INFORM pack.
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

    /**
     * Second "tevez" child. The trailing 11 in the club rule matches the number passed with "MUN"
     * in the doucoure team entries. It needs rating 85 and chemistry 85.
     */
    private static void addTevez2DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "tevez2";
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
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
     * Creates parent "tevez" with subtype FLASHBACK and reward 308590, holding both tevez
     * children.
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

    /**
     * First "casillas" child: spain's country rule with leading number 3, MinTotwRequirement(1),
     * rating 83 and chemistry 80.
     */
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

    /**
     * Second "casillas" child. The trailing 243 in the club rule is the number passed with "REA"
     * in the aspas team entries. It needs rating 84 and chemistry 85.
     */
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
     * Creates parent "casillas" with subtype FLASHBACK and reward 319604, holding both casillas
     * children.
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

    /**
     * First "silva" child. It stacks four constraints: the club rule with "CIT" number 10,
     * england's league rule with third argument 6, MinTotwRequirement(1) and rating 85, with
     * chemistry 80.
     */
    private static void addSilva1DetailSBC(Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

        sbc.code = "silva1";

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinClubRequirement(3, "Man City (CIT)", 10));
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

    /**
     * Second "silva" child: spain's country rule with leading number 3, MinTotwRequirement(2),
     * rating 86 and chemistry 85.
     */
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

    /**
     * Creates parent "silva" with subtype POTM and reward 319606, holding both silva children.
     */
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


    /**
     * ICON with england's country rule using leading number 8, rating 88 and chemistry 90. It
     * matches cambel's country rule with stricter rating and looser chemistry.
     */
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

    /**
     * ICON with Ukraine's country pair 4 and 49, rating 87 and chemistry 80.
     */
    private static void addSchevczenkoSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();

//schevczenko
        sbc.code = "schevczenko";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2013128;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(4, R.string.ukraine, 49));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(80));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * ICON with Bulgaria's country pair 1 and 9, rating 87 and chemistry 70.
     */
    private static void addStoichkovSBC(Map<String, SquadBuilderChallange> sbcMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
//stoichkov
        sbc.code = "stoichkov";
        sbc.sbcSubType = SBCSubType.ICONS;

        sbc.rewardPlayerId = 2004833;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(1, R.string.bulgaria, 9));
        sbc.requirements.add(new MinTeamRatingRequirement(87));
        sbc.requirements.add(new MinTeamChemistryRequirement(70));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * POTM entry keyed "vandijk": netherlands country rule with leading number 4,
     * MinTotwRequirement(3), rating 85 and chemistry 85. The top-level "djiik" key is a different
     * entry.
     */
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

    /**
     * FLASHBACK entry with Sweden's country pair 3 and 46, MinTotwRequirement(3), rating 87 and
     * chemistry 85.
     */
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

    /**
     * ICON with portugal's country rule using leading number 3, MinTotwRequirement(3), rating 87
     * and chemistry 85. The key is separate from "figo2".
     */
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
     * Team child of the "vardy" group. Example: "CHE", 80, 5 gives "vardyCHE" with
     * ExactlyTeamRequirement("CHE", 5), rating 80, chemistry 95 and an INFORM pack. The parameter
     * team_id passes through unchanged.
     */
    private static void addVardySBC(Map<String, SquadBuilderChallange> sbcMap, String team, int teamRating, int team_id) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "vardy" + team;

        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ExactlyTeamRequirement(team, team_id));
        sbc.requirements.add(new MinTeamRatingRequirement(teamRating));
        sbc.requirements.add(new MinTeamChemistryRequirement(95));

        sbc.name = team;
        sbc.formation = null; //any

        String packName = PackReward.INFORM.getPackCode();
        sbc.pack = packName;
        sbcMap.put(sbc.code, sbc);
    }

    /**
     * Creates parent "vardy" with subtype LEAGUES and reward 329704, and a ComplexSBCRequirement
     * from group_sbc_eng. The doucoure parent shares this requirement.
     */
    private static SquadBuilderChallange addVardySBC(Map<String, SquadBuilderChallange> sbcMap, Map<String, SquadBuilderChallange> detailsSbc) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "vardy";
        sbc.childSBCs = detailsSbc;

        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.rewardPlayerId = 329704;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng));
        sbc.formation = null; //any
        sbcMap.put(sbc.code, sbc);
        return sbc;
    }

    /**
     * Team child of the "doucoure" group; leagueName receives a team string. Example: "LIV", 80, 9
     * gives "doucoureLIV" with ExactlyTeamRequirement("LIV", 9), rating 80, chemistry 95 and an
     * INFORM pack.
     */
    private static void addDoucoureSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, String leagueName, int rating, int count) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "doucoure" + leagueName;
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
     * Creates parent "doucoure" with subtype LEAGUES and reward 329703, using group_sbc_eng like
     * the vardy parent.
     */
    private static SquadBuilderChallange addDoucoureSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, Map<String, SquadBuilderChallange> childMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "doucoure";
        sbc.sbcSubType = SBCSubType.LEAGUES;
        sbc.childSBCs = childMap;
        sbc.rewardPlayerId = 329703;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);

        return sbc;
    }

    /**
     * Team child of the "dolberg" group. Example: "AJA", 76, 245 gives "dolbergAJA" with
     * ExactlyTeamRequirement("AJA", 245), rating 76, chemistry 95 and an INFORM pack.
     */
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
     * Creates parent "dolberg" with reward 329701 and a ComplexSBCRequirement from group_sbc_hol.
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

    /**
     * Team child of the "dumfries" group. Example: "PSV", 73, 247 gives "dumfriesPSV" with rating
     * 73 and chemistry 95.
     */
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

    /**
     * Creates parent "dumfries" with reward 329702, sharing group_sbc_hol with the dolberg parent.
     */
    private static SquadBuilderChallange addDumfriesSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges, Map<String, SquadBuilderChallange> childMap) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "dumfries";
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
     * ICON with italy's country rule using leading number 6, MinTotwRequirement(3), rating 88 and
     * chemistry 85. nesta is identical apart from its code and reward.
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

    /**
     * ICON with the netherlands country rule using leading number 6, MinTotwRequirement(3), rating
     * 86 and chemistry 85. vandersar differs only in rating 87.
     */
    private static void addRijkardSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "rijkard";
        sbc.rewardPlayerId = 2214098;
        sbc.sbcSubType = SBCSubType.ICONS;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new MinCountryRequirement(6, R.string.the_netherlands, 34));
        sbc.requirements.add(new MinTotwRequirement(3));
        sbc.requirements.add(new MinTeamRatingRequirement(86));
        sbc.requirements.add(new MinTeamChemistryRequirement(85));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * ICON with argentina's country rule using leading number 6, MinTotwRequirement(3), rating 86
     * and chemistry 85.
     */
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

    /**
     * Same requirement set as rijkard, with the minimum rating raised to 87.
     */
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
     * Stored under "nakata". It uses Japan's country pair 4 and 163, MinTotwRequirement(3), rating
     * 85 and chemistry 85.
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

    /**
     * Same requirements as baresi; only the key "nesta" and reward 2001088 differ.
     */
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
     * Team child of the "casemiro" group. Example: "GIR", 75, 110062 gives "casemiroGIR" with
     * ExactlyTeamRequirement("GIR", 110062), rating 75, chemistry 95 and pack "inform".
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

    /**
     * Creates parent "casemiro" with subtype LEAGUES and reward 374446, and a
     * ComplexSBCRequirement from group_sbc_spa.
     */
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
     * Team child of the "aspas" group. Example: "REA", 80, 243 gives "aspasREA" with
     * ExactlyTeamRequirement("REA", 243), rating 80 and chemistry 95.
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
     * Creates parent "aspas" with reward 374447, sharing group_sbc_spa with the casemiro parent.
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
     * LEAGUES entry on the saudi_arabia pair 29 and 6, with rating 81 and chemistry 85. musa is
     * the same with rating 80.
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

    /**
     * Same league rule as gomis, with the minimum rating one lower at 80.
     */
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
     * ICON with only rating 87 and chemistry 100, the same thresholds as yashin, treseguet and
     * butragenio.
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

    /**
     * Same thresholds as owen (87 and 100), under key "butragenio".
     */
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
     * FLASHBACK entry: netherlands country rule with leading number 3, MinTotwRequirement(2),
     * rating 86 and chemistry 85.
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

    /**
     * FLASHBACK entry: england country rule with leading number 3, MinTotwRequirement(2), rating
     * 84 and chemistry 85.
     */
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
     * POTM entry with Slovakia's country pair 3 and 43, MinTotwRequirement(2), rating 88 and
     * chemistry 85.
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
     * FLASHBACK entry on the spain league pair with third argument 7, rating 89 and chemistry 100.
     * The key is separate from "torres2".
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

    /**
     * POTM entry on england's league rule with third argument 7, rating 85 and chemistry 85.
     */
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
     * POTM entry on england's league rule with third argument 3, MinTotwRequirement(1), rating 85
     * and chemistry 80.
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

    /**
     * Combines two league rules, england and usa, each with third argument 1, plus
     * MinTotwRequirement(1). It has rating 83 and chemistry 75.
     */
    private static void addHowardSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "howard";
        sbc.sbcSubType = SBCSubType.POTM;
        sbc.rewardPlayerId = 435996;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new LeagueRequirement(R.string.england, 1, 1));
        sbc.requirements.add(new LeagueRequirement(R.string.usa, 11, 1));
        sbc.requirements.add(new MinTotwRequirement(1));
        sbc.requirements.add(new MinTeamRatingRequirement(83));
        sbc.requirements.add(new MinTeamChemistryRequirement(75));
        sbc.formation = null;

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * LEAGUES entry on england's league rule with third argument 11, rating 80 and chemistry 85.
     * lazini and anderson use the same league rule with ratings 82 and 86.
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

    /**
     * Same league rule as fer, with the minimum rating raised to 82.
     */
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
     * Reusable "SWAP Exchange" with subtype OTHERS and no player reward. It needs
     * ExactlySWAPRequirement and chemistry 50, and its pack comes from PackReward.NOTHAVE. Because
     * it is added last, it is the final top-level entry.
     */
    private static void addSwapUpgradeSBC(Map<String, SquadBuilderChallange> squadBuilderChallanges) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.code = "swap";
        sbc.sbcSubType = SBCSubType.OTHERS;
        sbc.rewardPlayerId = null;
        sbc.requirements = new ArrayList<>();
        sbc.requirements.add(new ExactlySWAPRequirement());
        sbc.requirements.add(new MinTeamChemistryRequirement(50));
        sbc.formation = null;
        sbc.reusable = true;
        sbc.pack = PackReward.NOTHAVE.getPackCode();
        sbc.name = "SWAP Exchange";

        squadBuilderChallanges.put(sbc.code, sbc);
    }

    /**
     * POTM entry on italy's league rule with third argument 8 (the same as boateng), rating 82 and
     * chemistry 85.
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
     * LEAGUES entry on the portugal pair 7 and 9, with rating 81 and chemistry 85.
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

    /**
     * LEAGUES entry on germany's league rule with third argument 9, rating 82 and chemistry 85.
     */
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

/*
 * Private helpers that each build one squad building challenge and put it into a map keyed by its code.
 */
    private static void addCarascoSBC(Map<String, SquadBuilderChallange> challangeMap) {
        // Uses the china league pair 20001 and 9 with rating 80, like augusto and oscar, but needs
        // chemistry 85 instead of 70.
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "carasco";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469430;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.china,20001,9));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * LEAGUES entry on the italy pair 3 and 9, with rating 82 and chemistry 85.
     */
    private static void addAllanSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "allan";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469441;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.italy,3,9));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * Same turkey country pair as trezegtur (9 and 48), with rating 80 instead of 79.
     */
    private static void addMedelSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "medel";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469444;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(9, R.string.turkey,48));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * LEAGUES entry on the usa pair 11 and 9 with rating 80 and chemistry 85. piatti uses the same
     * league rule with stricter thresholds.
     */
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

    /**
     * Netherlands country rule with leading number 10, rating 81 and chemistry 85.
     */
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

    /**
     * Same scotland country pair as tierney (9 and 42), with rating 80 instead of 76.
     */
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

    /**
     * LEAGUES entry on germany's league rule with third argument 9, rating 80 and chemistry 85.
     */
    private static void addPizzaroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "pizzaro";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469442;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.germany,4,9));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * LEAGUES entry on the belgium pair 12 and 11 with rating 80, and chemistry 85 instead of
     * vormer's 100.
     */
    private static void addBolasieSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "bolasie";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 469445;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.belgium,12,11));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * FLASHBACK entry with only rating 86 and chemistry 85.
     */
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

    /**
     * LEAGUES entry on the france pair 5 and 9, with rating 84 and chemistry 85. The key is
     * separate from the FLASHBACK "rabiot2".
     */
    private static void addRabiotSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "rabiot";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 499700;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.france,5,9));
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * ICON: netherlands country rule with leading number 5, MinLegendRequirement(1), rating 88 and
     * chemistry 85.
     */
    private static void addSeedofSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "seedof";
        challange.rewardPlayerId = 456689;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(5, R.string.the_netherlands,34));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * Like seedof, but the netherlands country rule has leading number 6 instead of 5.
     */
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

    /**
     * POTM entry on germany's league rule with third argument 5, rating 85 and chemistry 80.
     */
    private static void addGoretzkaSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "goretzka";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 456646;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.germany,4,5));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * FLASHBACK entry with only rating 87 and chemistry 85.
     */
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

    /**
     * LEAGUES entry with only rating 83 and chemistry 85. centurion, giuliano and ibaro repeat
     * these exact requirements with rewards 521117 to 521119.
     */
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

    /**
     * Stored under the key "centrurion". Its requirements are identical to petratos.
     */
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

    /**
     * Same requirements as petratos, with reward 521118.
     */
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

    /**
     * Same requirements as petratos, with reward 521119.
     */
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

    /**
     * ICON: italy country rule with leading number 6, MinLegendRequirement(1), rating 88 and
     * chemistry 90.
     */
    private static void addCanavaroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "canavaro";
        challange.rewardPlayerId = 435991;
        challange.sbcSubType = SBCSubType.ICONS;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(6, R.string.italy,27));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * ICON: france country rule with leading number 5, MinLegendRequirement(1), rating 88 and
     * chemistry 85.
     */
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

    /**
     * Same country rule as canavaro (italy, 6), with rating 89 and chemistry 85.
     */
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

    /**
     * ICON with Wales' country pair 3 and 50, MinLegendRequirement(1), rating 89 and chemistry 90.
     */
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

    /**
     * POTM entry on the france league rule with third argument 5, rating 83 and chemistry 85. The
     * key is separate from the LEAGUES "kurzawa2".
     */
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

    /**
     * POTM entry: argentina country rule with leading number 5, rating 88 and chemistry 100.
     */
    private static void addAgueroSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "aguero";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 572875;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(5, R.string.argentina,52));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(100));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * POTM entry: brazil country rule with leading number 5, rating 85 and chemistry 100.
     */
    private static void addHulkSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "hulk";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 572852;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(5, R.string.brazil,54));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(100));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * ICON: brazil country rule with leading number 3, MinLegendRequirement(1), rating 89 and
     * chemistry 90.
     */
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

    /**
     * ICON: france country rule with leading number 5 like petit, but with chemistry 90.
     */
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

    /**
     * ICON: italy country rule with leading number 5, MinLegendRequirement(1), rating 89 and
     * chemistry 90.
     */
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

    /**
     * ICON: argentina country rule with leading number 4, MinLegendRequirement(1), rating 89 and
     * chemistry 90.
     */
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

    /**
     * FLASHBACK entry with only rating 87 and chemistry 100.
     */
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

    /**
     * FLASHBACK entry on the usa league rule with third argument 2, rating 85 and chemistry 90.
     */
    private static void addBradlaySBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "bradlay";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 583172;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.usa,11,2));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

    /**
     * POTM entry: spain country rule with leading number 5, rating 86 and chemistry 100.
     */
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

    /**
     * ICON: netherlands country rule with leading number 4, MinLegendRequirement(1), rating 89 and
     * chemistry 90.
     */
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

    /**
     * FLASHBACK entry with italy's country rule (leading number 6) but no legend rule, rating 87
     * and chemistry 90.
     */
    private static void addDeRossiSBC(Map<String, SquadBuilderChallange> challangeMap) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "derossi";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 623771;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(6, R.string.italy,27));
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;

        challangeMap.put(challange.code, challange);
    }

// Each helper below builds one squad builder challenge, with its reward and requirements,
// and stores it in the map under its code.
    private static void addMatheusSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        // ICON without any nationality rule: MinLegendRequirement(1), rating 90 and chemistry 85.
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "matheus";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 435994;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(90));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * POTM entry on germany's league rule with third argument 5, rating 85 and chemistry 100.
     */
    private static void addBrandtSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "brandt";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 623801;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 5));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * ICON without a country rule: MinLegendRequirement(1), rating 89 and chemistry 100.
     */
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

    /**
     * FLASHBACK entry: spain country rule with leading number 4, rating 88 and chemistry 90.
     */
    private static void addVillaSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "villa";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 623832;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(4, R.string.spain, 45));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));


        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * Stored under "gerard". It needs england's country rule with leading number 4,
     * MinLegendRequirement(1), rating 88 and chemistry 90.
     */
    private static void addGerard(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "gerard";
        challange.sbcSubType = SBCSubType.ICONS;
        challange.rewardPlayerId = 456696;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(4, R.string.england, 14));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * Same as gerard, but england's country rule has leading number 3 instead of 4.
     */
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

    /**
     * ICON: france country rule with leading number 4, MinLegendRequirement(1), rating 88 and
     * chemistry 90.
     */
    private static void addBlancSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "blanc";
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

    /**
     * ICON: portugal country rule with leading number 4, MinLegendRequirement(1), rating 87 and
     * chemistry 100. The key is separate from "figo".
     */
    private static void addFigo2SBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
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

    /**
     * ICON: netherlands country rule with leading number 3, MinLegendRequirement(1), rating 87 and
     * chemistry 85.
     */
    private static void addKluivertSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "kluivert";
        challange.rewardPlayerId = 456702;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(3, R.string.the_netherlands, 34));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * FLASHBACK entry on germany's league rule with third argument 3, MinTotwRequirement(3),
     * rating 82 and chemistry 100.
     */
    private static void addEssweinSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "esswein";
        challange.sbcSubType = SBCSubType.FLASHBACK;
        challange.rewardPlayerId = 654044;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 3));
        challange.requirements.add(new MinTotwRequirement(3));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * Same league rule and thresholds as esswein, with MinTotwRequirement raised to 4. It owns the
     * key "vidal".
     */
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
     * FLASHBACK entry with only rating 84 and chemistry 100.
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

    /**
     * FLASHBACK entry with only rating 83 and chemistry 100. nani is identical apart from its code
     * and reward, and "martinez2" is a separate POTM key.
     */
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

    /**
     * Same requirements as martinez, with reward 664505.
     */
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

    /**
     * POTM entry with only rating 88 and chemistry 100.
     */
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

    /**
     * ICON: netherlands country rule with leading number 3, MinLegendRequirement(1), rating 88 and
     * chemistry 85.
     */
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

    /**
     * ICON: france country rule with leading number 2, MinLegendRequirement(1), rating 89 and
     * chemistry 85.
     */
    private static void addHenrySBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "henry";
        challange.rewardPlayerId = 435992;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(2, R.string.france, 18));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(89));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }


    /**
     * POTM entry with only rating 86 and chemistry 80.
     */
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

    /**
     * POTM entry with only rating 85 and chemistry 100. "vela2" is a separate key with 87 and 90.
     */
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


    /**
     * POTM entry with only rating 87 and chemistry 90.
     */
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


    /**
     * POTM entry with only rating 84 and chemistry 100.
     */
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

    /**
     * ICON: brazil country rule with leading number 5, MinLegendRequirement(1), rating 88 and
     * chemistry 100.
     */
    private static void addRivaldo2SBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "rivaldo2";
        challange.rewardPlayerId = 572859;
        challange.sbcSubType = SBCSubType.ICONS;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new MinCountryRequirement(5, R.string.brazil, 54));
        challange.requirements.add(new MinLegendRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(88));
        challange.requirements.add(new MinTeamChemistryRequirement(100));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * LEAGUES entry on the france league rule with third argument 7, rating 85 and chemistry 90.
     */
    private static void addUmtitiSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "umtiti";
        challange.sbcSubType = SBCSubType.LEAGUES;
        challange.rewardPlayerId = 500001;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.france, 5, 7));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * POTM entry on italy's league rule with third argument 5, rating 86 and chemistry 85.
     */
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

    /**
     * FLASHBACK entry with only rating 86 and chemistry 100.
     */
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

    /**
     * POTM entry with only rating 87 and chemistry 100.
     */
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
     * ICON: brazil country rule with leading number 4 and MinLegendRequirement(1). Its rating of
     * 93 is the highest among the ICONS entries in this file, and chemistry is 100.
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

    /**
     * ICON: brazil country rule with leading number 3, MinLegendRequirement(1), rating 91 and
     * chemistry 100.
     */
    private static void addRonaldoPrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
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

    /**
     * ICON: netherlands country rule with leading number 4, MinLegendRequirement(1), rating 90 and
     * chemistry 100.
     */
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

    /**
     * Stored under "ronaldinho_prime". It needs brazil's country rule with leading number 2,
     * MinLegendRequirement(1), rating 91 and chemistry 90.
     */
    private static void addRonaldihoPrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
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

    /**
     * ICON: argentina country rule with leading number 4, MinLegendRequirement(1), rating 92 and
     * chemistry 90.
     */
    private static void addMaradonaPrime(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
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
     * POTM entry on germany's league rule with third argument 5, rating 83 and chemistry 80.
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

    /**
     * Same italy league rule as immobile (third argument 4), with rating 86 instead of 87.
     */
    private static void addBarzagliSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "barzagli";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 755373;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.italy, 3, 4));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(85));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

    /**
     * Stored under "djiik", separate from "vandijk". It needs england's league rule with third
     * argument 3, rating 91 and chemistry 90.
     */
    private static void addVanDjiikSBC(Map<String, SquadBuilderChallange> codeToChallangeMap) {
        SquadBuilderChallange challange;
        challange = new SquadBuilderChallange();
        challange.code = "djiik";
        challange.sbcSubType = SBCSubType.POTM;
        challange.rewardPlayerId = 755362;

        challange.requirements = new ArrayList<>();

        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 3));
        challange.requirements.add(new MinTeamRatingRequirement(91));
        challange.requirements.add(new MinTeamChemistryRequirement(90));

        challange.formation = null;

        codeToChallangeMap.put(challange.code, challange);
    }

// Each helper builds one squad builder challenge with its requirements and registers it in the given map under its code.
    private static void addSterlingPotySBC(Map<String, SquadBuilderChallange> map) {
        // POTM entry on england's league rule with third argument 4, rating 91 and chemistry 80.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "sterlingpoty";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 755361;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.england, 1, 4));
        c.requirements.add(new MinTeamRatingRequirement(91));
        c.requirements.add(new MinTeamChemistryRequirement(80));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addVela2SBC(Map<String, SquadBuilderChallange> map) {
        // POTM entry with only rating 87 and chemistry 90. It does not collide with "vela".
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "vela2";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 765439;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(87));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addVardyPotm(Map<String, SquadBuilderChallange> map) {
        // Stored under "vardypotm", distinct from the "vardy" group parent. It needs england's
        // country rule with leading number 3, rating 85 and chemistry 90.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "vardypotm";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 765440;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(3, R.string.england, 14));
        c.requirements.add(new MinTeamRatingRequirement(85));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addValencia(Map<String, SquadBuilderChallange> map) {
        // POTM entry with the lowest paired thresholds here, rating 80 and chemistry 80.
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
        // POTM entry with only rating 84 and chemistry 100.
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
        // POTM entry: france country rule with leading number 3, rating 89 and chemistry 85.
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
        // POTM entry: netherlands country rule with leading number 3, MinTotwRequirement(1),
        // rating 86 and chemistry 85.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "vanpersie";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 795971;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(3, R.string.the_netherlands, 34));
        c.requirements.add(new MinTotwRequirement(1));
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(85));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addRabiotSBC2(Map<String, SquadBuilderChallange> map) {
        // FLASHBACK entry with MinTotwRequirement(1), rating 85 and chemistry 90.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "rabiot2";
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
        // POTM entry with only rating 82 and chemistry 90.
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
        // Stored under "harventz". It needs germany's league rule with third argument 4, rating 84
        // and chemistry 70.
        SquadBuilderChallange c = new SquadBuilderChallange();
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
        // FLASHBACK entry. The list holds the TOTW rule after the rating, whereas other entries
        // here add it before the rating. Needs brazil country rule with leading number 3,
        // MinTotwRequirement(3) and chemistry 70.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "firmino";
        c.rewardPlayerId = 806054;
        c.sbcSubType = SBCSubType.FLASHBACK;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(3, R.string.brazil, 54));
        c.requirements.add(new MinTeamRatingRequirement(87));
        c.requirements.add(new MinTotwRequirement(3));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addTorreiraSBC(Map<String, SquadBuilderChallange> map) {
        // POTM entry with only rating 83 and chemistry 90.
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

    private static void addTotsPLSBC(Map<String, SquadBuilderChallange> map) {
        // First of five reusable TOTS exchanges ("tots" to "tots5"). All share rating 86,
        // chemistry 70 and MinTotsRequirement(1), and differ only in code, name and the PackReward
        // they pay. This one pays TOTSPL.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "tots";
        c.sbcSubType = SBCSubType.OTHERS;
        c.rewardPlayerId = null;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinTeamRatingRequirement(86));
        c.requirements.add(new MinTeamChemistryRequirement(70));
        c.requirements.add(new MinTotsRequirement(1));
        c.formation = null;
        c.reusable = true;
        c.pack = PackReward.TOTSPL.getPackCode();
        c.name = "TOTS PL";
        map.put(c.code, c);
    }

    private static void addTotsLaLigaSBC(Map<String, SquadBuilderChallange> map) {
        // TOTS exchange paying TOTSLALIGA; its requirements are the same as "tots".
        SquadBuilderChallange c = new SquadBuilderChallange();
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
        // TOTS exchange paying TOTSBUNDESLIGA; its requirements are the same as "tots".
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
        // POTM entry: spain country rule with leading number 4, rating 89 and chemistry 90.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "ramos";
        c.sbcSubType = SBCSubType.POTM;
        c.rewardPlayerId = 836565;
        c.requirements = new ArrayList<>();
        c.requirements.add(new MinCountryRequirement(4, R.string.spain, 45));
        c.requirements.add(new MinTeamRatingRequirement(89));
        c.requirements.add(new MinTeamChemistryRequirement(90));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addGodinSBC(Map<String, SquadBuilderChallange> map) {
        // POTM entry with only rating 89 and chemistry 100.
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
        // TOTS exchange paying TOTSSERIEA under name "TOTS Seria A"; its requirements are the same
        // as the other tots entries.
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
        // POTM entry on the usa league rule with third argument 6, rating 80 and chemistry 100.
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "wondolowski";
        c.rewardPlayerId = 857168;
        c.sbcSubType = SBCSubType.POTM;
        c.requirements = new ArrayList<>();
        c.requirements.add(new LeagueRequirement(R.string.usa, 11, 6));
        c.requirements.add(new MinTeamRatingRequirement(80));
        c.requirements.add(new MinTeamChemistryRequirement(100));
        c.formation = null;
        map.put(c.code, c);
    }

    private static void addSandroSBC(Map<String, SquadBuilderChallange> map) {
        // FLASHBACK entry with only rating 86 and chemistry 90.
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
        // FLASHBACK entry with only rating 87 and chemistry 90. It is stored under "depay2", so it
        // does not replace the "depay" group parent.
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
        // TOTS exchange paying TOTSFR; its requirements are the same as the other tots entries.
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
        // FLASHBACK entry with only rating 87 and chemistry 90.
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
        // FLASHBACK entry with only rating 88 and chemistry 90.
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
        // POTM entry on the spain league rule with third argument 4, rating 90 and chemistry 100.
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
        // POTM entry on the usa league rule with third argument 4, rating 81 and chemistry 100.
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
        // POTM entry: england country rule with leading number 3, rating 86 and chemistry 90.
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
        // LEAGUES entry on the france league rule with third argument 9, rating 85 and chemistry
        // 85. The key "kurzawa2" does not overwrite the POTM "kurzawa".
        SquadBuilderChallange c = new SquadBuilderChallange();
        c.code = "kurzawa2";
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
        // LEAGUES entry on germany's league rule with third argument 9, rating 84 and chemistry
        // 85.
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
        // Stored under "guades": spain league rule with third argument 9, rating 85 and chemistry
        // 100.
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
        // Stored under "anderson". It uses england's league rule with third argument 11, like fer
        // and lazini, but with rating 86.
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
        // Stored under "pelegrini": italy league rule with third argument 9, rating 85 and
        // chemistry 85.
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
        // POTM entry with only rating 85 and chemistry 100, separate from the FLASHBACK
        // "martinez".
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
        // The first entry getSBCs adds, so it heads the top-level iteration order. Its minimum
        // rating of 97 is the highest in this file, with chemistry 90.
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
        // Stored under "bissaka" and added second, with the second-highest rating in this file at
        // 96 and chemistry 90.
        SquadBuilderChallange c = new SquadBuilderChallange();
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
