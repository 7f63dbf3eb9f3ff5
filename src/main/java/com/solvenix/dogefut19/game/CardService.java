/*
 * Answers every screen that reads or changes the player's cards, packs and collection counts.
 * generatePack builds a DrawCardService over all cards and clubs, sorts the draw with packOrder,
 * then writes cards, picks and items to the DAOs. Cards also go into the kept inventory through
 * insertInventoryCard, which keeps it sorted by inventoryOrder. Most methods that touch the kept
 * inventory or the true-name set are synchronized on this service, while club and position items
 * go to InventoryDao on each call. The best pack lives in StateService as a list of ids, which
 * getBestPack turns back into entries and prices anew. The *Info methods count each card of the
 * game against the set of card ids owned.
 */
package com.solvenix.dogefut19.game;

import android.util.Log;
import android.util.Pair;

import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cards.CardPosModifiersDao;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.career.PlayerPosition;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.CaseDao;
import com.solvenix.dogefut19.inventory.InventoryDao;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.OpenPackMission;
import com.solvenix.dogefut19.mycases.MyPacksDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * The player's cards and items: draws packs through DrawCardService, keeps the inventory
 * (Players.db through InventoryDao, owned packs through MyPacksDao) and the records built on it.
 * The inventory cards and the true-name list are read once and kept in memory; the lists handed
 * out are copies holding the same InventoryCard objects.
 */
public class CardService {

    /**
     * The slot count of the saved best pack, and also the size of getTop12Players.
     */
    private static final int BEST_PACK_SIZE = 12;
    private static final int PICK_DRAW_SIZE = 5;

    /**
     * The order of this list sets the order of getPositionsInfo.
     */
    private static final List<PlayerPosition> playerPositions = Arrays.asList(
            new PlayerPosition("GK", "Goalkeeper"),
            new PlayerPosition("RB", "Right Back"),
            new PlayerPosition("RWB", "Right Wing Back"),
            new PlayerPosition("CB", "Centre Back"),
            new PlayerPosition("LB", "Left Back"),
            new PlayerPosition("LWB", "Left Wing Back"),
            new PlayerPosition("CDM", "Defensive Midfielder"),
            new PlayerPosition("CM", "Central Midfielder"),
            new PlayerPosition("CAM", "Attacking Midfielder"),
            new PlayerPosition("RM", "Right Midfielder"),
            new PlayerPosition("LM", "Left Midfielder"),
            new PlayerPosition("RW", "Right Winger"),
            new PlayerPosition("LW", "Left Winger"),
            new PlayerPosition("RF", "Right Forward"),
            new PlayerPosition("LF", "Left Forward"),
            new PlayerPosition("CF", "Centre Forward"),
            new PlayerPosition("ST", "Striker"));

    private Random random;
    private CardDao cardDao;
    private StateService stateService;
    private NationDao nationDao;
    private InventoryDao inventoryDao;
    private PriceDao priceDao;
    private ClubDao clubDao;
    private MyPacksDao myPacksDao;
    private CaseDao caseDao;
    private LeagueDao leagueDao;

    /**
     * Checked first in hasTrueName, so when set, the other sources are never consulted.
     */
    private boolean trueNamesBool;
    /**
     * Null until the first read and again after purgeCardsFromMem. Once read, it is kept in
     * inventoryOrder by insertInventoryCard, removeFromInventory and the update methods.
     */
    private List<InventoryCard> inventoryCards;
    /**
     * Player ids whose name shows. It stays null until getTrueNames reads it.
     */
    private Set<Integer> trueNames;

    /**
     * Most valuable card first; copies of one card sit next to each other, oldest first.
     */
    private final Comparator<InventoryCard> inventoryOrder = new Comparator<InventoryCard>() {
        @Override
        public int compare(InventoryCard o1, InventoryCard o2) {
            int result = compareCards(o1.card, o2.card);
            // Two copies of the same card compare equal in compareCards, so inventoryId is the
            // only thing that tells them apart.
            return result != 0 ? result : compareInts(o1.inventoryId, o2.inventoryId);
        }
    };

