/*
 * Renders each entry of the shared AppState.recipeList as a row with three text fields: name, unit
 * and price. The list handed to the ArrayAdapter is the same one getView reads by position, and
 * getDrinkItem and getItem return its entry cast to ProfileInfo. Rows are recycled through a view
 * holder kept as the row tag, and entries whose recipe id is -1 show as blank rows.
 */
package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProfileInfo;

class DrinksRecipeInfoAdapter extends ArrayAdapter {
	final Drinks_RecipeInfoActivity activity;
	/**
	 * Reassigned on every getView call, so it always refers to the holder of the row currently
	 * being bound.
	 */
	RecipeInfoViewHolder holder;

	DrinksRecipeInfoAdapter(Drinks_RecipeInfoActivity context) {
		super(context, R.layout.drinks_recipeinfo_item, AppState.recipeList);
		activity = context;
	}

	public ProfileInfo getDrinkItem(int position) {
		return (ProfileInfo) super.getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return getDrinkItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and wired. A recycled row already carries its holder in its
		// tag, so the lookups by id happen once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.drinks_recipeinfo_item, parent, false);
			holder = new RecipeInfoViewHolder(activity);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.drinks_recipeinfo_pingming);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.drinks_recipeinfo_danwei);
			holder.unitView.setVisibility(View.VISIBLE);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.drinks_recipeinfo_danjia);
			holder.priceView.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (RecipeInfoViewHolder) convertView.getTag();
		}
		if (AppState.recipeList.get(position) != null) {
			// An id of -1 marks a placeholder entry. Its three fields are set to a single space so
			// no text from the row's earlier use remains.
			if (AppState.recipeList.get(position).getRecipeId() != (-1)) {
				holder.nameView.setText(AppState.recipeList.get(position).getName());
				holder.unitView.setText(AppState.recipeList.get(position)
						.getUnit());
				// The price is formatted with two decimals in the default locale, e.g. 12.5
				// becomes "12.50".
				holder.priceView.setText(String.format("%.2f", AppState.recipeList.get(
						position).getPrice()));
			} else {
				holder.nameView.setText(" ");
				holder.unitView.setText(" ");
				holder.priceView.setText(" ");
			}
		}
		return convertView;
	}
}
