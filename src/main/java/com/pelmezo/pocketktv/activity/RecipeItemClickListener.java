/*
 * On a tap in the recipe list, stages the tapped drink as a temporary order and opens the
 * Drinks_Privilege popup over the list.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProfileInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.Drinks_Privilege;

class RecipeItemClickListener implements OnItemClickListener {

	final Drinks_RecipeInfoActivity activity;

	RecipeItemClickListener(Drinks_RecipeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions at or past the end of AppState.recipeList, null entries and entries whose
		// recipe id is -1 are all ignored.
		if (position < AppState.recipeList.size()) {

        	ProfileInfo info = AppState.recipeList.get(position);
			
        	if(info != null && info.getRecipeId() != -1) {
        		RoomOrderHelper.addTempDrink(info);
    					new Drinks_Privilege(activity,  activity.listView, 2);
        	}
        }
	}
}
