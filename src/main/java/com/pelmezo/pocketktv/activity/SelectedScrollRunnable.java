/*
 * Smooth-scrolls the activity's drinkList by the distance that SelectedScrollListener computed.
 */
package com.pelmezo.pocketktv.activity;

class SelectedScrollRunnable implements Runnable {
    final Drinks_SelectedInfoActivity activity; // activity

    SelectedScrollRunnable(final Drinks_SelectedInfoActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        // The duration is the absolute distance times 30 ms, so -25 px runs for 750 ms.
        activity.drinkList.smoothScrollBy(activity.scrollDistance,
                Math.abs(activity.scrollDistance * 30));
    }
}
