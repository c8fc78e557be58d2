/*
 * Handles taps on the recipe category list by opening Drinks_RecipeInfoActivity for the tapped
 * category. The channel id and name come from the owning activity, and the category id and title
 * come from AppState.recipeTypeList; all four are passed as Intent extras.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.TitleInfo;

/**
 * 配方列表事件监听类
 * **/
class RecipeTypeItemClickListener implements OnItemClickListener {
	final Drinks_RecipeTypeInfoActivity activity; //activity
	Intent intent; //intent
	Bundle extras; //参数集合

	RecipeTypeItemClickListener(final Drinks_RecipeTypeInfoActivity context) {
		activity = context;

		// One Intent and one Bundle serve every click. Each click overwrites the same four keys,
		// so no value from an earlier tap survives under them.
		intent = new Intent();
		extras = new Bundle();
	}

	/**
	 * 列表单击事件，调用此函数后会再跳转到Drinks_RecipeInfoActivity页面
	 * @param view 适配器视图
	 * @param position 单击条目位置
	 * @param id 对应列表id
	 */
	@Override
	public void onItemClick(AdapterView<?> view, View parent, int position,
			long id) {
		TitleInfo info = AppState.recipeTypeList.get(position);
		if (info != null) {
			// Placeholder categories with index -1 are ignored, so tapping a blank row does
			// nothing.
			if (info.getIndex() != -1) {
				AppState.lastActivityId = 21;
				extras.putInt("dwRecipeChannelID", activity.recipeChannelId);
				extras.putString("szRecipeChannelName",
						activity.recipeChannelName);
				extras.putInt("dwRecipeTypesID", info.getIndex());
				extras.putString("szRecipeTypesName", info.getTitle());
				intent.putExtras(extras);
				intent.setClass(activity, Drinks_RecipeInfoActivity.class);
				// Request code 1 lets the calling activity recognise the result from this screen
				// in onActivityResult.
				activity.startActivityForResult(intent, 1);
				// 加载动画
				activity.overridePendingTransition(R.anim.nullanimation,
						R.anim.nullanimation);
			}
		}
	}
}
