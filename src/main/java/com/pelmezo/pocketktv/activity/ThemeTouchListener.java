/*
 * Handles touches on ThemeActivity's theme tiles and ignores them until its animationFinished flag
 * is set. A press maps the touched tile's id to an index from 0 to 20 and shrinks the tile to 80%.
 * A release restores the tile and opens NewSongActivity for that tile's theme, passing its code
 * and label, or finishes the activity when the back button is touched. A tile whose themeIndexes
 * entry is -1 reacts to neither press nor release. A disco theme goes through VerifyPopup when
 * AppState.discoShouldPassword is 1.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.VerifyPopup;

class ThemeTouchListener implements View.OnTouchListener {
	
	final ThemeActivity activity;

	ThemeTouchListener(ThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		if(activity.animationFinished) {
			Intent intent = new Intent();
			int id = -1;
			Bundle bundle = new Bundle();
			// The intent and bundle are built on every event but are used only when a mapped tile
			// is released; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
			// NewSongActivity in the task.
			intent.setClass(activity, NewSongActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				switch (arg0.getId()) {
				case R.id.theme_0:
					id = 0;
					break;
				case R.id.theme_1:
					id = 1;
					break;
				case R.id.theme_2:
					id = 2;
					break;
				case R.id.theme_3:
					id = 3;
					break;
				case R.id.theme_4:
					id = 4;
					break;
				case R.id.theme_5:
					id = 5;
					break;
				case R.id.theme_6:
					id = 6;
					break;
				case R.id.theme_7:
					id = 7;
					break;
				case R.id.theme_8:
					id = 8;
					break;
				case R.id.theme_9:
					id = 9;
					break;
				case R.id.theme_10:
					id = 10;
					break;
				case R.id.theme_11:
					id = 11;
					break;
				case R.id.theme_12:
					id = 12;
					break;
				case R.id.theme_13:
					id = 13;
					break;
				case R.id.theme_14:
					id = 14;
					break;
				case R.id.theme_15:
					id = 15;
					break;
				case R.id.theme_16:
					id = 16;
					break;
				case R.id.theme_17:
					id = 17;
					break;
				case R.id.theme_18:
					id = 18;
					break;
				case R.id.theme_19:
					id = 19;
					break;
				case R.id.theme_20:
					id = 20;
					break;
	
				default:
					break;
				}
				// An id of -1 means the view is not a tile. themeIndexes maps a tile slot to a
				// position in AppState.themeList, and -1 marks a slot with no theme.
				if((id != -1) && (activity.themeIndexes[id] != -1)) {
					activity.scaleLayout(activity.themeLayouts[id], 0.8F, 0.8F);  
				}
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				switch (arg0.getId()) {
				case R.id.theme_0:
					id = 0;
					break;
				case R.id.theme_1:
					id = 1;
					break;
				case R.id.theme_2:
					id = 2;
					break;
				case R.id.theme_3:
					id = 3;
					break;
				case R.id.theme_4:
					id = 4;
					break;
				case R.id.theme_5:
					id = 5;
					break;
				case R.id.theme_6:
					id = 6;
					break;
				case R.id.theme_7:
					id = 7;
					break;
				case R.id.theme_8:
					id = 8;
					break;
				case R.id.theme_9:
					id = 9;
					break;
				case R.id.theme_10:
					id = 10;
					break;
				case R.id.theme_11:
					id = 11;
					break;
				case R.id.theme_12:
					id = 12;
					break;
				case R.id.theme_13:
					id = 13;
					break;
				case R.id.theme_14:
					id = 14;
					break;
				case R.id.theme_15:
					id = 15;
					break;
				case R.id.theme_16:
					id = 16;
					break;
				case R.id.theme_17:
					id = 17;
					break;
				case R.id.theme_18:
					id = 18;
					break;
				case R.id.theme_19:
					id = 19;
					break;
				case R.id.theme_20:
					id = 20;
					break;
				// The back case sets id to -1 so that the launch block below is skipped after
				// finish().
				case R.id.themeview_back:
					activity.finish();
					activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
					id = -1;
					break;
				default:
					break;
				}
				if((id != -1) && (activity.themeIndexes[id] != -1)) {
					activity.scaleLayout(activity.themeLayouts[id], 1.0F, 1.0F);
					// For example, with themeIndexes[3] = 7, releasing tile 3 takes typeId from
					// getCode() and typeName from getLabel(0) of themeList.get(7), and puts them
					// in the bundle as "typeID" and "typeName".
					activity.typeId = AppState.themeList.get(activity.themeIndexes[id]).getCode();
					bundle.putInt("typeID", activity.typeId);
					activity.typeName = AppState.themeList.get(activity.themeIndexes[id]).getLabel(0);
					bundle.putString("typeName", activity.typeName);
					intent.putExtras(bundle);
					// Only typeName "disco" with discoShouldPassword equal to 1 hands the intent
					// to VerifyPopup with the value 5. Every other theme sets mediaTypeMode and
					// starts NewSongActivity with request code 1 and no transition animation.
					if(activity.typeName.equals("disco") && (AppState.discoShouldPassword == 1)) {
						new VerifyPopup(activity, activity.themeLayouts[id], intent, 5);
					} else {
						AppState.mediaTypeMode = true;
						activity.startActivityForResult(intent, 1);
						activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
					}
				}
			} else if((event.getAction() == MotionEvent.ACTION_CANCEL) && (arg0 instanceof LinearLayout)) {
				activity.scaleLayout((LinearLayout) arg0, 1.0F, 1.0F);
			} 
		} 
		 
		// Returning true consumes every event, including those ignored before the animation
		// finishes, so this view keeps receiving the rest of the gesture.
		return true;  
	}

}
