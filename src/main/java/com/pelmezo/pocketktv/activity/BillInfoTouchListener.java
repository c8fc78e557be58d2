/*
 * Touch handler for the bill screen's buttons. Pressing the drinks-detail or other-room button
 * swaps in its pressed image. Releasing it restores the image, records an id in
 * AppState.lastActivityId and opens the matching screen for a result with no transition. Releasing
 * back closes the bill screen, first clearing the shared query flags when the current activity id
 * is 31.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;

/**
 * 账单页面点击键变化监听器
 *
 */

class BillInfoTouchListener implements View.OnTouchListener {
    /**
     * Owning activity; its public button fields are restyled directly from here.
     */
    final Drinks_BillInfoActivity activity;
    /**
     * One Intent is reused for every launch, and setClass overwrites the previous target before
     * each start.
     */
    Intent intent;

    BillInfoTouchListener(Drinks_BillInfoActivity activity) {
        this.activity=activity;
        this.intent=new Intent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            // Only two buttons change image on press; back reacts on release alone.
            switch(v.getId()) {
                case R.id.drinks_billinfo_drinksinfo:
                    this.activity.drinksInfoButton.setBackgroundResource(R.drawable.drinks_drinksinfos_down);
                    break;

                case R.id.drinks_billinfo_otherroom:
                    this.activity.otherRoomButton.setBackgroundResource(R.drawable.drinks_privilege_otherroom_down);
                    break;
            }
        }
        else if(event.getAction()==MotionEvent.ACTION_UP) {
            switch(v.getId()) {
                case R.id.drinks_billinfo_back:
                    if(AppState.currentActivityId==31) {
                        // Either flag at 1 zeroes both, e.g. bill flag 1 and other-room flag 0
                        // become 0 and 0. With neither set, or another current id, the flags stay
                        // as they are.
                        if(AppState.billQueryFlag==1||AppState.otherRoomQueryFlag==1) {
                            AppState.billQueryFlag=0;
                            AppState.otherRoomQueryFlag=0;
                        }
                    }
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                    break;

                case R.id.drinks_billinfo_drinksinfo:
                    this.activity.drinksInfoButton.setBackgroundResource(R.drawable.drinks_drinksinfos);
                    AppState.lastActivityId=26;
                    intent.setClass(this.activity, Drinks_DrinksInfoActivity.class);
                    this.activity.startActivityForResult(intent,1);
                    this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                    break;

                case R.id.drinks_billinfo_otherroom:
                    this.activity.otherRoomButton.setBackgroundResource(R.drawable.drinks_privilege_otherroom);
                    AppState.lastActivityId=27;
                    intent.setClass(this.activity, Drinks_RoomInfoActivity.class);
                    this.activity.startActivityForResult(intent,1);
                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this.
        return false;
    }

}
