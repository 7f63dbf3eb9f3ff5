/*
 * Decides in a fixed 1284×494 coordinate space whether a shot hit the post, hit the crossbar or
 * was saved by the goalkeeper. Overloads that take a screen width and height scale the screen
 * points with toUnifiedX/toUnifiedY and then call the unified overloads. The post and bar checks
 * compare the ball position with the edges of that space. The save check rotates the goalkeeper
 * bitmap toward the keeper's end point and counts its opaque pixels that overlap the ball bitmap.
 * The constructor decodes both bitmaps once, and every later call uses them.
 */
package com.solvenix.dogefut19.ucl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.solvenix.dogefut19.R;

public class WCGoalDetector {

    private final Resources resoureces;

    private Bitmap goolieBitmap;
    private Bitmap bitmapBall;

    /**
     * Size of the unified space that all detection works in; toUnifiedX/Y and toGoalX/Y convert
     * between it and the real screen size.
     */
    static final int UNIFIED_WIDTH = 1284;
    static final int UNIFIED_HEIGHT = 494;

    public WCGoalDetector(Resources resoureces) {
        this.resoureces = resoureces;
        readBitmaps();
    }

    private void readBitmaps() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled false, the bitmaps keep the resource's pixel size instead of being
        // density-scaled, so their widths enter the unified-space math the same way on every
        // device.
        options.inScaled = false;
        bitmapBall = BitmapFactory.decodeResource(resoureces, R.drawable.ball, options);

        Log.i("smok", "width ball: " + bitmapBall.getWidth());
        Log.i("smok", "height ball: " + bitmapBall.getHeight());

