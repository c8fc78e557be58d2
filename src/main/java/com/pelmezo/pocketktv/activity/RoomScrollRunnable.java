/*
 * Applies the snap offset that RoomScrollListener left in activity.scrollDistance to the room
 * list.
 */
package com.pelmezo.pocketktv.activity;

class RoomScrollRunnable implements Runnable {
    final Drinks_RoomInfoActivity activity; //activity

    RoomScrollRunnable(final Drinks_RoomInfoActivity context){
        activity = context;
    }

    @Override
    public void run() {
        // The scroll takes 30 ms per pixel of travel, so 27 px animates over 810 ms, and a
        // distance of 0 gives a zero duration.
        activity.listView.smoothScrollBy(activity.scrollDistance, Math.abs(activity.scrollDistance * 30));
    }
}
