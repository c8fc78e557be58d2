/*
 * Captures the start and end heights of each touch on the room list, so that RoomScrollListener
 * can choose between its two snap formulas.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 列表触摸滑动监听类
 * **/
class RoomTouchListener implements OnTouchListener{
    final Drinks_RoomInfoActivity activity; //activity

    RoomTouchListener(final Drinks_RoomInfoActivity context){
        activity = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击
            activity.touchDownY = (int) event.getY();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP){
            // 抬起
            activity.touchUpY = (int) event.getY();
        }
        // Evaluated on every event, not only on lift. With down at 500 and up at 350 the
        // difference is -150, so the direction is 0.
        if (activity.touchUpY - activity.touchDownY > 0) {
            // 向下滑动
            activity.scrollDirection = 1;
        } else {
            // 向上滑动
            activity.scrollDirection = 0;
        }
        // Returning false keeps the event flowing to the list for its own scrolling and clicks.
        return false;
    }
}
