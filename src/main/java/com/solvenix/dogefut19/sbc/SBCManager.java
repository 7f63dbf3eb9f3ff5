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
 * Builds the catalogue of squad-building challenges. Every public method is static and rebuilds
 * the whole catalogue on each call, so callers get a new map every time.
 */
public class SBCManager {

    private final NationDao nationDao;

    public SBCManager(NationDao nationDao) {
        this.nationDao = nationDao;
    }


    /**
     * Collects the reward player id of every top-level challenge. Children are not visited,
     * because getSBCs(null, ...) returns only the top-level map. Entries with a null reward id are
     * skipped. The Set drops duplicates, so two challenges rewarding the same id count once.
     */
    public static Set<Integer> getUsedPlayersCardIds() {
        Set<Integer> cardIds = new HashSet<>();
        // Null asks for the top-level map rather than the children of one entry.
        Map<String, SquadBuilderChallange> sbCs = getSBCs(null, false);
        for (SquadBuilderChallange squadBuilderChallange : sbCs.values()) {
            if (squadBuilderChallange.rewardPlayerId != null) {
                cardIds.add(squadBuilderChallange.rewardPlayerId);
            }
        }
        return cardIds;
    }

    /**
     * The add calls run in a fixed order, and the LinkedHashMap keeps entries in that order.
     * Moving a call moves that challenge in the returned map. If a later call reuses an existing
     * code, it replaces that value but keeps the first entry's position.
     */
    public static Map<String, SquadBuilderChallange> getSBCs(SquadBuilderChallange squadBuilderChallange, boolean summerLoyal) {
        Map<String, SquadBuilderChallange> sbCs = new LinkedHashMap<>();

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

        // Grouped challenges collect their children in their own LinkedHashMap. This map is filled
        // before it is handed to the parent's add method, so the call order below sets the
        // children's order.
        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC = new LinkedHashMap<>();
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

        // The parent is added only after all its child calls have run, so the child map it
        // receives is already complete.
        addCasemiroSBC(sbCs, challengesForSBC);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC2 = new LinkedHashMap<>();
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
        addAspasSBC(sbCs, challengesForSBC2);

        addGomisSBC(sbCs);

        addMusaSBC(sbCs);
        addRooney2SBC(sbCs);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC3 = new LinkedHashMap<>();
        addDolbergSBC(challengesForSBC3, "HAA", 67, 650);
        addDolbergSBC(challengesForSBC3, "AJA", 76, 245);
        addDolbergSBC(challengesForSBC3, "AZ", 70, 1906);
        addDolbergSBC(challengesForSBC3, "FEY", 74, 246);
        addDolbergSBC(challengesForSBC3, "GRO", 67, 1915);
        addDolbergSBC(challengesForSBC3, "DEG", 65, 635);
        addDolbergSBC(challengesForSBC3, "EXC", 65, 1971);
        addDolbergSBC(challengesForSBC3, "EMM", 64, 100628);
        addDolbergSBC(challengesForSBC3, "FSI", 66, 634);
        addDolbergSBC(sbCs, challengesForSBC3);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC4 = new LinkedHashMap<>();
        addDumfriesSBC(challengesForSBC4, "UTR", 70, 1903);
        addDumfriesSBC(challengesForSBC4, "ZWO", 67, 1914);
        addDumfriesSBC(challengesForSBC4, "PSV", 73, 247);
        addDumfriesSBC(challengesForSBC4, "HEE", 68, 1913);
        addDumfriesSBC(challengesForSBC4, "VIT", 71, 1909);
        addDumfriesSBC(challengesForSBC4, "HRL", 66, 100634);
        addDumfriesSBC(challengesForSBC4, "NAC", 65, 1904);
        addDumfriesSBC(challengesForSBC4, "VVV", 66, 100651);
        addDumfriesSBC(challengesForSBC4, "WIL", 68, 1907);
        addDumfriesSBC(sbCs, challengesForSBC4);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC5 = new LinkedHashMap<>();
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
        addVardySBC(sbCs, challengesForSBC5);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC6 = new LinkedHashMap<>();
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
        addDoucoureSBC(sbCs, challengesForSBC6);


        // The detail methods put children into the group map keyed by their code. Codes therefore
        // only have to be unique inside that one map.
        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC7 = new LinkedHashMap<>();
        addSilva1DetailSBC(challengesForSBC7);
        addSilva2DetailSBC(challengesForSBC7);
        addSilvaGroupSBC(sbCs, challengesForSBC7);


        addAubameyang2SBC(sbCs);
        addIbraSBC(sbCs);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC8 = new LinkedHashMap<>();
        addCasillas1DetailSBC(challengesForSBC8);
        addCasillas2DetailSBC(challengesForSBC8);
        addCasillasGroupSBC(sbCs, challengesForSBC8);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC9 = new LinkedHashMap<>();
        addTevez1DetailSBC(challengesForSBC9);
        addTevez2DetailSBC(challengesForSBC9);
        addTevezGroupSBC(sbCs, challengesForSBC9);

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
        addSterling1DetailSBC(challengesForSBC10);
        addSterling2DetailSBC(challengesForSBC10);
        addSterling3DetailSBC(challengesForSBC10);
        addSterlingGroupSBC(sbCs, challengesForSBC10);

        addAubameyang3SBC(sbCs);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC11 = new LinkedHashMap<>();
        addHazard1DetailSBC(challengesForSBC11);
        addHazard2DetailSBC(challengesForSBC11);
        addHazard3DetailSBC(challengesForSBC11);
        addHazard4DetailSBC(challengesForSBC11);
        addHazardGroupSBC(sbCs, challengesForSBC11);

        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC12 = new LinkedHashMap<>();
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
        addThauvinGroupSBC(sbCs, challengesForSBC16);


        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC17 = new LinkedHashMap<>();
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
        addDepayGroupSBC(sbCs, challengesForSBC17);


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


        // The second championship map is filled completely before either group is added. The two
        // groups land next to each other at the top level, in the order of the two calls below.
        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC19 = new LinkedHashMap<>();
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
        // The two groups are added in this order. That places the first map's group ahead of the
        // second map's group in the returned map.
        addChampionshipGroupSBC(sbCs, challengesForSBC18);
        addChampionship2GroupSBC(sbCs, challengesForSBC19);


        addPavonSBC(sbCs);
        addZarateSBC(sbCs);


        // These children are stored under the keys "lucas1" and "lucas2", in that order.
        LinkedHashMap<String, SquadBuilderChallange> challengesForSBC20 = new LinkedHashMap<>();
        addLucas1DetailSBC(challengesForSBC20);
        addLucas2DetailSBC(challengesForSBC20);
        addLucas3DetailSBC(challengesForSBC20);
        addLucas4DetailSBC(challengesForSBC20);
        addLucasGroupSBC(sbCs, challengesForSBC20);


        // The upgrade challenges are added last, so they always come after every player challenge.
        addGoldenUpgradeSBC(sbCs);

        addSwapUpgradeSBC(sbCs);

        // A non-null argument must carry the code of a top-level entry. For an unknown code, get
        // returns null and reading childSBCs throws NullPointerException. A null argument returns
        // the whole top-level map instead.
        return squadBuilderChallange != null ? sbCs.get(squadBuilderChallange.code).childSBCs : sbCs;
    }