    /**
     * Cards by value, best first, ahead of clubs, position cards and picks, which keep their
     * order; getBestCard takes the first entry.
     */
    private final Comparator<CardInfo> packOrder = new Comparator<CardInfo>() {
        @Override
        public int compare(CardInfo o1, CardInfo o2) {
            if (o1.isCard() && o2.isCard()) {
                return compareCards(o1.card, o2.card);
            }
            // A card against a non-card gives -compareInts(1, 0) = -1, so the card goes first. Two
            // non-cards give 0, and Collections.sort is stable, so they stay in draw order.
            return -compareInts(o1.isCard() ? 1 : 0, o2.isCard() ? 1 : 0);
        }
    };

    public CardService(Random random, CardDao cardDao, StateService stateService, NationDao nationDao, InventoryDao inventoryDao,
                       PriceDao priceDao, ClubDao clubDao, MyPacksDao myPacksDao, CaseDao caseDao, LeagueDao leagueDao) {
        this.random = random;
        this.cardDao = cardDao;
        this.stateService = stateService;
        this.nationDao = nationDao;
        this.inventoryDao = inventoryDao;
        this.priceDao = priceDao;
        this.clubDao = clubDao;
        this.myPacksDao = myPacksDao;
        this.caseDao = caseDao;
        this.leagueDao = leagueDao;
    }

    /**
     * Gives the same result as Integer.compare: -1, 0 or 1.
     */
    public static int compareInts(int x, int y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }

    public static List<PlayerPosition> getPlayerPositions() {
        return playerPositions;
    }

