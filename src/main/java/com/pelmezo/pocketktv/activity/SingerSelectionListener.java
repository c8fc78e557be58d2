/*
 * Turns gallery moves into a page number that wraps around, then shows it as "current/" and
 * "total".
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AdapterView;

// 监听Gallery画面变化
class SingerSelectionListener implements AdapterView.OnItemSelectedListener {

	final SingerActivity activity;

	SingerSelectionListener(SingerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedPosition = position;
		activity.gallery.setPageIndex(position);

		// One step per selection event, based on its direction from the last centre. Example: with
		// pageCount=5 and currentPosition=4, a move right wraps to 0 and shows "1/" and "5".
		if (position > activity.centerPosition) {
			activity.lastPosition = activity.currentPosition;
			activity.currentPosition = (activity.currentPosition == activity.pageCount - 1) ? 0
					: activity.currentPosition+1;
		} else if (position < activity.centerPosition) {
			activity.lastPosition = activity.currentPosition;
			activity.currentPosition = (activity.currentPosition == 0) ? activity.pageCount - 1
					: activity.currentPosition-1;
		}
		activity.centerPosition = position;

		// When pageCount is zero, both labels are cleared instead of showing "1/0".
		if (activity.pageCount > 0) {
			activity.curPageText.setText((activity.currentPosition + 1) + "/");
			activity.totalPageText.setText("" + activity.pageCount);
		} else {
			activity.curPageText.setText("");
			activity.totalPageText.setText("");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
