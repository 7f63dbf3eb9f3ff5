/*
 * Decides penalty outcomes in a fixed 1284×494 coordinate space: screen positions are scaled into
 * it, and the ball's position is tested against the side edges, the top edge and the keeper's
 * sprite. The keeper sprite is tilted toward the shot by getAngle, and the save test compares the
 * pixels of that rotated sprite with the ball sprite. Both bitmaps are decoded once in the
 * constructor and shared by every test, so a constructed instance is needed for the ball and save
 * checks. getAngle and the coordinate conversions are static and need no bitmaps.
 */
package com.solvenix.dogefut19.penalties;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.solvenix.dogefut19.R;

public class GoalDetector {

    static final int UNIFIED_WIDTH = 1284;

    static final int UNIFIED_HEIGHT = 494;
    private final Resources resoureces;

    private Bitmap bitmapBall;
    private Bitmap goolieBitmap;

    public GoalDetector(Resources resoureces) {
        this.resoureces = resoureces;

        readBitmaps();
    }

    private void readBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so sprite sizes stay in raw resource pixels, which the
        // unified-space arithmetic below treats as unified units.
        options.inScaled = false;

        bitmapBall = BitmapFactory.decodeResource(resoureces, R.drawable.ball, options);
        Log.i("smok", "width ball: " + bitmapBall.getWidth());
        Log.i("smok", "height ball: " + bitmapBall.getHeight());

