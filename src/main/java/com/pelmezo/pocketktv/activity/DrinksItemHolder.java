/*
 * Groups the widget references of one drinks row, with the DrinksSelectedInfoAdapter passed in at
 * construction, so code holding the holder reaches every field of the row.
 */
package com.pelmezo.pocketktv.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class DrinksItemHolder {
    public Button tasteButton;
    public ImageButton deleteButton = null;
    public TextView orderByText = null;
    public TextView quantityText = null;
    public ImageButton editButton = null;
    public TextView nameText = null;
    public TextView priceText = null;
    public TextView unitText = null;
    public TextView subtotalText = null;
    /**
     * Final and set only by the constructor, so the holder stays tied to one adapter.
     */
    final DrinksSelectedInfoAdapter adapter;

    public DrinksItemHolder(DrinksSelectedInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
