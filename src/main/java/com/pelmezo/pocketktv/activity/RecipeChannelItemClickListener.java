/*
 * Opens the recipe type screen for a tapped channel. It looks up the row's IdNameInfo in
 * AppState.idNameInfos by position. Unless that entry is null or its code is -1, it sets
 * AppState.lastActivityId to 19, passes the code and name as extras and starts
 * Drinks_RecipeTypeInfoActivity for a result with request code 1.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.IdNameInfo;

class RecipeChannelItemClickListener implements OnItemClickListener {
	final Drinks_RecipeChannelInfoActivity activity;
	Intent intent;
	Bundle bundle;
	
	RecipeChannelItemClickListener(Drinks_RecipeChannelInfoActivity activity) {
		this.activity = activity;
		intent = new Intent();
		bundle = new Bundle();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		IdNameInfo recipeChannelInfo = AppState.idNameInfos.get(arg2);
		if(recipeChannelInfo != null && recipeChannelInfo.getCode() != -1) {
			AppState.lastActivityId = 19;
			
			// The same Bundle and Intent are reused across taps; writing the same keys again
			// replaces the previous channel's values, so the intent always carries the latest tap.
			bundle.putInt("dwRecipeChannelID", recipeChannelInfo.getCode());
			bundle.putString("szRecipeChannelName", recipeChannelInfo.getName());
			intent.putExtras(bundle);
			intent.setClass(activity, Drinks_RecipeTypeInfoActivity.class);
			activity.startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
		}
	}
}
