/*
 * Handles touches on the star popup's views. A down on a star highlights its label, and moving
 * inside the star band highlights the label of the slot under the finger. Lifting on the outer
 * layout closes the popup, and lifting on a star applies the highlighted level to the shared
 * search filter. One instance is created per view, and each shares state only through its popup.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class StarLevelTouchListener implements View.OnTouchListener {
	final StarLevelPopup popup;
	

	public StarLevelTouchListener(StarLevelPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the six star buttons react to a press, and other views keep the current
			// selection.
			switch (view.getId()) {
				case R.id.starlevel_0:
					popup.selectLabel(popup.starLabel0);
					break;
				case R.id.starlevel_1:
					popup.selectLabel(popup.starLabel1);
					break;
				case R.id.starlevel_2:
					popup.selectLabel(popup.starLabel2);
					break;
				case R.id.starlevel_3:
					popup.selectLabel(popup.starLabel3);
					break;
				case R.id.starlevel_4:
					popup.selectLabel(popup.starLabel4);
					break;
				case R.id.starlevel_5:
					popup.selectLabel(popup.starLabel5);
					break;
				default: 
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {		
			// The raw screen coordinates are compared directly with the margin-derived bounds that
			// bindViews computed.
			float x = event.getRawX();
			float y = event.getRawY();		
						
			// Both band limits are exclusive. A move reported by the outer linear layout always
			// clears the selection, even inside the band.
			if(y<popup.starTop+popup.starHeight && y>popup.starTop && view.getId()!= R.id.starlevel_linear) {				
				// The lower edge is exclusive and the upper edge inclusive, so x=90 with edges 30
				// and 90 selects star 0, not star 1. An x at or below starBounds[0] or above
				// starBounds[6] clears the selection.
				if(x>popup.starBounds[0] && x<=popup.starBounds[1]) {
					popup.selectLabel(popup.starLabel0);
				} else if(x>popup.starBounds[1] && x<=popup.starBounds[2]) {
					popup.selectLabel(popup.starLabel1);
				} else if(x>popup.starBounds[2] && x<=popup.starBounds[3]) {
					popup.selectLabel(popup.starLabel2);
				} else if(x>popup.starBounds[3] && x<=popup.starBounds[4]) {
					popup.selectLabel(popup.starLabel3);
				} else if(x>popup.starBounds[4] && x<=popup.starBounds[5]) {
					popup.selectLabel(popup.starLabel4);
				} else if(x>popup.starBounds[5] && x<=popup.starBounds[6]) {
					popup.selectLabel(popup.starLabel5);
				}  else {
					popup.selectLabel(null);
				}
			} else {
				popup.selectLabel(null);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (view.getId() == R.id.starlevel_linear) {
				// Action 0 closes the popup without sending a message.
				popup.slideOut(popup.starLayout,0);
			} else if(view.getId() == R.id.starlevel_bg) {
				// Do nothing...
			} else {	
				// The level is the star index plus one, so 0 means that nothing is highlighted.
				int level = 0;
				
				if(popup.selectedLabel!=null) {
					switch(popup.selectedLabel.getId()) {
						case R.id.starlevel_0text:
							AppState.starLevelFilter = "无";
							level = 1;
							break;
						case R.id.starlevel_1text:
							AppState.starLevelFilter = "一星";
							level = 2;
							break;
						case R.id.starlevel_2text:
							AppState.starLevelFilter = "二星";
							level = 3;
							break;
						case R.id.starlevel_3text:
							AppState.starLevelFilter = "三星";
							level = 4;
							break;
						case R.id.starlevel_4text:
							AppState.starLevelFilter = "四星";
							level = 5;
							break;
						case R.id.starlevel_5text:
							AppState.starLevelFilter = "五星";
							level = 6;
							break;					
					}					
				}

				// The highlight is cleared before closing, whatever was chosen.
				popup.selectLabel(null);

				if(level!=0) {
					// Filter slot 5 gets the chosen text, the search filter gets this level, and
					// the offset goes back to 0 so results start from the beginning.
					RoomOrderHelper.updateFilterSlot(5, AppState.starLevelFilter);
					
					AppState.searchFilter.setStateCode((byte) 1);
					AppState.searchFilter.setHot( level);
					AppState.searchFilter.setOffset(0L);
					
					// Action 1 makes the animation listener send its message after the dismissal,
					// and action 2 only closes.
					popup.slideOut(popup.starLayout,1);
				} else {
					popup.slideOut(popup.starLayout,2);
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
