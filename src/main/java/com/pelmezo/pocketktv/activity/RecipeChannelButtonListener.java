/*
 * Handles touches on the back and selected-items buttons of the recipe channel screen. Pressing
 * the menu button shows its pressed image; releasing it restores the image, sets
 * AppState.lastActivityId to 20 and opens Drinks_SelectedInfoActivity for a result with request
 * code 1. Releasing back closes the screen with no transition animation.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;

class RecipeChannelButtonListener implements OnTouchListener {
	final Drinks_RecipeChannelInfoActivity activity;
	/**
	 * One Intent is made per listener and reused for every tap on the menu button.
	 */
	Intent intent;
	
	RecipeChannelButtonListener(Drinks_RecipeChannelInfoActivity activity) {
		this.activity = activity;
		intent = new Intent();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			switch(view.getId()) {
			case R.id.drinks_recipeinfo_selectandmenu:
				activity.menuButton.setBackgroundResource(R.drawable.drinks_selectedandmenu_down);
				break;
			default:
				break;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			switch(view.getId()) {
			case R.id.drinks_recipeinfo_back:
				// When currentActivityId is 30 and either otherRoomGift or otherRoomDiscount is 1,
				// both flags are reset to 0 before the screen closes.
				if(AppState.currentActivityId == 30 && (AppState.otherRoomGift == 1 || AppState.otherRoomDiscount == 1))
				{
					AppState.otherRoomGift = 0;
					AppState.otherRoomDiscount = 0;
				}
				activity.finish();
				activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
				break;
			case R.id.drinks_recipeinfo_selectandmenu:
				activity.menuButton.setBackgroundResource(R.drawable.drinks_selectedandmenu);
				AppState.lastActivityId = 20;
				intent.setClass(activity, Drinks_SelectedInfoActivity.class);
				activity.startActivityForResult(intent, 1);
				activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
				break;
			default:
				break;
			}
		}
		return false;
	}
}