    /**
     * Child of the Lucas group. It carries no reward player, so only the pack is given. Being a
     * child, it is also never seen by getUsedPlayersCardIds.
     */
    private static void addLucas1DetailSBC(Map<String, SquadBuilderChallange> sbCs) {
        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lucas1";
        // A null reward id makes getUsedPlayersCardIds skip this entry even where it does iterate.
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.requirements = new ArrayList<>();

        // The four rules go in this order. They limit the squad to one league and at most 3
        // countries, with rating at least 80 and chemistry at least 90.
        squadBuilderChallange.requirements.add(new ExactlyLeagueRequirement(1));
        squadBuilderChallange.requirements.add(new MaxDifferentCountryRequirement(3));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(80));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(90));
        squadBuilderChallange.name = "PL";
        // No formation is set for this challenge.
        squadBuilderChallange.formation = null;
        // The challenge stores the pack's code rather than the PackReward value itself.
        squadBuilderChallange.pack = PackReward.INFORM.getPackCode();

        // The code is the key. A second put with "lucas1" into the same map would replace this
        // entry.
        sbCs.put(squadBuilderChallange.code, squadBuilderChallange);
    }

    /**
     * Second Lucas child. Compared with lucas1, it asks for a higher rating (82 vs 80) but a lower
     * chemistry (85 vs 90). It swaps the league and country-count rules for a minimum-count rule
     * on one nation.
     */
    private static void addLucas2DetailSBC(Map<String, SquadBuilderChallange> sbCs) {

        SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
        squadBuilderChallange.code = "lucas2";
        squadBuilderChallange.rewardPlayerId = null;
        squadBuilderChallange.requirements = new ArrayList<>();

        // The nation is passed both as a string resource and as the number 54, next to the count
        // 3.
        squadBuilderChallange.requirements.add(new MinCountryRequirement(3, R.string.brazil, 54));
        squadBuilderChallange.requirements.add(new MinTeamRatingRequirement(82));
        squadBuilderChallange.requirements.add(new MinTeamChemistryRequirement(85));
        squadBuilderChallange.name = "BRAZIL";
        squadBuilderChallange.formation = null;
        // Gives the same pack code as lucas1.
        squadBuilderChallange.pack = PackReward.INFORM.getPackCode();

        // Stored under "lucas2", after "lucas1" because of the call order in getSBCs.
        sbCs.put(squadBuilderChallange.code, squadBuilderChallange);
    }

}
