/*
 * Scrolls the recipe list by activity.scrollDistance pixels at 30 ms per pixel; for example 17 px
 * takes 510 ms, and abs keeps the duration positive for negative distances.
 */
package com.pelmezo.pocketktv.activity;

class RecipeChannelScrollRunnable implements Runnable {
	final Drinks_RecipeChannelInfoActivity activity;
	
	RecipeChannelScrollRunnable(Drinks_RecipeChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.smoothScrollBy(activity.scrollDistance, Math.abs(activity.scrollDistance*30));
	}

}
