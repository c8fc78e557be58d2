/*
 * Turns the list's resting position into the distance the list should still travel so a row lines
 * up. When scrolling stops it records the first visible position, reads the first child's
 * on-screen y, and derives scrollDistance from that y modulo 50 together with the direction set by
 * the touch tracker.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 酒水明细滚动监听器
 *
 */

class DrinksInfoScrollListener implements AbsListView.OnScrollListener {
    final Drinks_DrinksInfoActivity activity;
    int offsetCache;
    int firstVisibleCache;

    DrinksInfoScrollListener(Drinks_DrinksInfoActivity activity) {
        this.activity=activity;
        this.firstVisibleCache=0;
        this.offsetCache=0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Work is done only when the list comes to rest, not on every scroll frame.
        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.activity.firstVisiblePosition=view.getFirstVisiblePosition();
            View firstVisibleView=view.getChildAt(0);
            if(firstVisibleView!=null) {
                firstVisibleView.getLocationOnScreen(this.activity.location);
                if(this.activity.scrollDirection==0) {
                    // With direction 0 the remainder is moved down by 50: a y of 130 gives
                    // 130%50=30, so 30-50=-20. With direction 1 the same y gives 30. Java's
                    // remainder keeps the sign, so a y of -30 gives -80 or -30.
                    this.activity.scrollDistance=this.activity.location[1]%50-50;
                }
                else {
                    this.activity.scrollDistance=this.activity.location[1]%50;
                }
            }
        }
    }

}
