package com.solvenix.dogefut19.game2048.logic;

/**
 * A cell whose tile appears with a pop-up: a merge cell or a newly drawn tile.
 */
public class PopUpInfo {
    public int row;
    public int column;

    public PopUpInfo(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
