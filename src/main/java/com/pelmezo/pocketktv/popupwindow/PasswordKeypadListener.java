/*
 * Handles touches on the room-login keypad popup: a press swaps a key to its pressed drawable, and
 * the release restores it and edits the text of the field that has focus. RoomListPopup holds the
 * shared state: focusIndex picks the user field (0) or the password field (1), and inputText is a
 * working copy of that field's text that each release changes and then writes back. Enter either
 * moves focus from a filled user field to an empty password field, or, when both fields are
 * filled, sends a staff check through TcpDataClient; a positive result swaps the container to the
 * room list view.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.services.TcpDataClient;

class PasswordKeypadListener implements View.OnTouchListener {
    final RoomListPopup popup;

    PasswordKeypadListener(RoomListPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

		// A press only changes appearance. digitButtons is indexed by the digit itself, so key 0
		// is element 0.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.fangtai_1:
				popup.digitButtons[1]
						.setBackgroundResource(R.drawable.fangtai_1_down);
				break;
			case R.id.fangtai_2:
				popup.digitButtons[2]
						.setBackgroundResource(R.drawable.fangtai_2_down);
				break;
			case R.id.fangtai_3:
				popup.digitButtons[3]
						.setBackgroundResource(R.drawable.fangtai_3_down);
				break;
			case R.id.fangtai_4:
				popup.digitButtons[4]
						.setBackgroundResource(R.drawable.fangtai_4_down);
				break;
			case R.id.fangtai_5:
				popup.digitButtons[5]
						.setBackgroundResource(R.drawable.fangtai_5_down);
				break;
			case R.id.fangtai_6:
				popup.digitButtons[6]
						.setBackgroundResource(R.drawable.fangtai_6_down);
				break;
			case R.id.fangtai_7:
				popup.digitButtons[7]
						.setBackgroundResource(R.drawable.fangtai_7_down);
				break;
			case R.id.fangtai_8:
				popup.digitButtons[8]
						.setBackgroundResource(R.drawable.fangtai_8_down);
				break;
			case R.id.fangtai_9:
				popup.digitButtons[9]
						.setBackgroundResource(R.drawable.fangtai_9_down);
				break;
			case R.id.fangtai_0:
				popup.digitButtons[0]
						.setBackgroundResource(R.drawable.fangtai_0_down);
				break;
			case R.id.fangtai_clean:
				popup.cleanButton
						.setBackgroundResource(R.drawable.fangtai_clean_down);
				break;
			case R.id.fangtai_del:
				popup.deleteButton
						.setBackgroundResource(R.drawable.fangtai_del_down);
				break;
			case R.id.fangtai_enter:
				popup.enterButton
						.setBackgroundResource(R.drawable.fangtai_enter_down);
				break;
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			switch (view.getId()) {
			// Touching the background, the list area or the close key slides the popup away and
			// returns at once, which skips the text write-back at the end.
			case R.id.fangtai_view:
			case R.id.roomlist_linear:
			case R.id.fangtai_close:
				popup.slideDown(popup.animatedLayout);
				return false;

			// Tapping a field moves focus to it and reloads inputText from that field's current
			// text, so later keys edit that field and not the other one.
			case R.id.fangtai_passwordtext:
				popup.focusIndex = 1;
				popup.inputText = popup.passwordText.getText().toString();
				popup.passwordText.requestFocus();
				break;
            case R.id.fangtai_usertext:
                popup.focusIndex = 0;
                popup.inputText = popup.userText.getText().toString();
                popup.userText.requestFocus();
                break;
			// A digit release restores the normal drawable and appends the digit. Input that grows
			// too long is cut to 16 characters after the switch.
			case R.id.fangtai_1:
				popup.digitButtons[1].setBackgroundResource(R.drawable.fangtai_1);
                popup.inputText += "1";
				break;
			case R.id.fangtai_2:
				popup.digitButtons[2].setBackgroundResource(R.drawable.fangtai_2);
				popup.inputText += "2";
				break;
			case R.id.fangtai_3:
				popup.digitButtons[3].setBackgroundResource(R.drawable.fangtai_3);
				popup.inputText += "3";
				break;
			case R.id.fangtai_4:
				popup.digitButtons[4].setBackgroundResource(R.drawable.fangtai_4);
				popup.inputText += "4";
				break;
			case R.id.fangtai_5:
				popup.digitButtons[5].setBackgroundResource(R.drawable.fangtai_5);
				popup.inputText += "5";
				break;
			case R.id.fangtai_6:
				popup.digitButtons[6].setBackgroundResource(R.drawable.fangtai_6);
				popup.inputText += "6";
				break;
			case R.id.fangtai_7:
				popup.digitButtons[7].setBackgroundResource(R.drawable.fangtai_7);
				popup.inputText += "7";
				break;
			case R.id.fangtai_8:
				popup.digitButtons[8].setBackgroundResource(R.drawable.fangtai_8);
				popup.inputText += "8";
				break;
			case R.id.fangtai_9:
				popup.digitButtons[9].setBackgroundResource(R.drawable.fangtai_9);
				popup.inputText += "9";
				break;
			case R.id.fangtai_0:
				popup.digitButtons[0].setBackgroundResource(R.drawable.fangtai_0);
				popup.inputText += "0";
				break;
			case R.id.fangtai_clean:
				popup.cleanButton.setBackgroundResource(R.drawable.fangtai_clean);
				popup.inputText = "";
				break;
			case R.id.fangtai_del:
				popup.deleteButton.setBackgroundResource(R.drawable.fangtai_del);
				// Drops the last character; an empty string is left as it is, so delete on an
				// empty field does nothing.
				if (!popup.inputText.equals("")) {
					popup.inputText = popup.inputText.substring(0,
                            popup.inputText.length() - 1);
				}
				break;
			case R.id.fangtai_enter:
				popup.enterButton.setBackgroundResource(R.drawable.fangtai_enter);
				// With focus on a filled user field and an empty password, Enter only moves focus
				// to the password field (inputText becomes its empty text) and does not submit.
				if (popup.focusIndex == 0
                        && !popup.userText.getText().toString().equals("")
                        && popup.passwordText.getText().toString()
                        .equals("")) {
					popup.inputText = popup.passwordText.getText().toString();
					popup.focusIndex = 1;
					popup.passwordText.requestFocus();
				} else if (!popup.userText.getText().toString().equals("")
                        && !popup.passwordText.getText().toString()
                        .equals("")) {
					// Both fields are filled: the query carries the two values and ends with a
					// blank line (\r\n\r\n).
					String findStaffQuery = String
							.format("Checking_Staff SerialNo:%s StaffPassword:%s Sign:0 \r\n\r\n",
									popup.userText.getText().toString(),
									popup.passwordText.getText().toString());
					int findStaffResult = TcpDataClient.fetchInt(
							findStaffQuery, "NULL", 0);
					// A positive result replaces the container's content with the room list view.
					// It points animatedLayout at the layout inside that view, so later slideDown
					// calls animate that layout, and then sets up the room list.
					if (findStaffResult > 0) {
						popup.container.removeAllViews();
						popup.container.addView(popup.roomListView, AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT);
						popup.animatedLayout = (AbsoluteLayout) popup.roomListView
								.findViewById(R.id.fangtai_roomlistlayout);
						popup.initRoomListViews(popup.popupView);
					} else {
						// Otherwise both fields are cleared and focus returns to the user field;
						// the write-back below then writes the empty text into it.
						popup.inputText = "";
						popup.userText.setText(popup.inputText);
						popup.passwordText.setText(popup.inputText);
						popup.focusIndex = 0;
						popup.userText.requestFocus();
					}
				}

				break;

			}
			// Caps the focused field at 16 characters: a 17th digit typed onto a 16-character
			// value is cut off, and the first 16 stay unchanged.
			if (popup.inputText.length() >= 16)
				popup.inputText = popup.inputText.substring(0, 16);
			// Writes inputText back to the focused field and moves the cursor to its end. This
			// runs after every handled release, Enter included.
			if (popup.focusIndex == 0) {
				popup.userText.setText(popup.inputText);
				popup.userText.setSelection(popup.inputText.length());
			} else if (popup.focusIndex == 1) {
				popup.passwordText.setText(popup.inputText);
				popup.passwordText.setSelection(popup.inputText.length());
			}
		}
		// Returning false leaves the touch unconsumed, so the view still gets its own handling.
		return false;
	}
}