    private int compareCards(Card c1, Card c2) {
        // Sorts by higher price first, then higher overall, then lower card id. Cards priced 500
        // and 300 give -compareInts(500, 300) = -1, so the 500 card sorts first. Only two cards
        // with the same id compare equal.
        int result = -compareInts(getCardPrice(c1), getCardPrice(c2));
        if (result == 0) {
            result = -compareInts(c1.overall, c2.overall);
        }
        return result != 0 ? result : compareInts(c1.id, c2.id);
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public ClubDao getClubDao() {
        return clubDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public int getCardPrice(Card card) {
        // Every ordering and score in this service goes through this price.
        return priceDao.getCardPrice(card);
    }

    public String getClubForCard(int clubId) {
        Club club = clubDao.findById(clubId);
        // An unknown club id gives an empty code instead of null.
        return club == null ? "" : club.code;
    }

    /**
     * The server's answer at start-up: true means every name is shown.
     */
    public void setTrueNamesBool(boolean trueNamesBool) {
        this.trueNamesBool = trueNamesBool;
    }

    /**
     * A name shows when the server allows all names, the TRUENAMES code was used, or the player
     * was guessed once (table names).
     */
    public synchronized boolean hasTrueName(int playerId) {
        // The set is read from the database only when neither flag already allows the name.
        return trueNamesBool || stateService.isTrueNamesOn() || getTrueNames().contains(playerId);
    }

    public synchronized void updateShowTrueName(CardInfo cardInfo) {
        int playerId = cardInfo.card.playerId;
        // Set.add is false for a player already known, so each player's row is written once.
        if (getTrueNames().add(playerId)) {
            inventoryDao.insertTrueNamePlayer(playerId);
        }
    }

    private Set<Integer> getTrueNames() {
        if (trueNames == null) {
            // Read at the first call and kept until purgeCardsFromMem.
            trueNames = inventoryDao.getTrueNamesList();
        }
        return trueNames;
    }

    /**
     * Drops what was read from the database, e.g. after its tables were reset; the next call reads
     * them again.
     */
    public synchronized void purgeCardsFromMem() {
        // Nothing is reread here; the next getCachedInventory or getTrueNames call does it.
        inventoryCards = null;
        trueNames = null;
    }

    public PackInfo generatePack(Case aCase, boolean addToInventory) {
        // Uses the random given to the constructor.
        return generatePack(aCase, addToInventory, random);
    }

    /**
     * Draws one pack with the given random. With addToInventory the pack is the player's: its
     * cards and items are stored (a player pick becomes an owned pick pack), the opened-pack count
     * and the open-pack mission go up, and a pack worth more than the best one so far replaces it.
     * Without it (pack and play) nothing is stored or counted.
     */
    public synchronized PackInfo generatePack(Case aCase, boolean addToInventory, Random random) {
        // The owned clubs are handed to the draw together with the owned card ids and the
        // opened-pack count.
        Set<Integer> clubIds = new HashSet<>();
        for (InventoryItem inventoryItem : getInventoryClubList()) {
            clubIds.add(inventoryItem.club.id);
        }
        // A new draw service is built for every pack, over the full card and club lists.
        DrawCardService drawCardService = new DrawCardService(random, aCase, cardDao.getList(), clubDao.getList());
        List<CardInfo> cards = drawCardService.generatePack(getUniqueCardIds(), clubIds, caseDao, stateService.getOpenedPackCount());
        // Sorting first means the stored entries and the best-pack ids both follow packOrder.
        Collections.sort(cards, packOrder);

        if (addToInventory) {
            for (CardInfo cardInfo : cards) {
                if (cardInfo.isCard()) {
                    InventoryCard inventoryCard = new InventoryCard();
                    inventoryCard.card = cardInfo.card;
                    // This also files the card in the kept inventory when that has been read.
                    insertInventoryCard(inventoryCard);
                    cardInfo.inventoryCard = inventoryCard;
                } else if (cardInfo.isPlayerPick()) {
                    // The pick is stored as an owned pack of its code, and its entry keeps the new
                    // id.
                    cardInfo.inventoryPlayerPackId = myPacksDao.insertCase(cardInfo.playerPickPack.code);
                } else {
                    // Anything that is neither a card nor a pick is stored as an item holding its
                    // club or its position card.
                    InventoryItem inventoryItem = new InventoryItem();
                    inventoryItem.club = cardInfo.club;
                    inventoryItem.positionChangeCard = cardInfo.positionChangeCard;
                    inventoryDao.insertItemToInventory(inventoryItem);
                    cardInfo.inventoryItem = inventoryItem;
                }
            }
        }

        PackInfo packInfo = new PackInfo();
        packInfo.cards = cards;
        // Priced the same way getBestPack prices the saved pack, so the two scores can be
        // compared.
        packInfo.price = calcNewPackScore(cards);

        if (addToInventory) {
            stateService.increaseOpenedPackCount();
            MissionManager.increaseMissionCount(stateService, OpenPackMission.class);
            // Only a strictly higher score replaces the saved pack; a tie keeps the old one.
            if (packInfo.price > getBestPackScore()) {
                packInfo.isBest = true;
                List<Integer> ids = new ArrayList<>();
                for (CardInfo cardInfo : cards) {
                    // These ids are what getBestPack decodes.
                    ids.add(cardInfo.getCardInfoId());
                }
                // The state keeps 12 slots; 0 fills the slots of a smaller pack and is no card.
                while (ids.size() < BEST_PACK_SIZE) {
                    ids.add(0);
                }
                stateService.setBestPack(ids);
            }
        }
        return packInfo;
    }

    /**
     * A pack's score is what its entries sell for.
     */
    public int calcNewPackScore(List<CardInfo> cards) {
        // An empty list scores 0.
        int score = 0;
        for (CardInfo cardInfo : cards) {
            score += cardInfo.getPrice(priceDao);
        }
        return score;
    }

    /**
     * Five different droppable cards rated from min to max, both included.
     */
    public List<Card> generatePickDraw(Random random, int minOverall, int maxOverall) {
        List<Card> candidates = new ArrayList<>();
        for (Card card : cardDao.getList()) {
            // Cards marked old are left out, as are those outside the range.
            if (!card.old && card.overall >= minOverall && card.overall <= maxOverall) {
                candidates.add(card);
            }
        }
        // Shuffling with the caller's random makes the draw repeat for the same seed and card
        // list.
        Collections.shuffle(candidates, random);
        // Fewer than five come back when fewer cards qualify, and an empty list when none do.
        return new ArrayList<>(candidates.subList(0, Math.min(PICK_DRAW_SIZE, candidates.size())));
    }

    public LLamaDraw generateLlamaDraw(Case aCase) {
        // Unlike generatePack, this uses the service's own random and stores nothing.
        DrawCardService drawCardService = new DrawCardService(random, aCase, cardDao.getList(), clubDao.getList());
        return drawCardService.generateLlamaDraw();
    }

    /**
     * The saved best pack, rebuilt from the ids CardInfo.getCardInfoId gave its entries; with none
     * saved it is empty and its price 0.
     */
    public PackInfo getBestPack() {
        List<CardInfo> cards = new ArrayList<>();
        for (int id : stateService.getBestPack()) {
            CardInfo cardInfo = new CardInfo();
            // Non-negative ids are card ids. A negative id is read as a pick once -id reaches
            // PLAYER_PICK_SHIFT, otherwise as a position card once it reaches POSITION_SHIFT,
            // otherwise as the club with id -id.
            if (id >= 0) {
                cardInfo.card = cardDao.findById(id);
            } else if (-id >= CardInfo.PLAYER_PICK_SHIFT) {
                // Every pick entry becomes the PICK pack, whatever the rest of its id.
                cardInfo.playerPickPack = caseDao.findByKey(PackReward.PICK.getPackCode());
            } else if (-id >= CardInfo.POSITION_SHIFT) {
                // The position card's number is what is left of -id above POSITION_SHIFT.
                int num = -id - CardInfo.POSITION_SHIFT;
                Pair<String, String> positions = CardPosModifiersDao.getCardByNum(num);
                if (positions != null) {
                    PositionChangeCard positionChangeCard = new PositionChangeCard();
                    positionChangeCard.id = num;
                    positionChangeCard.positionFrom = positions.first;
                    positionChangeCard.positionTo = positions.second;
                    cardInfo.positionChangeCard = positionChangeCard;
                }
            } else {
                cardInfo.club = clubDao.findById(-id);
            }
            // Entries that resolve to nothing are dropped, so the rebuilt pack can hold fewer than
            // 12. These include the 0 padding and ids whose card, club or position card can no
            // longer be found.
            if (cardInfo.card != null || cardInfo.playerPickPack != null || cardInfo.positionChangeCard != null
                    || cardInfo.club != null) {
                cards.add(cardInfo);
            }
        }
        PackInfo packInfo = new PackInfo();
        packInfo.cards = cards;
        // Prices are the current ones, so the saved score can change as prices do.
        packInfo.price = calcNewPackScore(cards);
        return packInfo;
    }

    public int getBestPackScore() {
        // Rebuilds and reprices the saved pack on every call.
        return getBestPack().price;
    }

    /**
     * The 12 most valuable different cards owned; price is their score.
     */
    public synchronized PackInfo getTop12Players() {
        List<CardInfo> cards = new ArrayList<>();
        Set<Integer> cardIds = new HashSet<>();
        // The kept inventory is already in value order, so the first 12 different card ids are the
        // 12 most valuable. Later copies are skipped by the set.
        for (InventoryCard inventoryCard : getCachedInventory()) {
            // Checked before adding, so the loop stops as soon as 12 are in.
            if (cards.size() == BEST_PACK_SIZE) {
                break;
            }
            if (cardIds.add(inventoryCard.card.id)) {
                cards.add(createCardInfo(inventoryCard));
            }
        }
        PackInfo packInfo = new PackInfo();
        packInfo.cards = cards;
        packInfo.price = calcNewPackScore(cards);
        return packInfo;
    }

    private List<InventoryCard> getCachedInventory() {
        if (inventoryCards == null) {
            // Copying keeps the sort from touching the DAO's list. Every later binary-search
            // insert relies on this order.
            inventoryCards = new ArrayList<>(inventoryDao.getInventoryList());
            Collections.sort(inventoryCards, inventoryOrder);
            Log.i("smok", "inventory read: " + inventoryCards.size());
        }
        return inventoryCards;
    }

    private int insertInventoryCard(InventoryCard inventoryCard) {
        int inventoryId = inventoryDao.insertInventory(inventoryCard);
        // A cache that was never read stays null, and its next read gets the new row from the
        // database.
        if (inventoryCards != null) {
            // binarySearch returns -(insertion point) - 1 when no equal entry exists, so -index -
            // 1 recovers the slot. A result of -3 inserts at 2, which keeps the list in
            // inventoryOrder.
            int index = Collections.binarySearch(inventoryCards, inventoryCard, inventoryOrder);
            inventoryCards.add(index < 0 ? -index - 1 : index, inventoryCard);
        }
        return inventoryId;
    }

    /**
     * Returns the new inventory id.
     */
    public synchronized int addToInventory(Card card) {
        InventoryCard inventoryCard = new InventoryCard();
        inventoryCard.card = card;
        return insertInventoryCard(inventoryCard);
    }

    public synchronized int addToInventory(int cardId) {
        return addToInventory(cardDao.findById(cardId));
    }

    /**
     * Adds every card id of the list; returns how many were added.
     */
    public synchronized int addToInventory(List<Integer> cardIds) {
        for (int cardId : cardIds) {
            addToInventory(cardId);
        }
        // The count is the size of the list, so a repeated id counts each time.
        return cardIds.size();
    }

    /**
     * Stores cards received from somebody else as new entries of this inventory, changed
     * positions included.
     */
    public synchronized void addInventoryCards(List<InventoryCard> cards) {
        for (InventoryCard card : cards) {
            // A new object is stored for each received card. Only the card and the changed
            // position are taken over, not the sale or favourite flags.
            InventoryCard inventoryCard = new InventoryCard();
            inventoryCard.card = card.card;
            inventoryCard.changedPosition = card.changedPosition;
            insertInventoryCard(inventoryCard);
        }
    }

    /**
     * Club items are not kept in memory, so only the database is written.
     */
    public void addToInventoryItemInner(Club club) {
        InventoryItem inventoryItem = new InventoryItem();
        inventoryItem.club = club;
        inventoryDao.insertItemToInventory(inventoryItem);
    }

    public synchronized void removeFromInventory(int inventoryId) {
        inventoryDao.removeItem(inventoryId);
        // Checking the field first keeps a removal from loading the whole inventory just to drop
        // one entry.
        if (inventoryCards != null) {
            InventoryCard kept = findInventoryCard(inventoryId);
            if (kept != null) {
                // InventoryCard keeps Object.equals, so this removes that very object.
                inventoryCards.remove(kept);
            }
        }
    }

    public void removeFromInventory(InventoryCard inventoryCard) {
        removeFromInventory(inventoryCard.inventoryId);
    }

    public void removeFromInventory(CardInfo cardInfo) {
        removeFromInventory(cardInfo.inventoryCard);
    }

    public void removeInventoryItem(int inventoryItemId) {
        inventoryDao.removeInventoryItem(inventoryItemId);
    }

    public void removeInventoryItem(InventoryItem inventoryItem) {
        removeInventoryItem(inventoryItem.inventoryItemId);
    }

    /**
     * The update methods set the field on the given object and on the kept one.
     */
    public synchronized void updateOnSale(InventoryCard inventoryCard, boolean onSale) {
        // The order is the database first, then the caller's object, then the kept copy, which may
        // be that same object.
        inventoryDao.updateOnSale(inventoryCard.inventoryId, onSale);
        inventoryCard.onSale = onSale;
        // If the inventory was not read yet, this reads it after the database update, so it
        // already holds the new value.
        InventoryCard kept = findInventoryCard(inventoryCard.inventoryId);
        if (kept != null) {
            kept.onSale = onSale;
        }
    }

    public synchronized void updateFavorities(InventoryCard inventoryCard, boolean favorite) {
        inventoryDao.updateFavorite(inventoryCard.inventoryId, favorite);
        inventoryCard.favorite = favorite;
        InventoryCard kept = findInventoryCard(inventoryCard.inventoryId);
        if (kept != null) {
            kept.favorite = favorite;
        }
    }

    public synchronized void updateChangedPosition(InventoryCard inventoryCard, String changedPosition) {
        inventoryDao.updateChangedPosition(inventoryCard.inventoryId, changedPosition);
        inventoryCard.changedPosition = changedPosition;
        InventoryCard kept = findInventoryCard(inventoryCard.inventoryId);
        if (kept != null) {
            kept.changedPosition = changedPosition;
        }
    }

    public void updateItemOnSale(int inventoryItemId, boolean onSale) {
        inventoryDao.updateItemOnSale(inventoryItemId, onSale);
    }

    public void updateItemOnSale(InventoryItem inventoryItem, boolean onSale) {
        updateItemOnSale(inventoryItem.inventoryItemId, onSale);
        inventoryItem.onSale = onSale;
    }

    /**
     * A linear scan of the kept inventory, which is read first if needed.
     */
    private InventoryCard findInventoryCard(int inventoryId) {
        for (InventoryCard inventoryCard : getCachedInventory()) {
            if (inventoryCard.inventoryId == inventoryId) {
                return inventoryCard;
            }
        }
        return null;
    }

    public synchronized boolean cardExistsInInventroy(int inventoryId) {
        return findInventoryCard(inventoryId) != null;
    }

    public boolean itemExistsInInventroy(int inventoryItemId) {
        // Asks the database for items with that id and of any kind.
        return !inventoryDao.getInventoryItemList(inventoryItemId, null).isEmpty();
    }

    /**
     * Null when the inventory has no entry with this id.
     */
    public synchronized InventoryCard getInventoryCard(int inventoryId) {
        return findInventoryCard(inventoryId);
    }

    /**
     * The first owned copy of the card, or null.
     */
    public synchronized InventoryCard findCardByCardIdInInventory(int cardId) {
        for (InventoryCard inventoryCard : getCachedInventory()) {
            if (inventoryCard.card.id == cardId) {
                return inventoryCard;
            }
        }
        return null;
    }

    /**
     * Every owned card, most valuable first, copies of a card next to each other.
     */
    public synchronized List<InventoryCard> getInventoryList() {
        // A new list, so callers may reorder or trim it without touching the kept inventory.
        return new ArrayList<>(getCachedInventory());
    }

    /**
     * The owned cards a selector may offer. A null filter lets every card through; excluded holds
     * inventory ids.
     */
    public synchronized List<InventoryCard> getInventoryList(String position, League league, Club club, Set<Integer> excluded,
                                                             Integer minOverall, Integer maxOverall, boolean withoutOnSale,
                                                             boolean withoutFavorities) {
        List<InventoryCard> result = new ArrayList<>();
        for (InventoryCard inventoryCard : getCachedInventory()) {
            Card card = inventoryCard.card;
            // The position filter compares with getChangedPosition, not with the card's own
            // position field.
            if ((position == null || position.equals(inventoryCard.getChangedPosition()))
                    && (league == null || card.leagueId == league.id)
                    && (club == null || card.clubId == club.id)
                    && (excluded == null || !excluded.contains(inventoryCard.inventoryId))
                    && (minOverall == null || card.overall >= minOverall)
                    && (maxOverall == null || card.overall <= maxOverall)
                    && !(withoutOnSale && inventoryCard.onSale)
                    && !(withoutFavorities && inventoryCard.favorite)) {
                result.add(inventoryCard);
            }
        }
        return result;
    }

    public synchronized List<CardInfo> getInventoryCards() {
        List<CardInfo> result = new ArrayList<>();
        for (InventoryCard inventoryCard : getCachedInventory()) {
            result.add(createCardInfo(inventoryCard));
        }
        return result;
    }

    /**
     * The owned cards through the my-cards filters; a null filter lets every card through. pencil
     * keeps the cards whose position was changed, duplicatesOnly the copies after the first of a
     * card, and the inventory ids in squad are left out.
     */
    public synchronized List<CardInfo> getMyPlayers(boolean pencil, Integer nationId, Integer rank, CardType cardType,
                                                    Integer leagueId, Integer clubId, String position, boolean favorities,
                                                    boolean duplicatesOnly, List<Integer> squad) {
        List<CardInfo> result = new ArrayList<>();
        Set<Integer> seenCardIds = new HashSet<>();
        for (InventoryCard inventoryCard : getCachedInventory()) {
            Card card = inventoryCard.card;
            // Worked out before the filters, so copies are counted in inventory order. A later
            // copy stays a duplicate even when the first copy fails another filter.
            boolean duplicate = !seenCardIds.add(card.id);
            // pencil tests the changedPosition field itself, while the position filter goes
            // through getChangedPosition.
            if ((!pencil || inventoryCard.changedPosition != null)
                    && (nationId == null || card.nationId == nationId)
                    && (rank == null || card.overall == rank)
                    && (cardType == null || card.cardType == cardType)
                    && (leagueId == null || card.leagueId == leagueId)
                    && (clubId == null || card.clubId == clubId)
                    && (position == null || position.equals(inventoryCard.getChangedPosition()))
                    && (!favorities || inventoryCard.favorite)
                    && (!duplicatesOnly || duplicate)
                    && (squad == null || !squad.contains(inventoryCard.inventoryId))) {
                result.add(createCardInfo(inventoryCard));
            }
        }
        return result;
    }

    private CardInfo createCardInfo(InventoryCard inventoryCard) {
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = inventoryCard.card;
        cardInfo.inventoryCard = inventoryCard;
        return cardInfo;
    }

    public List<InventoryItem> getInventoryClubList() {
        // Item lists come from the database on each call, not from memory.
        return inventoryDao.getInventoryItemList(null, InventoryItem.InventoryItemKind.CLUB);
    }

    public List<InventoryItem> getInventoryCardPosList() {
        return inventoryDao.getInventoryItemList(null, InventoryItem.InventoryItemKind.CHANGE_POS);
    }

    /**
     * The inventory id of an owned position card for this change, or null.
     */
    public Integer getIdForChangePosItem(String positionFrom, String positionTo) {
        return inventoryDao.getIdForChangePosItem(positionFrom, positionTo);
    }

    /**
     * How many cards the game has.
     */
    public int getAllCardsCount() {
        return cardDao.getCount();
    }

    public synchronized Set<Integer> getUniqueCardIds() {
        // Copies of a card fall together, so the size is the number of different cards owned.
        Set<Integer> cardIds = new HashSet<>();
        for (InventoryCard inventoryCard : getCachedInventory()) {
            cardIds.add(inventoryCard.card.id);
        }
        return cardIds;
    }

    /**
     * How many cards the player owns, copies included.
     */
    public synchronized int getPlayersCount() {
        return getCachedInventory().size();
    }

    /**
     * What the owned cards sell for.
     */
    public synchronized long getScore() {
        // Summed as a long, so a large inventory cannot overflow the total of the int prices.
        long score = 0;
        for (InventoryCard inventoryCard : getCachedInventory()) {
            score += getCardPrice(inventoryCard.card);
        }
        return score;
    }

    /**
     * The card types the game's cards have, in CardType order; all counts the cards of a type,
     * have the different ones owned. The other *Info lists count the same way.
     */
    public List<CardTypeInfo> getCardTypesInfo() {
        // A type with no card never gets an entry.
        Map<CardType, CardTypeInfo> infos = new HashMap<>();
        // Read once, so the loop checks ownership against a set instead of the inventory list.
        Set<Integer> owned = getUniqueCardIds();
        for (Card card : cardDao.getList()) {
            CardTypeInfo info = infos.get(card.cardType);
            if (info == null) {
                info = new CardTypeInfo(card.cardType);
                infos.put(card.cardType, info);
            }
            info.all++;
            if (owned.contains(card.id)) {
                info.have++;
            }
        }
        List<CardTypeInfo> result = new ArrayList<>();
        // Walking the enum puts the result in CardType declaration order.
        for (CardType cardType : CardType.values()) {
            if (infos.containsKey(cardType)) {
                result.add(infos.get(cardType));
            }
        }
        return result;
    }

    /**
     * The leagues that have a logo, in their file order.
     */
    public List<LeagueInfo> getLeagueInfo() {
        List<LeagueInfo> result = new ArrayList<>();
        Map<Integer, LeagueInfo> infos = new HashMap<>();
        // Only these leagues get an entry, so cards of other leagues are not counted.
        for (League league : leagueDao.getVisibleLeagues()) {
            LeagueInfo info = new LeagueInfo(league);
            infos.put(league.id, info);
            result.add(info);
        }
        Set<Integer> owned = getUniqueCardIds();
        for (Card card : cardDao.getList()) {
            LeagueInfo info = infos.get(card.leagueId);
            if (info != null) {
                info.all++;
                if (owned.contains(card.id)) {
                    info.have++;
                }
            }
        }
        return result;
    }

    /**
     * The clubs of the league, in their file order.
     */
    public List<LeagueClubInfo> getClubInfo(Integer leagueId) {
        List<LeagueClubInfo> result = new ArrayList<>();
        Map<Integer, LeagueClubInfo> infos = new HashMap<>();
        for (Club club : clubDao.getList()) {
            // Clubs of other leagues are skipped, so only this league's cards are counted below.
            if (club.leagueId == leagueId) {
                LeagueClubInfo info = new LeagueClubInfo(club);
                infos.put(club.id, info);
                result.add(info);
            }
        }
        Set<Integer> owned = getUniqueCardIds();
        for (Card card : cardDao.getList()) {
            LeagueClubInfo info = infos.get(card.clubId);
            if (info != null) {
                info.all++;
                if (owned.contains(card.id)) {
                    info.have++;
                }
            }
        }
        return result;
    }

    /**
     * Every nation, in its file order; name is the nation's string resource name.
     */
    public List<CountryInfo> getCountriesInfo() {
        List<CountryInfo> result = new ArrayList<>();
        Map<Integer, CountryInfo> infos = new HashMap<>();
        for (Nation nation : nationDao.getList()) {
            CountryInfo info = new CountryInfo();
            info.countryId = nation.getId();
            info.name = nation.name;
            // The flag name comes from the id, so nation 45 gives "f_45".
            info.fileName = "f_" + info.countryId;
            infos.put(info.countryId, info);
            result.add(info);
        }
        Set<Integer> owned = getUniqueCardIds();
        for (Card card : cardDao.getList()) {
            CountryInfo info = infos.get(card.nationId);
            if (info != null) {
                info.all++;
                if (owned.contains(card.id)) {
                    info.have++;
                }
            }
        }
        return result;
    }

    /**
     * The overalls the game's cards have, highest first.
     */
    public List<RankInfo> getRanksInfo() {
        Map<Integer, RankInfo> infos = new HashMap<>();
        Set<Integer> owned = getUniqueCardIds();
        for (Card card : cardDao.getList()) {
            RankInfo info = infos.get(card.overall);
            if (info == null) {
                info = new RankInfo();
                info.rank = card.overall;
                infos.put(card.overall, info);
            }
            info.all++;
            if (owned.contains(card.id)) {
                info.have++;
            }
        }
        List<RankInfo> result = new ArrayList<>();
        // The TreeSet sorts the overalls and descendingSet reverses them: 75, 90 and 82 come out
        // as 90, 82, 75.
        for (int rank : new TreeSet<>(infos.keySet()).descendingSet()) {
            result.add(infos.get(rank));
        }
        return result;
    }

    /**
     * The positions the game's cards have, in getPlayerPositions order.
     */
    public List<PositionInfo> getPositionsInfo() {
        Map<String, PositionInfo> infos = new HashMap<>();
        Set<Integer> owned = getUniqueCardIds();
        for (Card card : cardDao.getList()) {
            PositionInfo info = infos.get(card.position);
            if (info == null) {
                info = new PositionInfo();
                info.position = card.position;
                infos.put(card.position, info);
            }
            info.all++;
            if (owned.contains(card.id)) {
                info.have++;
            }
        }
        List<PositionInfo> result = new ArrayList<>();
        // Card positions missing from playerPositions are left out of the result.
        for (PlayerPosition playerPosition : playerPositions) {
            if (infos.containsKey(playerPosition.code)) {
                result.add(infos.get(playerPosition.code));
            }
        }
        return result;
    }
}
