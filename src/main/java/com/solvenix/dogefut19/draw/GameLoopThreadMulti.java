package com.solvenix.dogefut19.draw;

/**
 * The drawing loop of GameViewMulti, the same as GameView's.
 */
public class GameLoopThreadMulti extends GameLoopThread {

    public GameLoopThreadMulti(GameViewMulti view) {
        super(view.getHolder(), view::onDrawGameView);
    }
}
