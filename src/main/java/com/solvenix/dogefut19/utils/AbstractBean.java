package com.solvenix.dogefut19.utils;

/**
 * A data item found by its string code (see game.AbstractDao).
 */
public class AbstractBean {

    public String code;

    /**
     * The code read as a number; a non-numeric code throws NumberFormatException.
     */
    public int getId() {
        return Integer.parseInt(code);
    }
}
