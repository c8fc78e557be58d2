/*
 * Shows the drinks held in AppState.selectedDrinks as a list and puts their running total into the
 * navigation bar. onCreate copies the selection into AppState.selectedDisplayList, padding it with
 * blank rows. It then binds the views and adapter, pushes the summary title and registers a
 * receiver for the action named after pageId. That receiver later calls loadSelectedDrinks and
 * reads drinkCount, orderButton, adapter, naviText and pageId, which is why those members are
 * package-visible. onDestroy writes pageId back to AppState.lastActivityId and unregisters the
 * receiver.
 */
package com.pelmezo.pocketktv.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

public class Drinks_SelectedInfoActivity extends TopActivity {
	private TextView[] titleViews = new TextView[4];
	private ImageButton backButton;
	private RelativeLayout bottomLayout;

	ImageButton orderButton;

	TextView naviText;

	ListView drinkList;
	DrinksSelectedInfoAdapter adapter;

	/**
	 * Number of real selected drinks, counted before placeholder rows are added; zero hides the
	 * order button.
	 */
	int drinkCount = 0;
	int firstVisiblePosition = 0;
	int scrollDistance = 0;
	int listTop = 0;
	int[] location = new int[2];
	int touchDownY = 0;
	int scrollDirection = 0;
	int touchUpY = 0;
	/**
	 * Page id that keys this screen's navigation entry and broadcast action, taken from
	 * AppState.lastActivityId when the activity is created.
	 */
	int pageId = 0;

	final Handler handler = new Handler();
	Runnable scrollTask = new SelectedScrollRunnable(this);

	Drinks_SelectedInfoBroadcastReceiver receiver;

	private void findViews() {
		if (AppState.adjustLayout) {
			bottomLayout = (RelativeLayout) findViewById(R.id.drinks_privilege_bottom);
			LinearLayout drinks_layout_centertop = (LinearLayout) findViewById(R.id.toptext);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) drinks_layout_centertop.getLayoutParams();
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
			// Only an 800-pixel-high screen gets new sizes and margins; for any other height the
			// unchanged parameters are simply set back.
			switch (AppState.screenHeight) {
			case 800:
				lp.height = 20;
				lp.topMargin = -5;
				lp2.topMargin = 0;
				lp2.bottomMargin = -8;
				break;
			}
			drinks_layout_centertop.setLayoutParams(lp);
			bottomLayout.setLayoutParams(lp2);
		}
		this.titleViews[0] = (TextView) findViewById(R.id.drinks_drinksinfo_title_1);
		this.titleViews[1] = (TextView) findViewById(R.id.drinks_drinksinfo_title_2);
		this.titleViews[2] = (TextView) findViewById(R.id.drinks_drinksinfo_title_3);
		this.titleViews[3] = (TextView) findViewById(R.id.drinks_drinksinfo_title_4);
		for (int i = 0; i < 4; i++) {
			this.titleViews[i].setVisibility(View.VISIBLE);
		}

		orderButton = (ImageButton) findViewById(R.id.drinks_drinksinfo_xiadan);
		// Relies on loadSelectedDrinks having already set drinkCount, so onCreate must call it
		// before findViews.
		if (this.drinkCount > 0) {
			orderButton.setVisibility(View.VISIBLE);
		} else {
			orderButton.setVisibility(View.INVISIBLE);
		}

		orderButton.setOnTouchListener(new SelectedOrderButtonListener(this));
		naviText = (TextView) findViewById(R.id.drinks_drinksinfo_navi);
		backButton = (ImageButton) findViewById(R.id.drinks_drinksinfo_back);
		backButton.setOnTouchListener(new SelectedOrderButtonListener(this));