        goolieBitmap = BitmapFactory.decodeResource(resoureces, R.drawable.wc_goolie, options);
        Log.i("smok", "goolie2 bitmap width: " + goolieBitmap.getWidth());
        Log.i("smok", "goolie2 bitmap height: " + goolieBitmap.getHeight());
    }

    /**
     * Euclidean distance between two points.
     */
    private static double sectionLength(float sx, float sy, float ex, float ey) {
        return Math.sqrt(Math.pow((sx - ex), 2) + Math.pow((sy - ey), 2));
    }

    /**
     * Screen-size overload: converts the keeper and ball positions to unified space before the
     * pixel test. For example, on a 642-wide view, x=321 becomes 642.
     */
    public boolean isSave(int width, int height, int goolieX, int goolieY, int endX, int endY) {
        int goolieXnew = toUnifiedX(goolieX, width);
        int goolieYnew = toUnifiedY(goolieY, height);
        int endXnew = toUnifiedX(endX, width);
        int endYnew = toUnifiedY(endY, height);

        return isSave(goolieXnew, goolieYnew, endXnew, endYnew);
    }

    public boolean isPole(int width, int height, int ballX, int ballY) {
        int ballXnew = toUnifiedX(ballX, width);
        int ballYnew = toUnifiedY(ballY, height);

        return isPole(ballXnew, ballYnew);
    }

    public  boolean isPostBar(int width, int height, int ballX, int ballY) {
        int ballXnew = toUnifiedX(ballX, width);
        int ballYnew = toUnifiedY(ballY, height);

        return isPostBar(ballXnew, ballYnew);
    }

    /**
     * With integer division the condition reduces roughly to the centre lying within a quarter
     * ball width of either side edge, or beyond it. For a 40-pixel-wide ball, radius 20 and
     * ballPart 10, it is true when ballX < 10 or ballX > 1274.
     */
    public boolean isPole(int ballX, int ballY) {
        int radius = bitmapBall.getWidth() / 2;
        int ballPart = bitmapBall.getWidth() / 4;

        Log.i("smoktest", "ballX:"+ballX);
        Log.i("smoktest", "ballX:"+ballY);
        Log.i("smoktest", "ballPart:"+ballPart);
        Log.i("smoktest", "height:"+UNIFIED_HEIGHT);
        Log.i("smoktest", "width:" + UNIFIED_WIDTH);

        return (ballX - radius + ballPart) < 0 || (ballX + radius - ballPart) > UNIFIED_WIDTH;
    }

    /**
     * Same quarter-width rule against the top edge only. For a 40-pixel ball it is true when ballY
     * < 10. ballX is used only in logging.
     */
    public  boolean isPostBar(int ballX, int ballY) {
        int radius = bitmapBall.getWidth() / 2;
        int ballPart = bitmapBall.getWidth() / 4;


        if((ballY - radius + ballPart) < 0) {

            Log.i("smoktest", "ballX:"+ballX);
            Log.i("smoktest", "ballX:"+ballY);
            Log.i("smoktest", "ballPart:"+ballPart);
            Log.i("smoktest", "height:"+UNIFIED_HEIGHT);
            Log.i("smoktest", "width:" + UNIFIED_WIDTH);
            return true;
        }
        else {
            return false;
        }
    }


    public boolean isSave(int goolieX, int goolieY, int ballX, int ballY) {

        // The keeper is tilted toward the shot position by the same angle getAngle gives for that
        // point.
        float rotationAngle = getAngle(goolieX, goolieY);

        Matrix matrix = new Matrix();
        // Rotates about the point at half the width and one third of the height. The same matrix
        // maps the original bounds, so rectF.left and rectF.top give the rotated bitmap's offset
        // from that pivot.
        matrix.postRotate(rotationAngle, goolieBitmap.getWidth() / 2.0f, goolieBitmap.getHeight() / 3.0f);
        Bitmap bitmapRotated = Bitmap.createBitmap(goolieBitmap, 0, 0, goolieBitmap.getWidth(), goolieBitmap.getHeight(), matrix, true);

        RectF rectF = new RectF(0, 0, goolieBitmap.getWidth(), goolieBitmap.getHeight());
        matrix.mapRect(rectF);

        Log.i("goaldetector", "rectF Angle: " + rotationAngle);

        Log.i("goaldetector", "rectF bitmap w/h: " + goolieBitmap.getWidth() + " " + goolieBitmap.getHeight());
        Log.i("goaldetector", "rectF: " + rectF);
        Log.i("goaldetector", "rectF bitmapRotated: " + bitmapRotated.getWidth() + " " + bitmapRotated.getHeight());

        // Places the rotated bitmap so the pivot lands on the keeper position.
        int rotX =  (int) (rectF.left + goolieX - goolieBitmap.getWidth()/2);
        int rotY =  (int) (rectF.top + goolieY - goolieBitmap.getHeight()/3);

        // The ball position is its centre, so half the sprite size is subtracted to get its
        // top-left corner.
        int ballRealX = ballX - bitmapBall.getWidth()/2;
        int ballRealY = ballY - bitmapBall.getHeight()/2;

        boolean saved = isCollisionDetected(bitmapRotated, rotX, rotY, bitmapBall, ballRealX, ballRealY);
        return saved;
    }

    /**
     * Scans every pixel of bitmap2's box, reading bitmap1 only where that point falls inside
     * bitmap1 and treating any other point as empty. It counts bitmap2's non-zero pixels and how
     * many of them lie over non-zero bitmap1 pixels. The result is a hit only when that overlap is
     * above 20%: with 400 filled ball pixels, 81 overlapping ones are needed. No filled pixels in
     * bitmap2 gives false.
     */
    public static boolean isCollisionDetected(Bitmap bitmap1, int x1, int y1, Bitmap bitmap2, int x2, int y2) {

        Rect bounds1 = new Rect(x1, y1, x1 + bitmap1.getWidth(), y1 + bitmap1.getHeight());
        Rect bounds2 = new Rect(x2, y2, x2 + bitmap2.getWidth(), y2 + bitmap2.getHeight());

        Log.i("goaldetector", "Bounds1:" +bounds1+ "width:"+bitmap1.getWidth() + " height:"+bitmap1.getHeight());
        Log.i("goaldetector", "Bounds2:" +bounds2+ "width:"+bitmap2.getWidth() + " height:"+bitmap2.getHeight());

        // Cheap box test first. The per-pixel loop runs only when the boxes touch.
        if (Rect.intersects(bounds1, bounds2)) {
            int overlapPixels = 0;
            int countPixelFrom2 = 0;
            for (int i = bounds2.left; i < bounds2.right; i++) {
                for (int j = bounds2.top; j < bounds2.bottom; j++) {
                    int pixel1 = 0;
                    if (i - x1 >= 0
                            && j - y1 >= 0
                            && i - x1 < bounds1.width()
                            && j - y1 < bounds1.height()) {
                        pixel1 = bitmap1.getPixel(i - x1, j - y1);
                    }


                    int pixel2 = bitmap2.getPixel(i - x2, j - y2);

                    if(isFilled(pixel2)) {
                        if(isFilled(pixel1)) {
                            overlapPixels++;
                        }

                        countPixelFrom2++;
                    }
                }
            }
            Log.i("goaldetector", "Pixels: " + countPixelFrom2 + " colide: " + overlapPixels + " percet: " + overlapPixels * 100 / (float) countPixelFrom2);

            return overlapPixels > countPixelFrom2 * 0.20f;
        }

        return false;
    }

    private Rect getCollisionBounds(Rect rect1, Rect rect2) {
        int left = Math.max(rect1.left, rect2.left);
        int top = Math.max(rect1.top, rect2.top);
        int right = Math.min(rect1.right, rect2.right);
        int bottom = Math.min(rect1.bottom, rect2.bottom);

        return new Rect(left, top, right, bottom);
    }

    public static float getAngle(int width, int height, int x, int y) {
        int newx = toUnifiedX(x, width);
        int newy = toUnifiedY(y, height);
        return getAngle(newx, newy);
    }

    /**
     * a is the vertical distance from the point to the line at y = 0.8 × 494 (395.2), and b is the
     * distance to (642, 395.2). acos(a/b) is the tilt from vertical, signed positive right of x =
     * 642. Example: the point (742, 295.2) gives a = 100 and b ≈ 141.4, so the angle is 45.
     */
    public static float getAngle(int newx, int newy) {
        Log.i("goaldetector", "Sides End: " + newx + " " + newy);
        float goalX1 = 642.0f;
        float goalY1 = UNIFIED_HEIGHT * 0.8f;

        Log.i("goaldetector", "Sides Goal: " + goalX1 + " " + goalY1);

        float goalX2 = newx;
        float goalY2 = goalY1;

        double a = sectionLength(newx, newy, goalX2, goalY2);
        double b = sectionLength(newx, newy, goalX1, goalY1);
        Log.i("goaldetector", "Sides: " + a + " " + b);

        int direction = newx > goalX1 ? 1 : -1;
        return direction * (float) (Math.acos(a/b) * 180/Math.PI);
    }

    /**
     * Any non-zero ARGB value counts, so only fully zero pixels (transparent black) are empty.
     */
    private static boolean isFilled(int p) {
        return p != 0;
    }

    /**
     * Maps unified coordinates back to a view of the given size, the inverse of toUnifiedX.
     * Example: x=642 on a 642-wide view gives 321.
     */
    public static int toGoalX(int x, float width) {
        return (int) (x * width / UNIFIED_WIDTH);
    }

    public static int toGoalY(int y, float height) {
        return (int) (y * height / UNIFIED_HEIGHT);
    }

    /**
     * x is multiplied by the int constant before the float division, then truncated toward zero.
     */
    public static int toUnifiedX(int x, float goolieWidth) {
        return (int) (x * UNIFIED_WIDTH / goolieWidth);
    }

    public static int toUnifiedY(int y, float goolieHeight) {
        return (int) (y * UNIFIED_HEIGHT / goolieHeight);
    }
}
