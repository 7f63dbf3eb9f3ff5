/*
 * Draws one bitmap at a fixed offset, or bursts it into tiles that move outward from a point while
 * turning and fading. init stores the bitmap and offset and clears the tiles. explode cuts the
 * tiles and starts a ValueAnimator whose value, kept in progress, drives every frame of onDraw.
 * The drawing state follows from bitmap, pieces and progress alone.
 */
package com.solvenix.dogefut19.cards;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows an image and bursts it: explode cuts it into a grid of pieces that fly away from the
 * given centre, spin and fade out. After the burst the view is empty.
 */
public class ExplodeLlamaView extends View {
    /**
     * The ceiling division below gives at most this many pieces per row and column. A 100 px wide
     * bitmap gets pieces 9 px wide at x = 0, 9, … 99, twelve in all, with the last one 1 px wide.
     */
    private static final int PIECES_PER_SIDE = 12;
    private static final long EXPLODE_DURATION = 1200;

    /**
     * Bitmap filtering smooths the rotated pieces, and its alpha is rewritten each frame to fade
     * them. The whole image is drawn with no paint.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    /**
     * Reused as the target rectangle of every piece, so a frame allocates nothing per piece.
     */
    private final RectF dst = new RectF();

    private Bitmap bitmap;
    private int left;
    private int top;
    private List<Piece> pieces;
    private float progress;

    public ExplodeLlamaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap whole, its top-left corner at (x, y).
     */
    public void init(int x, int y, Bitmap bitmap) {
        this.left = x;
        this.top = y;
        this.bitmap = bitmap;
        // A null piece list makes onDraw show the whole image again, even after a finished burst.
        this.pieces = null;
        invalidate();
    }

    public void explode(int cx, int cy) {
        if (bitmap == null) {
            return;
        }
        int pieceWidth = Math.max(1, (bitmap.getWidth() + PIECES_PER_SIDE - 1) / PIECES_PER_SIDE);
        int pieceHeight = Math.max(1, (bitmap.getHeight() + PIECES_PER_SIDE - 1) / PIECES_PER_SIDE);
        // Pieces travel up to about the larger side of the view, so they leave it.
        float reach = Math.max(getWidth(), getHeight());

        List<Piece> newPieces = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y += pieceHeight) {
            for (int x = 0; x < bitmap.getWidth(); x += pieceWidth) {
                Piece piece = new Piece();
                // Pieces in the last row and column are cut at the bitmap's edge, so they can be
                // narrower or shorter than the rest.
                piece.src = new Rect(x, y, Math.min(x + pieceWidth, bitmap.getWidth()), Math.min(y + pieceHeight, bitmap.getHeight()));
                piece.startX = left + x;
                piece.startY = top + y;
                // Each piece flies along the line from the centre through its own middle; a piece
                // right at the centre gets a random direction.
                float dx = piece.startX + piece.src.width() / 2f - cx;
                float dy = piece.startY + piece.src.height() / 2f - cy;
                float length = (float) Math.sqrt(dx * dx + dy * dy);
                // The 1 px threshold also keeps the division below away from a near-zero length.
                if (length < 1f) {
                    double angle = random.nextDouble() * 2 * Math.PI;
                    dx = (float) Math.cos(angle);
                    dy = (float) Math.sin(angle);
                    length = 1f;
                }
                // Each piece travels between 30% and 100% of reach. In a view 1000 px on its
                // larger side, that is 300 to 1000 px.
                float distance = reach * (0.3f + random.nextFloat() * 0.7f);
                piece.moveX = dx / length * distance;
                piece.moveY = dy / length * distance;
                // Up to two full turns either way, reached only when progress is 1.
                piece.rotation = (random.nextFloat() * 2 - 1) * 720f;
                newPieces.add(piece);
            }
        }
        pieces = newPieces;
        progress = 0f;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(EXPLODE_DURATION);
        // The decelerating curve moves the pieces fastest at the start of the burst.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        if (pieces == null) {
            canvas.drawBitmap(bitmap, left, top, null);
            return;
        }
        if (progress >= 1f) {
            return;
        }
        // Pieces fade linearly with progress, so at 0.5 the alpha is 127.
        paint.setAlpha((int) (255 * (1f - progress)));
        for (Piece piece : pieces) {
            float x = piece.startX + piece.moveX * progress;
            float y = piece.startY + piece.moveY * progress;
            dst.set(x, y, x + piece.src.width(), y + piece.src.height());
            canvas.save();
            // Rotating about the piece's own centre spins it in place as it moves. save and
            // restore keep one piece's turn from carrying over to the next.
            canvas.rotate(piece.rotation * progress, dst.centerX(), dst.centerY());
            canvas.drawBitmap(bitmap, piece.src, dst, paint);
            canvas.restore();
        }
    }

    private static class Piece {
        Rect src;
        float startX;
        float startY;
        float moveX;
        float moveY;
        float rotation;
    }
}
