/*
 * Handles touches on the word-count picker. On a press it highlights the touched label. On a drag
 * it finds the label from the raw x position against buttonBounds, but only while the finger is
 * inside the bar's vertical range. On release over a label it sets the filter title and the search
 * filter's length, then slides out with code 1; with no valid label it slides out with code 2. A
 * release on words_linear slides out with code 0, and a release on words_bg does nothing.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class WordSelectTouchListener implements View.OnTouchListener{
	final WordSelectPopup popup;
	WordSelectTouchListener(WordSelectPopup popup){
		this.popup = popup;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only used when a valid label is chosen on release.
		int wordCount = 0;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			switch(v.getId()){
			case R.id.words_1:
				popup.selectLabel(popup.label1);
				break;
			case R.id.words_2:
				popup.selectLabel(popup.label2);
				break;
			case R.id.words_3:
				popup.selectLabel(popup.label3);
				break;
			case R.id.words_4:
				popup.selectLabel(popup.label4);
				break;
			case R.id.words_5:
				popup.selectLabel(popup.label5);
				break;
			case R.id.words_6:
				popup.selectLabel(popup.label6);
				break;
			case R.id.words_7:
				popup.selectLabel(popup.label7);
				break;
			case R.id.words_8:
				popup.selectLabel(popup.label8);
				break;
			case R.id.words_d:
				popup.selectLabel(popup.labelMore);
				break;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE){
			float x = event.getRawX();
			float y = event.getRawY();
			// y must lie strictly between barTop and barTop + barHeight; drags reported by
			// words_linear always clear the highlight.
			if(y < popup.barTop + popup.barHeight && y > popup.barTop && v.getId() != R.id.words_linear){
				// Each slot is open on the left and closed on the right, so buttonBounds needs at
				// least 10 entries. With bounds 0, 60, 120, x = 90 selects label2; x = 60 selects
				// label1; x = 0 matches no slot and clears the highlight.
				if(x > popup.buttonBounds[0] &&
						x <= popup.buttonBounds[1]){
					popup.selectLabel(popup.label1);
				}
				else if(x > popup.buttonBounds[1] &&
				x <= popup.buttonBounds[2]){
					popup.selectLabel(popup.label2);
				}
				else if(x > popup.buttonBounds[2] &&
				x <= popup.buttonBounds[3]){
					popup.selectLabel(popup.label3);
				}
				else if(x > popup.buttonBounds[3] &&
				x <= popup.buttonBounds[4]){
					popup.selectLabel(popup.label4);
				}
				else if(x > popup.buttonBounds[4] &&
				x <= popup.buttonBounds[5]){
					popup.selectLabel(popup.label5);
				}
				else if(x > popup.buttonBounds[5] &&
				x <= popup.buttonBounds[6]){
					popup.selectLabel(popup.label6);
				}
				else if(x > popup.buttonBounds[6] &&
				x <= popup.buttonBounds[7]){
					popup.selectLabel(popup.label7);
				}
				else if(x > popup.buttonBounds[7] &&
				x <= popup.buttonBounds[8]){
					popup.selectLabel(popup.label8);
				}
				else if(x > popup.buttonBounds[8] &&
				x <= popup.buttonBounds[9]){
					popup.selectLabel(popup.labelMore);
				}
				else{
					popup.selectLabel(null);
				}
			}
			else{
				popup.selectLabel(null);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			if(v.getId() == R.id.words_linear){
				popup.slideOut(popup.container, 0);
			}else if(v.getId() == R.id.words_bg){
				
			}
			else{
				// Goes false when no label is highlighted or its id is none of the known text
				// views.
				boolean valid = true;
				if(popup.selectedLabel != null){
					switch(popup.selectedLabel.getId()){
					case R.id.words_1text:
						AppState.filterTitle = "一字部";
						wordCount = 1;
						break;
					case R.id.words_2text:
						AppState.filterTitle = "二字部";
						wordCount = 2;
						break;
					case R.id.words_3text:
						AppState.filterTitle = "三字部";
						wordCount = 3;
						break;
					case R.id.words_4text:
						AppState.filterTitle = "四字部";
						wordCount = 4;
						break;
					case R.id.words_5text:
						AppState.filterTitle = "五字部";
						wordCount = 5;
						break;
					case R.id.words_6text:
						AppState.filterTitle = "六字部";
						wordCount = 6;
						break;
					case R.id.words_7text:
						AppState.filterTitle = "七字部";
						wordCount = 7;
						break;
					case R.id.words_8text:
						AppState.filterTitle = "八字部";
						wordCount = 8;
						break;
					case R.id.words_dtext:
						AppState.filterTitle = "多字部";
						// The "many" label is stored as length 9.
						wordCount = 9;
						break;
					default:
						valid = false;
						break;
					}
				}else{
					valid = false;
				}
				
				// The highlight is cleared before sliding out, whether or not the choice was
				// valid.
				popup.selectLabel(null);
				if(valid){
					// Writes the title to filter slot 4, then sets the state code and length and
					// resets the offset to 0, so results start from the beginning.
					RoomOrderHelper.updateFilterSlot(4, AppState.filterTitle);
					AppState.searchFilter.setStateCode((byte)1);
					AppState.searchFilter.setLength(wordCount);
					AppState.searchFilter.setOffset(0L);
					popup.slideOut(popup.container, 1);
				}else{
					popup.slideOut(popup.container, 2);
				}
			}
			
		}
		// Returns false, so the touch is not marked as consumed by this listener.
		return false;
	}
}
