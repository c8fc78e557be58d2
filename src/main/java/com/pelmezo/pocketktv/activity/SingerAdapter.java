/*
 * Supplies the singer gallery with pages of 12 singer cells each. getCount reports
 * Integer.MAX_VALUE, so the gallery can be scrolled almost endlessly, and each page's cells are
 * filled from activity.getActorAt(position, cell). A cell shows a bitmap looked up by singer name
 * if one exists; otherwise it shows a stock male, female or team drawable chosen from the artist
 * image path. Cells without a singer are hidden but still keep their space.
 */
package com.pelmezo.pocketktv.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ItemViewHolder;
import com.pelmezo.pocketktv.model.SongInfo2;

//Gallery适配器，实现流水视图
public class SingerAdapter extends BaseAdapter {
	
	/**
	 * The activity provides the layout ids, the stock drawables and the singer lookup.
	 */
	final SingerActivity activity;
	
	public SingerAdapter(SingerActivity activity){
		this.activity = activity;
	}
		
	/**
	 * Reassigned on each getView call, so this field holds the holders of the view bound most
	 * recently.
	 */
	private ItemViewHolder[] holders = new ItemViewHolder[12];
	/**
	 * Looked up again on every bind instead of being stored in the tag, because only the holders
	 * are tagged.
	 */
	private LinearLayout[] rows = new LinearLayout[12];

	/**
	 * Items are not tracked by position, so this returns null and getItemId returns 0.
	 */
	@Override
	public Object getItem(int position) {
		return null;

	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * This huge count lets a gallery centred at 6000 scroll either way without hitting an end.
	 */
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;

	}

