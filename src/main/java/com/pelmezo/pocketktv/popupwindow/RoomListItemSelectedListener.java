/*
 * Keeps the room list popup's page label in step with the gallery selection, at ten rooms per
 * page. Position 6000 counts as page 1, and positions on either side wrap around the page count.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.View;
import android.widget.AdapterView;

class RoomListItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final RoomListPopup popup;

	RoomListItemSelectedListener(RoomListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		popup.gallery.setPosition(position);

		// Rounds up, so 23 rooms give (23 + 9) / 10 = 3 pages.
		popup.pageCount = (popup.roomCount + 10 - 1) / 10;
		if (position > 6000) {
			// With 3 pages, position 6004 gives 4 % 3 + 1 = page 2.
			popup.currentPage = (position - 6000) % popup.pageCount + 1;
		} else if (position < 6000) {
			// Wraps backwards: with 3 pages, position 5999 gives (3 - 1) % 3 + 1 = page 3.
			popup.currentPage = (popup.pageCount - Math.abs(position - 6000) % popup.pageCount) % popup.pageCount + 1;
		} else {
			popup.currentPage = 1;
		}

		if (popup.roomCount != 0) {
			popup.pageLabel = String.format("%3d/%-3d", popup.currentPage, popup.pageCount);
			popup.pageInfo.setText(popup.pageLabel);
		} else {
			popup.pageInfo.setText("");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
