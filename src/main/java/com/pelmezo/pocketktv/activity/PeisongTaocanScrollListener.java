/*
 * When the set-meal list stops scrolling, records the first visible position and computes how far
 * the list must move so its top row lines up with a 50-pixel grid. The result goes into
 * activity.scrollDistance for PeisongTaocanScrollRunnable to apply. Direction comes from
 * activity.scrollDirection, which PeisongTaocanTouchListener sets.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class PeisongTaocanScrollListener implements OnScrollListener {
	final Drinks_PeisongTaocanInfoActivity activity;
	int scrollIndex = 0;
	int scrollOffset = 0;
	
	PeisongTaocanScrollListener(Drinks_PeisongTaocanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		if(arg1 == OnScrollListener.SCROLL_STATE_IDLE){
			activity.firstVisiblePosition = arg0.getFirstVisiblePosition();
			
			// offset needed to align the first visible item to the 50px row grid
			View scrollListItem = arg0.getChildAt(0);
			if(scrollListItem != null){
				scrollListItem.getLocationOnScreen(activity.location);
				if(activity.scrollDirection == 0) {
					// Example: a top row at screen y 123 gives 123%50-50 = -27 here and 23 when
					// scrollDirection is 1.
					activity.scrollDistance = activity.location[1]%50-50;
				} else {
					activity.scrollDistance = activity.location[1]%50;
				}
			}
		}
	}
	
}