	/**
	 * The position is passed to getActorAt, which maps it to that page's singers.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// The singer_itemfor4 layout is used only when the device is high-res and exactly 800
			// px wide; all other cases use singer_item.
			if (AppState.highRes) {
				if (AppState.screenWidth == 800) {
					v = LayoutInflater.from(
							activity.getApplicationContext()).inflate(
									R.layout.singer_itemfor4, null);
				} else {
					v = LayoutInflater.from(
							activity.getApplicationContext()).inflate(
									R.layout.singer_item, null);
				}
			} else {
				v = LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.singer_item, null);
			}

			// A new view gets its own holder array for its 12 cells, and that array is stored as
			// the view's tag.
			holders = new ItemViewHolder[12];
			holders[0] = new ItemViewHolder();
			holders[0].icon = (ImageView) v.findViewById(R.id.singerview_singerimage0);
			holders[0].label = (TextView) v.findViewById(R.id.singerview_singername0);
			holders[1] = new ItemViewHolder();
			holders[1].icon = (ImageView) v.findViewById(R.id.singerview_singerimage1);
			holders[1].label = (TextView) v.findViewById(R.id.singerview_singername1);
			holders[2] = new ItemViewHolder();
			holders[2].icon = (ImageView) v.findViewById(R.id.singerview_singerimage2);
			holders[2].label = (TextView) v.findViewById(R.id.singerview_singername2);
			holders[3] = new ItemViewHolder();
			holders[3].icon = (ImageView) v.findViewById(R.id.singerview_singerimage3);
			holders[3].label = (TextView) v.findViewById(R.id.singerview_singername3);
			holders[4] = new ItemViewHolder();
			holders[4].icon = (ImageView) v.findViewById(R.id.singerview_singerimage4);
			holders[4].label = (TextView) v.findViewById(R.id.singerview_singername4);
			holders[5] = new ItemViewHolder();
			holders[5].icon = (ImageView) v.findViewById(R.id.singerview_singerimage5);
			holders[5].label = (TextView) v.findViewById(R.id.singerview_singername5);
			holders[6] = new ItemViewHolder();
			holders[6].icon = (ImageView) v.findViewById(R.id.singerview_singerimage6);
			holders[6].label = (TextView) v.findViewById(R.id.singerview_singername6);
			holders[7] = new ItemViewHolder();
			holders[7].icon = (ImageView) v.findViewById(R.id.singerview_singerimage7);
			holders[7].label = (TextView) v.findViewById(R.id.singerview_singername7);
			holders[8] = new ItemViewHolder();
			holders[8].icon = (ImageView) v.findViewById(R.id.singerview_singerimage8);
			holders[8].label = (TextView) v.findViewById(R.id.singerview_singername8);
			holders[9] = new ItemViewHolder();
			holders[9].icon = (ImageView) v.findViewById(R.id.singerview_singerimage9);
			holders[9].label = (TextView) v.findViewById(R.id.singerview_singername9);
			holders[10] = new ItemViewHolder();
			holders[10].icon = (ImageView) v.findViewById(R.id.singerview_singerimage10);
			holders[10].label = (TextView) v.findViewById(R.id.singerview_singername10);
			holders[11] = new ItemViewHolder();
			holders[11].icon = (ImageView) v.findViewById(R.id.singerview_singerimage11);
			holders[11].label = (TextView) v.findViewById(R.id.singerview_singername11);
			
			// Each linearLayoutIds[i] must be the row that wraps cell i, because that row is the
			// one shown or hidden.
			for (int i=0; i<12; i++){
				rows[i] = (LinearLayout) v.findViewById(activity.linearLayoutIds[i]);
			}
			// The tag lets a recycled view reuse its holders without calling findViewById again
			// for each icon and label.
			v.setTag(holders);
		} else {
			// A recycled view must carry the holder array set on first inflation.
			holders = (ItemViewHolder[]) v.getTag();
			for (int i=0; i<12; i++){
				rows[i] = (LinearLayout) v.findViewById(activity.linearLayoutIds[i]);
			}
		}

		// New listeners are attached on every bind, and each reports the touched view's id to the
		// gallery.
		for (int i = 0; i < holders.length; i++) {
			holders[i].icon.setOnTouchListener(new SingerItemTouchListener(this));
			holders[i].label.setOnTouchListener(new SingerItemTouchListener(this));
		}

		for (int i = 0; i < 12; i++) {
			// A null return means this cell has no singer, for example on a partly filled last
			// page.
			SongInfo2 actor = activity.getActorAt(position, i);
			if (actor != null) {

				// Without an image reader, the code skips the bitmap lookup and goes straight to
				// the stock drawables.
				if (AppState.imageReader != null) {

					Bitmap actorbitmap = AppState.imageReader.loadBitmapByName(actor
							.getTitle());
					// A bitmap named after the singer takes priority over the stock drawables.
					if (actorbitmap != null) {
						holders[i].icon.setImageBitmap(actorbitmap);
					} else {

						String imagepath = actor.getArtist();

						// The artist field holds an image path here; upper- and lower-case .gif
						// endings are both accepted. It must not be null.
						if (imagepath.equals("actorimage/_man.gif")
								|| imagepath.equals("actorimage/_man.GIF")) {
							holders[i].icon.setImageDrawable(activity.maleDrawable);
						} else if (imagepath.equals("actorimage/_woman.gif")
								|| imagepath.equals("actorimage/_woman.GIF")) {
							holders[i].icon
									.setImageDrawable(activity.femaleDrawable);
						} else if (imagepath.equals("actorimage/_team.gif")
								|| imagepath.equals("actorimage/_team.GIF")) {
							holders[i].icon.setImageDrawable(activity.teamDrawable);
						} else {
							// Any path that does not match falls back to the female drawable.
							holders[i].icon
									.setImageDrawable(activity.femaleDrawable);
						}
					}
				} else {

					// This repeats the same path-to-drawable mapping for when no image reader
					// exists.
					if (actor.getArtist().equals("actorimage/_man.gif")
							|| actor.getArtist().equals("actorimage/_man.GIF")) {
						holders[i].icon.setImageDrawable(activity.maleDrawable);
					} else if (actor.getArtist().equals(
							"actorimage/_woman.gif")
							|| actor.getArtist().equals(
									"actorimage/_woman.GIF")) {
						holders[i].icon.setImageDrawable(activity.femaleDrawable);
					} else if (actor.getArtist().equals(
							"actorimage/_team.gif")
							|| actor.getArtist().equals("actorimage/_team.GIF")) {
						holders[i].icon.setImageDrawable(activity.teamDrawable);
					} else {
						holders[i].icon.setImageDrawable(activity.femaleDrawable);
					}
				}

				// The row is made visible again because a recycled view may have hidden it
				// earlier.
				holders[i].label.setText(actor.getTitle());
				rows[i].setVisibility(View.VISIBLE);

			} else {
				// INVISIBLE keeps the empty cell's space, so the grid layout does not shift.
				holders[i].label.setText("");
				rows[i].setVisibility(View.INVISIBLE);
			}
		}

		return v;
	}

}
