/*
 * Touch handler for the drinks menu's five buttons and its back button. A press swaps in the
 * pressed image. A release restores it, then either records an id in AppState.lastActivityId and
 * opens a screen for a result, or shows the card-swipe or verify popup. Releasing back unregisters
 * every entry in AppState.registrations, then finishes every activity in AppState.activityStack
 * above index 0.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.SwipingCardPopup;
import com.pelmezo.pocketktv.popupwindow.VerifyPopup;

/**
 * 酒水菜单点击键变化监听器
 *
 */

class DrinksMenuTouchListener implements View.OnTouchListener {
    final Drinks_MenuActivity activity;
    /**
     * Shared by the three screen launches; the verify popup gets its own Intent.
     */
    Intent intent;

    DrinksMenuTouchListener(Drinks_MenuActivity activity) {
        this.activity=activity;
        this.intent=new Intent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            // menuButtons indices 0 to 4 pair with drinks_menu_1 to 5 in both switches, so any
            // change to the array order must match these cases.
            switch(v.getId()) {
                case R.id.drinks_menu_1:
                    this.activity.menuButtons[0].setBackgroundResource(R.drawable.drinks_diandan_down);
                    break;

                case R.id.drinks_menu_2:
                    this.activity.menuButtons[1].setBackgroundResource(R.drawable.drinks_jiushuimingxi_down);
                    break;

                case R.id.drinks_menu_3:
                    this.activity.menuButtons[2].setBackgroundResource(R.drawable.drinks_chakanzhandan_down);
                    break;

                case R.id.drinks_menu_4:
                    this.activity.menuButtons[3].setBackgroundResource(R.drawable.drinks_huiyuanchaxun_down);
                    break;

                case R.id.drinks_menu_5:
                    this.activity.menuButtons[4].setBackgroundResource(R.drawable.drinks_yuangongtongdao_down);
                    break;
            }
        }
        else if(event.getAction()==MotionEvent.ACTION_UP) {
            switch(v.getId()) {
                case R.id.drinks_menu_1:
                    this.activity.menuButtons[0].setBackgroundResource(R.drawable.drinks_diandan);
                    AppState.lastActivityId=15;
                    intent.setClass(this.activity, Drinks_RecipeChannelInfoActivity.class);
                    this.activity.startActivityForResult(intent,1);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    break;

                case R.id.drinks_menu_2:
                    this.activity.menuButtons[1].setBackgroundResource(R.drawable.drinks_jiushuimingxi);
                    AppState.lastActivityId=16;
                    intent.setClass(this.activity, Drinks_DrinksInfoActivity.class);
                    this.activity.startActivityForResult(intent,1);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    break;

                case R.id.drinks_menu_3:
                    this.activity.menuButtons[2].setBackgroundResource(R.drawable.drinks_chakanzhandan);
                    AppState.lastActivityId=17;
                    intent.setClass(this.activity, Drinks_BillInfoActivity.class);
                    this.activity.startActivityForResult(intent,1);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    break;

                case R.id.drinks_menu_4:
                    this.activity.menuButtons[3].setBackgroundResource(R.drawable.drinks_huiyuanchaxun);
                    // The popup is anchored to the pressed button and not kept; creating it is the
                    // whole action here.
                    new SwipingCardPopup(this.activity, this.activity.findViewById(R.id.drinks_menu_4),0);
                    break;

                case R.id.drinks_menu_5:
                    this.activity.menuButtons[4].setBackgroundResource(R.drawable.drinks_yuangongtongdao);
                    // This is a fresh Intent, separate from the shared field, so later launches
                    // from this handler never retarget it.
                    Intent verifyIntent=new Intent();
                    new VerifyPopup(this.activity,this.activity.menuButtons[4],verifyIntent,1);
                    break;

                case R.id.drinksview_back:
                    // Locking the list keeps out other code that synchronizes on it. Walking from
                    // the end and re-checking i against the current size on each pass keeps the
                    // index in range if entries drop out during unregister().
                    synchronized(AppState.registrations) {
                        for(int i=AppState.registrations.size()-1;i>=0;i--) {
                            if(i<AppState.registrations.size()) {
                                if(AppState.registrations.get(i)!=null) {
                                    AppState.registrations.get(i).unregister();
                                }
                            }
                        }
                    }
                    // Index 0 is never finished, so the bottom activity survives; e.g. with size 3
                    // this finishes index 2, then 1. The size check guards against the stack
                    // shrinking as activities finish.
                    for(int i=AppState.activityStack.size()-1;i>=1;i--) {
                        if(i<AppState.activityStack.size()) {
                            if(AppState.activityStack.get(i)!=null) {
                                AppState.activityStack.get(i).finish();
                                // Applied on the menu activity after each finish, so those
                                // closings run without animation.
                                this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                            }
                        }
                    }
                    break;
            }
        }
        // False leaves the event unconsumed, so the view's own handling still follows.
        return false;
    }

}
