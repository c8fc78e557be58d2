/*
 * Shows a full-screen, focusable keypad popup with a text field, ten digit buttons and close,
 * clean, delete, enter and view controls. All of these, plus the background image, share
 * SwipingCardTouchListener instances tied to this popup. The mode, from 0 to 4, chooses the
 * field's starting text and alignment and how far the verify block is shifted right. The mode is
 * stored before bindViews runs because bindViews reads it.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

public class SwipingCardPopup extends ListenerRegistration {

	private LayoutInflater inflater;
	private View rootView;
	private PopupWindow popupWindow;
	private ImageButton closeButton;
	/**
	 * The package-private fields can be reached from the touch listener, which shares this
	 * package.
	 */
	ImageButton cleanButton;
	ImageButton deleteButton;
	private ImageButton enterButton;
	/**
	 * The index matches the digit, so numberButtons[7] is the 7 key.
	 */
	ImageButton[] numberButtons = new ImageButton[10];
	private ImageButton viewButton;
	private ImageView backgroundImage;
	private AbsoluteLayout verifyLayout;
	EditText cardNumberEdit;

	String cardText = "";
	int mode = 0;
	Context context;

	public SwipingCardPopup(Context context, View anchorView, int mode) {
		this.context = context;
		// Must be set before bindViews, which picks the field's starting text from it.
		this.mode = mode;

		// Creates the view of the popup window and displays it

		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.swipingcard, null, false);

		popupWindow = new PopupWindow(rootView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.viewbackground));

		// Displays the popup
		popupWindow.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, 250,
				30);

		bindViews(rootView);

		verifyLayout = (AbsoluteLayout) rootView
				.findViewById(R.id.swipingcard_verify);

		// Each offset builds new params from the current width, height and position. For example,
		// mode 0 on a 1024-wide screen moves a block at (100, 50) to (350, 80).
		switch (mode) {
		case 0:
			// Only widths 800 and 1024 move the block in modes 0, 1, 3 and 4, so other widths keep
			// the layout's own position.
			if (AppState.screenWidth == 800) {
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) verifyLayout
						.getLayoutParams();
				verifyLayout
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								params.width, params.height, params.x + 200,
								params.y + 30));
			} else if (AppState.screenWidth == 1024) {
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) verifyLayout
						.getLayoutParams();
				verifyLayout
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								params.width, params.height, params.x + 250,
								params.y + 30));
			}
			break;
		case 1:
		case 3:
		case 4:
			if (AppState.screenWidth == 800) {
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) verifyLayout
						.getLayoutParams();
				verifyLayout
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								params.width, params.height, params.x + 370,
								params.y + 30));
			} else if (AppState.screenWidth == 1024) {
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) verifyLayout
						.getLayoutParams();
				verifyLayout
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								params.width, params.height, params.x + 470,
								params.y + 30));
			}
			break;
		// Mode 2 always shifts by 370 and 30, whatever the screen width.
		case 2:
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) verifyLayout
					.getLayoutParams();
			verifyLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
					params.width, params.height, params.x + 370, params.y + 30));
			break;
		}
	}

	@Override
	public void unregister() {
		// Destroys the popup by hiding it.
		popupWindow.dismiss();

		AppState.popupShowing = false;

		super.unregister();
	}

	public void bindViews(View popupView) {
		closeButton = (ImageButton) popupView
				.findViewById(R.id.swipingcard_close);
		cleanButton = (ImageButton) popupView
				.findViewById(R.id.swipingcard_clean);
		deleteButton = (ImageButton) popupView
				.findViewById(R.id.swipingcard_del);
		enterButton = (ImageButton) popupView
				.findViewById(R.id.swipingcard_enter);

		numberButtons[0] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_0);
		numberButtons[1] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_1);
		numberButtons[2] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_2);
		numberButtons[3] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_3);
		numberButtons[4] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_4);
		numberButtons[5] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_5);
		numberButtons[6] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_6);
		numberButtons[7] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_7);
		numberButtons[8] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_8);
		numberButtons[9] = (ImageButton) popupView
				.findViewById(R.id.swipingcard_9);

		viewButton = (ImageButton) popupView.findViewById(R.id.swipingcard_view);

		backgroundImage = (ImageView) popupView
				.findViewById(R.id.swipingcard_backgrount);
		
		cardNumberEdit = (EditText) popupView
				.findViewById(R.id.swipingcard_cardnum);	
	
		// Mode 0 shows a centered prompt. Modes 1 to 4 show a left-aligned number taken from
		// shared state, and any other mode keeps the layout's default text.
		switch (mode) {
		case 0:
			cardNumberEdit.setGravity(Gravity.CENTER);
			cardNumberEdit.setText("请输入卡号");		
			break;
		case 1:
			cardNumberEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			// Modes 1, 3 and 4 read the first entry of their shared list, so that entry must exist
			// before the popup opens.
			cardNumberEdit.setText(AppState.tempDrinks.getAt(0).getIndex() + "");		
			break;
		case 2:
			cardNumberEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			// Mode 2 needs AppState.selectedDrink to be set before the popup opens.
			cardNumberEdit.setText(AppState.selectedDrink.getCount() + "");		
			break;
		case 3:
			cardNumberEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			cardNumberEdit.setText(AppState.privilegeInfos.get(0).getPriority() + "");		
			break;
		case 4:
			cardNumberEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			cardNumberEdit.setText(AppState.privilegeInfos.get(0).getDuration() + "");		
			break;		
		}

		closeButton.setOnTouchListener(new SwipingCardTouchListener(this));
		cleanButton.setOnTouchListener(new SwipingCardTouchListener(this));
		deleteButton.setOnTouchListener(new SwipingCardTouchListener(this));
		enterButton.setOnTouchListener(new SwipingCardTouchListener(this));

		// All ten digit keys must exist in the layout, or setting the listener fails on a null.
		for (int i = 0; i < 10; i++) {
			numberButtons[i].setOnTouchListener(new SwipingCardTouchListener(
					this));
		}

		viewButton.setOnTouchListener(new SwipingCardTouchListener(this));
		backgroundImage.setOnTouchListener(new SwipingCardTouchListener(this));
		// The text field also gets the touch listener, so touches on it go to the same handler as
		// the buttons.
		cardNumberEdit.setOnTouchListener(new SwipingCardTouchListener(this));
	}
}
