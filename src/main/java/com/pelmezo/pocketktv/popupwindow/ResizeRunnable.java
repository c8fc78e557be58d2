/*
 * Shrinks the owning song-select popup's layout to 95% of its current size and nudges it left each
 * time it runs, after caching the current scale from ScreenMetrics.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.widget.AbsoluteLayout;

import com.pelmezo.pocketktv.order.ScreenMetrics;

class ResizeRunnable implements Runnable {
    final SongSelectPopup owner;
    int scalePercent;

    ResizeRunnable(SongSelectPopup owner) {
        this.owner = owner;
        scalePercent = 0;
    }

    @Override
    public void run() {
        scalePercent = ScreenMetrics.getScale();

        // Shrink the layout to 95% and shift it 5 pixels to the left
        AbsoluteLayout.LayoutParams l =
            (AbsoluteLayout.LayoutParams) owner.layout.getLayoutParams();
        // Each run compounds on the current params: a 400x300 layout at x=50 becomes 380x285 at
        // x=45, and the casts truncate any fraction.
        AbsoluteLayout.LayoutParams newLayoutParam =
            new AbsoluteLayout.LayoutParams((int)(l.width*0.95f),
            (int)(l.height*0.95f),l.x - 5,l.y);

        owner.layout.setLayoutParams(newLayoutParam);
    }
}
