/*
 * Stores the vertical start and end of touches on the selected-drinks list and sets the swipe
 * direction that SelectedScrollListener reads.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SelectedTouchListener implements OnTouchListener {
    final Drinks_SelectedInfoActivity activity; // activity

    SelectedTouchListener(final Drinks_SelectedInfoActivity context) {
        activity = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击
            activity.touchDownY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起
            activity.touchUpY = (int) event.getY();
        }
        // Runs for every event using the latest stored values. Only an up position lower on screen
        // than the down position gives 1; equal positions give 0.
        if (activity.touchUpY - activity.touchDownY > 0) {
            // 向下滑动
            activity.scrollDirection = 1;
        } else {
            // 向上滑动
            activity.scrollDirection = 0;
        }
        // Not consuming the event lets the list keep its normal touch handling.
        return false;
    }
}
