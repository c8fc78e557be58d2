/*
 * Handles broadcasts sent to the selected-drinks screen. After the base receiver runs, a code read
 * from the DRINKS_SELECTEDINFO extra chooses between a plain list refresh and a full reload of the
 * selection. The total is then recomputed, and the navigation entry for the activity's pageId is
 * updated and redrawn.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

public class Drinks_SelectedInfoBroadcastReceiver extends
		BottomBroadcastReceiver {
	final Drinks_SelectedInfoActivity activity;

	public Drinks_SelectedInfoBroadcastReceiver(
			Drinks_SelectedInfoActivity drinks_SelectedInfoActivity) {
		super(drinks_SelectedInfoActivity);
		activity = drinks_SelectedInfoActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// Code 59 only redraws the rows; 61 rebuilds the display list and re-checks the order
		// button; any other code skips both but still refreshes the total below.
		switch (intent.getExtras().getInt("DRINKS_SELECTEDINFO")) {

		case 59:
			activity.adapter.notifyDataSetChanged();
			break;

		case 61:
			activity.loadSelectedDrinks();
			if (activity.drinkCount > 0) {
				activity.orderButton.setVisibility(View.VISIBLE);
			} else {
				activity.orderButton.setVisibility(View.INVISIBLE);
			}

			activity.adapter.notifyDataSetChanged();
			break;
		}
		
		// Same summation as showSelectedSummary, but the result goes to updateNavigation rather
		// than pushNavigation.
		ProgramDetail detail = new ProgramDetail();
		float drinkAmount = 0;
		for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
			detail = AppState.selectedDrinks.getAt(i);
			if (detail.getMode() == 0) {
				switch (detail.getLevel()) {
				case 21:
				case 22:
				case 23:
					if (detail.getRate() < 99999.99) {
						drinkAmount += AppState.selectedDrinks.getAt(i).getRate()
								* AppState.selectedDrinks.getAt(i).getIndex();
					}
					break;
				}
			}
		}

		if (drinkAmount > 0) {
			RoomOrderHelper.updateNavigation(activity.pageId,
					String.format("已选酒水（总计：%.2f）", drinkAmount), "");
		} else {
			RoomOrderHelper.updateNavigation(activity.pageId, "已选酒水",
					"");
		}

		RoomOrderHelper.showNavigationPath(activity.pageId, activity.naviText);
	}
}
