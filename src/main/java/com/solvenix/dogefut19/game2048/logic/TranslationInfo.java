package com.solvenix.dogefut19.game2048.logic;

/**
 * One tile sliding from its old cell to its new one. number is the tile's value before any merge
 * at the new cell.
 */
public class TranslationInfo {
    public int oldRow;
    public int oldCol;
    public int newRow;
    public int newCol;
    public int number;

    public TranslationInfo(int oldRow, int oldCol, int newRow, int newCol, int number) {
        this.oldRow = oldRow;
        this.oldCol = oldCol;
        this.newRow = newRow;
        this.newCol = newCol;
        this.number = number;
    }
}
