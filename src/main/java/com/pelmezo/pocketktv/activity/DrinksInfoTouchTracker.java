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
            this.activity.touchDownX=(int)event.getY();
        }
        else if(event.getAction()==MotionEvent.ACTION_UP) {
            this.activity.touchDownY=(int)event.getY();
        }
        if(this.activity.touchDownY-this.activity.touchDownX>0) {
            this.activity.scrollOffset=1;
        }
        else {
            this.activity.scrollOffset=0;
        }
        return false;
    }

}
