/*
 * Feeds RoomListPopup's gallery with pages of ten room names taken from AppState.roomList.
 * getCount reports Integer.MAX_VALUE so the gallery can keep scrolling, and each position is
 * folded onto a page by modulo popup.pageCount, measured from position 6000 as the first page.
 * Every bound row also becomes the popup's itemTextViews, so the popup refers to the text views of
 * the page bound last.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;

public class RoomListAdapter extends BaseAdapter {

	final RoomListPopup popup;

	public RoomListAdapter(RoomListPopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int i;

		// A new row caches its ten text slots in its tag, and a recycled row takes them back from
		// the tag, so inflation and the ten lookups happen once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(popup.context).inflate(R.layout.popupwindow_roomlist_item, null);
			popup.itemTextViews = new TextView[10];
			popup.itemTextViews[0] = (TextView) convertView.findViewById(R.id.roomlist_item_0);
			popup.itemTextViews[1] = (TextView) convertView.findViewById(R.id.roomlist_item_1);
			popup.itemTextViews[2] = (TextView) convertView.findViewById(R.id.roomlist_item_2);
			popup.itemTextViews[3] = (TextView) convertView.findViewById(R.id.roomlist_item_3);
			popup.itemTextViews[4] = (TextView) convertView.findViewById(R.id.roomlist_item_4);
			popup.itemTextViews[5] = (TextView) convertView.findViewById(R.id.roomlist_item_5);
			popup.itemTextViews[6] = (TextView) convertView.findViewById(R.id.roomlist_item_6);
			popup.itemTextViews[7] = (TextView) convertView.findViewById(R.id.roomlist_item_7);
			popup.itemTextViews[8] = (TextView) convertView.findViewById(R.id.roomlist_item_8);
			popup.itemTextViews[9] = (TextView) convertView.findViewById(R.id.roomlist_item_9);
			convertView.setTag(popup.itemTextViews);
		}
		else {
			popup.itemTextViews = (TextView[]) convertView.getTag();
		}

		// With no pages loaded, the modulo below would divide by zero, so the row is returned with
		// whatever text it already held.
		if (popup.pageCount == 0) {
			return convertView;
		}

		// map the gallery position (6000 = first page) to the first room index of that page
		if (position >= 6000) {
			// Forward from 6000: with pageCount 3, position 6004 gives (4 % 3) * 10 = 10, which
			// shows rooms 10 to 19.
			int base = ((position - 6000) % popup.pageCount) * 10;
			for (i = 0; i < 10; i++) {
				if ((base + i) < com.pelmezo.pocketktv.data.AppState.roomList.size()) {
					popup.itemTextViews[i].setText(com.pelmezo.pocketktv.data.AppState.roomList.get(base + i).getDescription());
					// The room whose code equals the current AppState.roomIp gets the selected
					// colour, and the others are white.
					if (com.pelmezo.pocketktv.data.AppState.roomList.get(base + i).getCode().equals(com.pelmezo.pocketktv.data.AppState.roomIp)) {
						popup.itemTextViews[i].setTextColor(popup.context.getResources().getColor(R.color.roomlistselected));
					} else {
						popup.itemTextViews[i].setTextColor(Color.WHITE);
					}
				} else {
					// Slots past the end of the list, such as slots 3 to 9 on the last page of 23
					// rooms, are blanked.
					popup.itemTextViews[i].setText("");
				}
			}
		} else {
			// Backward from 6000 the distance is folded the other way, so scrolling left wraps to
			// the last page: with pageCount 3, position 5999 gives (3 - 1) % 3 = 2 and base 20,
			// and 5997 gives (3 - 0) % 3 = 0 and base 0.
			int base = ((popup.pageCount - ((6000 - position) % popup.pageCount)) % popup.pageCount) * 10;
			for (i = 0; i < 10; i++) {
				if ((base + i) < com.pelmezo.pocketktv.data.AppState.roomList.size()) {
					popup.itemTextViews[i].setText(com.pelmezo.pocketktv.data.AppState.roomList.get(base + i).getDescription());
					if (com.pelmezo.pocketktv.data.AppState.roomList.get(base + i).getCode().equals(com.pelmezo.pocketktv.data.AppState.roomIp)) {
						popup.itemTextViews[i].setTextColor(popup.context.getResources().getColor(R.color.roomlistselected));
					} else {
						popup.itemTextViews[i].setTextColor(Color.WHITE);
					}
				} else {
					popup.itemTextViews[i].setText("");
				}
			}
		}

		return convertView;
	}
}
