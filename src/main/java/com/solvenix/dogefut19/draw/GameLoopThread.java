package com.solvenix.dogefut19.draw;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws GameView on its surface about every FRAME_MILLIS ms until setRunning(false). The view
 * clears the flag itself on its last frame.
 */
public class GameLoopThread extends Thread {
    private static final long FRAME_MILLIS = 20;

    private final GameView view;
    private volatile boolean running = false;

    public GameLoopThread(GameView view) {
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.getHolder();
        while (running) {
            long startTime = System.currentTimeMillis();
            // lockCanvas gives null while the surface is not ready; that frame is skipped.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    synchronized (holder) {
                        view.onDrawGameView(canvas);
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
