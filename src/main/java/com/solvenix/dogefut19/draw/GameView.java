/*
 * Draws a horizontally scrolling reel of bitmaps on a SurfaceView that decelerates to a stop over
 * seven seconds. start stores the strip and the settings, then starts a GameLoopThread bound to
 * this view. Each onDrawGameView call maps elapsed time through a decelerating curve to a pixel
 * distance, draws the boxes visible at that distance, and signals the ticker once per box passed.
 * The frame that reaches the full duration stops the loop. stopRendering and surface destruction
 * stop the thread and wait for it to end.
 */
package com.solvenix.dogefut19.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Map;
import java.util.Random;

public class GameView extends SurfaceView {
    private SurfaceHolder holder;
    private GameLoopThread gameLoopThread;
    /**
     * Animation length in milliseconds; elapsed time is clamped to it, so the final frame uses an
     * interpolation input of exactly 1.
     */
    private int mAnimDuration = 7000;
    private boolean started = false;

    /**
     * Total travel measured in box widths; the fraction sets where inside a box the reel stops.
     */
    private float passes;

    private boolean finished = false;
    private int mBGFarMoveX = 0;
    /**
     * -1 marks that no frame has run since start; the first frame stores the clock here.
     */
    private long mStartTime = -1;

    private Map<Integer, Bitmap> images;
    private int[] imagesIndexes;

    private Interpolator anim = new DecelerateInterpolator(1.5f);

    private TickerPlayer tickerPlayer;

    private boolean playTickEnabled;

    /**
     * Box count at the last tick; a tick plays whenever the newly computed count differs.
     */
    private int currentIndex;
    /**
     * Box width in pixels, or -1 to use a third of the view width.
     */
    private int boxWidth;

    private long delayedTime;


    public GameView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the render thread before the surface is released.
                killRenderThread();
            }


            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
            }

        });
    }

    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void stopRendering() {
        killRenderThread();
    }

    /**
     * Clears the running flag, then blocks until the thread ends, retrying the join after each
     * interrupt.
     */
    private void killRenderThread() {
        if (gameLoopThread != null) {
            gameLoopThread.setRunning(false);
            boolean retry = true;
            while (retry) {
                try {
                    gameLoopThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // we will try it again and again...
                }
            }
        }
    }

    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> images, int[] imagesIndexes, boolean playTick, Random random) {
        // nextFloat is in [0,1), so passes lies in [29.5, 30.45). With three boxes on screen, r =
        // 0.6 gives 30.05: first box 30, shifted left by 0.05 of a box, so strip position 31
        // covers the centre. Every value in the range leaves position 31 under the centre.
        float passes = Math.abs(random.nextFloat() - 0.05f) + 29.5f;
        start(tickerPlayer, images, imagesIndexes, passes, -1, playTick);
    }

    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> images, int[] imagesIndexes, float passes, int boxWidth, boolean playTick) {

        this.playTickEnabled = playTick;
        this.images = images;
        this.imagesIndexes = imagesIndexes;
        this.tickerPlayer = tickerPlayer;
        this.boxWidth = boxWidth;

        currentIndex = 0;

        finished = false;
        mStartTime = -1;

        this.passes = passes;
        started = true;

        gameLoopThread = new GameLoopThread(this);
        gameLoopThread.setRunning(true);
        gameLoopThread.start();
    }

    private Bitmap getImageAt(int pos) {
        return images.get(imagesIndexes[pos]);
    }

    private void playTick() {
        if (playTickEnabled) {
            tickerPlayer.startPlayingTick();
        }
    }

    public void onDrawGameView(Canvas canvas) {
        Log.i("smok", "start");
        if (!started) return;

        if (mStartTime == -1) {
            mStartTime = SystemClock.uptimeMillis();
        }

        delayedTime = SystemClock.uptimeMillis() - mStartTime;

        if (mAnimDuration < delayedTime) {
            delayedTime = mAnimDuration;
        }

        float interpolatedRelativeTime = anim.getInterpolation((float) delayedTime / mAnimDuration);

        // Total travel in pixels. For example, passes 30.05 on a 1080-pixel-wide view gives 30.05
        // × 360 = 10818.
        int boxesToMove = (int) (passes * (boxWidth == -1 ? getWidth() / 3 : boxWidth));
        int _boxWidth = boxWidth == -1 ? getWidth() / 3 : boxWidth;

        // The quotient of distance by box width is the leftmost strip position drawn, and the
        // remainder is how far that box is shifted left; 10818 gives position 30, shifted 18
        // pixels.
        int distance = (int) (interpolatedRelativeTime * boxesToMove);
        mBGFarMoveX = -(distance % _boxWidth);

        int index = distance / _boxWidth;

        // Adding two-thirds of a box makes newIndex step when the remainder reaches one third of a
        // box. With 360-pixel boxes, the first tick comes at distance 120.
        int distance2 = distance + _boxWidth * 2 / 3;
        int newIndex = distance2 / _boxWidth;

        if (currentIndex != newIndex) {
            playTick();
            currentIndex = newIndex;
        }


        canvas.drawColor(Color.BLACK);

        // Covers the view width plus one partial box at each edge.
        int imagesCount = (getWidth() / _boxWidth) + 2;

        for (int i = 0; i < imagesCount; i++) {
            int x = mBGFarMoveX + _boxWidth * i;
            int xEnd = mBGFarMoveX + _boxWidth * (i + 1);
            // Boxes wholly off-screen are skipped before their strip position is read.
            if (xEnd <= 0 || x >= getWidth()) {
                continue;
            }

            Bitmap image = getImageAt(index + i);
            if (image != null) {
                canvas.drawBitmap(image, x, 0, null);
            }
        }

        // Runs once, on the first frame at full duration; that frame has already drawn the resting
        // position.
        if (mAnimDuration == delayedTime && !finished) {
            finished = true;
            gameLoopThread.setRunning(false);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        onDrawGameView(canvas);
    }


    /**
     * Invoked on each box tick while ticking is enabled.
     */
    public interface TickerPlayer {
        void startPlayingTick();
    }
}
