/*
 * Turns a down and up touch pair on one view into a left or right swipe callback. The constructor
 * installs the detector as the view's touch listener, ACTION_DOWN stores the start point and
 * ACTION_UP measures against it.
 */
package com.solvenix.dogefut19.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports horizontal swipes made on a view. A swipe must move at least MIN_DISTANCE_DP and more
 * sideways than up or down.
 */
public class SwipeDetector implements View.OnTouchListener {

    private static final int MIN_DISTANCE_DP = 50;

    public enum SwipeTypeEnum {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    public interface onSwipeEvent {
        void SwipeEventDetected(View v, SwipeTypeEnum swipeType);
    }

    private onSwipeEvent swipeEventListener;
    private float downX;
    private float downY;

    public SwipeDetector(View view) {
        view.setOnTouchListener(this);
    }

    public void setOnSwipeListener(onSwipeEvent listener) {
        this.swipeEventListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true for the down event is what makes the view deliver the matching up
                // event to this listener.
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // The dp threshold becomes pixels for this screen: at density 2.0, 50 dp means 100
                // px.
                float minDistance = MIN_DISTANCE_DP * v.getResources().getDisplayMetrics().density;
                // A move with deltaX -120 and deltaY 30 at density 2.0 passes both tests and gives
                // RIGHT_TO_LEFT; equal sideways and vertical movement never counts.
                if (Math.abs(deltaX) >= minDistance && Math.abs(deltaX) > Math.abs(deltaY)) {
                    // The listener is called with no null check, so setOnSwipeListener has to be
                    // called before the first swipe can happen.
                    swipeEventListener.SwipeEventDetected(v,
                            deltaX > 0 ? SwipeTypeEnum.LEFT_TO_RIGHT : SwipeTypeEnum.RIGHT_TO_LEFT);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
