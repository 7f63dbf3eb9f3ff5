/*
 * Builds a nine-tile scratch card from cards drawn for a case. draw needs at least four cards from
 * generateScratch; it stores the fourth as the guarantee item and returns the first three, each
 * repeated three times.
 */
package com.solvenix.dogefut19.scratches;

import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.DrawCardService;
import com.solvenix.dogefut19.game.InventoryCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScratchGame {

    private Case aCase;
    private InventoryCard guarenteeItem;

    public ScratchGame(Case aCase) {
        this.aCase = aCase;
    }

    public InventoryCard getGuarenteeItem() {
        return guarenteeItem;
    }

    public List<InventoryCard> draw(CardDao cardDao, Random random) {

        DrawCardService drawCardService = new DrawCardService(random, aCase, cardDao.getList(), new ArrayList<>());
        List<Card> scratchCards = drawCardService.generateScratch();

        List<InventoryCard> scratchInvCards = new ArrayList<>();
        for (Card card : scratchCards) {
            InventoryCard inventoryCard = new InventoryCard();
            inventoryCard.card = card;
            scratchInvCards.add(inventoryCard);
        }

        // The guarantee item is taken from the current draw, so getGuarenteeItem returns null
        // until draw has run.
        guarenteeItem = scratchInvCards.get(3);


        List<InventoryCard> result = new ArrayList<>();
        result.add(scratchInvCards.get(0));
        result.add(scratchInvCards.get(0));
        result.add(scratchInvCards.get(0)); //3

        // Each nextInt bound is the list size plus one, so a copy can land at any position,
        // including the end. Example: with three entries, nextInt(4) picks 0 to 3.
        result.add(random.nextInt(4), scratchInvCards.get(1));//4
        result.add(random.nextInt(5), scratchInvCards.get(1));//5
        result.add(random.nextInt(6), scratchInvCards.get(1)); //6

        // The three entries for one card are the same InventoryCard object, not separate copies.
        result.add(random.nextInt(7), scratchInvCards.get(2));//7
        result.add(random.nextInt(8), scratchInvCards.get(2));//8
        result.add(random.nextInt(9), scratchInvCards.get(2));//9

        return result;
    }
}
