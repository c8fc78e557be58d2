/*
 * Holds the name view of one recipe-type row; the constructor sets only the owning activity.
 */
package com.pelmezo.pocketktv.activity;

import android.widget.TextView;

/**
 * 配方具体节目列表组件
 * **/
public class RecipeTypeViewHolder {
    final Drinks_RecipeTypeInfoActivity activity; //activity
    public TextView nameView; //配方名称显示

    public RecipeTypeViewHolder(final Drinks_RecipeTypeInfoActivity context) {
        activity = context;
    }
}
