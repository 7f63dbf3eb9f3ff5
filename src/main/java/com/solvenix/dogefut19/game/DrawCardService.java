/*
 * Builds card and club pools once from a pack definition and then draws random cards, clubs and
 * other rewards from them. The constructor sorts clubs by rarity, narrows allCards into a base
 * pool using the first filter in the Case that applies, and splits that pool into typed sub-lists
 * that later draws read. After the constructor, the shown methods only read these pools.
 * generatePack first fills the guaranteed slots through drawGuaranteeCards, then fills each
 * remaining slot from a sub-list chosen by weighted chance; the last slot may instead become a
 * club, a position-change card, a fixed card or a pick pack. Every draw shares one Random and,
 * except for scratch picks, passes through the rating-based acceptance test in drawRandomCard.
 */
package com.solvenix.dogefut19.game;

import android.util.Pair;

import com.solvenix.dogefut19.cards.CardPosModifiersDao;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.CaseDao;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * One instance serves one Case; its methods can be called repeatedly and in any order, because
 * none of them change the pools built in the constructor.
 */
public class DrawCardService {

    public static final int XBRAKER_PLAYER_ID = 1;
    public static final int DEV_PLAYER_ID = 0;
    public static final int DAVCZO_PLAYER_ID = 3;

    /**
     * The constructor uses isYoutuber on this list to keep these players' old PRO cards out of
     * proCards.
     */
    public static final List<Integer> youtubersPlayerId = Arrays.asList(XBRAKER_PLAYER_ID, DEV_PLAYER_ID, DAVCZO_PLAYER_ID);

    /**
     * The constructor finds devCard90 and devCard94 by the literal ids 1 and 2, which equal
     * DEV_90_CARD_ID and DEV_94_CARD_ID; changing these constants alone does not change which
     * cards are found.
     */
    public static final int DEV_90_CARD_ID = 1;
    public static final int DEV_94_CARD_ID = 2;
    public static final int DEV_97_CARD_ID = 3;
    public static final int DAVCZO_90_CARD_ID = 5;
    public static final int DAVCZO_94_CARD_ID = 6;
    public static final int DAVCZO_97_CARD_ID = 7;

    /**
     * A scratch result must hold this many cards with at least this many distinct card types
     * before generateScratch adds its extra silver card.
     */
    private static final int SCRATCH_COUNT = 3;

    /**
     * Club ids whose non-red cards from the base pool go into championsCards; the list is only
     * read with contains.
     */
    private static List<Integer> championsTeams = Arrays.asList(10029, 21, 22, 34, 110468, 315, 100765, 231, 325, 236, 66, 69, 73, 9, 10, 11, 18, 101059, 240, 241, 243, 461, 45, 48, 52, 44, 900, 234, 278, 245, 247);
    private Random random;
    /**
     * Base pool after the Case filter. Most typed lists below are subsets of it, while allCards
     * stays unfiltered for the old-card lists, the dev cards and the not-have pack.
     */
    private List<Card> cards;
    private List<Card> allCards;
    private Case caseData;

    private List<Card> screamCards = new ArrayList<>();
    private List<Card> totgsCards = new ArrayList<>();
    private List<Card> ptgCards = new ArrayList<>();
    private List<Card> redCards = new ArrayList<>();
    private List<Card> totsCards = new ArrayList<>();
    private List<Card> tots92Cards = new ArrayList<>();
    private List<Card> bronzeCards = new ArrayList<>();
    private List<Card> silverCards = new ArrayList<>();
    private List<Card> silverTotwCards = new ArrayList<>();
    private List<Card> goldCards = new ArrayList<>();
    private List<Card> rareGoldCards = new ArrayList<>();

    private List<Card> totwCards = new ArrayList<>();
    private List<Card> totw84Cards = new ArrayList<>();
    private List<Card> totyCards = new ArrayList<>();
    private List<Card> greenCards = new ArrayList<>();
    private List<Card> otwCards = new ArrayList<>();
    private List<Card> legendCards = new ArrayList<>();
    private List<Card> optimusCards = new ArrayList<>();
    private List<Card> motmCards = new ArrayList<>();
    private List<Card> swapCards = new ArrayList<>();
    private List<Card> proCards = new ArrayList<>();
    private List<Card> championsCards = new ArrayList<>();
    private List<Card> oldTotwCards = new ArrayList<>();
    private List<Card> blueUclCards = new ArrayList<>();
    private List<Card> futmasCards = new ArrayList<>();
    private List<Card> futureCards = new ArrayList<>();
    /**
     * Filled only when undroppableGuarantee is set and no earlier filter matched; it holds old
     * regular cards taken straight from allCards.
     */
    private List<Card> undroppableCards = new ArrayList<>();

