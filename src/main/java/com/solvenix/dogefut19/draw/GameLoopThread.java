package com.solvenix.dogefut19.draw;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws GameView on its surface about every FRAME_MILLIS ms until setRunning(false). The view
 * clears the flag itself on its last frame.
 */
public class GameLoopThread extends Thread {
    private static final long FRAME_MILLIS = 20;

    private final SurfaceHolder holder;
    private final Drawer drawer;
    private volatile boolean running = false;

    /**
     * What the loop draws each frame.
     */
    protected interface Drawer {
        void onDrawGameView(Canvas canvas);
    }

    public GameLoopThread(GameView view) {
        this(view.getHolder(), view::onDrawGameView);
    }

    protected GameLoopThread(SurfaceHolder holder, Drawer drawer) {
        this.holder = holder;
        this.drawer = drawer;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        while (running) {
            long startTime = System.currentTimeMillis();
            // lockCanvas gives null while the surface is not ready; that frame is skipped.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    synchronized (holder) {
                        drawer.onDrawGameView(canvas);
                    }
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            long sleepTime = FRAME_MILLIS - (System.currentTimeMillis() - startTime);
            try {
                sleep(Math.max(sleepTime, 1));
            } catch (InterruptedException e) {
                // the flag decides when to stop
            }
        }
    }
}