        goolieBitmap = BitmapFactory.decodeResource(resoureces, R.drawable.wc_goolie, options);
        Log.i("smok", "goolie2 bitmap width: " + goolieBitmap.getWidth());
        Log.i("smok", "goolie2 bitmap height: " + goolieBitmap.getHeight());

    }

    private static double sectionLength(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }


    public boolean isSave(int width, int height, int endX, int endY, int goalPointX, int goalPointY) {
        int unifiedEndX = toUnifiedX(endX, width);
        int unifiedEndY = toUnifiedY(endY, height);
        int unifiedGoalX = toUnifiedX(goalPointX, width);
        int unifiedGoalY = toUnifiedY(goalPointY, height);

        return isSave(unifiedEndX, unifiedEndY, unifiedGoalX, unifiedGoalY);
    }

    public boolean isPole(int width, int height, int endX, int endY) {
        int unifiedEndX = toUnifiedX(endX, width);
        int unifiedEndY = toUnifiedY(endY, height);

        return isPole(unifiedEndX, unifiedEndY);
    }

    public boolean isPostBar(int width, int height, int endX, int endY) {
        int unifiedEndX = toUnifiedX(endX, width);
        int unifiedEndY = toUnifiedY(endY, height);

        return isPostBar(unifiedEndX, unifiedEndY);
    }

    /**
     * ballX - w/2 + w/4 < 0 reduces to ballX < w/4, using the integer halves. For example, an
     * 80-px ball gives width 40 and ballPart 20, so the shot counts as a pole hit when ballX < 20
     * or ballX > 1264.
     */
    public boolean isPole(int ballX, int ballY) {
        int width = bitmapBall.getWidth() / 2;

        int ballWidth = bitmapBall.getWidth() / 2;
        int ballPart = ballWidth / 2;
        Log.i("smoktest", "ballX:" + ballX);
        Log.i("smoktest", "ballX:" + ballY);
        Log.i("smoktest", "ballPart:" + ballPart);
        Log.i("smoktest", "height:" + UNIFIED_HEIGHT);
        Log.i("smoktest", "width:" + UNIFIED_WIDTH);
        return (ballX - width + ballPart < 0 || ballX + width - ballPart > UNIFIED_WIDTH);
    }

    /**
     * Makes the same test against the top edge only, and takes the half-height from the ball
     * bitmap's width. With an 80-px wide ball, any ballY below 20 counts as hitting the bar.
     */
    public boolean isPostBar(int ballX, int ballY) {
        int height = bitmapBall.getWidth() / 2;
        int ballHeight = bitmapBall.getWidth() / 2;
        int ballPart = ballHeight / 2;

        boolean result = ballY - height + ballPart < 0;
        if (result) {
            Log.i("smoktest", "ballX:" + ballX);
            Log.i("smoktest", "ballX:" + ballY);
            Log.i("smoktest", "ballPart:" + ballPart);
            Log.i("smoktest", "height:" + UNIFIED_HEIGHT);
            Log.i("smoktest", "width:" + UNIFIED_WIDTH);
        }
        return result;
    }

    /**
     * All four arguments must already be unified coordinates. The keeper is rotated around the
     * point at half its width and a third of its height, and placed so that this pivot lands on
     * (endX, endY). The ball bitmap is centred on (pointX, pointY).
     */
    public boolean isSave(int endX, int endY, int pointX, int pointY) {
        float angle = getAngle(endX, endY);

        Matrix matrix = new Matrix();
        matrix.postRotate(angle, goolieBitmap.getWidth() / 2f, goolieBitmap.getHeight() / 3f);
        // createBitmap with a matrix returns a bitmap sized to the rotated bounds. rectF is mapped
        // through the same matrix so that its left and top give where the rotated content starts.
        Bitmap bitmapRotated = Bitmap.createBitmap(goolieBitmap, 0, 0, goolieBitmap.getWidth(), goolieBitmap.getHeight(), matrix, true);
        RectF rectF = new RectF(0, 0, goolieBitmap.getWidth(), goolieBitmap.getHeight());
        matrix.mapRect(rectF);

        Log.i("goaldetector", "rectF Angle: " + angle);
        Log.i("goaldetector", "rectF bitmap w/h: " + goolieBitmap.getWidth() + " " + goolieBitmap.getHeight());
        Log.i("goaldetector", "rectF: " + rectF);
        Log.i("goaldetector", "rectF bitmapRotated: " + bitmapRotated.getWidth() + " " + bitmapRotated.getHeight());

        // Adding rectF.left and rectF.top moves the enlarged rotated bitmap so that the pivot, not
        // the bitmap's corner, stays at the end point.
        int x = (int) (rectF.left + endX - goolieBitmap.getWidth() / 2);
        int y = (int) (rectF.top + endY - goolieBitmap.getHeight() / 3);

        boolean collisionDetected = isCollisionDetected(bitmapRotated, x, y, bitmapBall, pointX - bitmapBall.getWidth() / 2, pointY - bitmapBall.getHeight() / 2);
        return collisionDetected;
    }

    /**
     * After a bounding-box rejection, the method walks every pixel of bitmap2's rectangle and
     * reads bitmap1 at the same point, treating it as empty outside bitmap1's bounds. Only
     * bitmap2's filled pixels are counted, so the ratio is measured against the ball's opaque area
     * rather than its box.
     */
    public static boolean isCollisionDetected(
            Bitmap bitmap1,
            int x1, int y1,
            Bitmap bitmap2,
            int x2, int y2) {

        Rect bounds1 = new Rect(x1, y1, x1 + bitmap1.getWidth(), y1 + bitmap1.getHeight());
        Rect bounds2 = new Rect(x2, y2, x2 + bitmap2.getWidth(), y2 + bitmap2.getHeight());

        Log.i("goaldetector", "Bounds1:" + bounds1 + "width:" + bitmap1.getWidth() + " height:" + bitmap1.getHeight());
        Log.i("goaldetector", "Bounds2:" + bounds2 + "width:" + bitmap2.getWidth() + " height:" + bitmap2.getHeight());

        if (Rect.intersects(bounds1, bounds2)) {
            int pixels = 0;
            int colide = 0;

            for (int i = bounds2.left; i < bounds2.right; i++) {
                for (int j = bounds2.top; j < bounds2.bottom; j++) {
                    int pixel1;
                    int i1 = i - x1;
                    int j1 = j - y1;
                    if (i1 >= 0 && j1 >= 0 && i1 < bounds1.width() && j1 < bounds1.height()) {
                        pixel1 = bitmap1.getPixel(i1,j1);
                    } else {
                        pixel1 = 0;
                    }

                    int pixel2 = bitmap2.getPixel(i - x2, j - y2);
                    if (isFilled(pixel2)) {
                        if (isFilled(pixel1)) {
                            colide++;
                        }
                        pixels++;
                    }
                }
            }
            // If bitmap2 has no filled pixels, the logged percentage divides by a float zero and
            // prints NaN instead of throwing. The returned test is then 0 > 0, which is false.
            Log.i("goaldetector", "Pixels: " + pixels + " colide: " + colide + " percet: " + ((100 * colide) / ((float)pixels)));
            // collision when more than 20% of the filled second-bitmap pixels overlap the first
            return colide > (pixels * 0.2f);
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

    public static float getAngle(int width, int height, int endXRaw, int endYRaw) {
        int endX = toUnifiedX(endXRaw, width);
        int endY = toUnifiedY(endYRaw, height);
        return getAngle(endX, endY);
    }

    /**
     * Returns the angle in degrees between the vertical through (endX, endY) and the line from
     * that point to (642, 395.2); x 642 is the horizontal centre of the unified width. sideA is
     * the vertical leg and sideB the hypotenuse, and the sign is negative left of 642. Example:
     * (742, 295) gives sideA 100.2 and sideB about 141.6, so acos is about 45° and the result is
     * +45. At the fixed point itself, sideB is 0 and the result is NaN.
     */
    public static float getAngle(int endX, int endY) {
        Log.i("goaldetector", "Sides End: " + endX + " " + endY);

        float goalX = 642;
        float goalY = 395.2f;

        Log.i("goaldetector", "Sides Goal: " + goalX + " " + goalY);

        double sideA = sectionLength(endX, endY, endX, goalY);
        double sideB = sectionLength(endX, endY, goalX, goalY);
        Log.i("goaldetector", "Sides: " + sideA + " " + sideB);

        int sign = endX > goalX ? 1 : -1;
        return (float) (Math.acos(sideA / sideB) * 180 / Math.PI) * sign;
    }

    /**
     * Any nonzero ARGB value counts as filled, so only fully transparent black is empty.
     */
    private static boolean isFilled(int pixel1) {
        return pixel1 != 0;
    }

    /**
     * Inverse of toUnifiedX: scales a unified coordinate back to a screen of the given size.
     */
    public static int toGoalX(int ax, float width) {
        return (int) (ax * width / UNIFIED_WIDTH);
    }

    public static int toGoalY(int ay, float height) {
        return (int) (ay * height / UNIFIED_HEIGHT);
    }

    /**
     * Example: on a 1920-px wide screen, x 960 becomes 960*1284/1920 = 642, and the cast truncates
     * any fraction.
     */
    public static int toUnifiedX(int x, float width) {
        return (int) ((x * UNIFIED_WIDTH) / width);
    }

    public static int toUnifiedY(int y, float height) {
        return (int) ((y * UNIFIED_HEIGHT) / height);
    }
}
