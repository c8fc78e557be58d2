/*
 * Per-row touch handler for the flavor and edit buttons of the package list, created by
 * PeisongTaocanAdapter on each bind with that row's position and holder. A press shows a pressed
 * background. A release restores it, records the row in AppState.selectedDrinkIndex and
 * AppState.selectedDrink, and opens the taste popup or the swiping card popup anchored to that
 * button. Any other action, including move and cancel, resets both buttons' backgrounds.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.DrinksTastePopup;
import com.pelmezo.pocketktv.popupwindow.SwipingCardPopup;

class PeisongTaocanItemTouchListener implements OnTouchListener {
	final PeisongTaocanAdapter adapter;
	private ItemViewHolder holder;
	/**
	 * Fixed at construction; since the adapter builds new listeners on every bind, this stays the
	 * position of the item currently shown in the row.
	 */
	private int position =0;
	public PeisongTaocanItemTouchListener(PeisongTaocanAdapter adapter,int position, ItemViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder=holder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			switch(view.getId()) {
			case R.id.drinks_peisongtaocan_kouwei:
				holder.flavorButton.setBackgroundResource(R.drawable.drinks_button_nullbg);
				 // The index and the item are both stored in AppState before the popup is built; a
				 // null entry at this position skips the popup.
				 AppState.selectedDrinkIndex = position;
				 AppState.selectedDrink = AppState.mediaFiles.get(position);
				 if(AppState.selectedDrink != null) {
					 new DrinksTastePopup(adapter.activity, holder.flavorButton, 2);
				 }
				break;
			case R.id.drinks_peisongtaocan_edit:
				holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit);
				 AppState.selectedDrinkIndex = position;
				 AppState.selectedDrink = AppState.mediaFiles.get(position);
				 if(AppState.selectedDrink != null) {
					 new SwipingCardPopup(adapter.activity, holder.editButton, 2);
				 }
				break;
			default:
				break;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN) {
			switch(view.getId()) {
			case R.id.drinks_peisongtaocan_kouwei:
				holder.flavorButton.setBackgroundResource(R.drawable.drinks_button_nullbg_down);
				 
				break;
			case R.id.drinks_peisongtaocan_edit:
				holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit_down);
				 
				break;
			default:
				break;
			}
		}else{
			holder.flavorButton.setBackgroundResource(R.drawable.drinks_button_nullbg);
			holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit);
			
		}
		// Returning false means the listener does not consume the event, leaving it to the
		// button's own handling.
		return false;
	}

	
}
