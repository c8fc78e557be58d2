/*
 * Snaps the recipe list like the set-meal list, but the rule depends on AppState.screenWidth. At a
 * width of 1024 it aligns to a 50-pixel grid, at 800 it measures against activity.listTop, and at
 * any other width scrollDistance keeps its old value. RecipeChannelScrollRunnable consumes the
 * result.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelmezo.pocketktv.data.AppState;

class RecipeChannelScrollListener implements OnScrollListener {
	final Drinks_RecipeChannelInfoActivity activity;
	int scrollIndex = 0;
	int scrollOffset = 0;
	
	RecipeChannelScrollListener(Drinks_RecipeChannelInfoActivity activity) {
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
			
			// offset needed to align the first visible item, depending on screen width
			View scrollListItem = arg0.getChildAt(0);
			if(scrollListItem != null){
				scrollListItem.getLocationOnScreen(activity.location);
				if(AppState.screenWidth == 1024){
					if(activity.scrollDirection == 0) {
						activity.scrollDistance = activity.location[1]%50-50;
					} else {
						activity.scrollDistance = activity.location[1]%50;
					}
				}else if(AppState.screenWidth == 800){
					if(activity.scrollDirection == 0) {
						// Scrolling by the top row's offset from listTop brings that row flush
						// with the list top; for example, listTop 100 and a row at 80 gives -20.
						activity.scrollDistance = activity.location[1] - activity.listTop;
					} else {
						// When the row is already flush, no move is needed.
						if(activity.listTop == activity.location[1]){
							activity.scrollDistance = 0;
						}else{
							// Example: listTop 100 and a row at 80 gives 37-100+80 = 17.
							activity.scrollDistance = 37-activity.listTop + activity.location[1];
						}
					}
				}
			}
		}
	}
	
}
