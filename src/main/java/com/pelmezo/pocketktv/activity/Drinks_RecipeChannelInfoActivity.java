/*
 * Lists recipe channels for placing an order or sending a gift. onCreate builds a
 * Lookup_RecipeChannels request whose room address and flags come from AppState's order-room,
 * present and gift settings, and stores the result padded to six rows in AppState.idNameInfos.
 * Only then does it bind the views, title and navigation path, and register a receiver for this
 * screen's type id. onDestroy clears the gift, order-room and order mode flags that the title,
 * menu button and request all read. A -2 result from a child screen closes this one and, for type
 * 30, passes -2 further back.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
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

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.IdNameInfo;
import com.pelmezo.pocketktv.services.TcpDataClient;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

import java.util.ArrayList;

/**
 * Lists the recipe channels for ordering or gifting.
 */
public class Drinks_RecipeChannelInfoActivity extends TopActivity {

	Drinks_RecipeChannelInfoBroadcastReceiver receiver;
	ImageButton menuButton;
	private ImageButton backButton;
	ListView listView;
	private RecipeAdapter adapter;
	private TextView naviText;
	private RelativeLayout bottomLayout;
	
	/**
	 * These fields have package visibility, so the listener classes given this activity can reach
	 * them; listTop is set to 127 only on 800-pixel-wide screens.
	 */
	int firstVisiblePosition = 0;
	int listTop = 0;
	int scrollDistance = 0;
	int[] location = new int[2];
	int touchDownY = 0;
	int touchUpY = 0;
	int scrollDirection = 0;
	private int type = 0;
	final Handler handler = new Handler();
	Runnable scrollTask = new RecipeChannelScrollRunnable(this);

	/**
	 * Binds the views and, with the custom layout, adjusts the top and bottom bars.
	 */
	private void findViews() {
		
		// On an 800-pixel-wide screen the top text bar shrinks to 20 and moves up 5, and the
		// bottom bar moves down 8.
		if (AppState.adjustLayout) {
		
			bottomLayout = (RelativeLayout) findViewById(R.id.drinks_recipeinfo_bottom);
			LinearLayout toptext = (LinearLayout) findViewById(R.id.toptext);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) 
					toptext.getLayoutParams();
			RelativeLayout.LayoutParams q = (RelativeLayout.LayoutParams)
					bottomLayout.getLayoutParams();
			if (AppState.screenWidth == 800) {
				p.height = 20;
				p.topMargin = - 5;
				q.topMargin = 0;
				q.bottomMargin = - 8;
			}
			toptext.setLayoutParams(p);
			bottomLayout.setLayoutParams(q);
		}
		this.naviText = (TextView) this.findViewById(R.id.drinks_recipeinfo_navi);
		this.backButton = (ImageButton) this.findViewById(R.id.drinks_recipeinfo_back);
		this.backButton.setOnTouchListener(new RecipeChannelButtonListener(this));
		this.menuButton = (ImageButton) this.findViewById(R.id.drinks_recipeinfo_selectandmenu);
		this.menuButton.setOnTouchListener(new RecipeChannelButtonListener(this));
		// The menu button is hidden while ordering for another room (orderRoomFlag 1) and shown
		// otherwise.
		if (AppState.orderRoomFlag == 1) {
			this.menuButton.setVisibility(View.INVISIBLE);
		} else {
			this.menuButton.setVisibility(View.VISIBLE);
		}
		this.listView = (ListView) this.findViewById(R.id.drinks_recipeinfo_list);
		if (AppState.sdkVersion >= 9) {
			// Overscroll edge glow, available from API level 9
			RoomOrderHelper.setOverscrollEffect(this, listView, "mEdgeGlowBottom");
			RoomOrderHelper.setOverscrollEffect(this, listView, "mEdgeGlowTop");
		}
		this.adapter = new RecipeAdapter(this);
		listView.setSelector(R.drawable.toplist_selector);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecipeChannelItemClickListener(this));
		listView.setOnTouchListener(new RecipeChannelTouchListener(this));
		listView.setOnScrollListener(new RecipeChannelScrollListener(this));
	}

	/**
	 * Pushes the gift or order navigation title.
	 */
	public void showTitle(int type) {
		// The title depends on giftMode, which onDestroy resets to 0.
		if (AppState.giftMode == 1) {
			RoomOrderHelper.pushNavigation(type, "\u8d60\u9001", "");
		} else {
			RoomOrderHelper.pushNavigation(type, "\u70b9\u5355", "");
		}
	}

	public void queryRecipeChannels() {
		String command = "";
		int count = 0;
		
		// Ordering for another room sends AppState.orderRoomIp as RoomIpAddress; otherwise both
		// addresses are this room's. Sign is 1 only when getPresent is 1, and IsGetPresent is 4
		// only in gift mode, else 0.
		if (AppState.orderRoomFlag == 1) {
			command = String.format("Lookup_RecipeChannels MachineIpAddress:%s RoomIpAddress:%s StaffNo:%s Sign:%d IsGetPresent:%d",
					AppState.roomIp,
					AppState.orderRoomIp,
					AppState.staffNo,
					(AppState.getPresent==1?1:0),
					(AppState.giftMode==1?4:0));
		} else {
			command = String.format("Lookup_RecipeChannels MachineIpAddress:%s RoomIpAddress:%s StaffNo:%s Sign:%d IsGetPresent:%d",
					AppState.roomIp,
					AppState.roomIp,
					AppState.staffNo,
					(AppState.getPresent==1?1:0),
					(AppState.giftMode==1?4:0));
		}
		if (AppState.idNameInfos != null) {
			AppState.idNameInfos = null;
		}
		AppState.idNameInfos = new ArrayList<IdNameInfo>();
		count = TcpDataClient.fetchTagRecipeChannels(command, AppState.idNameInfos, new IdNameInfo());
		// Pad the list with placeholder rows
		if (count < 6) {
			for (int i = 0; i < 6 - count; i++) {
				IdNameInfo item = new IdNameInfo();
				item.setCode(-1);
				AppState.idNameInfos.add(count+i, item);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == -2) {
			// For type 30, -2 is returned to the caller with an intent naming
			// Drinks_MenuStaffActivity, so the caller also unwinds; every -2 closes this screen.
			if (type == 30) {
				Intent intent = new Intent();
				intent.setClass(this, Drinks_MenuStaffActivity.class);
				setResult(-2, intent);
				finish();
			} else if (type == 15) {
				finish();
			} else {
			finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		type = AppState.lastActivityId;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_recipeinfo);
		super.onCreate(savedInstanceState);
		// Channels load before findViews creates the adapter.
		queryRecipeChannels();
		findViews();
		showTitle(type);
		RoomOrderHelper.showNavigationPath(type, naviText);
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity." + type);
		receiver = new Drinks_RecipeChannelInfoBroadcastReceiver(this);
		registerReceiver(receiver, filter);
		if (AppState.screenWidth == 800) {
			listTop = 127;
		}
	}

	@Override
	protected void onDestroy() {
		AppState.lastActivityId = type;
		AppState.activityVisible = false;
		unregisterReceiver(receiver);
		// Resetting these flags lets the next screen start in plain order mode instead of
		// inheriting gift or other-room settings.
		AppState.giftMode = 0;
		AppState.orderRoomFlag = 0;
		AppState.orderMode = 0;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		AppState.currentActivityId = type;
		// Redraws the path on each return to the foreground, using the id just stored.
		RoomOrderHelper.showNavigationPath(AppState.currentActivityId, naviText);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
