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
			activity.firstOffset = arg0.getFirstVisiblePosition();
			
			// offset needed to align the first visible item, depending on screen width
			View scrollListItem = arg0.getChildAt(0);
			if(scrollListItem != null){
				scrollListItem.getLocationOnScreen(activity.positions);
				if(AppState.screenWidth == 1024){
					if(activity.selectedIndex == 0) {
						activity.secondOffset = activity.positions[1]%50-50;
					} else {
						activity.secondOffset = activity.positions[1]%50;
					}
				}else if(AppState.screenWidth == 800){
					if(activity.selectedIndex == 0) {
						activity.secondOffset = activity.positions[1] - activity.flag;
					} else {
						if(activity.flag == activity.positions[1]){
							activity.secondOffset = 0;
						}else{
							activity.secondOffset = 37-activity.flag + activity.positions[1];
						}
					}
				}
			}
		}
	}
	
}
