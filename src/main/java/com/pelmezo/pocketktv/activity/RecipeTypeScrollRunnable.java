/*
 * Applies the snap distance computed by RecipeTypeScrollListener as a smooth scroll of the
 * activity's list.
 */
package com.pelmezo.pocketktv.activity;

class RecipeTypeScrollRunnable implements Runnable {
    final Drinks_RecipeTypeInfoActivity activity;

    RecipeTypeScrollRunnable(final Drinks_RecipeTypeInfoActivity context){
        activity = context;
    }

    @Override
    public void run() {
        // The duration is 30 ms per pixel with the sign dropped, so a distance of -20 animates
        // over 600 ms.
        activity.listView.smoothScrollBy(activity.scrollDistance, Math.abs(activity.scrollDistance * 30));
    }
}
