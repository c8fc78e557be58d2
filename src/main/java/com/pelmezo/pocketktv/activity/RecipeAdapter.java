/*
 * Binds the shared AppState.idNameInfos list to rows inflated from drinks_recipeinfo_item, showing
 * each entry's name in a TextView. Rows are recycled through a RecipeViewHolder stored as the
 * view's tag, so findViewById runs only when a new row has to be inflated.
 */
package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.IdNameInfo;

class RecipeAdapter extends ArrayAdapter {
	
	final Drinks_RecipeChannelInfoActivity activity;

	RecipeAdapter(Drinks_RecipeChannelInfoActivity activity) {
		super(activity, R.layout.drinks_recipeinfo_item, AppState.idNameInfos);
		this.activity = activity;
	}

	/**
	 * Overwritten on every getView call, so it only refers to the holder of the row bound most
	 * recently.
	 */
	RecipeViewHolder holder;
	public IdNameInfo getRecipeAt(int index){
		return (IdNameInfo) super.getItem(index);
	}
	
	@Override
	public Object getItem(int index) {
		return getRecipeAt(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			rowView = inflater.inflate(R.layout.drinks_recipeinfo_item, viewGroup, false);
			holder = new RecipeViewHolder(activity);
			holder.nameText = (TextView) rowView.findViewById(R.id.drinks_recipeinfo_pingming);
			rowView.setTag(holder);
		} else {
			holder = (RecipeViewHolder) rowView.getTag();
		}
		// A null entry leaves a recycled row's old text in place; an entry whose code is -1 shows
		// a single space instead of its name.
		if(AppState.idNameInfos.get(position) != null) {
        	if(AppState.idNameInfos.get(position).getCode() != -1) {
        		holder.nameText.setText(AppState.idNameInfos.get(position).getName());
        	} else {
        		holder.nameText.setText(" ");
        	}
        }
		return rowView;
	}

}
