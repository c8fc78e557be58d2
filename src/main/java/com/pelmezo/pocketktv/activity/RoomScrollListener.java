/*
 * Snaps the room list to row boundaries once scrolling stops. In the idle state it saves the first
 * visible position and reads the screen position of the first child into activity.location. It
 * then combines that with the swipe direction from RoomTouchListener to set
 * activity.scrollDistance, which RoomScrollRunnable applies. Widths other than 1024 and 800 leave
 * scrollDistance unchanged.
 */
package com.pelmezo.pocketktv.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelmezo.pocketktv.data.AppState;

/**
 * 列表移动监听类
 * **/
class RoomScrollListener implements OnScrollListener{
    final Drinks_RoomInfoActivity activity; //activity

    int scrollOffset = 0;
    int lastScrollY = 0;

    RoomScrollListener(final Drinks_RoomInfoActivity context) {
        activity = context;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Idle means the list has come to rest, so the child's screen position is final.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            activity.firstVisiblePosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            if (null != v) {
                v.getLocationOnScreen(activity.location);
                if (AppState.screenWidth == 1024){
                    if (activity.scrollDirection == 0){
                        Log.d("AndroidKTV", "向上");
                        // The remainder minus 50: a child at y=210 gives 10-50=-40.
                        activity.scrollDistance = activity.location[1] % 50 - 50;
                    }
                    else {
                        Log.d("AndroidKTV", "向下");
                        // The remainder only: a child at y=210 gives 10.
                        activity.scrollDistance = activity.location[1] % 50;
                    }
                }
                else if (AppState.screenWidth == 800){
                    if (activity.scrollDirection == 0){
                        // The offset from listTop, e.g. a child at 90 with listTop 100 gives -10.
                        activity.scrollDistance = activity.location[1] - activity.listTop;
                    }
                    else {
                        // A child sitting exactly at listTop needs no correction.
                        if (activity.listTop == activity.location[1]){
                            activity.scrollDistance = 0;
                        }
                        else {
                            // Example: with listTop 100, a child at 90 gives 37-100+90=27.
                            activity.scrollDistance = 37 - activity.listTop + activity.location[1];
                        }
                    }
                }
            }
        }
    }
}
