/*
 * Handles touches on the back and confirm buttons of the package screen. Pressing confirm shows a
 * pressed image; releasing it restores the image and, when the first entry of AppState.tempDrinks
 * exists, either loads the preset drinks and closes the screen or shows a popup asking the user to
 * keep choosing. Releasing back closes the screen with no transition animation. Returning false
 * leaves the event to the view's own handling.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.MessagePopup;

class PeisongTaocanButtonListener implements OnTouchListener {
	final Drinks_PeisongTaocanInfoActivity activity;
	
	PeisongTaocanButtonListener(Drinks_PeisongTaocanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			switch(view.getId()) {
			case R.id.drinks_peisongtaocan_enter:
				activity.enterButton.setBackgroundResource(R.drawable.drinks_privilege_enter_down);
				break;
			default:
				break;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			switch(view.getId()) {
			case R.id.drinks_peisongtaocan_back:
				activity.finish();
				activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
				break;
			case R.id.drinks_peisongtaocan_enter:
				activity.enterButton.setBackgroundResource(R.drawable.drinks_privilege_enter);
				
				// Flag stays 1 when the first detail's position is 0 or when no entry has a total
				// above 0; for totals [0, 2] the loop reaches the second entry, sets 0 and breaks,
				// so the popup is shown.
				int flag = 1;
				int len = AppState.mediaFiles.size();
				ProgramDetail programDetail = AppState.tempDrinks.getAt(0);
				// With no first entry in tempDrinks, releasing confirm only restores the button
				// image.
				if(programDetail != null) {
					if(programDetail.getPosition() != 0) {
						for(int i=0; i<len; i++) {
							if(AppState.mediaFiles.get(i).getTotal() > 0) {
								flag = 0;
								break;
							} else {
								flag = 1;
							}
						}
					} else {
						flag = 1;
					}
					if(flag == 1) {
						RoomOrderHelper.loadPresetDrinks();
						activity.finish();
					} else {
						new MessagePopup(activity, activity.enterButton, "套餐没有选满,请继续选择！", 2);
					}
				}
				break;
			default:
				break;
			}
		}
		
		return false;
	}

}
