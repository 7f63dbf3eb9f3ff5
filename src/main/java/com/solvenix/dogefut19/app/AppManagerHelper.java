/*
 * Loads the game's static data into in-memory objects. readCards turns comma-separated card lines
 * into Card objects, and the parse methods turn JSON array text into formations, clubs, leagues,
 * packs and a rank-to-price map. Each loader walks its input in order and builds one object per
 * element or line, so one bad entry ends the whole load with an exception instead of a partial
 * result. cardToSBCard is separate from the loaders: it combines a loaded Card with club and
 * league codes looked up through the DAOs to build a squad-builder card. Every method is static,
 * and none of them share state.
 */
package com.solvenix.dogefut19.app;

import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.CaseOfPacks;
import com.solvenix.dogefut19.cases.PackSubType;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SBCardImpl;
import com.solvenix.dogefut19.squadbuilder.SBFormation;
import com.solvenix.dogefut19.squadbuilder.SBPosition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and no instance state, so the methods can be called in any order.
 */
public class AppManagerHelper {

    /**
     * Reads one card per line until the end of the stream. Each line must hold 15 comma-separated
     * fields in this order: id, reversed name, position, overall, six attribute values, type code,
     * playerId, nationId, clubId and leagueId. A short line throws ArrayIndexOutOfBoundsException,
     * and a non-numeric number field throws NumberFormatException, which ends the whole read.
     */
    public static List<Card> readCards(InputStream is) throws IOException {
        List<Card> cards = new ArrayList<>();
        // InputStreamReader without a charset decodes with the platform default encoding, so
        // non-ASCII names depend on the platform the code runs on.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while (null != (line = br.readLine())) {
            // String.split drops only trailing empty strings, so an empty type field in the middle
            // of the line stays as "" and reaches the empty-string case below. A comma inside a
            // name would shift every later field by one.
            String[] cardLine = line.split(",");
            Card card = new Card();
            // i is the running column cursor, and each read moves it forward, so the reads below
            // must stay in file column order.
            int i = 0;
            card.id = Integer.valueOf(cardLine[i++]);
            // names are stored reversed in the data file
            card.name = new StringBuilder(cardLine[i++]).reverse().toString();
            card.position = cardLine[i++];
            card.overall = Integer.valueOf(cardLine[i++]);
            card.vals = new HashMap<>();
            // The six attribute columns are not in Card.attributes order: file columns 4 to 9,
            // counting from 0, go to attribute indexes 0, 2, 4, 1, 3 and 5. Reordering these lines
            // would store values under the wrong attribute keys.
            card.vals.put(Card.attributes.get(0), Integer.valueOf(cardLine[i++]));
            card.vals.put(Card.attributes.get(2), Integer.valueOf(cardLine[i++]));
            card.vals.put(Card.attributes.get(4), Integer.valueOf(cardLine[i++]));
            card.vals.put(Card.attributes.get(1), Integer.valueOf(cardLine[i++]));
            card.vals.put(Card.attributes.get(3), Integer.valueOf(cardLine[i++]));
            card.vals.put(Card.attributes.get(5), Integer.valueOf(cardLine[i++]));
            // The type code is column 10, and the four id columns follow it.
            String cardTypeName = cardLine[i++];
            // Within the fixed type codes, overall picks the tier: below 65, 65 to 74, and 75 or
            // more. For example, "NR" with overall 70 becomes NONRARE_SILVER, and an empty type
            // field with overall 80 becomes RARE_GOLD.
            switch (cardTypeName) {
                // For RED the two lower tiers both give RED_SILVER, so only the 75 threshold
                // changes the result: overall 60 or 70 gives RED_SILVER, and 75 gives RED_GOLD.
                case "RED":
                    if(card.overall < 65) {
                        card.cardType = CardType.RED_SILVER;
                    } else if(card.overall < 75) {
                        card.cardType = CardType.RED_SILVER;
                    } else {
                        card.cardType = CardType.RED_GOLD;
                    }
                    break;
                // For IF the pattern is the same: overall 60 or 70 gives TOTW_SILVER, and 75 or
                // more gives TOTW_GOLD.
                case "IF":
                    if(card.overall < 65) {
                        card.cardType = CardType.TOTW_SILVER;
                    } else if(card.overall < 75) {
                        card.cardType = CardType.TOTW_SILVER;
                    } else {
                        card.cardType = CardType.TOTW_GOLD;
                    }
                    break;
                case "NR":
                    if(card.overall < 65) {
                        card.cardType = CardType.NONRARE_BRONZE;
                    } else if(card.overall < 75) {
                        card.cardType = CardType.NONRARE_SILVER;
                    } else {
                        card.cardType = CardType.NONRARE_GOLD;
                    }
                    break;
                case "":
                    if(card.overall < 65) {
                        card.cardType = CardType.RARE_BRONZE;
                    } else if(card.overall < 75) {
                        card.cardType = CardType.RARE_SILVER;
                    } else {
                        card.cardType = CardType.RARE_GOLD;
                    }
                    break;
                // Any other code must be the exact, case-sensitive name of a CardType constant,
                // such as RED_GOLD. An unknown name is rethrown as a RuntimeException that names
                // the bad code, which ends the read.
                default:
                    try {
                        card.cardType = CardType.valueOf(cardTypeName);
                    } catch (Exception e) {
                        throw new RuntimeException("Wrong card type: " + cardTypeName);
                    }
            }
            // old is the negation of the type's isDropable result, so this must run after the
            // switch has set cardType. The card with id 5 is then forced to old = false whatever
            // its type.
            card.old = !card.cardType.isDropable();
            if(5 == card.id) {
                card.old = false;
            }
            // The switch above never moves the cursor, so these reads continue at column 11.
            card.playerId = Integer.valueOf(cardLine[i++]);
            card.nationId = Integer.valueOf(cardLine[i++]);
            card.clubId = Integer.valueOf(cardLine[i++]);
            card.leagueId = Integer.valueOf(cardLine[i++]);
            cards.add(card);
        }
        // Closing the BufferedReader also closes the wrapped reader and the caller's stream. This
        // happens only when the loop ends normally.
        br.close();
        return cards;
    }

    /**
     * Builds a map keyed by formation name from a JSON array of objects. Each object has a name, a
     * positions array of names, and a links object keyed by 1-based position number. A missing key
     * or a wrong value type throws, and the exception is wrapped in a RuntimeException.
     */
    public static Map<String, SBFormation> parseFormationsJsonData(String formationsDataStr) {
        Map<String, SBFormation> formationsMap = new HashMap<>();
        try {
            JSONArray formationsData = new JSONArray(formationsDataStr);
            for (int i = 0; i < formationsData.length(); i++) {
                JSONObject formationData = formationsData.getJSONObject(i);
                SBFormation formation = new SBFormation();
                formation.name = formationData.getString("name");
                List<String> positionsNames = new ArrayList<>();
                JSONArray positionsData = formationData.getJSONArray("positions");
                // Every listed position name is kept in positionsNames, even when there are more
                // than the 11 that become SBPosition objects below.
                for (int j = 0; j < positionsData.length(); j++) {
                    positionsNames.add(positionsData.getString(j));
                }
                formation.positionsNames = positionsNames;

                List<SBPosition> positions = new ArrayList<>();
                JSONObject links = formationData.getJSONObject("links");
                // Exactly 11 positions are built, so positions must list at least 11 names and
                // links must have the keys "1" through "11"; otherwise an exception is thrown. For
                // example, j = 0 gives position number 1, named positions[0], with its links read
                // from links["1"].
                for (int j = 0; j < 11; j++) {
                    SBPosition position = new SBPosition();
                    List<Integer> l = new ArrayList<>();
                    position.positionNum = j + 1;
                    position.positionName = positionsNames.get(j);

                    JSONArray jsonLink = links.getJSONArray(String.valueOf(position.positionNum));
                    // Each link is read as an integer and stored as it is.
                    for (int k = 0; k < jsonLink.length(); k++) {
                        l.add(jsonLink.getInt(k));
                    }
                    position.links = l;
                    positions.add(position);
                }
                formation.positions = positions;
                // A later formation with the same name replaces the earlier one in the map.
                formationsMap.put(formation.name, formation);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return formationsMap;
    }

    /**
     * Turns a JSON array into Club objects in array order. Each element needs code, id, leagueId,
     * rarity, shortName and png, and one missing or mistyped value fails the whole parse through
     * the wrapped RuntimeException. Duplicate entries are kept as separate list items.
     */
    public static List<Club> parseClubsJsonData(String clubsJson) {
        List<Club> clubsData = new ArrayList<>();
        try {
            JSONArray classicSquadsData = new JSONArray(clubsJson);
            for (int i = 0; i < classicSquadsData.length(); i++) {
                JSONObject clubData = classicSquadsData.getJSONObject(i);
                Club club = new Club();
                club.code = clubData.getString("code");
                club.id = clubData.getInt("id");
                club.leagueId = clubData.getInt("leagueId");
                club.rarity = clubData.getInt("rarity");
                club.shortName = clubData.getString("shortName");
                club.png = clubData.getBoolean("png");
                clubsData.add(club);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return clubsData;
    }

    /**
     * Follows the same pattern as the club parser, for leagues. Each element needs code, id,
     * flagId, hidden, name and png.
     */
    public static List<League> parseLeaguesJsonData(String leaguesJson) {
        List<League> leaguesData = new ArrayList<>();
        try {
            JSONArray classicSquadsData = new JSONArray(leaguesJson);
            for (int i = 0; i < classicSquadsData.length(); i++) {
                JSONObject clubData = classicSquadsData.getJSONObject(i);
                League league = new League();
                league.code = clubData.getString("code");
                league.id = clubData.getInt("id");
                league.flagId = clubData.getInt("flagId");
                // hidden is an integer flag: only 1 gives true, and 0, 2 or any other number gives
                // false.
                league.hidden = clubData.getInt("hidden") == 1;
                league.id = clubData.getInt("id");
                league.name = clubData.getString("name");
                league.png = clubData.getBoolean("png");
                leaguesData.add(league);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return leaguesData;
    }

    /**
     * Builds the pack list in array order. Each element needs name, id, type, text_color,
     * file_name and price, and many other keys are optional. Every exception, including the
     * RuntimeExceptions thrown here for bad input, reaches the outer catch and is wrapped again,
     * so callers find the message on the cause. The first failure stops the loop, and no partial
     * list is returned.
     */
    public static List<Case> parsePacksJsonData(String packJson) {
        List<Case> packs = new ArrayList<>();

        try {
            JSONArray classicSquadsData = new JSONArray(packJson);
            for (int i = 0; i < classicSquadsData.length(); i++) {
                JSONObject packData = classicSquadsData.getJSONObject(i);
                String packName = packData.getString("name");
                // id is read as a string and stored in code.
                String packId = packData.getString("id");
                String packTypeTmp = packData.getString("type");
                Case pack = null;
                // A "case" entry becomes a CaseOfPacks and is given the same list being filled
                // here. At that moment the list holds only the packs parsed before this entry.
                if ("case".equals(packTypeTmp)) {
                    pack = new CaseOfPacks(packs);
                } else {
                    pack = new Case();
                }
                pack.code = packId;
                pack.name = packName;
                pack.textColor = packData.getString("text_color");
                pack.fileName = packData.getString("file_name");

                // The type sets caseType and packSubType together. An unknown type throws after
                // the Case object has already been created, so that object is dropped.
                switch (packTypeTmp) {
                    case "case":
                        pack.caseType = Case.CaseType.CASE;
                        pack.packSubType = PackSubType.CASE;
                        break;
                    case "pack":
                        pack.caseType = Case.CaseType.PACK;
                        // subtype is optional. When it is absent the pack is CLASSIC_PACK, and
                        // each of the six names below maps to its own subtype.
                        String subtype = packData.has("subtype") ? packData.getString("subtype") : null;
                        if (subtype != null) {
                            switch (subtype) {
                                case "plus":
                                    pack.packSubType = PackSubType.PLUS_PACK;
                                    break;
                                case "special":
                                    pack.packSubType = PackSubType.SPECIAL_PACK;
                                    break;
                                case "nation":
                                    pack.packSubType = PackSubType.NATION_PACK;
                                    break;
                                case "league":
                                    pack.packSubType = PackSubType.LEAGUE_PACK;
                                    break;
                                case "attribute":
                                    pack.packSubType = PackSubType.ATTRIBUTES_PACK;
                                    break;
                                case "position":
                                    pack.packSubType = PackSubType.POSITION_PACK;
                                    break;
                            }
                        } else {
                            pack.packSubType = PackSubType.CLASSIC_PACK;
                        }
                        break;
                    case "llama":
                        pack.caseType = Case.CaseType.LLAMA;
                        pack.packSubType = PackSubType.LLAMA;
                        break;
                    case "scratch":
                        pack.caseType = Case.CaseType.SCRATCH;
                        pack.packSubType = PackSubType.SCRATCH;
                        break;
                    case "wheel":
                        pack.caseType = Case.CaseType.WHEEL;
                        pack.packSubType = PackSubType.WHEEL;
                        break;
                    case "pick":
                        pack.caseType = Case.CaseType.PLAYER_PICK;
                        pack.packSubType = PackSubType.PLAYER_PICK;
                        break;
                    default:
                        throw new RuntimeException("Wrong case type: " + packTypeTmp);
                }
                // The chance keys from here on are optional and read as integers. When a key is
                // absent, the field keeps the value that Case starts with.
                if (packData.has("scream")) {
                    pack.screamChance = packData.getInt("scream");
                }
                if (packData.has("swap")) {
                    pack.swapChance = packData.getInt("swap");
                }
                if (packData.has("bronze")) {
                    pack.bronzeChance = packData.getInt("bronze");
                }
                if (packData.has("gold")) {
                    pack.goldChance = packData.getInt("gold");
                }
                if (packData.has("silver")) {
                    pack.silverChance = packData.getInt("silver");
                }
                if (packData.has("totw")) {
                    pack.totwChance = packData.getInt("totw");
                }
                if (packData.has("toty")) {
                    pack.totyChance = packData.getInt("toty");
                }
                if (packData.has("tots")) {
                    pack.totsChance = packData.getInt("tots");
                }
                if (packData.has("otw")) {
                    pack.otwChance = packData.getInt("otw");
                }
                if (packData.has("legend")) {
                    pack.legendChance = packData.getInt("legend");
                }
                if (packData.has("futmas")) {
                    pack.futmasChance = packData.getInt("futmas");
                }

                // Guarantee keys match their fields by their snake_case names; for example,
                // midfielder_guarantee sets midfielderGuarantee. Each key sets a different field,
                // so the order of these reads does not matter.
                if (packData.has("midfielder_guarantee")) {
                    pack.midfielderGuarantee = packData.getInt("midfielder_guarantee");
                }
                if (packData.has("forward_guarantee")) {
                    pack.forwardGuarantee = packData.getInt("forward_guarantee");
                }
                if (packData.has("pac_guarantee")) {
                    pack.pacGuarantee = packData.getInt("pac_guarantee");
                }
                if (packData.has("phy_guarantee")) {
                    pack.phyGuarantee = packData.getInt("phy_guarantee");
                }
                if (packData.has("sho_guarantee")) {
                    pack.shoGuarantee = packData.getInt("sho_guarantee");
                }
                if (packData.has("dri_guarantee")) {
                    pack.driGuarantee = packData.getInt("dri_guarantee");
                }
                if (packData.has("goalkeeper_guarantee")) {
                    pack.goalkeeperGuarantee = packData.getInt("goalkeeper_guarantee");
                }
                if (packData.has("defender_guarantee")) {
                    pack.defenderGuarantee = packData.getInt("defender_guarantee");
                }
                if (packData.has("ratings_refresh_guarantee")) {
                    pack.ratingsRefreshGuarantee = packData.getInt("ratings_refresh_guarantee");
                }
                if (packData.has("last_totw_guarantee")) {
                    pack.lastTotwGuarantee = packData.getInt("last_totw_guarantee");
                }
                if (packData.has("old_totw_guarantee")) {
                    pack.oldTotwGuarantee = packData.getInt("old_totw_guarantee");
                }
                if (packData.has("tots_guarantee")) {
                    pack.totsGuarantee = packData.getInt("tots_guarantee");
                }
                if (packData.has("tots92_guarantee")) {
                    pack.tots92Guarantee = packData.getInt("tots92_guarantee");
                }
                if (packData.has("bir_guarantee")) {
                    pack.birGuarantee = packData.getInt("bir_guarantee");
                }
                if (packData.has("totks_guarantee")) {
                    pack.totksGuarantee = packData.getInt("totks_guarantee");
                }
                if (packData.has("rank_guarantee")) {
                    pack.rankGuarantee = packData.getInt("rank_guarantee");
                }
                if (packData.has("summer_transfer")) {
                    pack.summerTransfer = packData.getInt("summer_transfer");
                }
                if (packData.has("bronze_guarantee")) {
                    pack.bronzeGuarantee = packData.getInt("bronze_guarantee");
                }
                if (packData.has("red_guarantee")) {
                    pack.redGuarantee = packData.getInt("red_guarantee");
                }
                if (packData.has("undroppable_guarantee")) {
                    pack.undroppableGuarantee = packData.getInt("undroppable_guarantee");
                }
                if (packData.has("ptg_guarantee")) {
                    pack.ptgGuarantee = packData.getInt("ptg_guarantee");
                }
                if (packData.has("futmas_guarantee")) {
                    pack.futmasGuarantee = packData.getInt("futmas_guarantee");
                }
                if (packData.has("optimus_guarantee")) {
                    pack.optimusGuarantee = packData.getInt("optimus_guarantee");
                }
                if (packData.has("toty_guarantee")) {
                    pack.totyGuarantee = packData.getInt("toty_guarantee");
                }
                if (packData.has("green_guarantee")) {
                    pack.greenGuarantee = packData.getInt("green_guarantee");
                }
                if (packData.has("silver_guarantee")) {
                    pack.silverGuarantee = packData.getInt("silver_guarantee");
                }
                if (packData.has("gold_guarantee")) {
                    pack.goldGuarantee = packData.getInt("gold_guarantee");
                }
                if (packData.has("chl_guarantee")) {
                    pack.chlGuarantee = packData.getInt("chl_guarantee");
                }
                // future, totgs and motms are chance values like the ones above; motms fills
                // motmChance.
                if (packData.has("future")) {
                    pack.futureChance = packData.getInt("future");
                }
                if (packData.has("totgs")) {
                    pack.totgsChance = packData.getInt("totgs");
                }
                if (packData.has("motms")) {
                    pack.motmChance = packData.getInt("motms");
                }
                if (packData.has("totw_guarantee")) {
                    pack.totwGuarantee = packData.getInt("totw_guarantee");
                }
                if (packData.has("totw_84_guarantee")) {
                    pack.totw84Guarantee = packData.getInt("totw_84_guarantee");
                }
                if (packData.has("motm_guarantee")) {
                    pack.motmGuarantee = packData.getInt("motm_guarantee");
                }
                if (packData.has("otw_guarantee")) {
                    pack.otwGuarantee = packData.getInt("otw_guarantee");
                }
                if (packData.has("scream_guarantee")) {
                    pack.screamGuarantee = packData.getInt("scream_guarantee");
                }
                // hidden is read as a JSON boolean here, unlike the integer flag used for leagues.
                if (packData.has("hidden")) {
                    pack.hidden = packData.getBoolean("hidden");
                }
                if (packData.has("legend_guarantee")) {
                    pack.legendGuarantee = packData.getInt("legend_guarantee");
                }
                if (packData.has("special_guarantee")) {
                    pack.specialGuarantee = packData.getInt("special_guarantee");
                }

                // nationId and leagueId are optional and are stored without checking that the
                // nation or league exists.
                if (packData.has("nationId")) {
                    pack.nationId = packData.getInt("nationId");
                }
                if (packData.has("leagueId")) {
                    pack.leagueId = packData.getInt("leagueId");
                }

                if (packData.has("player_count")) {
                    pack.playerCount = packData.getInt("player_count");
                }

                // Player-pick entries must give both min_pick and max_pick. They are checked in
                // that order, so an entry missing both reports min_pick.
                if (pack.caseType == Case.CaseType.PLAYER_PICK) {
                    if (packData.has("min_pick")) {
                        pack.minOverallPlayerPick = packData.getInt("min_pick");
                    } else {
                        throw new RuntimeException("player pick pack should have min_pick");
                    }
                    if (packData.has("max_pick")) {
                        pack.maxOverallPlayerPick = packData.getInt("max_pick");
                    } else {
                        throw new RuntimeException("player pick pack should have max_pick");
                    }
                }

                if (pack.caseType == Case.CaseType.PACK) {
                    // This check runs only for PACK entries, after every optional key has been
                    // read, so it sees the final values. It sums eleven chances: gold, silver,
                    // bronze, legend, totw, otw, toty, tots, scream, swap and futmas;
                    // futureChance, totgsChance and motmChance are not included. An entry with
                    // gold 50 gives a sum of 50 and passes, while gold 10 with swap -10 gives 0
                    // and throws.
                    int chanceSum = pack.goldChance + pack.silverChance + pack.bronzeChance + pack.legendChance + pack.totwChance
                            + pack.otwChance + pack.totyChance + pack.totsChance + pack.screamChance + pack.swapChance + pack.futmasChance;
                    if (chanceSum <= 0) {
                        throw new RuntimeException("chances shoud be greater  then 0, current: " + chanceSum);
                    }
                }

                // price is required for every type and is read last, so a missing price fails the
                // entry only after all other checks have passed. The value goes through
                // setAntiHackPrice rather than being assigned to a field.
                pack.setAntiHackPrice(packData.getInt("price"));

                // A pack is added only after all its checks pass, so the list holds only fully
                // parsed packs.
                packs.add(pack);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return packs;
    }

    /**
     * Builds a squad-builder card from a Card. A null position falls back to card.position, and a
     * non-null one is used only for the result; the Card's own position field is not changed here.
     * The club and league lookups are used only for their codes, and a lookup that returns null
     * gives an empty-string code. index is passed through unchanged, and shortNames is handed to
     * getShortName.
     */
    public static SBCard cardToSBCard(ClubDao clubDao, LeagueDao leagueDao, Card card, int index, boolean shortNames, String position) {
        if (position == null) {
            position = card.position;
        }

        Club club = clubDao.findById(card.clubId);
        League league = leagueDao.findById(card.leagueId);

        return new SBCardImpl(card.id
                , index
                , card.playerId, card.nationId, card.leagueId
                , card.overall
                , position
                , card.clubId
                , card.getShortName(shortNames)
                , card.cardType
                , club == null ? "" : club.code
                , league == null ? "" : league.code);
    }

    /**
     * Maps each element's rank to its price minus the fixed offset; for example, a stored price of
     * 123556 becomes 100. Both keys are required, a rank that appears twice keeps its last price,
     * and any error is rethrown as a RuntimeException.
     */
    public static Map<Integer, Integer> parsePriceJsonData(String priceDataStr) {
        Map<Integer, Integer> routeRatings = new HashMap<>();
        try {

            JSONArray routesArr = new JSONArray(priceDataStr);
            for (int i = 0; i < routesArr.length(); i++) {
                JSONObject el = routesArr.getJSONObject(i);
                // prices are stored with a fixed offset
                routeRatings.put(el.getInt("rank"), el.getInt("price") - 123456);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return routeRatings;
    }
}
