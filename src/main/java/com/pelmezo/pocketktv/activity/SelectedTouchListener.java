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
            activity.flag = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起
            activity.selectedIndex = (int) event.getY();
        }
        if (activity.selectedIndex - activity.flag > 0) {
            // 向下滑动
            activity.tempIndex = 1;
        } else {
            // 向上滑动
            activity.tempIndex = 0;
        }
        return false;
    }
}
