/*
 * Holds the five text views of one drinks-detail row, plus a link to the owning activity.
 */
package com.pelmezo.pocketktv.activity;

import android.widget.TextView;

/**
 * 酒水明细容器
 *
 */

public class DrinksInfoViewHolder{
    public TextView unitPrice;
    public TextView quantity;
    public TextView category;
    public TextView unit;
    public TextView subtotal;
    final Drinks_DrinksInfoActivity activity;

    public DrinksInfoViewHolder(Drinks_DrinksInfoActivity activity) {
        this.activity=activity;
    }

}
