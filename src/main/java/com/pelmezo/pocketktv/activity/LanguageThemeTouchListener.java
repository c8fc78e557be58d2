/*
 * Handles touches on LanguageActivity's 21 theme tiles and its back button, but only after
 * animationFinished is set. A press shrinks the touched tile to 0.8 scale. A release maps the view
 * id to a tile index and uses titleThemes[index] to pick an entry from AppState.languageList. It
 * then stores that entry's code and title on the activity and starts NewSongActivity for a result,
 * passing them as extras. Every event is consumed, including those that arrive before the
 * animation finishes.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;

class LanguageThemeTouchListener implements View.OnTouchListener {
    final LanguageActivity activity;

    LanguageThemeTouchListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent ev) {
        // Built for every event, though only a release on a tile ever uses them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (this.activity.animationFinished) {
            intent.setClass(this.activity, NewSongActivity.class);
            // With CLEAR_TOP, an existing NewSongActivity in the task is brought forward and the
            // activities above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // -1 means no tile. The back button also leaves it at -1, so its release only
                // finishes the activity.
                int index = -1;
                switch (v.getId()) {
                    case R.id.theme_0:
                        index = 0;
                        break;
                    case R.id.theme_1:
                        index = 1;
                        break;
                    case R.id.theme_2:
                        index = 2;
                        break;
                    case R.id.theme_3:
                        index = 3;
                        break;
                    case R.id.theme_4:
                        index = 4;
                        break;
                    case R.id.theme_5:
                        index = 5;
                        break;
                    case R.id.theme_6:
                        index = 6;
                        break;
                    case R.id.theme_7:
                        index = 7;
                        break;
                    case R.id.theme_8:
                        index = 8;
                        break;
                    case R.id.theme_9:
                        index = 9;
                        break;
                    case R.id.theme_10:
                        index = 10;
                        break;
                    case R.id.theme_11:
                        index = 11;
                        break;
                    case R.id.theme_12:
                        index = 12;
                        break;
                    case R.id.theme_13:
                        index = 13;
                        break;
                    case R.id.theme_14:
                        index = 14;
                        break;
                    case R.id.theme_15:
                        index = 15;
                        break;
                    case R.id.theme_16:
                        index = 16;
                        break;
                    case R.id.theme_17:
                        index = 17;
                        break;
                    case R.id.theme_18:
                        index = 18;
                        break;
                    case R.id.theme_19:
                        index = 19;
                        break;
                    case R.id.theme_20:
                        index = 20;
                        break;
                    case R.id.themeview_back:
                        this.activity.finish();
                        // Null animations on both sides, so closing has no transition.
                        this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                        break;
                }
                // Needs a matched tile and a tile with a language slot; titleThemes[index] is the
                // position in languageList. For example, if titleThemes[4] is 2,
                // languageList.get(2) supplies typeID and typeName.
                if (index != -1 && this.activity.titleThemes[index] != -1) {
                    // Restores full size after the 0.8 shrink applied on press.
                    this.activity.playScaleAnimation(this.activity.themeItems[index], 1.0f, 1.0f);
                    this.activity.typeId = AppState.languageList.get(this.activity.titleThemes[index]).getCode();
                    this.activity.languageTitle = AppState.languageList.get(this.activity.titleThemes[index]).getTitle();
                    bundle.putInt("typeID", this.activity.typeId);
                    bundle.putString("typeName", this.activity.languageTitle);
                    intent.putExtras(bundle);
                    // songTypeMode is set before launch, and the activity is started with request
                    // code 1.
                    AppState.songTypeMode = true;
                    this.activity.startActivityForResult(intent, 1);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Same id-to-index mapping as on release, but without the back button, so pressing
                // back gives no scale feedback.
                int index2 = -1;
                switch (v.getId()) {
                    case R.id.theme_0:
                        index2 = 0;
                        break;
                    case R.id.theme_1:
                        index2 = 1;
                        break;
                    case R.id.theme_2:
                        index2 = 2;
                        break;
                    case R.id.theme_3:
                        index2 = 3;
                        break;
                    case R.id.theme_4:
                        index2 = 4;
                        break;
                    case R.id.theme_5:
                        index2 = 5;
                        break;
                    case R.id.theme_6:
                        index2 = 6;
                        break;
                    case R.id.theme_7:
                        index2 = 7;
                        break;
                    case R.id.theme_8:
                        index2 = 8;
                        break;
                    case R.id.theme_9:
                        index2 = 9;
                        break;
                    case R.id.theme_10:
                        index2 = 10;
                        break;
                    case R.id.theme_11:
                        index2 = 11;
                        break;
                    case R.id.theme_12:
                        index2 = 12;
                        break;
                    case R.id.theme_13:
                        index2 = 13;
                        break;
                    case R.id.theme_14:
                        index2 = 14;
                        break;
                    case R.id.theme_15:
                        index2 = 15;
                        break;
                    case R.id.theme_16:
                        index2 = 16;
                        break;
                    case R.id.theme_17:
                        index2 = 17;
                        break;
                    case R.id.theme_18:
                        index2 = 18;
                        break;
                    case R.id.theme_19:
                        index2 = 19;
                        break;
                    case R.id.theme_20:
                        index2 = 20;
                        break;
                }
                if (index2 != -1 && this.activity.titleThemes[index2] != -1) {
                    this.activity.playScaleAnimation(this.activity.themeItems[index2], 0.8f, 0.8f);
                }
            }
            return true;
        }
        // Before the reveal finishes, events are still consumed but otherwise ignored.
        return true;
    }
}
