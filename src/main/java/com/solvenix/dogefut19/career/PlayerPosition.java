/*
 * Pairs a position code such as "GK" with a display name. Both are shown on each row of the
 * position list.
 */
package com.solvenix.dogefut19.career;

public class PlayerPosition {

    public String code;
    public String name;

    public PlayerPosition(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
