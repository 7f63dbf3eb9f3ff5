/*
 * Wraps one displayable item, which can be a player card, a club, a position change card or a
 * player pick pack, together with optional inventory state. Its id, price, image and tradability
 * are chosen by testing the fields in the same order each time: club, then position card, then
 * pick pack, then card. If several are set, the earliest one wins.
 */
package com.solvenix.dogefut19.game;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cases.Case;

public class CardInfo {
    /**
     * Shifts keep the negative ids apart: position card 5 gives -1000005, and every pick pack
     * gives -2000000.
     */
    public static final int POSITION_SHIFT = 1000000;
    public static final int PLAYER_PICK_SHIFT = POSITION_SHIFT * 2;

    public Card card;
    public boolean isNew;
    public InventoryCard inventoryCard;
    public InventoryItem inventoryItem;
    public Club club;
    public PositionChangeCard positionChangeCard;
    public Case playerPickPack;
    public Integer inventoryPlayerPackId;

    public boolean isInventoryCard() {
        return inventoryCard != null;
    }

    public boolean isInventoryItem() {
        return inventoryItem != null;
    }

    public boolean isFavoirte() {
        return inventoryCard != null && inventoryCard.favorite;
    }

    public boolean isOnSale() {
        return ((inventoryCard != null && inventoryCard.onSale) || (inventoryItem != null && inventoryItem.onSale));
    }

    /**
     * A changed position on the inventory copy takes precedence over the card's printed position.
     */
    public String getPosition() {
        return inventoryCard != null ? inventoryCard.getChangedPosition() : card.position;
    }

    /**
     * Only plain cards get a positive id; for example, club id 12 gives -12.
     */
    public Integer getCardInfoId() {
        if (club != null) {
            return -club.id;
        }
        if (positionChangeCard != null) {
            return -(positionChangeCard.id + POSITION_SHIFT);
        }
        if (playerPickPack != null) {
            return -PLAYER_PICK_SHIFT;
        }
        return card.id;
    }

    /**
     * A position change card has a fixed price of 3000; the result is 0 only when no item field is
     * set.
     */
    public int getPrice(PriceDao priceDao) {
        if (club != null) {
            return Club.getClubPrice(club);
        } else if (positionChangeCard != null) {
            return 3000;
        } else if (playerPickPack != null) {
            return playerPickPack.getPrice();
        } else if (card != null) {
            return priceDao.getCardPrice(card);
        } else {
            return 0;
        }
    }

    public boolean isClub() {
        return club != null;
    }

    public boolean isPlayerPick() {
        return playerPickPack != null;
    }

    /**
     * When no club, position card or pick pack is set, card must be non-null or this throws.
     */
    public int getBigCardResourceId() {
        if (club != null) {
            return club.getCardType().getCardResourceId();
        } else if (positionChangeCard != null) {
            return R.drawable.card_pos_card;
        } else if (playerPickPack != null) {
            return R.drawable.card_player_pick;
        } else {
            return card.getCardResourceId();
        }
    }

    public boolean isCard() {
        return card != null;
    }

    public boolean isPosCard() {
        return positionChangeCard != null;
    }

    /**
     * Returns the half-size image, with the same precedence and the same non-null card requirement
     * as getBigCardResourceId.
     */
    public int getCardResourceId() {
        if (club != null) {
            return club.getHalfCardResourceId();
        } else if (positionChangeCard != null) {
            return R.drawable.halves_pos_card;
        } else if (playerPickPack != null) {
            return R.drawable.halves_player_pick;
        } else {
            return card.cardType.getHalfCardResourceId();
        }
    }

    /**
     * Clubs can always be traded, position cards and pick packs never, and cards follow their
     * type.
     */
    public boolean isTradable() {
        if (club != null) {
            return true;
        } else if (positionChangeCard != null) {
            return false;
        } else if (playerPickPack != null) {
            return false;
        } else {
            return card.cardType.isTradable();
        }
    }
}
