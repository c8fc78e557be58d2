/*
 * Handles touches on Drinks_RoomInfoActivity. Only releasing the back button acts, closing the
 * page with the null animation for both enter and exit.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 按钮触摸事件监听类
 * **/
class RoomButtonListener implements OnTouchListener{
    final Drinks_RoomInfoActivity activity; //activity
    Intent intent; //intent

    RoomButtonListener(final Drinks_RoomInfoActivity context){
        activity = context;
        intent = new Intent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This value stays false, so each event is left unconsumed and the view's normal handling
        // also runs.
        boolean retVal = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //触摸按下事件处理
            switch (v.getId()) {
                // No press case exists, so nothing happens until release.
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            //触摸抬起事件处理
            switch (v.getId()){
                case R.id.drinks_roominfo_back:
                    //关闭页面
                    activity.finish();
                    //加载动画
                    activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    break;
                default:
                    break;
            }
        }
        return retVal;
    }
}
