/*
 * Lists the four directions a swipe can take on the board.
 */
package com.solvenix.dogefut19.game2048.logic;

public enum SwipeType {
    SWIPE_RIGHT,
    SWIPE_LEFT,
    SWIPE_UP,
    SWIPE_DOWN
}
