/*
 * Handles touches on a Drinks_RecipeTypeInfoActivity's back and selected-and-menu buttons.
 * Pressing the menu button swaps in its pressed image. Releasing it restores the image and opens
 * Drinks_SelectedInfoActivity for a result. Releasing back closes the page with the null
 * animation.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelmezo.pocketktv.data.AppState;

/**
 * 按钮触摸事件监听类
 * **/
class RecipeTypeButtonListener implements OnTouchListener{
    final Drinks_RecipeTypeInfoActivity activity; //activity
    /**
     * One Intent is built in the constructor and reused for every launch, and setClass retargets
     * it each time.
     */
    Intent intent; //intent

    RecipeTypeButtonListener(final Drinks_RecipeTypeInfoActivity context){
        activity = context;
        intent = new Intent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This value never changes, so every event is left unconsumed.
        boolean retVal = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //触摸按下事件处理
            switch (v.getId()) {
                case R.id.drinks_recipeinfo_selectandmenu:
                    activity.selectMenuButton.setBackgroundResource(R.drawable.drinks_selectedandmenu_down);
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            //触摸抬起事件处理
            switch (v.getId()){
                case R.id.drinks_recipeinfo_back:
                    //关闭页面
                    activity.finish();
                    //加载动画
                    activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    break;
                case R.id.drinks_recipeinfo_selectandmenu:
                    activity.selectMenuButton.setBackgroundResource(R.drawable.drinks_selectedandmenu);
                    // Written to shared AppState before the next page starts, so the value is
                    // already set when that page runs.
                    AppState.lastActivityId = 22;
                    intent.setClass(activity, Drinks_SelectedInfoActivity.class);
                    // Request code 1 marks this launch when its result returns to the activity.
                    activity.startActivityForResult(intent, 1);
                    activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                    break;
                default:
                    break;
            }
        }
        return retVal;
    }
}
