/*
 * Records the y of the latest touch-down and touch-up on the activity and sets its scrollDirection
 * from them. The scroll listener then reads that direction.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 酒水明细触摸跟踪
 *
 */

class DrinksInfoTouchTracker implements View.OnTouchListener {
    final Drinks_DrinksInfoActivity activity;

    DrinksInfoTouchTracker(Drinks_DrinksInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            this.activity.touchDownY=(int)event.getY();
        }
        else if(event.getAction()==MotionEvent.ACTION_UP) {
            this.activity.touchUpY=(int)event.getY();
        }
        // Runs on every event, move included, and compares the stored up y with the stored down y:
        // a larger up y (finger moved down) gives 1, otherwise 0.
        if(this.activity.touchUpY-this.activity.touchDownY>0) {
            this.activity.scrollDirection=1;
        }
        else {
            this.activity.scrollDirection=0;
        }
        // Returns false so the list still gets the event and scrolls normally.
        return false;
    }

}
