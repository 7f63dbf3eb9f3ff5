package com.solvenix.dogefut19.ships;

import java.util.Map;

/**
 * One player's board: the eleven fields of the 4-3-3 formation, with that player's staked cards on
 * some of them.
 */
public class Battleships {

    public static final int FIELD_COUNT = 11;

    private final GameField[] fields = new GameField[FIELD_COUNT];

    /**
     * cards maps a field index to the card id standing there.
     */
    public Battleships(Map<Integer, Integer> cards) {
        for (int i = 0; i < FIELD_COUNT; i++) {
            fields[i] = new GameField();
            fields[i].cardId = cards.get(i);
        }
    }

    public GameField getCardAtPosition(int index) {
        return fields[index];
    }
}
