/*
 * Scrolls the activity's list by its stored scrollDistance, over |distance × 30| milliseconds.
 */
package com.pelmezo.pocketktv.activity;

/**
 * 酒水明细平滑滚动
 *
 */

class DrinksInfoSmoothScroller implements java.lang.Runnable {
    final Drinks_DrinksInfoActivity activity;

    DrinksInfoSmoothScroller(Drinks_DrinksInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        // The duration grows with the distance: -20 pixels takes 600 ms, and a distance of 0 gives
        // a duration of 0.
        this.activity.listView.smoothScrollBy(this.activity.scrollDistance,Math.abs(this.activity.scrollDistance*30));
    }
}
