/*
 * Binds each entry of the shared AppState.mediaFiles list to a row of the package list screen.
 * getView inflates or recycles a row and caches its widgets in an ItemViewHolder stored as the
 * view's tag. It then attaches new PeisongTaocanItemTouchListener objects tied to that row's
 * position and fills the fields from the MediaFile at that position. Entries whose id is -1 are
 * drawn as blank rows with both buttons hidden.
 */
package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.MediaFile;

class PeisongTaocanAdapter extends ArrayAdapter {
	final Drinks_PeisongTaocanInfoActivity activity;
	/**
	 * Shared across calls; each getView overwrites it, so it refers to the holder of whichever row
	 * was bound most recently.
	 */
	ItemViewHolder holder = null;
	
	PeisongTaocanAdapter(Drinks_PeisongTaocanInfoActivity activity) {
		// ArrayAdapter keeps this list as its data, so the row count and getItem follow
		// AppState.mediaFiles itself.
		super(activity, R.layout.drinks_drinkspeisongtaocaninfo_item, AppState.mediaFiles);
		this.activity = activity;
	}
	
	public MediaFile getDrinkItem(int position) {
		return (MediaFile) super.getItem(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if(view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.drinks_drinkspeisongtaocaninfo_item, parent, false);
			holder = new ItemViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.drinks_peisongtaocan_jiushuimingcheng);
			holder.unitView = (TextView) view.findViewById(R.id.drinks_peisongtaocan_danwei);
			holder.availableCountView = (TextView) view.findViewById(R.id.drinks_peisongtaocan_kexuanshuliang);
			holder.selectedCountView = (TextView) view.findViewById(R.id.drinks_peisongtaocan_yixuanshulian);
			holder.flavorButton = (Button) view.findViewById(R.id.drinks_peisongtaocan_kouwei);
			holder.editButton = (ImageButton) view.findViewById(R.id.drinks_peisongtaocan_edit);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		// Listeners are replaced on every bind because a recycled view arrives with a holder from
		// another position; the new listeners capture the current position and holder.
		holder.flavorButton.setOnTouchListener(new PeisongTaocanItemTouchListener(this ,position, holder));
		holder.editButton.setOnTouchListener(new PeisongTaocanItemTouchListener(this ,position, holder));
		// Reads the same list the adapter was built on, so this matches getDrinkItem(position).
		MediaFile mediaFile = AppState.mediaFiles.get(position);
		if(mediaFile != null) {
			if(mediaFile.getId() != -1) {
				holder.nameView.setText(mediaFile.getName());
				holder.unitView.setText(mediaFile.getCode());
				holder.availableCountView.setText(""+mediaFile.getTotal());
				holder.selectedCountView.setText(""+mediaFile.getCount());
				// An empty path shows the default label on the flavor button; any other path text
				// is shown as is.
				if(mediaFile.getPath().equals("") ) {
					holder.flavorButton.setText("默认");
				} else {
					holder.flavorButton.setText(mediaFile.getPath());
				}
				holder.flavorButton.setVisibility(View.VISIBLE);
				// Rank 0 hides the edit button but keeps its space in the layout, since INVISIBLE
				// is used rather than GONE.
				if(mediaFile.getRank() == 0) {
					holder.editButton.setVisibility(View.INVISIBLE);
				} else {
					holder.editButton.setVisibility(View.VISIBLE);
				}
			} else {
				// Every text is set to a single space and both buttons hidden, so a recycled row
				// keeps none of the previous item's content.
				holder.nameView.setText(" ");
				holder.unitView.setText(" ");
				holder.availableCountView.setText(" ");
				holder.selectedCountView.setText(" ");
				holder.flavorButton.setText(" ");
				holder.flavorButton.setVisibility(View.INVISIBLE);
				holder.editButton.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	@Override
	public Object getItem(int position) {
		return getDrinkItem(position);
	}
}