    /**
     * Takes fifteen card types at once, so a card in it can also sit in a narrower list such as
     * screamCards, futmasCards or futureCards.
     */
    private List<Card> specialCards = new ArrayList<>();
    private List<Card> birCards = new ArrayList<>();
    private List<Card> totksCards = new ArrayList<>();

    /**
     * Found by id in allCards whatever the filter. createPlayerInfo reads card.id, so a dev_pack
     * Case needs a card with this id to exist.
     */
    private Card devCard94;
    private Card devCard90;

    private List<Club> clubs;
    /**
     * Filled from the rarity codes in the constructor; drawRandomClub picks only from these six
     * lists.
     */
    private List<Club> bronzeNonRareClubs = new ArrayList<>();
    private List<Club> bronzeRareClubs = new ArrayList<>();
    private List<Club> silverNonRareClubs = new ArrayList<>();
    private List<Club> silverRareClubs = new ArrayList<>();
    private List<Club> goldNonRareClubs = new ArrayList<>();
    private List<Club> goldRareClubs = new ArrayList<>();

    public static boolean isYoutuber(int playerId) {
        return youtubersPlayerId.contains(playerId);
    }

    /**
     * Builds the pools in three passes: clubs by rarity, then the base pool from the Case filter,
     * then the typed lists from that base pool.
     */
    public DrawCardService(Random random, Case caseData, List<Card> allCards, List<Club> clubs) {
        this.clubs = clubs;
        this.random = random;
        this.caseData = caseData;
        this.allCards = allCards;
        cards = new ArrayList<>();

        // Rarity 0 and 1 are gold rare and non-rare, 2 and 3 silver, 4 and 5 bronze; a club with
        // any other value lands in no list, so drawRandomClub cannot return it.
        for (Club club : this.clubs) {
            switch (club.rarity) {
                case 0:
                    goldRareClubs.add(club);
                    break;
                case 1:
                    goldNonRareClubs.add(club);
                    break;
                case 2:
                    silverRareClubs.add(club);
                    break;
                case 3:
                    silverNonRareClubs.add(club);
                    break;
                case 4:
                    bronzeRareClubs.add(club);
                    break;
                case 5:
                    bronzeNonRareClubs.add(club);
                    break;
            }
        }

        // Old TOTW-type and HERO cards are gathered from allCards only when the Case guarantees
        // them, whichever filter applies below.
        if (caseData.oldTotwGuarantee != 0) {
            for (Card card : allCards) {
                if (((card.cardType.isTotw() || (card.cardType == CardType.HERO)) && card.old)) {
                    oldTotwCards.add(card);
                }
            }
        }


        // Only the first matching filter applies, in this order: nation, league, the four stat
        // guarantees, the four position guarantees, then undroppable. For example, a Case with
        // both leagueId and pacGuarantee set uses only the league. Every branch except the
        // undroppable one keeps only cards that are not old.
        if (caseData.nationId != null) {
            for (Card card : allCards) {
                if (caseData.nationId == card.nationId && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.leagueId != null) {
            for (Card card : allCards) {
                if (caseData.leagueId == card.leagueId && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.pacGuarantee != 0) {
            for (Card card : allCards) {
                // Passes cards whose attribute at index 0 of Card.attributes is 70 or more and
                // whose position string is not GK; the next three branches repeat this test with
                // indices 5, 1 and 2.
                if (card.vals.get(Card.attributes.get(0)) >= 70 && !"GK".equals(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.phyGuarantee != 0) {
            for (Card card : allCards) {
                if (card.vals.get(Card.attributes.get(5)) >= 70 && !"GK".equals(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.driGuarantee != 0) {
            for (Card card : allCards) {
                if (card.vals.get(Card.attributes.get(1)) >= 70 && !"GK".equals(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.shoGuarantee != 0) {
            for (Card card : allCards) {
                if (card.vals.get(Card.attributes.get(2)) >= 70 && !"GK".equals(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.forwardGuarantee != 0) {
            for (Card card : allCards) {
                if (SquadBuilder.isForward(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.midfielderGuarantee != 0) {
            for (Card card : allCards) {
                if (SquadBuilder.isMidfielder(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.defenderGuarantee != 0) {
            for (Card card : allCards) {
                if (SquadBuilder.isDefender(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.goalkeeperGuarantee != 0) {
            for (Card card : allCards) {
                if (card.isGoalkeeper() && !card.old) {
                    cards.add(card);
                }
            }
        } else if (caseData.undroppableGuarantee != 0) {
            // This branch fills undroppableCards instead of cards, so for such a Case the base
            // pool and every typed list built from it stay empty.
            for (Card card : allCards) {
                if (card.cardType.isRegular() && card.old) {
                    undroppableCards.add(card);
                }
            }
        } else {
            // With no filter, every non-old card enters the base pool. Old cards are dropped,
            // except old PRO cards of players outside youtubersPlayerId, which go to proCards;
            // this is the only place proCards is filled.
            for (Card card : allCards) {
                if (!card.old) {
                    cards.add(card);
                } else {
                    if (card.cardType == CardType.PRO) {
                        if (!isYoutuber(card.playerId))
                            proCards.add(card);
                    }
                }
            }
        }

        // Searches allCards rather than the base pool, so the dev cards are found even when the
        // filter excludes them; if ids repeat, the last matching card wins.
        for (Card card : allCards) {
            if (card.id == 1) {
                devCard90 = card;
            }
            if (card.id == 2) {
                devCard94 = card;
            }
        }

        // Typed lists come from the filtered pool, so a nation or league Case draws its typed
        // slots only from that nation or league. The checks are independent ifs, so one card can
        // land in several lists; for example, a RARE_GOLD card goes to both goldCards and
        // rareGoldCards.
        for (Card card : cards) {
            if (!card.cardType.isRed()) {
                if (championsTeams.contains(card.clubId)) {
                    championsCards.add(card);
                }
            }

            if (card.cardType == CardType.FUTMAS || card.cardType == CardType.CHAMP || card.cardType == CardType.EUROPA || card.cardType == CardType.EUROTOTW || card.cardType == CardType.FLASH || card.cardType == CardType.RTTF || card.cardType == CardType.OTW || card.cardType == CardType.SWAP || card.cardType == CardType.SWAP_REWARD
                    || card.cardType == CardType.RB || card.cardType == CardType.SCREAM || card.cardType == CardType.HERO || card.cardType == CardType.TOTGS || card.cardType == CardType.TOTYN || card.cardType == CardType.FS) {
                specialCards.add(card);
            }
            if (card.cardType == CardType.NONRARE_BRONZE || card.cardType == CardType.RARE_BRONZE) {
                bronzeCards.add(card);
            }
            if (card.cardType == CardType.NONRARE_SILVER || card.cardType == CardType.RARE_SILVER) {
                silverCards.add(card);
            }
            if (card.cardType == CardType.NONRARE_GOLD || card.cardType == CardType.RARE_GOLD) {
                goldCards.add(card);
            }
            if (card.cardType == CardType.RARE_GOLD) {
                rareGoldCards.add(card);
            }
            if (card.cardType == CardType.RED_GOLD || card.cardType == CardType.RED_SILVER) {
                redCards.add(card);
            }

            // LEGENDP cards go to both legendCards and optimusCards.
            if (card.cardType == CardType.LEGEND || card.cardType == CardType.LEGENDP) {
                legendCards.add(card);
            }

            if (card.cardType == CardType.LEGENDP) {
                optimusCards.add(card);
            }

            if (card.cardType == CardType.TOTW_SILVER) {
                silverTotwCards.add(card);
            }

            if (card.cardType == CardType.CHAMP) {
                blueUclCards.add(card);
            }

            if (card.cardType == CardType.FUTMAS) {
                futmasCards.add(card);
            }

            if (card.cardType == CardType.FS) {
                futureCards.add(card);
            }

            // PTG and PTGS cards share one list, which ptgGuarantee draws from.
            if (card.cardType == CardType.PTG) {
                ptgCards.add(card);
            }

            if (card.cardType == CardType.PTGS) {
                ptgCards.add(card);
            }

            if (card.cardType == CardType.SCREAM) {
                screamCards.add(card);
            }

            if (card.cardType == CardType.TOTGS) {
                totgsCards.add(card);
            }

            // isInform, not a fixed cardType check, decides membership in totwCards.
            if ((card.isInform())) {
                totwCards.add(card);
            }

            // Only TOTW_GOLD cards rated 84 or higher qualify.
            if ((card.cardType == CardType.TOTW_GOLD && card.overall >= 84)) {
                totw84Cards.add(card);
            }

            if ((card.cardType == CardType.MOTM || card.cardType == CardType.IMOTM || card.cardType == CardType.ORANGE)) {
                motmCards.add(card);
            }

            if ((card.cardType == CardType.TOTY)) {
                totyCards.add(card);
            }

            if ((card.cardType == CardType.GREEN)) {
                greenCards.add(card);
            }

            if ((card.cardType == CardType.OTW)) {
                otwCards.add(card);
            }

            if (card.cardType == CardType.SWAP || card.cardType == CardType.SWAP_REWARD) {
                swapCards.add(card);
            }

            if (card.cardType == CardType.TOTS_GOLD) {
                totsCards.add(card);

                // The test is strictly above 92, so a 92 goes only to totsCards and a 93 goes to
                // both lists.
                if (card.overall > 92) {
                    tots92Cards.add(card);
                }
            }

            if (card.cardType == CardType.BIR) {
                birCards.add(card);
            }

            // TOTGS cards with an id of 32000 or more form a subset of totgsCards.
            if (card.cardType == CardType.TOTGS && card.id >= 32000) {
                totksCards.add(card);
            }
        }
    }

    /**
     * isNew is true when the card id is not in the owned set; for example, owned ids {5, 9} and
     * card id 7 give isNew true.
     */
    public static CardInfo createPlayerInfo(Card card, Set<Integer> playerIds) {
        CardInfo ci = new CardInfo();
        ci.isNew = !playerIds.contains(card.id);
        ci.card = card;

        return ci;
    }

    /**
     * Pick packs are always marked new because no owned set is checked.
     */
    public static CardInfo createPlayerPickInfo(Case playerPickPack) {
        CardInfo ci = new CardInfo();
        ci.isNew = true;
        ci.playerPickPack = playerPickPack;

        return ci;
    }

    public static CardInfo createClubInfo(Club club, Set<Integer> clubIds) {
        CardInfo ci = new CardInfo();
        ci.isNew = !clubIds.contains(club.id);
        ci.club = club;

        return ci;
    }

    /**
     * Position-change cards are always marked not new.
     */
    public static CardInfo createPosCardInfo(PositionChangeCard positionChangeCard) {
        CardInfo ci = new CardInfo();
        ci.isNew = false;
        ci.positionChangeCard = positionChangeCard;

        return ci;
    }

    /**
     * cardIds and clubIds are the ids already owned and only decide isNew. The result lists
     * guaranteed cards first, then one entry per remaining slot, with any special item last.
     */
    public List<CardInfo> generatePack(Set<Integer> cardIds, Set<Integer> clubIds, CaseDao caseDao, int packCount) {
        List<CardInfo> cardInfos = new ArrayList<>();
        // The notHave code skips guarantees and slot logic and returns the fixed-size pack from
        // drawCardYouNotHavePack.
        if ("notHave".equals(caseData.code)) {
            return drawCardYouNotHavePack(cardIds);
        }

        List<Card> cardInfosGuaranteed = new ArrayList<>();
        // Remaining slots are the Case's player count minus the cards the guarantees already drew;
        // for example, 12 players with 3 guarantees leaves 9 slots. If the guarantees reach the
        // count, the loop below runs zero times.
        int count = caseData.getPlayersCount() - drawGuaranteeCards(caseData, cardInfosGuaranteed);

        for (Card card : cardInfosGuaranteed) {
            cardInfos.add(createPlayerInfo(card, cardIds));
        }

        // For 83+club and ptg the last slot becomes a gold rare club, and for club it comes from
        // drawRandomClub. Bronze, silver and gold packs get a club on a 1 in 10 roll made once per
        // pack. Short-circuit evaluation means other codes use no random number here, which keeps
        // the rest of a seeded sequence unchanged.
        boolean use83Club = "83+club".equals(caseData.code) || "ptg".equals(caseData.code);

        boolean useClub = "club".equals(caseData.code) || use83Club ||
                (("bronze".equals(caseData.code) || "silver".equals(caseData.code) || "gold".equals(caseData.code)) && random.nextInt(10) == 0);

        boolean useDevPack = "dev_pack".equals(caseData.code);
        // pos_pack gets a position-change card as its last slot on a 1 in 5 roll, while
        // pos_pack_code always gets one.
        boolean usePosChangePack = "pos_pack".equals(caseData.code) && random.nextInt(5) == 0;
        boolean usePosChangePackCode = "pos_pack_code".equals(caseData.code);


        // nextInt(100) < 15 gives goldpick a 15 in 100 chance of ending with a pick pack.
        boolean usePick = "goldpick".equals(caseData.code) && random.nextInt(100) < 15;

        boolean test87 = "87test".equals(caseData.code);

        for (int i = 0; i < count; i++) {
            // Only the last slot can be replaced, and the checks run in this order: position
            // change, club, dev card, pick. A Case that matches two of them gets the first.
            boolean last = (i == count - 1);
            if (last && (usePosChangePack || usePosChangePackCode)) {
                // The id is an index from 0 to count minus 1 into CardPosModifiersDao and is
                // stored on the card so the same pair can be found again.
                int id = random.nextInt(CardPosModifiersDao.getCardCount());
                Pair<String, String> posPair = CardPosModifiersDao.getCardByNum(id);
                PositionChangeCard positionChangeCard = new PositionChangeCard();
                positionChangeCard.id = id;
                positionChangeCard.positionFrom = posPair.first;
                positionChangeCard.positionTo = posPair.second;
                CardInfo cardInfo = createPosCardInfo(positionChangeCard);
                cardInfos.add(cardInfo);
                continue;
            }
            if (last && useClub) {
                CardInfo cardInfo = createClubInfo(use83Club ? randomFromList(goldRareClubs) : drawRandomClub(), clubIds);
                cardInfos.add(cardInfo);
                continue;
            }
            if (last && useDevPack) {
                CardInfo cardInfo = createPlayerInfo(devCard94, cardIds);
                cardInfos.add(cardInfo);
                continue;

            }

            // Picks one of the two pick packs with even odds; when the boolean is true, case2 is
            // replaced by case1.
            if (last && usePick) {

                Case case1 = caseDao.findByKey("pick");
                Case case2 = caseDao.findByKey("pick2");
                boolean b = random.nextBoolean();
                if (b) {
                    case2 = case1;
                }
                CardInfo cardInfo = createPlayerPickInfo(case2);
                cardInfos.add(cardInfo);
                continue;
            }

            // A new weighted pool is chosen for every slot, so slots in one pack can come from
            // different rarities.
            List<Card> listToDraw = getListForCard(caseData);

            // Passing cardInfosGuaranteed stops a slot from repeating a guaranteed card. Slot
            // cards are not added to that list, so two slots can still yield the same card.
            Card card88 = drawRandomCard(listToDraw, cardInfosGuaranteed);

            // For 87test the first slot is replaced by the card with id 500025 from allCards; if
            // no such card exists, the drawn card stays.
            if (test87 && i == 0) {
                for (Card card : allCards) {
                    if (card.id == 500025) card88 = card;
                }
            }

            CardInfo card = createPlayerInfo(card88, cardIds);

            cardInfos.add(card);

        }
        return cardInfos;
    }

    /**
     * Returns 12 cards that are distinct by Card's equals and hashCode. It takes as many unowned
     * non-PRO cards as exist, up to 12, then fills the rest from all cards. The HashSet makes
     * repeated picks retry instead of count, and the result follows set iteration order, not draw
     * order.
     */
    private List<CardInfo> drawCardYouNotHavePack(Set<Integer> cardIds) {

        List<Card> listToDraw = new ArrayList<>();
        Set<Card> set = new HashSet<>();

        for (Card card : allCards) {
            if (!cardIds.contains(card.id) && card.cardType != CardType.PRO) {
                listToDraw.add(card);
            }
        }

        // Capping at the pool size lets the first loop end when fewer than 12 unowned cards exist;
        // for example, 5 unowned cards give those 5 plus 7 drawn from allCards, which may include
        // owned ones.
        int count = Math.min(listToDraw.size(), 12);

        while (set.size() < count) {
            set.add(randomFromList(listToDraw));
        }

        while (set.size() < 12) {
            set.add(randomFromList(allCards));
        }

        List<CardInfo> cardInfos = new ArrayList<>();
        for (Card card : set) {
            cardInfos.add(createPlayerInfo(card, cardIds));
        }

        return cardInfos;
    }

    /**
     * Draws each guaranteed category as many times as its Case field says, appends the cards to
     * guaranteed and returns how many were added; a zero or negative field adds none. guaranteed
     * is also the exclusion list, so no card repeats across guarantees in one call. The loop order
     * fixes both the pack order and the order of random calls. A category whose list is empty
     * makes randomFromList throw.
     */
    private int drawGuaranteeCards(Case caseData, List<Card> guaranteed) {
        int guaranteeCount = 0;

        for (int i = 0; i < caseData.totksGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(totksCards, guaranteed));
        }

        for (int i = 0; i < caseData.birGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(birCards, guaranteed));
        }

        for (int i = 0; i < caseData.totsGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(totsCards, guaranteed));
        }

        for (int i = 0; i < caseData.undroppableGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(undroppableCards, guaranteed));
        }

        for (int i = 0; i < caseData.tots92Guarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(tots92Cards, guaranteed));
        }


        for (int i = 0; i < caseData.bronzeGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(bronzeCards, guaranteed));
        }

        for (int i = 0; i < caseData.oldTotwGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(oldTotwCards, guaranteed));
        }

        for (int i = 0; i < caseData.goldGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(goldCards, guaranteed));
        }
        for (int i = 0; i < caseData.silverGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(silverCards, guaranteed));
        }
        for (int i = 0; i < caseData.totwGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(totwCards, guaranteed));
        }

        for (int i = 0; i < caseData.totw84Guarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(totw84Cards, guaranteed));
        }
        for (int i = 0; i < caseData.chlGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(championsCards, guaranteed));
        }

        for (int i = 0; i < caseData.motmGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(motmCards, guaranteed));
        }

        for (int i = 0; i < caseData.otwGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(otwCards, guaranteed));
        }

        for (int i = 0; i < caseData.screamGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(screamCards, guaranteed));
        }

        for (int i = 0; i < caseData.redGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(redCards, guaranteed));
        }

        for (int i = 0; i < caseData.ptgGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(ptgCards, guaranteed));
        }

        for (int i = 0; i < caseData.optimusGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(optimusCards, guaranteed));
        }

        for (int i = 0; i < caseData.futmasGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(futmasCards, guaranteed));
        }
        for (int i = 0; i < caseData.totyGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(totyCards, guaranteed));
        }
        for (int i = 0; i < caseData.greenGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(greenCards, guaranteed));
        }

        for (int i = 0; i < caseData.legendGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(legendCards, guaranteed));
        }


        for (int i = 0; i < caseData.specialGuarantee; i++) {
            guaranteeCount++;
            guaranteed.add(drawRandomCard(specialCards, guaranteed));
        }


        // Adds one card from the base pool rated at or above rankGuarantee, leaving out red types;
        // for example, 85 admits 85 and up. drawRandomCard's rating test still applies, so a high
        // rank means more retries.
        if (caseData.rankGuarantee != null) {

            List<Card> list = new ArrayList<>();
            for (Card card : cards) {
                if (card.overall >= caseData.rankGuarantee && !card.cardType.isRed())
                    list.add(card);
            }

            guaranteeCount++;
            guaranteed.add(drawRandomCard(list, guaranteed));
        }
        return guaranteeCount;
    }

    /**
     * One roll from 0 to 9 picks the tier. For bronze, 0 to 4 gives bronze non-rare, 5 to 7 bronze
     * rare, 8 silver non-rare and 9 silver rare; silver shifts the same split up one tier. Any
     * other code gives gold non-rare for 0 to 6 and gold rare for 7 to 9, so a gold pack rolling 7
     * draws a gold rare club.
     */
    private Club drawRandomClub() {
        boolean silver = "silver".equals(caseData.code);
        boolean gold = "gold".equals(caseData.code);
        boolean bronze = "bronze".equals(caseData.code);
        int r = random.nextInt(10);
        List<Club> list = bronze ? (r < 5 ? bronzeNonRareClubs : (r < 8 ? bronzeRareClubs : (r < 9 ? silverNonRareClubs : silverRareClubs))) : (silver ? (
                (r < 5 ? silverNonRareClubs : (r < 8 ? silverRareClubs : (r < 9 ? goldNonRareClubs : goldRareClubs)))
        ) : (r < 7 ? goldNonRareClubs : goldRareClubs));

        return randomFromList(list);
    }

    /**
     * Picks uniformly, then accepts the card with a per-1000 chance taken from its rating,
     * retrying on rejection. For example, an 88 gets 50 and passes when nextInt(1000)+1 is 1 to
     * 50, a 5% chance, while a 97 LEGEND gets 5/3 = 1, a 0.1% chance. Cards rated 80 or below get
     * 1000 and always pass.
     */
    private Card drawRandomCard(List<Card> listToDraw, List<Card> guaranteed) {
        int chance;
        Card card;
        // Higher-rated cards are accepted less often; already drawn cards are skipped
        do {
            card = randomFromList(listToDraw);
            // Each band uses a strict lower bound, so a 96 falls in the above-95 band with 9, and
            // an 82 in the above-81 band with 300.
            if (card.overall > 96) {
                chance = 5;
            } else if (card.overall > 95) {
                chance = 9;
            } else if (card.overall > 90) {
                chance = 19;
            } else if (card.overall > 87) {
                chance = 50;
            } else if (card.overall > 85) {
                chance = 80;
            } else if (card.overall > 82) {
                chance = 150;
            } else if (card.overall > 81) {
                chance = 300;
            } else if (card.overall > 80) {
                chance = 600;
            } else {
                chance = 1000;
            }

            if (card.cardType == CardType.LEGEND) {
                chance /= 3;
            }

            if (card.cardType == CardType.LEGENDP) {
                chance /= 3;
            }

            if (chance == 0) chance = 1;
        } while (guaranteed.contains(card) || random.nextInt(1000) + 1 > chance);

        return card;
    }


    /**
     * Returns the full club list given to the constructor, with no filtering.
     */
    public List<Club> getListForClub(Case caseData) {
        return clubs;
    }

    /**
     * Makes a weighted choice among 14 typed pools: a roll from 0 to sum minus 1 walks the running
     * totals and takes the first pool whose total exceeds it. With bronze 10, silver 30, gold 60
     * and the rest 0, the sum is 100, and a roll of 25 passes 10, stops at 40 and gives
     * silverCards. The weights must sum above zero, because nextInt rejects a non-positive bound.
     * The chosen pool itself is returned, not a copy.
     */
    public List<Card> getListForCard(Case caseData) {
        List<Card> list = new ArrayList<>();
        // array and chanceArray must list pools in the same order, because index j links each
        // weight to its pool.
        List<Card>[] array = new List[]{bronzeCards, silverCards, goldCards, totwCards, legendCards
                , otwCards, totyCards, totsCards, screamCards, totgsCards, motmCards, swapCards, futmasCards, futureCards};
        int[] chanceArray = new int[]{
                caseData.bronzeChance, caseData.silverChance, caseData.goldChance, caseData.totwChance,
                caseData.legendChance, caseData.otwChance, caseData.totyChance, caseData.totsChance,
                caseData.screamChance, caseData.totgsChance, caseData.motmChance, caseData.swapChance, caseData.futmasChance, caseData.futureChance
        };

        int maxChance = caseData.goldChance + caseData.silverChance + caseData.bronzeChance
                + caseData.legendChance + caseData.totwChance + caseData.otwChance + caseData.totyChance + caseData.totsChance + caseData.screamChance + caseData.totgsChance + caseData.motmChance + caseData.swapChance + caseData.futmasChance + caseData.futureChance;

        int i = random.nextInt(maxChance);

        int calculatedChance = 0;
        int j = 0;

        for (int chance : chanceArray) {
            calculatedChance += chance;

            if (i < calculatedChance) {
                list = array[j];
                break;
            }

            j++;
        }
        return list;
    }

    /**
     * Uniform pick; an empty list makes nextInt(0) throw IllegalArgumentException.
     */
    private <T> T randomFromList(List<T> list) {
        return list.get(random.nextInt(list.size()));
    }

    /**
     * One roll from 0 to 99 picks the upgrade tier and pool for each llama code. llama1 gives 25%
     * silver, 55% rare gold and 20% swap, scream or OTW; llama2 gives 25% gold, 55% swap, scream,
     * OTW or TOTW, and 20% blue UCL; llama3 splits 50/50 between blue UCL and legends; llama4
     * gives 40% blue UCL and 60% legends. This calls equals on caseData.code, so the code must be
     * non-null, and other codes return the LLamaDraw with its defaults.
     */
    public LLamaDraw generateLlamaDraw() {
        LLamaDraw lLamaDraw = new LLamaDraw();
        int r = this.random.nextInt(100);

        if (caseData.code.equals("llama1")) {
            if (r < 25) {
                lLamaDraw.finalUpgrade = 1;
                lLamaDraw.card = drawRandomCard(silverCards);
            } else if (r < 80) {
                lLamaDraw.finalUpgrade = 2;
                lLamaDraw.card = drawRandomCard(rareGoldCards);
            } else {
                lLamaDraw.finalUpgrade = 3;
                // The mixed pool is built anew on each call, so the source lists stay unchanged.
                List<Card> list = new ArrayList<>(swapCards);
                list.addAll(screamCards);
                list.addAll(otwCards);
                lLamaDraw.card = drawRandomCard(list);
            }
        } else if (caseData.code.equals("llama2")) {
            if (r < 25) {
                lLamaDraw.finalUpgrade = 1;
                lLamaDraw.card = drawRandomCard(goldCards);
            } else if (r < 80) {
                lLamaDraw.finalUpgrade = 2;
                List<Card> list = new ArrayList<>(swapCards);
                list.addAll(screamCards);
                list.addAll(otwCards);
                list.addAll(totwCards);
                lLamaDraw.card = drawRandomCard(list);
            } else {
                lLamaDraw.finalUpgrade = 3;
                lLamaDraw.card = drawRandomCard(blueUclCards);
            }
        } else if (caseData.code.equals("llama3")) {
            if (r < 0) {
                lLamaDraw.finalUpgrade = 1;
                lLamaDraw.card = drawRandomCard(championsCards);
            } else if (r < 50) {
                lLamaDraw.finalUpgrade = 2;
                lLamaDraw.card = drawRandomCard(blueUclCards);
            } else {
                lLamaDraw.finalUpgrade = 3;
                lLamaDraw.card = drawRandomCard(legendCards);
            }
        } else if (caseData.code.equals("llama4")) {
            if (r < 40) {
                lLamaDraw.finalUpgrade = 2;
                lLamaDraw.card = drawRandomCard(blueUclCards);
            } else {
                lLamaDraw.finalUpgrade = 3;
                lLamaDraw.card = drawRandomCard(legendCards);
            }
        }

        return lLamaDraw;
    }

    /**
     * Passes a fresh empty list, so only the rating test can reject a card.
     */
    private Card drawRandomCard(List<Card> list) {
        return drawRandomCard(list, new ArrayList<Card>());
    }

    /**
     * Retries whole draws until the base cards have at least SCRATCH_COUNT distinct card types,
     * then appends one silver card. The base cards are the guarantees first, then picks to make up
     * SCRATCH_COUNT. The local list shadows the field, so this.cards is the base pool.
     */
    public List<Card> generateScratch() {
        List<Card> cards = new ArrayList<>();

        while (true) {
            cards.clear();

            // listToDraw is the same list as the local cards, so guarantees and plain picks
            // collect in the one list that the type check reads.
            List<Card> listToDraw = cards;
            int count = SCRATCH_COUNT - drawGuaranteeCards(caseData, listToDraw);

            for (int i = 0; i < count; i++) {
                // Plain picks come uniformly from the base pool, skipping drawRandomCard's rating
                // test and duplicate check.
                listToDraw.add(randomFromList(this.cards));
            }

            Set<CardType> set = new HashSet<>();

            for (Card card : cards) {
                set.add(card.cardType);
            }

            if (set.size() >= SCRATCH_COUNT) {
                // The extra silver card is added after the type check, so its type does not count
                // toward the distinct types.
                cards.add(randomFromList(this.silverCards));
                break;
            }
        }

        return cards;
    }

    /**
     * Tiers 1 and 2 draw bronze, 3 and 4 silver, 5 silver TOTW, 6 gold, 7 rare gold, 8 blue UCL, 9
     * TOTW, 10 OTW and 11 legends. Any other value, such as 0 or 12, draws from proCards, which
     * only an unfiltered Case fills.
     */
    public Card drawCardFor2048(int tierShow) {
        switch (tierShow) {
            case 1:
                return drawRandomCard(bronzeCards);
            case 2:
                return drawRandomCard(bronzeCards);
            case 3:
                return drawRandomCard(silverCards);
            case 4:
                return drawRandomCard(silverCards);
            case 5:
                return drawRandomCard(silverTotwCards);
            case 6:
                return drawRandomCard(goldCards);
            case 7:
                return drawRandomCard(rareGoldCards);
            case 8:
                return drawRandomCard(blueUclCards);
            case 9:
                return drawRandomCard(totwCards);
            case 10:
                return drawRandomCard(otwCards);
            case 11:
                return drawRandomCard(legendCards);
            default:
                return drawRandomCard(proCards);
        }
    }
}
