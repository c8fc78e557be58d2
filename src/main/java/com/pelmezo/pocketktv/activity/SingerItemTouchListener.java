/*
 * On each press of a singer cell, passes that view's id and the activity's paging numbers to the
 * gallery's setSingerInfo.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

public class SingerItemTouchListener implements View.OnTouchListener {

	final SingerAdapter adapter;
	
	public SingerItemTouchListener(SingerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.activity.touchedItemId = v.getId();
			adapter.activity.gallery.setSingerInfo(adapter.activity.touchedItemId, adapter.activity.pageCount, adapter.activity.totalCount,
					adapter.activity.blockSize);
			// The id is reset right after the call, so it holds the touched id only while
			// setSingerInfo runs.
			adapter.activity.touchedItemId = -1;
		}
		return false;
	}
}
