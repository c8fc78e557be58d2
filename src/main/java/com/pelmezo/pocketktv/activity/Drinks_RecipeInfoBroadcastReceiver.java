/*
 * Refreshes the recipe screen on request. After the base receiver's handling, an id of 64 in the
 * DRINKS_RECIEPINFO extra re-runs the recipe query, refreshes the adapter and rebuilds the
 * navigation label the same way onResume does.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

public class Drinks_RecipeInfoBroadcastReceiver
    extends BottomBroadcastReceiver {

    final Drinks_RecipeInfoActivity activity;

    public Drinks_RecipeInfoBroadcastReceiver(Drinks_RecipeInfoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){
            super.onReceive(context,intent);
            Bundle bundle=intent.getExtras();
            // getInt returns 0 when the key is absent; 0 matches no case, so only the base
            // handling runs.
            int pID=bundle.getInt("DRINKS_RECIEPINFO");
            switch(pID){
            case 64:
                    activity.queryRecipes();
                    activity.adapter.notifyDataSetChanged();
            if(!AppState.searchPinyin.equals(""))
                  {
            	RoomOrderHelper.updateNavigation(AppState.currentActivityId,activity.recipeTypeName,"拼音:"+AppState.searchPinyin);

                  }
                else{
            	RoomOrderHelper.updateNavigation(AppState.currentActivityId, activity.recipeTypeName,"");

                }

            RoomOrderHelper.showNavigationPath(AppState.currentActivityId,activity.naviText);

            break;
            }

    }
}
