package com.solvenix.dogefut19.scratches;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch cover over a grid of cols x rows square cells of boxWidth px, centred in the view.
 * A finger erases the cover, but only inside the cell taken by the first touch, until the view is
 * re-armed by resetView or a new first-touch listener; what was erased stays erased. With painting
 * disabled the view only shows the cover.
 */
public class ScratchingView extends View {

    public int boxWidth;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap sourceBitmap;
    private int cols = 1;
    private int rows = 1;
    // View-sized copy of the cover; erased pixels are transparent.
    private Bitmap cover;
    private Canvas coverCanvas;
    private int gridLeft;
    private int gridTop;

    private boolean paintingDisabled;
    private boolean painting;
    private int activeCol = -1;
    private int activeRow = -1;
    private float lastX;
    private float lastY;

    private OnFirstTouchListener onFirstTouchListener;
    private OnWaitForMouseUpListener onWaitForMouseUpListener;

    public ScratchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.FILL);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The bitmap is stretched over the whole grid of cols x rows cells.
     */
    public void setBitmap(Bitmap bitmap, int cols, int rows) {
        this.sourceBitmap = bitmap;
        this.cols = cols;
        this.rows = rows;
        buildCover(getWidth(), getHeight());
    }

    public void setPaintingDisabled(boolean paintingDisabled) {
        this.paintingDisabled = paintingDisabled;
    }

    /**
     * True while a finger is down on the view.
     */
    public boolean isPainting() {
        return painting;
    }

    /**
     * Ends the current cell: the next touch is a first touch again. Erased parts stay.
     */
    public void resetView() {
        activeCol = -1;
        activeRow = -1;
    }

    /**
     * Also re-arms the view, so the next touch goes to this listener.
     */
    public void setOnFirstTouchListener(OnFirstTouchListener onFirstTouchListener) {
        this.onFirstTouchListener = onFirstTouchListener;
        resetView();
    }

    public void setOnWaitForMouseUpListener(OnWaitForMouseUpListener onWaitForMouseUpListener) {
        this.onWaitForMouseUpListener = onWaitForMouseUpListener;
    }

    /**
     * Left edge of the cell column in the parent's coordinates.
     */
    public int getLeftBox(int col) {
        return getLeft() + gridLeft + col * boxWidth;
    }

    /**
     * Top edge of the cell row in the parent's coordinates.
     */
    public int getTopBox(int row) {
        return getTop() + gridTop + row * boxWidth;
    }

    /**
     * Percentage (0-100) of the cell's cover that is erased, sampling every step-th pixel in both
     * directions.
     */
    public float getScratchedRatio(int col, int row, int step) {
        if (cover == null || boxWidth == 0) {
            return 0f;
        }
        int left = gridLeft + col * boxWidth;
        int top = gridTop + row * boxWidth;
        int all = 0;
        int erased = 0;
        for (int y = top; y < top + boxWidth; y += step) {
            for (int x = left; x < left + boxWidth; x += step) {
                all++;
                if (Color.alpha(cover.getPixel(x, y)) == 0) {
                    erased++;
                }
            }
        }
        return erased * 100f / all;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildCover(w, h);
    }

    private void buildCover(int width, int height) {
        if (sourceBitmap == null || width <= 0 || height <= 0) {
            return;
        }
        boxWidth = Math.min(width / cols, height / rows);
        gridLeft = (width - boxWidth * cols) / 2;
        gridTop = (height - boxWidth * rows) / 2;
        erasePaint.setStrokeWidth(boxWidth / 5f);

        cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        Rect grid = new Rect(gridLeft, gridTop, gridLeft + boxWidth * cols, gridTop + boxWidth * rows);
        coverCanvas.drawBitmap(sourceBitmap, null, grid, new Paint(Paint.FILTER_BITMAP_FLAG));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paintingDisabled || cover == null) {
            int action = event.getActionMasked();
            if (painting && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                painting = false;
                if (onWaitForMouseUpListener != null) {
                    onWaitForMouseUpListener.onMouseUp();
                }
            }
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                painting = true;
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                painting = false;
                if (onWaitForMouseUpListener != null) {
                    onWaitForMouseUpListener.onMouseUp();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void scratch(float fromX, float fromY, float toX, float toY) {
        if (activeCol == -1) {
            if (toX < gridLeft || toY < gridTop) {
                return;
            }
            int col = (int) (toX - gridLeft) / boxWidth;
            int row = (int) (toY - gridTop) / boxWidth;
            if (col >= cols || row >= rows) {
                return;
            }
            // Without a listener every first touch takes its cell.
            if (onFirstTouchListener != null && !onFirstTouchListener.onFirstTouch(col, row)) {
                return;
            }
            activeCol = col;
            activeRow = row;
            fromX = toX;
            fromY = toY;
        }
        int left = gridLeft + activeCol * boxWidth;
        int top = gridTop + activeRow * boxWidth;
        coverCanvas.save();
        coverCanvas.clipRect(left, top, left + boxWidth, top + boxWidth);
        coverCanvas.drawLine(fromX, fromY, toX, toY, erasePaint);
        coverCanvas.drawCircle(toX, toY, erasePaint.getStrokeWidth() / 2, erasePaint);
        coverCanvas.restore();
        invalidate();
    }

    public interface OnFirstTouchListener {
        /**
         * Called with the cell of the first touch since the view was armed; true takes that cell
         * for scratching, false leaves the view waiting for another first touch.
         */
        boolean onFirstTouch(int x, int y);
    }

    public interface OnWaitForMouseUpListener {
        void onMouseUp();
    }
}
