/*
 * Drives the idle drift of the seven main-menu images. Each run increments scrollCount and calls
 * moveImageView for each image whose scrolling flag is still set, once its tick threshold has
 * passed and no popup is showing. It then reposts scrollRunnable 70 ms later, unconditionally, so
 * the loop continues until the callbacks are removed, as MainViewTouchListener does on release.
 * The thresholds stagger the starts: rank moves from tick 31 (about 2.2 s at 70 ms per tick), then
 * movie, songname, singer, newsong, mylib and theme. scrollCount never resets here, so once a
 * threshold is passed that image moves on every tick.
 */
package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.data.AppState;

class MainViewAnimationRunnable implements Runnable {
    final MainViewActivity activity;

    MainViewAnimationRunnable(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.scrollCount++;
        // >= versus > shifts a start by one tick; songname first moves at tick 150, theme at tick
        // 301.
        if (this.activity.scrollCount >= 150 && this.activity.songnameScrolling && !AppState.popupShowing) {
            this.activity.moveImageView(this.activity.songnameView, this.activity.songnameTopMargin, 40, 100);
        }
        if (this.activity.scrollCount > 300 && this.activity.themeScrolling && !AppState.popupShowing) {
            this.activity.moveImageView(this.activity.themeView, this.activity.themeTopMargin, 19, 100);
        }
        if (this.activity.scrollCount >= 290 && this.activity.mylibScrolling && !AppState.popupShowing) {
            this.activity.moveImageView(this.activity.mylibView, this.activity.mylibTopMargin, 50, 100);
        }
        if (this.activity.scrollCount > 230 && this.activity.singerScrolling && !AppState.popupShowing) {
            this.activity.moveImageView(this.activity.singerView, this.activity.singerTopMargin, 20, 100);
        }
        if (this.activity.scrollCount > 270 && this.activity.newsongScrolling && !AppState.popupShowing) {
            this.activity.moveImageView(this.activity.newsongView, this.activity.newsongTopMargin, 23, 100);
        }
        if (this.activity.scrollCount > 30 && this.activity.rankScrolling && !AppState.popupShowing) {
            this.activity.moveImageView(this.activity.rankView, this.activity.rankTopMargin, 25, 100);
        }
        if (this.activity.scrollCount > 60 && this.activity.movieScrolling && !AppState.popupShowing) {
            this.activity.moveImageView(this.activity.movieView, this.activity.movieTopMargin, 65, 100);
        }
        this.activity.handler.postDelayed(this.activity.scrollRunnable, 70L);
    }
}
