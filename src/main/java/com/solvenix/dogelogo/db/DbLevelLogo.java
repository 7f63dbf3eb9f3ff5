package com.solvenix.dogelogo.db;

/**
 * A finished logo as stored: the 0-based level index and the logo's index in that level.
 */
public class DbLevelLogo {

    public int level;
    public int logoNum;
}