		drinkList = (ListView) findViewById(R.id.drinks_drinksinfo_list);
		if (AppState.sdkVersion >= 9) {
			// 去掉ListView的上下拉伸阴影
			RoomOrderHelper.setOverscrollEffect(this, drinkList, "mEdgeGlowBottom");
			RoomOrderHelper.setOverscrollEffect(this, drinkList, "mEdgeGlowTop");
		}
		adapter = new DrinksSelectedInfoAdapter(this);
		drinkList.setSelector(R.drawable.toplist_selector);
		drinkList.setAdapter(adapter);
		drinkList.setOnItemClickListener(new SelectedItemClickListener(this));
		drinkList.setOnTouchListener(new SelectedTouchListener(this));
		drinkList.setOnScrollListener(new SelectedScrollListener(this));
	}

	/**
	 * Sums rate times index over selected items with mode 0 and level 21, 22 or 23, skipping rates
	 * of 99999.99 or more. For example, rate 12.5 with index 2 adds 25.0, and the title then shows
	 * the total with two decimals as 25.00. A zero total pushes the plain title with no amount.
	 */
	public void showSelectedSummary(int pageId) {
		ProgramDetail detail = new ProgramDetail();
		float drinkAmount = 0;
		for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
			detail = AppState.selectedDrinks.getAt(i);
			if (detail.getMode() == 0) {
				switch (detail.getLevel()) {
				case 21:
				case 22:
				case 23:
					if (detail.getRate() < 99999.99) {
						drinkAmount += AppState.selectedDrinks.getAt(i).getRate()
								* AppState.selectedDrinks.getAt(i).getIndex();
					}
					break;
				}
			}
		}

		if (drinkAmount > 0) {
			RoomOrderHelper.pushNavigation(pageId, String.format("已选酒水（总计：%.2f）", drinkAmount), "");
		} else {
			RoomOrderHelper.pushNavigation(pageId, "已选酒水", "");
		}
	}

	/**
	 * Rebuilds the shared display list in place when it exists, so any holder of that list object
	 * sees the new contents.
	 */
	public void loadSelectedDrinks() {
		if (AppState.selectedDisplayList != null) {
			while (AppState.selectedDisplayList.size() > 0) {
				AppState.selectedDisplayList.remove(0);
			}
		} else {
			AppState.selectedDisplayList = new ArrayList<ProgramDetail>();
		}

		this.drinkCount = AppState.selectedDrinks.getItems().size();

		AppState.selectedDisplayList.addAll(AppState.selectedDrinks.getItems());

		for (int i = 0; i < AppState.selectedDisplayList.size(); i++) {
		}
		// 不足6行时用空项补齐
		if (this.drinkCount < 6) {
			for (int i = 0; i < 6
					- this.drinkCount; i++) {
				ProgramDetail p = new ProgramDetail();
				// Type -1 marks a row as filler rather than a drink.
				p.setType(-1);
				AppState.selectedDisplayList.add(this.drinkCount + i, p);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read first so the navigation entry and the receiver action below use the id this screen
		// was opened with.
		pageId = AppState.lastActivityId;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_drinksselectedinfo);

		super.onCreate(savedInstanceState);

		loadSelectedDrinks();
		findViews();
		showSelectedSummary(pageId);
		RoomOrderHelper.showNavigationPath(pageId, naviText);

		// Broadcasts meant for this screen must use this prefix followed by pageId.
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity."
				+ pageId);
		receiver = new Drinks_SelectedInfoBroadcastReceiver(this);
		registerReceiver(receiver, filter);

		// listTop stays 0 for every other screen height.
		if (AppState.screenHeight == 800) {
			listTop = 127;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregister broadcast listeners
		AppState.lastActivityId = pageId;
		// Together with the line above, puts pageId back into AppState.lastActivityId and clears
		// the showing flag before the receiver is removed.
		AppState.selectedInfoShowing = false;
		// Undoes the single registration made in onCreate.
		unregisterReceiver(receiver);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Marks this page as current and redraws its navigation path each time the screen is
		// resumed.
		AppState.currentActivityId = pageId;
		RoomOrderHelper.showNavigationPath(AppState.currentActivityId, naviText);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
