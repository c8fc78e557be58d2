/*
 * Shows a full-screen digit-entry popup that starts out holding AppState.mobileNumber. The
 * constructor inflates the mylib_verify layout, shows the PopupWindow and then calls bindViews.
 * bindViews finds the keypad, close, clean, enter and view buttons and the number field, and gives
 * each one its own MyLibVerifyTouchListener that points back at this popup. Last, the constructor
 * moves the inner layout by a fixed offset for three known screen widths. unregister dismisses the
 * window and clears the shared AppState.popupShowing flag before the base-class deregistration
 * runs.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

public class MyLibVerifyPopup extends ListenerRegistration {
	Context context;
	/**
	 * Indexed by digit: slot i is bound to the mylib_verify_i button.
	 */
	ImageButton numberButtons[] = new ImageButton[10];
	ImageButton closeButton, cleanButton, enterButton;
	private ImageButton viewButton;
	EditText numberField;
	/**
	 * Text currently shown in numberField; bindViews seeds it from AppState.mobileNumber.
	 */
	String input = "";
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View contentView;
	private AbsoluteLayout layoutView;
	private int screenWidth;

	public MyLibVerifyPopup(Context context, View parent, int screenWidth) {
		this.context = context;
		this.screenWidth = screenWidth;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.mylib_verify, null, false);
		popupWindow = new PopupWindow(contentView,
				AbsoluteLayout.LayoutParams.FILL_PARENT,
				AbsoluteLayout.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(this.contentView, Gravity.LEFT
				| Gravity.TOP, 250, 30);
		bindViews(contentView);

		layoutView = (AbsoluteLayout) contentView
				.findViewById(R.id.mylib_verify_layout);
		// AppState.screenWidth picks the offset. On an 800-wide screen, a layout at (x, y) moves
		// to (x + 260, y + 80); on 1024 it moves by (310, 120); on 1280 by (460, 180). Any other
		// width keeps the position from the layout file.
		if (AppState.screenWidth == 800) {
			// The cast requires the layout's parent to be an AbsoluteLayout.
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) layoutView
					.getLayoutParams();
			layoutView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					param.width, param.height, param.x + 260, param.y + 80));
		} else if (AppState.screenWidth == 1024) {
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) layoutView
					.getLayoutParams();
			layoutView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					param.width, param.height, param.x + 310, param.y + 120));
		} else if(AppState.screenWidth == 1280){
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) layoutView
					.getLayoutParams();
			layoutView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					param.width, param.height, param.x + 460, param.y + 180));
		}

	}

	@Override
	public void unregister() {
		popupWindow.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}

	/**
	 * Every lookup is by id inside parent, so an id missing from the layout leaves a null field
	 * that the listener setup below then dereferences.
	 */
	public void bindViews(View parent) {
		this.closeButton = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_close));
		this.cleanButton = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_clean));
		this.enterButton = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_enter));
		this.numberButtons[0] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_0));
		this.numberButtons[1] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_1));
		this.numberButtons[2] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_2));
		this.numberButtons[3] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_3));
		this.numberButtons[4] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_4));
		this.numberButtons[5] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_5));
		this.numberButtons[6] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_6));
		this.numberButtons[7] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_7));
		this.numberButtons[8] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_8));
		this.numberButtons[9] = ((ImageButton) parent
				.findViewById(R.id.mylib_verify_9));
		this.viewButton = (ImageButton) parent.findViewById(R.id.mylib_verify_view);
		this.numberField = ((EditText) parent
				.findViewById(R.id.mylib_verify_num));
		
		
		numberField.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		// AppState.mobileNumber must be non-null here because its length is read next.
		this.input = AppState.mobileNumber;
		this.numberField.setText(this.input);
		// Enter is enabled only for more than six characters. A seven-digit number enables it; a
		// six-digit number shows the disabled image and leaves the button inert.
		if (this.input.length() > 6) {
			enterButton.setBackgroundResource(R.drawable.swipingcard_enter);
			enterButton.setEnabled(true);
		} else {
			enterButton
					.setBackgroundResource(R.drawable.swipingcard_enter_disable);
			enterButton.setEnabled(false);
		}
		// Each view gets a separate listener instance, and all of them share this popup as their
		// target.
		closeButton.setOnTouchListener(new MyLibVerifyTouchListener(this));
		cleanButton.setOnTouchListener(new MyLibVerifyTouchListener(this));
		enterButton.setOnTouchListener(new MyLibVerifyTouchListener(this));
		for (int i = 0; i < 10; i++) {
			numberButtons[i]
					.setOnTouchListener(new MyLibVerifyTouchListener(this));
		}
		viewButton.setOnTouchListener(new MyLibVerifyTouchListener(this));
		numberField.setOnTouchListener(new MyLibVerifyTouchListener(this));
	}
}
