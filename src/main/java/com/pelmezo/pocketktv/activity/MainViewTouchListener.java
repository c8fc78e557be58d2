/*
 * Routes touches on the seven main-menu tiles. A press stops only the pressed tile's drift by
 * clearing its scrolling flag. A release clears every flag, removes pending scrollRunnable posts
 * and opens the screen for that tile. For tiles that share NewSongActivity, an AppState mode flag
 * is set first. Every path returns true, so every event is consumed.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.MyLibVerifyPopup;

class MainViewTouchListener implements View.OnTouchListener {
    final MainViewActivity activity;

    MainViewTouchListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent ev) {
        // The default label sits mid-switch, but Java matches case labels regardless of their
        // position, so default still catches only ids not listed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.mainview_mylib:
                    this.activity.mylibScrolling = false;
                    return true;
                case R.id.mainview_movie:
                    this.activity.movieScrolling = false;
                    return true;
                case R.id.mainview_theme:
                    this.activity.themeScrolling = false;
                    return true;
                default:
                    return true;
                case R.id.mainview_rank:
                    this.activity.rankScrolling = false;
                    return true;
                case R.id.mainview_newsong:
                    this.activity.newsongScrolling = false;
                    return true;
                case R.id.mainview_singer:
                    this.activity.singerScrolling = false;
                    return true;
                case R.id.mainview_songname:
                    this.activity.songnameScrolling = false;
                    return true;
            }
        } else if (ev.getAction() != MotionEvent.ACTION_UP) {
            return true;
        } else {
            Intent intent = new Intent();
            // All drift stops on any release, even one over an id that opens nothing.
            this.activity.newsongScrolling = false;
            this.activity.mylibScrolling = false;
            this.activity.rankScrolling = false;
            this.activity.themeScrolling = false;
            this.activity.movieScrolling = false;
            this.activity.singerScrolling = false;
            this.activity.songnameScrolling = false;
            // Removing pending posts ends MainViewAnimationRunnable's loop, since it only
            // reschedules itself from inside a run.
            this.activity.handler.removeCallbacks(this.activity.scrollRunnable);
            switch (v.getId()) {
                case R.id.mainview_mylib:
                    // A non-zero versionFlag opens the library directly. Otherwise the verify
                    // popup opens only if none is showing. popupShowing both prevents stacked
                    // popups and pauses the drift in MainViewAnimationRunnable.
                    if (AppState.versionFlag != 0) {
                        AppState.myLibraryMode = true;
                        intent.setClass(this.activity, NewSongActivity.class);
                        this.activity.startActivity(intent);
                        this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                        return true;
                    }
                    if (!AppState.popupShowing) {
                        AppState.popupShowing = true;
                        new MyLibVerifyPopup(this.activity, null, 0);
                    }
                    return true;
                case R.id.mainview_movie:
                    // serverMode 1 or 2 opens NewSongActivity in movie mode, 3 opens
                    // LanguageActivity, and any other value does nothing.
                    switch (AppState.serverMode) {
                        case 1:
                        case 2:
                            AppState.movieMode = true;
                            intent.setClass(this.activity, NewSongActivity.class);
                            this.activity.startActivity(intent);
                            this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                            return true;
                        case 3:
                            intent.setClass(this.activity, LanguageActivity.class);
                            this.activity.startActivity(intent);
                            this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                            return true;
                        default:
                            return true;
                    }
                case R.id.mainview_rank:
                    intent.setClass(this.activity, RankActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    return true;
                case R.id.mainview_theme:
                    intent.setClass(this.activity, ThemeActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    return true;
                case R.id.mainview_newsong:
                    AppState.newSongMode = true;
                    intent.setClass(this.activity, NewSongActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    return true;
                case R.id.mainview_songname:
                    // The songname tile sets AppState.rankMode before opening NewSongActivity.
                    AppState.rankMode = true;
                    intent.setClass(this.activity, NewSongActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    return true;
                case R.id.mainview_singer:
                    intent.setClass(this.activity, SingerActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    return true;
                default:
                    return true;
            }
        }
    }
}
