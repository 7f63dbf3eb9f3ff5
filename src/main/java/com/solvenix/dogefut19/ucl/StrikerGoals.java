package com.solvenix.dogefut19.ucl;

import com.solvenix.dogefut19.game.Card;

/**
 * A scorer of the tournament with his goal count.
 */
public class StrikerGoals {
    public Card card;
    public int goals;
}
