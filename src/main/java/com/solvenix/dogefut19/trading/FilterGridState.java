package com.solvenix.dogefut19.trading;

/**
 * Six states for a filter grid: EMPTY plus five categories.
 */
public enum FilterGridState {
    EMPTY(), POSITIONS, CARDS, OVERALLS, NATIONS, LEAGUES
}
