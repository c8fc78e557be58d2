/*
 * Base activity that inflates the shared top bar and installs it into the subclass's topbar
 * container. onCreate inflates the bar and picks the logo, room and drinks icons and their
 * visibility by server mode and screen size. It then attaches a TopBarTouchListener to each button
 * and swaps the bar into the container.
 */
package com.pelmezo.pocketktv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmezo.pocketktv.data.AppState;

public class TopActivity extends BottomActivity {
	private LinearLayout topBarView;
	private LinearLayout topBarContainer;
	private ImageView homeButton;
	private ImageView logoButton;
	ImageView roomButton;
	ImageView drinksButton;
	private ImageView callButton;
	protected boolean menuOpen = false;
	int clickCount = 0;
	int roomIconResId, roomDownIconResId;

	/**
	 * Mode 3 shows bind icons and hides drinks on 1024- or 800-wide screens. Other modes show room
	 * icons and keep drinks visible only in mode 1, on 800-wide screens or on 1024-wide ones at
	 * most 600 tall. Always returns true.
	 */
	private boolean findViews() {
		homeButton = (ImageButton) topBarView.findViewById(R.id.top_home);
		callButton = (ImageButton) topBarView.findViewById(R.id.top_call);
		roomButton = (ImageButton) topBarView.findViewById(R.id.top_room);
		logoButton = (ImageButton) topBarView.findViewById(R.id.top_logo);
		if (AppState.serverMode == 3) {
			logoButton
					.setBackgroundResource(R.drawable.logo_kpad);
			roomIconResId = R.drawable.bind;
			roomDownIconResId = R.drawable.bind_down;
			roomButton
					.setBackgroundResource(roomIconResId);
			if (AppState.screenWidth == 1024 || AppState.screenWidth == 800) {
				drinksButton = (ImageButton) topBarView
						.findViewById(R.id.top_drinks);
				drinksButton.setVisibility(View.INVISIBLE);
			}
		} else {
			logoButton
					.setBackgroundResource(R.drawable.logo_kpad);
			roomIconResId = R.drawable.room;
			roomDownIconResId = R.drawable.room_down;
			roomButton
					.setBackgroundResource(roomIconResId);
			if ((((AppState.screenWidth == 1024) && AppState.screenHeight <= 600)
					|| AppState.screenWidth == 800) && AppState.serverMode == 1) {
				drinksButton = (ImageButton) topBarView
						.findViewById(R.id.top_drinks);
			} else {
				drinksButton = (ImageButton) topBarView
						.findViewById(R.id.top_drinks);
				drinksButton.setVisibility(View.INVISIBLE);
			}
		}
		logoButton
				.setBackgroundResource(R.drawable.logo_pocket);
		return true;
	}

	private boolean bindListeners() {
		homeButton.setOnTouchListener(new TopBarTouchListener(this));
		roomButton.setOnTouchListener(new TopBarTouchListener(this));
		callButton.setOnTouchListener(new TopBarTouchListener(this));
		logoButton.setOnTouchListener(new TopBarTouchListener(this));
		// In these cases findViews has always assigned drinksButton, so it is not null here.
		if (((AppState.screenWidth == 1024) || AppState.screenWidth == 800)
				&& AppState.serverMode == 1) {
			drinksButton.setOnTouchListener(new TopBarTouchListener(this));
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The subclass must call setContentView before this, since the topbar container is looked
		// up in its layout.
		super.onCreate(savedInstanceState);
		topBarView = (LinearLayout) getLayoutInflater().inflate(R.layout.top,
				null);
		findViews();
		bindListeners();
		topBarContainer = (LinearLayout) findViewById(R.id.topbar);
		// Clears whatever the container held, so the inflated bar is its only child and fills it.
		topBarContainer.removeAllViews();
		topBarContainer.addView(topBarView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
