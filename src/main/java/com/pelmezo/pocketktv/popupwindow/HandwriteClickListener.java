/*
 * Handles taps in the handwriting popup: the delete and clear buttons and the six candidate slots.
 * Each tap edits the owning popup's state, and every case except a blank slot then refreshes the
 * top text.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.View;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;

class HandwriteClickListener implements View.OnClickListener {
	final HandwritePopup owner;
	HandwriteClickListener(HandwritePopup owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handwrite_del:
			// Each character in text takes three characters: the two-space spacer plus itself.
			// Dropping three therefore removes one, and with three or fewer left the text is
			// simply emptied.
			if (owner.text.length() > 3) {
				owner.text = owner.text.substring(0, owner.text.length() - 3);
			} else {
				owner.text = "";
			}
			owner.clearSlots();
			owner.feed("");
			break;
		case R.id.handwrite_clear:
			owner.text = "";
			owner.clearSlots();
			owner.clearAll();
			break;
		case R.id.handwrite_righttext_0:
		case R.id.handwrite_righttext_1:
		case R.id.handwrite_righttext_2:
		case R.id.handwrite_righttext_3:
		case R.id.handwrite_righttext_4:
		case R.id.handwrite_righttext_5:
			String t = ((TextView)v).getText().toString();
			// After clearSlots a slot holds only the spacer, so a blank slot returns without
			// feeding or refreshing.
			if (t.trim().length() > 0) {
				owner.feed(t);
			} else {
				return;
			}
			break;
		}
		
		// Rebuilds text from the tablet's text, replacing whatever the cases above left in it.
		owner.refreshTopText();
	}
}
