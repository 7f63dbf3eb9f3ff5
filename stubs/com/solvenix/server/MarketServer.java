// Stand-in for the game's market server, which the generated client com.solvenix.market.myApi
// talks to. It runs in the process and keeps everything in memory: the offers of the market, each
// player's daily reward streak and advent calendar, the lightning round and the daily check.
// MyApi.Builder.build() hands out clients of the one instance, made on first use. The lightning
// round's packs come from the game's pack table (packs.json), read from the app's assets.
package com.solvenix.server;

import android.app.ActivityThread;

import com.google.api.client.util.DateTime;
import com.solvenix.dogefut19.utils.JsonUtils;
import com.solvenix.market.myApi.model.AdventDayResult;
import com.solvenix.market.myApi.model.BestPriceResult;
import com.solvenix.market.myApi.model.BuyItemParams;
import com.solvenix.market.myApi.model.BuyItemResult;
import com.solvenix.market.myApi.model.DailyRewardResultNew;
import com.solvenix.market.myApi.model.FinalizeSellParams;
import com.solvenix.market.myApi.model.FinalizeSellResult;
import com.solvenix.market.myApi.model.FindPlayersItemsResult;
import com.solvenix.market.myApi.model.LightingRoundResult;
import com.solvenix.market.myApi.model.MyResponse;
import com.solvenix.market.myApi.model.MySaleItem;
import com.solvenix.market.myApi.model.PutOnSaleParams;
import com.solvenix.market.myApi.model.RemoveFromSaleParams;
import com.solvenix.market.myApi.model.RewardResult;
import com.solvenix.market.myApi.model.SaleResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Clock;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MarketServer {

    /**
     * The server's clock (UTC); the daily reward, advent calendar and lightning round follow it.
     */
    public static Clock clock = Clock.systemUTC();

    /**
     * Older clients are told a newer version exists.
     */
    private static final int NEWEST_CLIENT_VERSION = 96;
    private static final int OFFERS_PER_PLAYER = 20;
    private static final int DAILY_REWARD_DAYS = 5;
    private static final int ADVENT_DAYS = 24;
    /**
     * A lightning round runs every day from this hour to midnight, selling LIGHTING_ROUND_SIZE packs
     * of the pack table, each as many times as LIGHTING_ROUND_COINS pays for it (1 to
     * LIGHTING_ROUND_MAX_COUNT).
     */
    private static final int LIGHTING_ROUND_START_HOUR = 12;
    private static final int LIGHTING_ROUND_SIZE = 3;
    private static final int LIGHTING_ROUND_COINS = 50000;
    private static final int LIGHTING_ROUND_MAX_COUNT = 5;
    /**
     * The daily check's answer, whether real player names and pictures may be shown: these system
     * properties, both true when not set.
     */
    public static final String SHOW_NAMES = "market.showNames";
    public static final String SHOW_PICTURES = "market.showPictures";

    private static MarketServer instance;

    private final List<Offer> offers = new ArrayList<>();
    private final Map<String, DailyStreak> dailyStreaks = new HashMap<>();
    private final Set<String> claimedAdventDays = new HashSet<>();
    /**
     * The shown packs of the pack table, by kind ("type") in the table's order; read on first use.
     */
    private List<List<JSONObject>> packKinds;

    private MarketServer() {
    }

    public static synchronized MarketServer get() {
        if (instance == null) {
            instance = new MarketServer();
        }
        return instance;
    }

    public synchronized MyResponse sayHi7(String name) {
        return new MyResponse().setNam(Boolean.parseBoolean(System.getProperty(SHOW_NAMES, "true")))
                .setPic(Boolean.parseBoolean(System.getProperty(SHOW_PICTURES, "true")));
    }

    // ---- market ----

    /**
     * 0 listed, 1 this offer is already listed, 2 the player has OFFERS_PER_PLAYER offers.
     */
    public synchronized SaleResult putOnSale(PutOnSaleParams params) {
        int result;
        if (findOffer(params.getUid(), params.getItemGuid()) != null) {
            result = 1;
        } else if (countOffers(params.getUid()) >= OFFERS_PER_PLAYER) {
            result = 2;
        } else {
            Offer offer = new Offer();
            offer.uid = params.getUid();
            offer.guid = params.getItemGuid();
            offer.itemId = params.getItemId();
            offer.price = params.getPrice();
            offers.add(offer);
            result = 0;
        }
        return new SaleResult().setResult(result);
    }

    /**
     * 0 withdrawn, 1 already sold, 2 no such offer. forceRemove withdraws a sold offer too.
     */
    public synchronized SaleResult takeFromSale(RemoveFromSaleParams params) {
        Offer offer = findOffer(params.getUid(), params.getItemGuid());
        int result;
        if (offer == null) {
            result = 2;
        } else if (offer.buyDate != null && !Boolean.TRUE.equals(params.getForceRemove())) {
            result = 1;
        } else {
            offers.remove(offer);
            result = 0;
        }
        return new SaleResult().setResult(result);
    }

    /**
     * The price of the cheapest offer not sold yet, 0 when there is none.
     */
    public synchronized BestPriceResult findBestPrice(int itemId) {
        Offer best = findBestOffer(itemId);
        return new BestPriceResult().setPrice(best == null ? 0 : best.price);
    }

    /**
     * Buys the cheapest offer when the buyer pays at least its price: 0 with the price paid, 1
     * with the cheapest price when that is more than the buyer offered, 2 when nothing is on sale.
     */
    public synchronized BuyItemResult buyItem(BuyItemParams params) {
        Offer best = findBestOffer(params.getItemId());
        if (best == null) {
            return new BuyItemResult().setResult(2);
        }
        if (best.price > params.getPrice()) {
            return new BuyItemResult().setResult(1).setBestPrice(best.price);
        }
        best.buyDate = clock.millis();
        return new BuyItemResult().setResult(0).setTransactionPrice(best.price);
    }

    public synchronized FindPlayersItemsResult findPlayerItems(String uid) {
        List<MySaleItem> items = new ArrayList<>();
        for (Offer offer : offers) {
            if (offer.uid.equals(uid)) {
                items.add(new MySaleItem()
                        .setItemGuid(offer.guid)
                        .setItemId(offer.itemId)
                        .setPrice(offer.price)
                        .setBuyDate(offer.buyDate == null ? null : new DateTime(offer.buyDate)));
            }
        }
        return new FindPlayersItemsResult().setItems(items);
    }

    /**
     * Closes a sold offer so the seller can take the coins: 0 closed, 1 no such offer, 2 not sold
     * yet.
     */
    public synchronized FinalizeSellResult finalizeSell(FinalizeSellParams params) {
        Offer offer = findOffer(params.getUid(), params.getItemGuid());
        int result;
        if (offer == null) {
            result = 1;
        } else if (offer.buyDate == null) {
            result = 2;
        } else {
            offers.remove(offer);
            result = 0;
        }
        return new FinalizeSellResult().setResult(result);
    }

    private Offer findOffer(String uid, String guid) {
        for (Offer offer : offers) {
            if (offer.uid.equals(uid) && offer.guid.equals(guid)) {
                return offer;
            }
        }
        return null;
    }

    private int countOffers(String uid) {
        int count = 0;
        for (Offer offer : offers) {
            if (offer.uid.equals(uid)) {
                count++;
            }
        }
        return count;
    }

    /**
     * On equal prices the offer listed first.
     */
    private Offer findBestOffer(int itemId) {
        Offer best = null;
        for (Offer offer : offers) {
            if (offer.itemId == itemId && offer.buyDate == null && (best == null || offer.price < best.price)) {
                best = offer;
            }
        }
        return best;
    }

    // ---- lightning round ----

    public synchronized LightingRoundResult checkLightingRound(int version) {
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(ZoneOffset.UTC));
        boolean inRound = now.getHour() >= LIGHTING_ROUND_START_HOUR;
        LightingRoundResult result = new LightingRoundResult()
                .setHasNeverVersion(version < NEWEST_CLIENT_VERSION)
                .setInLightingRound(inRound);
        if (inRound) {
            long end = now.toLocalDate().plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            List<String> packs = new ArrayList<>();
            List<Integer> counts = new ArrayList<>();
            // Slot i of the round takes the kind whose turn it is, and of that kind's packs the
            // one whose turn it is: with the table's six kinds, even days sell packs, player picks
            // and llamas, odd days scratch cards, wheels and cases.
            List<List<JSONObject>> kinds = packKinds();
            for (int i = 0; i < LIGHTING_ROUND_SIZE; i++) {
                long turn = now.toLocalDate().toEpochDay() * LIGHTING_ROUND_SIZE + i;
                List<JSONObject> kind = kinds.get((int) (turn % kinds.size()));
                JSONObject pack = kind.get((int) (turn / kinds.size() % kind.size()));
                packs.add(pack.optString("id"));
                counts.add(Math.max(1, Math.min(LIGHTING_ROUND_MAX_COUNT, LIGHTING_ROUND_COINS / pack.optInt("price"))));
            }
            result.setRoundId(now.toLocalDate().toString())
                    .setRemaining((int) (end - now.toEpochSecond()))
                    .setPacks(packs)
                    .setCounts(counts);
        }
        return result;
    }

    private List<List<JSONObject>> packKinds() {
        if (packKinds == null) {
            Map<String, List<JSONObject>> kinds = new LinkedHashMap<>();
            try {
                JSONArray table = new JSONArray(JsonUtils.jsonToStringFromAssetFolder("packs.json", ActivityThread.currentApplication()));
                for (int i = 0; i < table.length(); i++) {
                    JSONObject pack = table.getJSONObject(i);
                    if (!pack.optBoolean("hidden")) {
                        kinds.computeIfAbsent(pack.getString("type"), type -> new ArrayList<>()).add(pack);
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
            packKinds = new ArrayList<>(kinds.values());
        }
        return packKinds;
    }

    // ---- daily reward ----

    /**
     * Claimed today: that day, not available. Otherwise the day after the one claimed yesterday
     * (after the last day, day 1 again), or day 1 when yesterday was missed.
     */
    public synchronized DailyRewardResultNew getRewardDay(String uid) {
        long today = today().toEpochDay();
        DailyStreak streak = dailyStreaks.get(uid);
        if (streak != null && streak.lastClaimDay == today) {
            return new DailyRewardResultNew().setAvailable(false).setDay(streak.lastDay);
        }
        int day = streak != null && streak.lastClaimDay == today - 1 ? streak.lastDay % DAILY_REWARD_DAYS + 1 : 1;
        return new DailyRewardResultNew().setAvailable(true).setDay(day);
    }

    public synchronized RewardResult checkDailyRewardDay(String uid, int day) {
        return new RewardResult().setRes(isDailyRewardDay(uid, day));
    }

    public synchronized RewardResult claimDailyReward(String uid, int day) {
        boolean claimable = isDailyRewardDay(uid, day);
        if (claimable) {
            DailyStreak streak = new DailyStreak();
            streak.lastClaimDay = today().toEpochDay();
            streak.lastDay = day;
            dailyStreaks.put(uid, streak);
        }
        return new RewardResult().setRes(claimable);
    }

    private boolean isDailyRewardDay(String uid, int day) {
        DailyRewardResultNew current = getRewardDay(uid);
        return current.getAvailable() && current.getDay() == day;
    }

    // ---- advent calendar ----

    /**
     * December 1 to 24 gives that day, negative once claimed; any other date gives 0.
     */
    public synchronized AdventDayResult getRewardAdventDay(String uid) {
        int day = adventDay();
        if (day != 0 && claimedAdventDays.contains(adventKey(uid, day))) {
            day = -day;
        }
        return new AdventDayResult().setDay(day);
    }

    public synchronized RewardResult checkAdventRewardDay(String uid, int day) {
        return new RewardResult().setRes(isAdventRewardDay(uid, day));
    }

    public synchronized RewardResult claimAdventReward(String uid, int day) {
        boolean claimable = isAdventRewardDay(uid, day);
        if (claimable) {
            claimedAdventDays.add(adventKey(uid, day));
        }
        return new RewardResult().setRes(claimable);
    }

    private boolean isAdventRewardDay(String uid, int day) {
        return day != 0 && day == adventDay() && !claimedAdventDays.contains(adventKey(uid, day));
    }

    private int adventDay() {
        LocalDate today = today();
        if (today.getMonth() == Month.DECEMBER && today.getDayOfMonth() <= ADVENT_DAYS) {
            return today.getDayOfMonth();
        }
        return 0;
    }

    private String adventKey(String uid, int day) {
        return uid + "/" + today().getYear() + "/" + day;
    }

    private LocalDate today() {
        return LocalDate.now(clock.withZone(ZoneOffset.UTC));
    }

    private static final class Offer {
        String uid;
        String guid;
        int itemId;
        int price;
        Long buyDate;
    }

    private static final class DailyStreak {
        long lastClaimDay;
        int lastDay;
    }
}
