/*
 * Draws several reels stacked vertically on a SurfaceView, each scrolling its own strip of bitmaps
 * by the same decelerating offset over seven seconds. start stores the grid and the settings and
 * starts a GameLoopThreadMulti bound to this view. Each onDrawGameView call computes one shared
 * horizontal distance from elapsed time, lays out the rows with equal vertical gaps, and lets
 * drawSkins draw the visible boxes of each row. The timing, ticking and stop logic match the
 * single-row view; to2dimArray lets one strip be shown as a single row.
 */
package com.solvenix.dogefut19.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Map;
import java.util.Random;

public class GameViewMulti extends SurfaceView {
    private SurfaceHolder holder;
    private GameLoopThreadMulti gameLoopThread;
    private int mAnimDuration = 7000;
    private boolean started = false;

    private float passes;

    private boolean finished = false;
    private int mBGFarMoveX = 0;
    private long mStartTime = -1;

    private Map<Integer, Bitmap> images;
    /**
     * One strip per row; row 0 position 0 must map to a bitmap, because its height sets the
     * vertical layout.
     */
    private int[][] imagesIndexes;

    private Interpolator anim = new DecelerateInterpolator(1.5f);

    private TickerPlayer tickerPlayer;

    private boolean playTickEnabled;

    private int currentIndex;
    private int boxWidth;

    private long delayedTime;


    public GameViewMulti(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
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

    public GameViewMulti(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void stopRendering() {
        killRenderThread();
    }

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

    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> images, int[][] imagesIndexes, boolean playTick, Random random) {
        // passes lies in [29.5, 30.45), so in a three-box view strip position 31 of every row
        // rests under the centre.
        float passes = Math.abs(random.nextFloat() - 0.05f) + 29.5f;
        start(tickerPlayer, images, imagesIndexes, passes, -1, playTick);
    }

    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> images, int[][] imagesIndexes, float passes, int boxWidth, boolean playTick) {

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

        gameLoopThread = new GameLoopThreadMulti(this);
        gameLoopThread.setRunning(true);
        gameLoopThread.start();
    }

    private Bitmap getImageAt(int rowPos, int colPos) {
        return images.get(imagesIndexes[rowPos][colPos]);
    }

    private void playTick() {
        if (playTickEnabled) {
            tickerPlayer.startPlayingTick();
        }
    }

    /**
     * All rows share one distance, so they start, tick and stop together.
     */
    public void onDrawGameView(Canvas canvas) {
        if (!started) return;

        if (mStartTime == -1) {
            mStartTime = SystemClock.uptimeMillis();
        }

        delayedTime = SystemClock.uptimeMillis() - mStartTime;

        if (mAnimDuration < delayedTime) {

            delayedTime = mAnimDuration;
        }

        float interpolatedRelativeTime = anim.getInterpolation((float) delayedTime / mAnimDuration);

        // Total travel in pixels: passes times the box width, where -1 selects a third of the view
        // width.
        int boxesToMove = (int) (passes * (boxWidth == -1 ? getWidth() / 3 : boxWidth));
        int _boxWidth = boxWidth == -1 ? getWidth() / 3 : boxWidth;

        int distance = (int) (interpolatedRelativeTime * boxesToMove);
        mBGFarMoveX = -(distance % _boxWidth);

        int index = distance / _boxWidth;

        int distance2 = distance + _boxWidth * 2 / 3;
        // newIndex steps once per box, when the remainder reaches one third of a box, and each
        // step plays one tick.
        int newIndex = distance2 / _boxWidth;

        if (currentIndex != newIndex) {
            playTick();
            currentIndex = newIndex;
        }


        canvas.drawColor(Color.BLACK);


        int x = 0;

        // The first bitmap's height is used for every row's layout.
        Bitmap imageAt = getImageAt(x, 0);
        int rows = imagesIndexes.length;

        // Gap above and below each row. For example, a height of 900 with bitmaps of 200 and 2
        // rows gives (900 - 400) / 4 = 125.
        int padding = (getHeight() - (imageAt.getHeight() * rows)) / (rows * 2);

        for (int pos = 0; pos < rows; pos++) {
            drawSkins(canvas, padding, pos, _boxWidth, index);
        }

        // Stops the loop once, on the first frame that reaches the full duration.
        if (mAnimDuration == delayedTime && !finished) {
            finished = true;
            gameLoopThread.setRunning(false);
        }
    }

    /**
     * Draws one row at the shared horizontal offset; rows differ only in which strip they read and
     * in their vertical position.
     */
    private void drawSkins(Canvas canvas, int padding, int pos, int _boxWidth, int index) {
        int imagesCount = (getWidth() / _boxWidth) + 2;

        for (int i = 0; i < imagesCount; i++) {
            int x = mBGFarMoveX + _boxWidth * i;
            int xEnd = mBGFarMoveX + _boxWidth * (i + 1);
            // Boxes wholly off-screen are skipped before their strip position is read.
            if (xEnd <= 0 || x >= getWidth()) {
                continue;
            }

            Bitmap image = getImageAt(pos, index + i);
            if (image != null) {
                // Rows are stepped down by the bitmap height plus the padding above and below.
                canvas.drawBitmap(image, x, padding + (getImageAt(0, 0).getHeight() + 2 * padding) * pos, null);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        onDrawGameView(canvas);
    }

    /**
     * Wraps one strip as a one-row grid so it can be passed to start.
     */
    public static int[][] to2dimArray(int[] imageIndexes) {
        int[][] array = new int[1][];
        array[0] = imageIndexes;
        return array;
    }

    public interface TickerPlayer {
        void startPlayingTick();
    }
}
