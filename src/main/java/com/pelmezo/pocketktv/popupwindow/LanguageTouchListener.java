/*
 * Turns touches on the language picker into a song-search language filter. A press highlights the
 * touched entry, a drag along the bar moves the highlight by screen x position, and a release
 * commits the highlighted entry. The highlighted text, bar bounds and slot edges all live on the
 * shared LanguagePopup, so it must set barTop, barHeight and at least eight slotX edges before
 * drags arrive. A commit writes AppState and the room filter slot before the exit animation
 * starts.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class LanguageTouchListener implements View.OnTouchListener {
	/**
	 * The popup whose highlight, bounds and exit animation this listener reads and drives.
	 */
	final LanguagePopup popup;

	LanguageTouchListener(LanguagePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Stays 0 unless a release finds a highlighted entry; a 0 after the switch means nothing
		// was chosen.
		int languageIndex = 0;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.language_guo:
				popup.selectText(popup.guoText);
				break;
			case R.id.language_yue:
				popup.selectText(popup.yueText);
				break;
			case R.id.language_min:
				popup.selectText(popup.minText);
				break;
			case R.id.language_en:
				popup.selectText(popup.enText);
				break;
			case R.id.language_jp:
				popup.selectText(popup.jpText);
				break;
			case R.id.language_kr:
				popup.selectText(popup.krText);
				break;
			case R.id.language_oth:
				popup.selectText(popup.othText);
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Raw screen coordinates are used so the finger position does not depend on which view
			// receives the move; barTop and slotX are compared against these.
			float posX = event.getRawX();
			float posY = event.getRawY();
			// The vertical test is strict at both edges, and moves delivered to language_linear
			// never highlight anything.
			if (posY < (popup.barTop + popup.barHeight)
					&& posY > popup.barTop
					&& view.getId() != R.id.language_linear) {
				// Slot i spans (slotX[i], slotX[i+1]], so an x equal to slotX[1] still counts as
				// the first entry; x at or before slotX[0] or beyond slotX[7] clears the
				// highlight.
				if (posX > popup.slotX[0] && posX <= popup.slotX[1]) {
					popup.selectText(popup.guoText);
				} else if (posX > popup.slotX[1] && posX <= popup.slotX[2]) {
					popup.selectText(popup.yueText);
				} else if (posX > popup.slotX[2] && posX <= popup.slotX[3]) {
					popup.selectText(popup.minText);
				} else if (posX > popup.slotX[3] && posX <= popup.slotX[4]) {
					popup.selectText(popup.enText);
				} else if (posX > popup.slotX[4] && posX <= popup.slotX[5]) {
					popup.selectText(popup.jpText);
				} else if (posX > popup.slotX[5] && posX <= popup.slotX[6]) {
					popup.selectText(popup.krText);
				} else if (posX > popup.slotX[6] && posX <= popup.slotX[7]) {
					popup.selectText(popup.othText);
				} else {
					popup.selectText(null);
				}
			} else {
				popup.selectText(null);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Releasing on language_linear closes with exit mode 0 and leaves the filter
			// unchanged; releases on language_bg do nothing at all.
			if (view.getId() == R.id.language_linear) {
				popup.playExitAnimation(popup.layout, 0);
			} else {
				if (view.getId() != R.id.language_bg) {
					// The highlighted entry is read here before selectText(null) clears it below;
					// with no highlight the index stays 0.
					if (popup.selectedText != null) {
						switch (popup.selectedText.getId()) {
						case R.id.language_guotext:
							AppState.selectedLanguage = "国语";
							languageIndex = 1;
							break;
						case R.id.language_yuetext:
							AppState.selectedLanguage = "粤语";
							languageIndex = 2;
							break;
						case R.id.language_mintext:
							AppState.selectedLanguage = "闽南语";
							languageIndex = 3;
							break;
						case R.id.language_entext:
							AppState.selectedLanguage = "英语";
							languageIndex = 4;
							break;
						case R.id.language_jptext:
							AppState.selectedLanguage = "日语";
							languageIndex = 5;
							break;
						case R.id.language_krtext:
							AppState.selectedLanguage = "韩语";
							languageIndex = 6;
							break;
						case R.id.language_othtext:
							AppState.selectedLanguage = "其他语种";
							languageIndex = 7;
							break;
						default:
							languageIndex = 0;
						}

					}
					popup.selectText(null);
					if (languageIndex != 0) {
						RoomOrderHelper.updateFilterSlot(3,
								AppState.selectedLanguage);
						AppState.searchFilter
								.setStateCode((byte) 1);
						// The filter's language id is one above the entry's position, e.g. the
						// second entry gives languageIndex 2 and id 3.
						AppState.searchFilter.setLanguageId(languageIndex + 1);
						AppState.searchFilter.setTimestamp(0);
						// Exit mode 1 follows a committed choice, mode 2 a release with nothing
						// highlighted.
						popup.playExitAnimation(popup.layout, 1);
					} else {
						popup.playExitAnimation(popup.layout, 2);
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling also runs.
		return false;
	}

}
