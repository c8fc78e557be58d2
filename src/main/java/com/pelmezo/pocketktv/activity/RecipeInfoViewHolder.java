/*
 * Groups one drink row's name, unit and price views; the constructor sets only the activity, and
 * callers assign the views.
 */
package com.pelmezo.pocketktv.activity;

import android.widget.TextView;

/**
 * 配方具体节目列表组件
 * **/
public class RecipeInfoViewHolder {
    final Drinks_RecipeInfoActivity activity; //activity
    public TextView nameView; //酒水饮料名称显示
    public TextView unitView; //酒水饮料计量单位显示
    public TextView priceView; //酒水饮料价格显示

    public RecipeInfoViewHolder(final Drinks_RecipeInfoActivity context) {
        activity = context;
    }
}
