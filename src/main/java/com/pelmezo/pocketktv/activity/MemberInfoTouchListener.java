/*
 * Touch handler for the member-info screen. Releasing the back view closes the activity with no
 * transition animation. Press events are accepted but trigger nothing.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;

/**
 * 会员信息点击键变化监听器
 *
 */

class MemberInfoTouchListener implements View.OnTouchListener {
    final Drinks_MemberInfoActivity activity;
    Intent intent;

    MemberInfoTouchListener(Drinks_MemberInfoActivity activity) {
        this.activity=activity;
        this.intent=new Intent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            switch(v.getId()) {
            }
        }
        else if(event.getAction()==MotionEvent.ACTION_UP) {
            switch(v.getId()) {
                // The action fires on release rather than on press. The same null animation is
                // passed for entering and exiting, so the close shows no transition.
                case R.id.drinks_memberinfo_back:
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                    break;
            }
        }
        // False leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

}
