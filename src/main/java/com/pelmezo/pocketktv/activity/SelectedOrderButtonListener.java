/*
 * Drives the order and back buttons of Drinks_SelectedInfoActivity. Pressing the order button
 * shows its pressed image, and releasing it restores that image. On release, it opens a
 * VerifyPopup when bit 1 of AppState.passwordModel is set; otherwise it commits the drink order at
 * once. A nonzero commit result sets result -2 with an Intent naming the page that matches
 * AppState.currentActivityId, finishes the activity and posts message 57 to
 * BroadCastServer.handler. A zero result shows AppState.orderMessage in a MessagePopup.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.MessagePopup;
import com.pelmezo.pocketktv.popupwindow.VerifyPopup;
import com.pelmezo.pocketktv.services.BroadCastServer;

class SelectedOrderButtonListener implements OnTouchListener {
    final Drinks_SelectedInfoActivity activity; // activity

    SelectedOrderButtonListener(final Drinks_SelectedInfoActivity context) {
        activity = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean retVal = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 触摸按下事件处理
            switch (v.getId()) {
            case R.id.drinks_drinksinfo_xiadan:
                activity.orderButton
                        .setBackgroundResource(R.drawable.drinks_drinkinfo_xiadan_down);
                break;
            default:
                break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 触摸抬起事件处理
            switch (v.getId()) {
            case R.id.drinks_drinksinfo_xiadan:
                activity.orderButton
                        .setBackgroundResource(R.drawable.drinks_drinkinfo_xiadan);

                // 标志位第2位置位时先弹出验证窗口，否则直接下单
                if ((AppState.passwordModel & 0x00000002) != 0) {
                    Intent intent = new Intent();
                    // The blank Intent and code 1 go to the popup; no order is committed on this
                    // branch.
                    new VerifyPopup(activity, activity.orderButton,
                            intent, 1);
                } else {
                    if (RoomOrderHelper.commitDrinkOrder() != 0) {
                        Intent intent = new Intent();
                        // Ids 20, 22 and 24 each map to a page class; any other id finishes
                        // without setting a result here.
                        switch (AppState.currentActivityId) {
                        case 20:
                            intent.setClass(activity,
                                    Drinks_RecipeChannelInfoActivity.class);
                            activity.setResult(-2, intent);
                            break;
                        case 22:
                            intent.setClass(activity,
                                    Drinks_RecipeTypeInfoActivity.class);
                            activity.setResult(-2, intent);
                            break;
                        case 24:
                            intent.setClass(activity,
                                    Drinks_RecipeInfoActivity.class);
                            activity.setResult(-2, intent);
                            break;
                        default:
                            break;
                        }
                        // The activity finishes before message 57 is posted, and the result set
                        // above is delivered when the activity closes.
                        activity.finish();
                        BroadCastServer.handler.sendEmptyMessage(57);
                    } else {
                        new MessagePopup(activity, null, AppState.orderMessage,
                                2);
                    }
                }
                break;
            case R.id.drinks_drinksinfo_back:
                activity.finish();
                activity.overridePendingTransition(R.anim.nullanimation,
                        R.anim.nullanimation);
                break;
            default:
                break;
            }
        }
        return retVal;
    }
}
