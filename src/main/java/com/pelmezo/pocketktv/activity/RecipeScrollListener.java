/*
 * When the recipe list stops scrolling, records its first visible position and computes
 * scrollDistance from the top child's on-screen y. The rule depends on the screen width and on the
 * drag direction that RecipeTouchListener records.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelmezo.pocketktv.data.AppState;

class RecipeScrollListener implements OnScrollListener {

	final Drinks_RecipeInfoActivity activity;
	int previousState;
	int previousOffset;

	RecipeScrollListener(Drinks_RecipeInfoActivity activity) {
		this.activity = activity;
		previousState = 0;
		previousOffset = 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			activity.firstVisiblePosition = view.getFirstVisiblePosition();
			View v = view.getChildAt(0);
			if (v != null) {
				v.getLocationOnScreen(activity.location);
				// For a 1024-wide screen, y=130 gives 130%50=30, so scrollDistance is -20 when
				// scrollDirection is 0 and 30 otherwise; widths other than 1024 and 800 leave
				// scrollDistance unchanged.
				if(AppState.screenWidth == 1024) {
					if(activity.scrollDirection == 0) {
						activity.scrollDistance = activity.location[1]%50 - 50;
					} else {
						activity.scrollDistance = activity.location[1]%50;
					}
				} else if(AppState.screenWidth == 800) {
					if(activity.scrollDirection == 0) {
						activity.scrollDistance = activity.location[1] - activity.listTop;
					} else {
						if(activity.listTop == activity.location[1]) {
							activity.scrollDistance = 0;
						} else {
							// For example, listTop 100 and y 80 give 37-100+80=17.
							activity.scrollDistance = 37 - activity.listTop + activity.location[1];
						}
					}
				}
			}
		}
	}
}
