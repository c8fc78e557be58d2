/*
 * Scrolls the recipe list by scrollDistance pixels at 30 ms per pixel, so a distance of -20 takes
 * 600 ms.
 */
package com.pelmezo.pocketktv.activity;

class RecipeScrollRunnable implements Runnable {

	final Drinks_RecipeInfoActivity activity;

	RecipeScrollRunnable(Drinks_RecipeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.smoothScrollBy(activity.scrollDistance, Math.abs(activity.scrollDistance*30));
	}
}
