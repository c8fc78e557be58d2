/*
 * Tracks selection changes in NewSongActivity. Each change stores the position, moves the gallery
 * to it and steps curIndex one page forward or back, wrapping around. The direction comes from
 * comparing the new position with centerPosition. Only the direction counts, so a jump of several
 * positions still moves one page. The page label is then rewritten.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AdapterView;

class NewSongSpinnerListener implements AdapterView.OnItemSelectedListener {
    final NewSongActivity activity;

    NewSongSpinnerListener(NewSongActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedPosition = position;
        this.activity.gallery.setPosition(position);
        if (position > this.activity.centerPosition) {
            this.activity.lastIndex = this.activity.curIndex;
            // Wraps forward: with pageCount 5 and curIndex 4, the next index is 0, and the label
            // becomes "1/".
            this.activity.curIndex = this.activity.curIndex == this.activity.pageCount - 1 ? 0 : this.activity.curIndex + 1;
        } else if (position < this.activity.centerPosition) {
            this.activity.lastIndex = this.activity.curIndex;
            // Wraps backward: curIndex 0 becomes pageCount - 1. An unchanged position leaves both
            // indexes as they were.
            this.activity.curIndex = this.activity.curIndex == 0 ? this.activity.pageCount - 1 : this.activity.curIndex - 1;
        }
        // Updated only after the comparison, so the next selection is measured against this one.
        this.activity.centerPosition = position;
        // With no pages the label is cleared rather than showing a page number.
        if (this.activity.pageCount > 0) {
            this.activity.curPageText.setText((this.activity.curIndex + 1) + "/");
        } else {
            this.activity.curPageText.setText("");
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
