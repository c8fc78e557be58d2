/*
 * Handles touches on the selected-songs popup's views. Lifting a finger on the list layout makes
 * the owner slide that layout out.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;

class PopupTouchListener implements View.OnTouchListener {
    final SelectedSongsPopup owner;

    PopupTouchListener(SelectedSongsPopup owner) {
        this.owner = owner;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Every touch is consumed unless the layout's ACTION_UP sets this to false, which lets the
        // view's own touch handling see that release.
        boolean ret = true;
        // Presses on the page buttons, and releases on the blank area or page buttons, match cases
        // but trigger nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.selected_nextpage:
                case R.id.selected_prepage:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.selected_lin:
                    owner.slideOut(owner.selectLayout);
                    ret = false;
                    break;
                case R.id.selected_blank:
                case R.id.selected_nextpage:
                case R.id.selected_prepage:
            }
        }

        return ret;
    }

}
