/*
 * Each run reads two coordinates from ScreenMetrics; if both are -1 it hides the gallery's image
 * view and clears busy, otherwise it shrinks the view by the scroll amounts and recentres it
 * there.
 */
package com.pelmezo.pocketktv.model;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.pelmezo.pocketktv.order.ScreenMetrics;

// NewSongGallery runnable: animates scale / position
class GalleryLayoutUpdater implements Runnable {

    final NewSongGallery gallery;
    int pointY;
    int pointX;

    GalleryLayoutUpdater(NewSongGallery g) {
        this.gallery = g;
        this.pointY = 0;
        this.pointX = 0;
    }

    public void run() {
        this.pointY = ScreenMetrics.nextCoordinate();
        this.pointX = ScreenMetrics.nextCoordinate();
        if (pointY == -1 && pointX == -1) {
            gallery.imageView.setVisibility(View.INVISIBLE);
            gallery.busy = false;
            return;
        }
        // For example, flingX 200 with scrollX 20 gives a width of 180 on this run.
        gallery.flingY = gallery.flingY - gallery.scrollY;
        gallery.flingX = gallery.flingX - gallery.scrollX;
        // Arguments are width, height, x, y; pointX 300 with width 180 puts x at 210, centring the
        // view.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                (int) gallery.flingX,
                (int) gallery.flingY,
                pointX - (int) (gallery.flingX / 2),
                pointY - (int) (gallery.flingY / 2));
        gallery.imageView.setLayoutParams(lp);
    }
}
