/*
 * Touch handler for the drinks-detail screen: a press does nothing, and releasing the back button
 * closes the screen without a transition animation.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;

/**
 * 酒水明细返回键变化监听器
 *
 */

class DrinksInfoBackListener implements View.OnTouchListener {
    final Drinks_DrinksInfoActivity activity;

    DrinksInfoBackListener(Drinks_DrinksInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            switch(v.getId()) {
            }
        }
        else if(event.getAction()==MotionEvent.ACTION_UP) {
            switch(v.getId()) {
                case R.id.drinks_drinksinfo_back:
                    // Finishing returns to the screen that opened this one with
                    // startActivityForResult, as both the menu and bill screens do.
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                    break;
            }
        }
        return false;
    }
}
