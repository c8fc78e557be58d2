/*
 * Binds AppState.tastes to one-line rows and reuses inflated rows through a ViewHolder kept in
 * each row's tag.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.TextRecord;

class TasteAdapter extends ArrayAdapter<TextRecord> {
	ViewHolder holder;
	final DrinksTastePopup owner;
	TasteAdapter(DrinksTastePopup owner){
		super(owner.context, R.layout.drinks_tasteinfo_item, AppState.tastes);
		this.owner = owner;
	}

	public TextRecord getTaste(int i) {
	   return super.getItem(i);
	}
	
	@Override
	public TextRecord getItem(int position) {
		return getTaste(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder, so inflation and view lookup happen only for
		// new rows.
		if (convertView == null) {
		    convertView = LayoutInflater.from(owner.context).inflate(R.layout.drinks_tasteinfo_item, parent, false);
		    holder = new ViewHolder(owner);
		    holder.nameView = (TextView) convertView.findViewById(R.id.drinks_tasteinfo_name);
		    convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows are read from AppState.tastes directly, which is the same list the adapter was
		// built with.
		if (AppState.tastes.get(position) != null) {
			// Padding records with empty text are drawn as a single space.
			if (!AppState.tastes.get(position).getText().equals("")) {
				holder.nameView.setText(AppState.tastes.get(position).getText());
			} else {
				holder.nameView.setText(" ");
			}
		}
		
		return convertView;
	}

}
