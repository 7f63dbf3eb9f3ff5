/*
 * Inventory entry holding either a club or a position-change card. Its kind depends only on
 * whether club is set, and getItemId and getTypeId both go through that kind.
 */
package com.solvenix.dogefut19.game;

public class InventoryItem {
    public int inventoryItemId;
    public Club club;
    public PositionChangeCard positionChangeCard;
    public boolean onSale;

    public InventoryItem() {
    }

    /**
     * With no club the kind is CHANGE_POS, so a null positionChangeCard throws
     * NullPointerException here rather than reaching the error branch.
     */
    public int getItemId() {
        switch (getKind()) {
            case CLUB:
                return club.id;
            case CHANGE_POS:
                return positionChangeCard.id;
            default:
                throw new RuntimeException("Error in kind");
        }
    }

    public int getTypeId() {
        return getKind().itemKindToTypeId();
    }

    /**
     * A set club wins even if positionChangeCard is also set.
     */
    public InventoryItemKind getKind() {
        return club != null ? InventoryItemKind.CLUB : InventoryItemKind.CHANGE_POS;
    }

    public enum InventoryItemKind {
        CLUB,
        CHANGE_POS;

        /**
         * CLUB maps to 0 and CHANGE_POS maps to 1.
         */
        public int itemKindToTypeId() {
            switch (this) {
                case CLUB:
                    return 0;
                case CHANGE_POS:
                    return 1;
                default:
                    throw new RuntimeException("Error in kind");
            }
        }
    }

}
