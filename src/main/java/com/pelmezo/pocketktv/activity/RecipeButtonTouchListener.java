/*
 * Handles the recipe screen's inquire, select-menu and back buttons. A press swaps in the pressed
 * background, and the release restores it and acts. A release may clear the shared search pinyin,
 * open a spell popup, launch the selected-drinks screen or leave the screen.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.SpellPopup;

class RecipeButtonTouchListener implements OnTouchListener {

	final Drinks_RecipeInfoActivity activity;
	/**
	 * One Intent, built once in the constructor and reused for every launch of the selected-drinks
	 * screen.
	 */
	Intent intent;

	RecipeButtonTouchListener(Drinks_RecipeInfoActivity activity) {
		this.activity = activity;
		intent = new Intent();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			// The back button has no pressed-state image, so it is only handled on release.
			case R.id.drinks_recipeinfo_inquire:
				activity.inquireButton.setBackgroundResource(R.drawable.drinks_recipeinfo_inquire_down);
				break;
			case R.id.drinks_recipeinfo_selectandmenu:
				activity.selectMenuButton.setBackgroundResource(R.drawable.drinks_selectedandmenu_down);
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.drinks_recipeinfo_inquire:
				activity.inquireButton.setBackgroundResource(R.drawable.drinks_recipeinfo_inquire);
				new SpellPopup(activity, activity.inquireButton);
				break;
			case R.id.drinks_recipeinfo_selectandmenu:
				// An active pinyin search is cleared before the launch, and the navigation is
				// recomputed with an empty filter.
				if(! AppState.searchPinyin.equals("")) {
					AppState.searchPinyin = "";
					RoomOrderHelper.updateNavigation(AppState.currentActivityId, activity.recipeTypeName, "");
				}
				activity.selectMenuButton.setBackgroundResource(R.drawable.drinks_selectedandmenu);
				AppState.lastActivityId = 24;
				intent.setClass(activity, Drinks_SelectedInfoActivity.class);
				activity.startActivityForResult(intent, 1);
				activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
				break;
			case R.id.drinks_recipeinfo_back:
				// Back takes two steps while searching: the first release clears the pinyin,
				// requeries the full list and redraws it, and only a release with no search active
				// finishes the screen.
				if(AppState.searchPinyin.equals("")) {
					activity.finish();
					activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
				} else {
					AppState.searchPinyin = "";
					activity.queryRecipes();
					activity.adapter.notifyDataSetChanged();
					RoomOrderHelper.updateNavigation(AppState.currentActivityId, activity.recipeTypeName, "");
					RoomOrderHelper.showNavigationPath(AppState.currentActivityId, activity.naviText);
				}
				break;
			}
		}
		// Returning false lets the view's own touch handling continue.
		return false;
	}
}
