package com.solvenix.dogefut19.ships;

/**
 * One of the eleven fields of a battleship board. cardId is null on an empty field.
 */
public class GameField {
    public boolean isShot;
    public Integer cardId;
}
