/*
 * Loads the game's static data from JSON assets into in-memory DAOs, restores saved state, and
 * wires up the services that use them; it also builds synthetic cards for the player's career and
 * for opponents. initialize must run before any getter, because every DAO and service field stays
 * null until it does. Any missing asset, unparsable JSON or failed check throws a
 * RuntimeException, so startup fails instead of going on with partial data. checkForResources is a
 * separate pass that checks that drawables and string resources exist for leagues and nations.
 */
package com.solvenix.dogefut19.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.career.AttributesWizard;
import com.solvenix.dogefut19.career.XPLevel;
import com.solvenix.dogefut19.cases.CaseDao;
import com.solvenix.dogefut19.cases.CaseService;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.game.Nation;
import com.solvenix.dogefut19.game.NationDao;
import com.solvenix.dogefut19.game.PriceDao;
import com.solvenix.dogefut19.inventory.InventoryDao;
import com.solvenix.dogefut19.mycases.MyPacksDao;
import com.solvenix.dogefut19.squadbuilder.FormationDao;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.utils.JsonUtils;
import com.solvenix.dogelogo.StateServiceLogo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {

    /**
     * Upper cap on the overall of a generated career or opponent card; with the thresholds in
     * getCareerCard, only a value of exactly 65 reaches the top career card type there.
     */
    public static final int MAX_CAREER_OVERALL = 65;

    private CaseDao caseDao;
    private CardDao cardDao;
    private CardDao wcCardDao;
    private PriceDao priceDao;
    private LeagueDao leagueDao;
    private ClubDao clubDao;
    private InventoryDao inventoryDao;
    private MyPacksDao myPacksDao;
    private NationDao nationDao;
    private FormationDao formationDao;
    private StateService stateService;
    private CardService cardService;
    private CaseService caseService;
    private Context context;
    private Drawable dogeImageMove;
    private Drawable dogeImage;
    private StateServiceLogo stateServiceLogo;

    /**
     * Order matters: validateRewards looks up pack codes in caseDao, so it must follow readPacks,
     * and InventoryDao, MyPacksDao and CardService take DAOs built earlier, so they come last.
     * CardService gets a fresh unseeded Random, so its draws differ on each launch.
     */
    public void initialize(Context context) {
        this.context = context;
        this.stateService = new StateService(context);
        this.stateService.readState();
        this.stateServiceLogo = new StateServiceLogo(context);
        this.stateServiceLogo.readState();
        readPacks(context);
        validateRewards();
        readPlayers(context);
        readNations(context);
        readPrices(context);
        readClubs(context);
        readLeagues(context);
        readFormations(context);
        caseService = new CaseService(caseDao);
        inventoryDao = new InventoryDao(context, cardDao, clubDao);
        myPacksDao = new MyPacksDao(context, getCaseDao());
        cardService = new CardService(new Random(), cardDao, stateService, nationDao, inventoryDao, priceDao, clubDao, myPacksDao, caseDao,
                leagueDao);
    }

    /**
     * Fails startup if any PackReward names a pack code that packs.json does not define, so later
     * reward lookups can count on the pack being there.
     */
    private void validateRewards() {
        for (PackReward reward : PackReward.values()) {
            if (caseDao.findByKey(reward.getPackCode()) == null) {
                throw new RuntimeException("Reward not found!! " + reward.getPackCode());
            }
        }
    }

    public FormationDao getFormationDao() {
        return formationDao;
    }

    public StateService getStateService() {
        return stateService;
    }

    public CaseService getCaseService() {
        return caseService;
    }

    private Integer getInteger(JSONObject jsonItem, String field) throws JSONException {
        String val = jsonItem.getString(field);
        if (val == null || val.isEmpty()) {
            return null;
        } else {
            return Integer.valueOf(val);
        }
    }

    private void readPacks(Context context) {
        String jsonContent;
        try {
            jsonContent = JsonUtils.jsonToStringFromAssetFolder("packs.json", context);
            jsonContent.hashCode();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.caseDao = new CaseDao(AppManagerHelper.parsePacksJsonData(jsonContent));
    }

    private void readClubs(Context context) {
        String jsonContent;
        try {
            jsonContent = JsonUtils.jsonToStringFromAssetFolder("clubs.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.clubDao = new ClubDao(AppManagerHelper.parseClubsJsonData(jsonContent));
    }

    private void readLeagues(Context context) {
        String jsonContent;
        try {
            jsonContent = JsonUtils.jsonToStringFromAssetFolder("leagues.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.leagueDao = new LeagueDao(AppManagerHelper.parseLeaguesJsonData(jsonContent));
    }

    public CardService getCardService() {
        return cardService;
    }

    /**
     * Checks that bundled resources cover the loaded data and throws on the first gap. Each league
     * marked png must have a league drawable. Each nation used by a card must be in nationDao,
     * have a string resource named after it, and have a flag drawable. It needs an Activity
     * because it loads drawables.
     */
    public void checkForResources(Activity activity) {
        Log.i("smok", "check for resource");
        ActivityUtils activityUtils = new ActivityUtils(activity);
        List<League> leagues = this.leagueDao.getList();
        for (League league : leagues) {
            Log.i("smok", "test: league" + league.name + " " + league.png);
            if (league.png) {
                Drawable pngLeague = activityUtils.getPngLeague(league.id);
                if (pngLeague == null) {
                    throw new RuntimeException("Brak png for league: " + league.id);
                }
            }
        }

        // Keyed by nationId, so each nation is checked once however many cards share it; when
        // cards disagree on the flag file name, the last card's name is the one shown in the
        // error.
        Map<Integer, String> imgMap = new HashMap<>();

        for (Card card : this.cardDao.getList()) {
            imgMap.put(card.nationId, card.getFlagFileName());
        }

        for (Map.Entry<Integer, String> entry : imgMap.entrySet()) {
            Integer nationId = entry.getKey();
            String flagUri = entry.getValue();
            Nation nation = nationDao.findByKey(String.valueOf(nationId));
            if (nation == null) {
                throw new RuntimeException("Brak nationId: " + nationId);
            }
            // A resource id of 0 means there is no string resource with the nation's name; the
            // message shows the entry to add.
            if (activityUtils.getStringResourceId(nation.name) == 0) {
                throw new RuntimeException("Brak resource dla nationId: " + nation.name + " <string teamName = '" + nation.name + "'>" + nation.name + "</string>");
            }
            Drawable pngFlagNationId = activityUtils.getPngFlagNationId(nationId);
            if (pngFlagNationId == null) {
                throw new RuntimeException("Brak flag dla: " + flagUri);
            }
        }

    }

    /**
     * players.json is streamed straight from the AssetManager into the card parser instead of
     * being read into a string first like the other assets.
     */
    private void readPlayers(Context context) {
        AssetManager assetManager = context.getAssets();
        List<Card> playerItems = null;
        try {
            playerItems = AppManagerHelper.readCards(assetManager.open("players.json"));

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.cardDao = new CardDao(playerItems);
    }

    private void readNations(Context context) {
        String jsonContent;
        try {
            jsonContent = JsonUtils.jsonToStringFromAssetFolder("nations.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.nationDao = new NationDao(parseNationJsonData(jsonContent));
    }

    private void readPrices(Context context) {
        String jsonContent;
        try {
            jsonContent = JsonUtils.jsonToStringFromAssetFolder("prices.json", context);

            // The prices content must hash to the single expected value. Any other content stops
            // initialization with a RuntimeException whose message holds the hash and the full
            // content, so any change to prices.json changes the hash and trips this check.
            switch (jsonContent.hashCode()) {
                case -2059151122:

                    break;
                default:
                    throw new RuntimeException("Prices hack: " + jsonContent.hashCode() + jsonContent);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.priceDao = new PriceDao(AppManagerHelper.parsePriceJsonData(jsonContent));
    }

    /**
     * Parses a JSON array of objects with code, name and cup. code is read as an int and stored as
     * its decimal string, which is why checkForResources looks nations up with
     * String.valueOf(nationId). Any JSON error, including a missing field or a non-numeric code,
     * is rethrown as a RuntimeException, so one bad entry fails the whole load.
     */
    public static List<Nation> parseNationJsonData(String jsonContent) {
        List<Nation> result = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonContent);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);

                Nation nation = new Nation();
                nation.code = String.valueOf(jsonItem.getInt("code"));
                nation.name = jsonItem.getString("name");
                nation.cup = jsonItem.getString("cup");
                result.add(nation);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public CaseDao getCaseDao() {
        return caseDao;
    }

    /**
     * cardType is ignored; every card type gets the same standard image.
     */
    public Drawable getDogeImage(Activity activity, CardType cardType) {
        return this.getStdDogeImage(activity);
    }

    /**
     * Loads players/0 from the assets on the first call and caches it for the life of this
     * manager, so the activity passed on later calls is not used.
     */
    public Drawable getStdDogeImage(Activity activity) {
        if (this.dogeImage == null) {
            dogeImage = new ActivityUtils(activity).getPngImageFromAsset("players", "0");
        }

        return dogeImage;
    }

    public LeagueDao getLeagueDao() {
        return leagueDao;
    }

    private void readFormations(Context context) {
        String jsonContent;
        try {
            jsonContent = JsonUtils.jsonToStringFromAssetFolder("sb.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.formationDao = new FormationDao(AppManagerHelper.parseFormationsJsonData(jsonContent));
    }

    public ClubDao getClubDao() {
        return clubDao;
    }

    public NationDao getNationDao() {
        return nationDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public MyPacksDao getMyPacksDao() {
        return myPacksDao;
    }

    /**
     * Builds an unsaved card (id and playerId -1) for the player's career from saved state, and
     * returns null until name, nation and position are all set.
     */
    public Card getCareerCard() {
        if (stateService.getCareerName() == null) {
            return null;
        }

        if (stateService.getCareerNationId() == null) {
            return null;
        }

        if (stateService.getCareerPosition() == null) {
            return null;
        }

        Card card = new Card();
        card.id = -1;
        card.playerId = -1;
        card.nationId = stateService.getCareerNationId();
        card.name = stateService.getCareerName();
        card.position = stateService.getCareerPosition();

        // A club id of null or 0 means no club and leaves clubId and leagueId unset; a nonzero id
        // must exist in clubDao, because the result of findById is dereferenced directly.
        if (stateService.getCareerClubId() != null && stateService.getCareerClubId() != 0) {
            card.clubId = stateService.getCareerClubId();
            card.leagueId = clubDao.findById(card.clubId).leagueId;
        }

        // Overall is the level for the current XP, capped at 65. The types are: below 54 non-rare,
        // 54 to 64 rare, 65 TOTW; level 60, for example, gives a rare card.
        int overall = XPLevel.getLevelForXP(stateService.getXP()).level;
        if (overall > MAX_CAREER_OVERALL) {
            overall = MAX_CAREER_OVERALL;
        }

        if (overall < 54) {
            card.cardType = CardType.CAREER_NONRARE_BROZNE;
        } else if (overall < 65) {
            card.cardType = CardType.CAREER_RARE_BROZNE;
        } else {
            card.cardType = CardType.CAREER_TOTW_BROZNE;
        }
        card.overall = overall;

        card.vals = new HashMap<>();

        boolean forward = SquadBuilder.isForward(card.position);
        boolean midfielder = SquadBuilder.isMidfielder(card.position);
        // Only RW and LW count as attacking midfielders here; these position flags go to
        // AttributesWizard together with overall and rnd.
        boolean attackingMidfielder = "RW".equals(card.position) || "LW".equals(card.position);
        boolean defender = SquadBuilder.isDefender(card.position);

        // Seeding from name, position and nation makes the attributes deterministic: the same
        // career data gives the same stats on every call, and changing any of them rerolls them.
        // If the int sum overflows it just wraps, which still gives a fixed seed.
        Random rnd = new Random(card.name.hashCode() + card.position.hashCode() + card.nationId);

        AttributesWizard attributesWizard = new AttributesWizard(overall, forward, midfielder, attackingMidfielder, defender, rnd).invoke();
        int pac = attributesWizard.getPace();
        int dri = attributesWizard.getDribbling();
        int sho = attributesWizard.getShooting();
        int def = attributesWizard.getDefending();
        int pas = attributesWizard.getPassing();
        int phy = attributesWizard.getPhysical();

        // Stats are stored under the first six names in Card.attributes in the order pace,
        // dribbling, shooting, defending, passing, physical, so that list must hold the names in
        // this order.
        card.vals.put(Card.attributes.get(0), pac);
        card.vals.put(Card.attributes.get(1), dri);
        card.vals.put(Card.attributes.get(2), sho);
        card.vals.put(Card.attributes.get(3), def);
        card.vals.put(Card.attributes.get(4), pas);
        card.vals.put(Card.attributes.get(5), phy);
        return card;
    }

    /**
     * Builds a placeholder opponent card named PRO with the given rating, nation and position;
     * unlike getCareerCard it sets no attribute values.
     */
    public Card getOponentCard(int ovrRating,int nationId, int clubId, String position) {
        Card card = new Card();
        card.id = -1;
        card.playerId = -1;
        card.name = "PRO";
        card.position = position;
        card.nationId = nationId;

        // The club is attached only if clubId is nonzero and known to clubDao, so an unknown id is
        // ignored instead of failing.
        if (clubId != 0 && clubDao.findById(clubId) != null) {
            card.clubId = clubId;
            card.leagueId = clubDao.findById(card.clubId).leagueId;
        }

        int overall = ovrRating;
        if (overall > MAX_CAREER_OVERALL) {
            overall = MAX_CAREER_OVERALL;
        }

        // The thresholds differ from getCareerCard: here 54 to 60 is rare and 61 to 65 is TOTW, so
        // a rating of 62 gives a TOTW card here but a rare one for the career.
        if (overall < 54) {
            card.cardType = CardType.CAREER_NONRARE_BROZNE;
        } else if (overall <= 60) {
            card.cardType = CardType.CAREER_RARE_BROZNE;
        } else {
            card.cardType = CardType.CAREER_TOTW_BROZNE;
        }
        card.overall = overall;

        return card;
    }

    public StateServiceLogo getLogoStateService() {
        return stateServiceLogo;
    }

    public CardDao getWCCardDao() {
        return wcCardDao;
    }
}
