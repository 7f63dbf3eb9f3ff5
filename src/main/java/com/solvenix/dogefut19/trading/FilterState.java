package com.solvenix.dogefut19.trading;

/**
 * Two states for a filter: EMPTY or CHOSEN.
 */
public enum FilterState {
    EMPTY(), CHOSEN
}
