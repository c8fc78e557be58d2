/*
 * When the taste list stops scrolling, measures how far its second visible row sits from the
 * popup's baseY and posts a smooth scroll by that distance.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.View;
import android.widget.AbsListView;

class TasteListScrollListener implements AbsListView.OnScrollListener {
	final DrinksTastePopup owner;
	int prevFirstVisible, prevLastVisible;
	TasteListScrollListener(DrinksTastePopup owner){
		this.owner = owner;
		prevFirstVisible = 0;
		prevLastVisible = 0;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			owner.firstVisiblePosition = view.getFirstVisiblePosition();
			View v = view.getChildAt(1);
			
			if (v == null)
				return;
			v.getLocationOnScreen(owner.location);
			
			// Direction 0 aligns the row with baseY: a row at y 170 with baseY 156 gives 14, a 420
			// ms scroll. Otherwise, a row that is not aligned gets 34 - baseY + y.
			if (owner.scrollDirection == 0)
				owner.scrollDistance = owner.location[1] - owner.baseY;
			else if (owner.baseY == owner.location[1])
				owner.scrollDistance = 0;
			else {
				owner.scrollDistance = 34 - owner.baseY + owner.location[1];
			}
			
			owner.handler.post(owner.scrollRunnable);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
