/*
 * Supplies the rows of the top-songs list from the shared AppState.topList. getView reuses
 * recycled rows through a TopLibViewHolder kept as the view tag, and it numbers the rows starting
 * from one. It tints the song and singer text when RoomOrderHelper reports the entry as already
 * queued. Entries whose user id is -1 are drawn as blank rows.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class TopLibAdapter extends ArrayAdapter {
	/**
	 * Holds the holder of whichever row getView handled last, reassigned on every call.
	 */
	TopLibViewHolder holder;
	final PW_TopLib topLib;

	TopLibAdapter(PW_TopLib lib) {
		super(lib.context, R.layout.selected_items, AppState.topList);
		this.topLib = lib;
	}

	public UserInfo getSongItem(int position) {
		return (UserInfo) super.getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return getSongItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(topLib.context).inflate(
					R.layout.toplib_item, parent, false);
			holder = new TopLibViewHolder(this);
			holder.numberView = (TextView) view
					.findViewById(R.id.toplib_num);
			holder.singerView = (TextView) view
					.findViewById(R.id.toplib_singername);
			holder.songNameView = (TextView) view
					.findViewById(R.id.toplib_songname);
			view.setTag(holder);
		} else {
			holder = (TopLibViewHolder) view.getTag();
		}
		// Reads AppState.topList directly, the same list handed to the ArrayAdapter constructor,
		// so the adapter must be notified whenever that list changes.
		UserInfo songItem = AppState.topList.get(position);
		if (songItem != null) {
			if (AppState.topList.get(position).getUserId() != -1) {
				// A positive count from checkSongQueued selects the toplibselected colour. Zero or
				// less resets both lines to white, which is needed because recycled rows keep the
				// previous row's colour.
				if (RoomOrderHelper.checkSongQueued(songItem) > 0) {
					holder.songNameView.setTextColor(topLib.context
							.getResources().getColor(R.color.toplibselected));
					holder.singerView.setTextColor(topLib.context
							.getResources().getColor(R.color.toplibselected));

				} else {
					holder.songNameView.setTextColor(topLib.context
							.getResources().getColor(R.color.white));
					holder.singerView.setTextColor(topLib.context
							.getResources().getColor(R.color.white));
				}
				// Position 0 is shown as "1".
				holder.numberView.setText(position + 1 + "");
				holder.songNameView.setText(AppState.topList
						.get(position).getAddress());
				holder.singerView.setText(AppState.topList
						.get(position).getString(0));
			} else {
				// Every field of a recycled row is blanked with a space so no text from the
				// earlier row remains.
				holder.numberView.setText(" ");
				holder.songNameView.setText(" ");
				holder.singerView.setText(" ");
			}
		}
		return view;
	}
}
