/*
 * Shows the recipe categories held in AppState.recipeTypeList as single-line rows, reusing the
 * recipe row layout and filling only its name field. getItem and getRecipeType both return the
 * TitleInfo at a position of that shared list, and getView reads the same list directly. A
 * category whose index is -1 renders as an empty row, and rows are recycled through a
 * RecipeTypeViewHolder stored as the view tag.
 */
package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.TitleInfo;

class RecipeTypeAdapter extends ArrayAdapter {
    final Drinks_RecipeTypeInfoActivity activity; //activity
    RecipeTypeViewHolder holder; //列表具体节目的显示和功能

    /**
     * 配方分类列表适配器初始化函数
     * @param context
     */
    RecipeTypeAdapter(final Drinks_RecipeTypeInfoActivity context) {
        super(context, R.layout.drinks_recipeinfo_item, AppState.recipeTypeList);
        activity = context;
    }

    /**
     * 根据position获取相应的item
     * @param position
     *
     * @return 返回列表对应位置的配方分类信息
     */
    public TitleInfo getRecipeType(int position) {
        return (TitleInfo) super.getItem(position);
    }

    /**
     * 根据position获取响应的item
     * @param position
     *
     * @return 返回列表对应位置的配方分类信息
     */
    @Override
    public Object getItem(int position) {
        return getRecipeType(position);
    }

    /**
     * 设置列表显示的节目名称
     * @param position 列表索引
     * @param convertView 复用的view
     * @param parent 父View组件
     *
     * @return 返回列表项目View对象，以显示每个列表条目
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the row and look up the name view only for a new row. Reused rows get their
        // holder back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.drinks_recipeinfo_item, parent, false);
            holder = new RecipeTypeViewHolder(activity);

            //配方分类名称显示
            holder.nameView = (TextView) convertView.findViewById(R.id.drinks_recipeinfo_pingming);

            convertView.setTag(holder);
        } else {
            holder = (RecipeTypeViewHolder) convertView.getTag();
        }
        TitleInfo info = AppState.recipeTypeList.get(position);
        if (info != null) {
            // Index -1 marks a placeholder category. Writing a single space wipes any title left
            // from the row's previous use.
            if (info.getIndex() != -1) {
                //列表显示配方分类名称
                holder.nameView.setText(AppState.recipeTypeList.get(position).getTitle());
            } else {
                holder.nameView.setText(" ");
            }
        }
        return convertView;
    }
}
