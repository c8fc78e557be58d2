/*
 * Shows the theme categories loaded through KtvSocketClient or MediaListLoader as up to 21 tiles
 * in a fixed layout. onCreate sets the full-screen layout, loads AppState.themeList, binds views
 * and a ThemeTouchListener to each tile, and maps list entries onto tiles. It then registers a
 * ThemeBroadcastReceiver for this screen's activity id and posts ThemeRevealRunnable after 50 ms.
 * playEntranceAnimation and scaleLayout are the two tile animations that other classes in the
 * package can start.
 */
package com.pelmezo.pocketktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ChannelEntry;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.MediaListLoader;

import java.util.ArrayList;

public class ThemeActivity extends TopActivity {
	private ImageButton backButton;
	private TextView naviText;
	private TextView themeText0, themeText1, themeText2, themeText3,
			themeText4, themeText5, themeText6, themeText7, themeText8,
			themeText9, themeText10, themeText11, themeText12, themeText13,
			themeText14, themeText15, themeText16, themeText17, themeText18,
			themeText19, themeText20;
	private LinearLayout themeContentLayout;
	private RelativeLayout themeBottomLayout;
	/**
	 * Tile layouts indexed by slot, matching ids theme_0 to theme_20. Every slot must be filled in
	 * findViews, because the listener loop there touches all 21.
	 */
	LinearLayout [] themeLayouts = new LinearLayout[21];
	BottomBroadcastReceiver broadcastReceiver;
	/**
	 * For each slot, the AppState.themeList index it shows, or -1 when it shows nothing; rebuilt
	 * by refreshButtons.
	 */
	int [] themeIndexes;
	boolean animationFinished = false;
	int animationIndex = 0;
	// number of theme entries loaded into AppState.themeList
	private int themeItemCount = 0;
	/**
	 * Created on the thread that builds the activity, so the tasks posted to it run on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable startTask = new ThemeRevealRunnable(this);
	int typeId;
	String typeName;
	
	/**
	 * Grows the layout from zero to full size about its centre over 500 ms and notifies a
	 * ThemeAnimationListener bound to this activity.
	 */
	final void playEntranceAnimation(LinearLayout layout) {
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		set.addAnimation(animation);
		set.setDuration(500);
		set.setAnimationListener(new ThemeAnimationListener(this));
		layout.startAnimation(set);
	}

	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.themeview_back);
		// Margins are only changed for 800-wide screens, but the params are written back for any
		// width when adjustLayout is set.
		if (AppState.adjustLayout) {
			themeBottomLayout = (RelativeLayout) findViewById(R.id.themeview_bot);
			themeContentLayout = (LinearLayout) findViewById(R.id.themeview);

			LinearLayout topText = (LinearLayout) findViewById(R.id.toptext);
			RelativeLayout.LayoutParams topText_p = (RelativeLayout.LayoutParams) topText
					.getLayoutParams();
			RelativeLayout.LayoutParams themeView_p = (RelativeLayout.LayoutParams) themeContentLayout
					.getLayoutParams();
			RelativeLayout.LayoutParams themeBottom_p = (RelativeLayout.LayoutParams) themeBottomLayout
					.getLayoutParams();

			// Only 800-wide screens get the shorter top text, the lowered bottom bar and the 25 px
			// content bottom margin.
			if (AppState.screenWidth == 800) {
				// 顶部layout
				topText_p.height = 20;
				topText_p.topMargin = -5;

				// 底部layout
				themeBottom_p.topMargin = 0;
				themeBottom_p.bottomMargin = -8;
			

				// 中间内容
				themeView_p.bottomMargin = 25;

			}
			topText.setLayoutParams(topText_p);
			themeBottomLayout.setLayoutParams(themeBottom_p);
			themeContentLayout.setLayoutParams(themeView_p);

		}
		naviText = (TextView) findViewById(R.id.themeview_navi);
		
		// All 21 slots are looked up explicitly; a slot left null would make the listener loop
		// below throw.
		themeLayouts[0] = (LinearLayout) findViewById(R.id.theme_0);
		themeLayouts[1] = (LinearLayout) findViewById(R.id.theme_1);
		themeLayouts[2] = (LinearLayout) findViewById(R.id.theme_2);
		themeLayouts[3] = (LinearLayout) findViewById(R.id.theme_3);
		themeLayouts[4] = (LinearLayout) findViewById(R.id.theme_4);
		themeLayouts[5] = (LinearLayout) findViewById(R.id.theme_5);
		themeLayouts[6] = (LinearLayout) findViewById(R.id.theme_6);
		themeLayouts[7] = (LinearLayout) findViewById(R.id.theme_7);
		themeLayouts[8] = (LinearLayout) findViewById(R.id.theme_8);
		themeLayouts[9] = (LinearLayout) findViewById(R.id.theme_9);
		themeLayouts[10] = (LinearLayout) findViewById(R.id.theme_10);
		themeLayouts[11] = (LinearLayout) findViewById(R.id.theme_11);
		themeLayouts[12] = (LinearLayout) findViewById(R.id.theme_12);
		themeLayouts[13] = (LinearLayout) findViewById(R.id.theme_13);
		themeLayouts[14] = (LinearLayout) findViewById(R.id.theme_14);
		themeLayouts[15] = (LinearLayout) findViewById(R.id.theme_15);
		themeLayouts[16] = (LinearLayout) findViewById(R.id.theme_16);
		themeLayouts[17] = (LinearLayout) findViewById(R.id.theme_17);
		themeLayouts[18] = (LinearLayout) findViewById(R.id.theme_18);
		themeLayouts[19] = (LinearLayout) findViewById(R.id.theme_19);
		themeLayouts[20] = (LinearLayout) findViewById(R.id.theme_20);

		themeText0 = (TextView) findViewById(R.id.theme_text0);
		themeText1 = (TextView) findViewById(R.id.theme_text1);
		themeText2 = (TextView) findViewById(R.id.theme_text2);
		themeText3 = (TextView) findViewById(R.id.theme_text3);
		themeText4 = (TextView) findViewById(R.id.theme_text4);
		themeText5 = (TextView) findViewById(R.id.theme_text5);
		themeText6 = (TextView) findViewById(R.id.theme_text6);
		themeText7 = (TextView) findViewById(R.id.theme_text7);
		themeText8 = (TextView) findViewById(R.id.theme_text8);
		themeText9 = (TextView) findViewById(R.id.theme_text9);
		themeText10 = (TextView) findViewById(R.id.theme_text10);
		themeText11 = (TextView) findViewById(R.id.theme_text11);
		themeText12 = (TextView) findViewById(R.id.theme_text12);
		themeText13 = (TextView) findViewById(R.id.theme_text13);
		themeText14 = (TextView) findViewById(R.id.theme_text14);
		themeText15 = (TextView) findViewById(R.id.theme_text15);
		themeText16 = (TextView) findViewById(R.id.theme_text16);
		themeText17 = (TextView) findViewById(R.id.theme_text17);
		themeText18 = (TextView) findViewById(R.id.theme_text18);
		themeText19 = (TextView) findViewById(R.id.theme_text19);
		themeText20 = (TextView) findViewById(R.id.theme_text20);
		
		backButton.setOnTouchListener(new ThemeTouchListener(this));
		// The back button and each tile get their own ThemeTouchListener instance.
		for(int i = 0; i < themeLayouts.length; i++){
			themeLayouts[i].setOnTouchListener(new ThemeTouchListener(this));
		}
		RoomOrderHelper.buildFilterText("");
		naviText.setText(AppState.navigationPath);
	}

	/**
	 * Places list entries into tiles in a fixed scattered order rather than slot order: entry 0
	 * goes to slot 6, entry 1 to slot 11, entry 2 to slot 10, and so on. With 3 themes, only slots
	 * 6, 11 and 10 get text and indexes; the other 18 keep -1 and their default text.
	 */
	private void refreshButtons(){
		themeIndexes = new int [] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		if(themeItemCount > 0){
			themeIndexes[6] = 0;
			// Each guard assumes themeItemCount does not exceed the size of themeList, since get()
			// would throw otherwise.
			themeText6.setText(AppState.themeList.get(themeIndexes[6]).getWrappedLabel());
		}
		if(themeItemCount > 1){
			themeIndexes[11] = 1;
			themeText11.setText(AppState.themeList.get(themeIndexes[11]).getWrappedLabel());
		}
		if(themeItemCount > 2){
			themeIndexes[10] = 2;
			themeText10.setText(AppState.themeList.get(themeIndexes[10]).getWrappedLabel());
		}
		if(themeItemCount > 3){
			themeIndexes[4] = 3;
			themeText4.setText(AppState.themeList.get(themeIndexes[4]).getWrappedLabel());
		}
		if(themeItemCount > 4){
			themeIndexes[12] = 4;
			themeText12.setText(AppState.themeList.get(themeIndexes[12]).getWrappedLabel());
		}
		if(themeItemCount > 5){
			themeIndexes[17] = 5;
			themeText17.setText(AppState.themeList.get(themeIndexes[17]).getWrappedLabel());
		}
		if(themeItemCount > 6){
			themeIndexes[8] = 6;
			themeText8.setText(AppState.themeList.get(themeIndexes[8]).getWrappedLabel());
		}
		if(themeItemCount > 7){
			themeIndexes[13] = 7;
			themeText13.setText(AppState.themeList.get(themeIndexes[13]).getWrappedLabel());
		}
		if(themeItemCount > 8){
			themeIndexes[18] = 8;
			themeText18.setText(AppState.themeList.get(themeIndexes[18]).getWrappedLabel());
		}
		if(themeItemCount > 9){
			themeIndexes[9] = 9;
			themeText9.setText(AppState.themeList.get(themeIndexes[9]).getWrappedLabel());
		}
		if(themeItemCount > 10){
			themeIndexes[1] = 10;
			themeText1.setText(AppState.themeList.get(themeIndexes[1]).getWrappedLabel());
		}
		if(themeItemCount > 11){
			themeIndexes[5] = 11;
			themeText5.setText(AppState.themeList.get(themeIndexes[5]).getWrappedLabel());
		}
		if(themeItemCount > 12){
			themeIndexes[14] = 12;
			themeText14.setText(AppState.themeList.get(themeIndexes[14]).getWrappedLabel());
		}
		if(themeItemCount > 13){
			themeIndexes[19] = 13;
			themeText19.setText(AppState.themeList.get(themeIndexes[19]).getWrappedLabel());
		}
		if(themeItemCount > 14){
			themeIndexes[3] = 14;
			themeText3.setText(AppState.themeList.get(themeIndexes[3]).getWrappedLabel());
		}
		if(themeItemCount > 15){
			themeIndexes[0] = 15;
			themeText0.setText(AppState.themeList.get(themeIndexes[0]).getWrappedLabel());
		}
		if(themeItemCount > 16){
			themeIndexes[15] = 16;
			themeText15.setText(AppState.themeList.get(themeIndexes[15]).getWrappedLabel());
		}
		if(themeItemCount > 17){
			themeIndexes[20] = 17;
			themeText20.setText(AppState.themeList.get(themeIndexes[20]).getWrappedLabel());
		}
		if(themeItemCount > 18){
			themeIndexes[2] = 18;
			themeText2.setText(AppState.themeList.get(themeIndexes[2]).getWrappedLabel());
		}
		if(themeItemCount > 19){
			themeIndexes[7] = 19;
			themeText7.setText(AppState.themeList.get(themeIndexes[7]).getWrappedLabel());
		}
		// Entries past the 21st have no tile and are never shown.
		if(themeItemCount > 20){
			themeIndexes[16] = 20;
			themeText16.setText(AppState.themeList.get(themeIndexes[16]).getWrappedLabel());
		}
	}
	
	/**
	 * Replaces the shared theme list with a fresh empty one and fills it; themeItemCount takes the
	 * loader's return value.
	 */
	private void loadThemes() {
		if(AppState.themeList != null){
			AppState.themeList = null;
		}
		AppState.themeList = new ArrayList<ChannelEntry>();
		// Modes 1 and 3 send the request through KtvSocketClient, and mode 2 sends the same
		// request through MediaListLoader. Any other mode leaves the list empty and themeItemCount
		// as it was, which is 0 on first load.
		switch (AppState.serverMode) {
		case 1:
		case 3:
			themeItemCount = KtvSocketClient.getSongCategories("LookUp_MediaTypesFor3D CurID:0 CurName:NULL TypeID:1\r\n\r\n",
					AppState.themeList, new ChannelEntry());
			break;
		case 2:
			themeItemCount = MediaListLoader.fillItemsFromArray("LookUp_MediaTypesFor3D CurID:0 CurName:NULL TypeID:1\r\n\r\n", AppState.themeList,  new ChannelEntry());
		}
	}

	/**
	 * Scales from normal size to the given factors about the centre in 200 ms. Fill-after keeps
	 * the tile at that scale once done, so a factor of 1.1f leaves it 10% larger until another
	 * animation starts.
	 */
	public void scaleLayout(LinearLayout layout, float scaleX, float scaleY) {
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation animation = new ScaleAnimation(1, scaleX, 1, scaleY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		set.setDuration(200);
		set.setFillAfter(true);
		set.setFillBefore(false);
		set.addAnimation(animation);
		layout.startAnimation(set);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child screen returning RESULT_OK closes this screen too, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.themeview);
		// super.onCreate runs after setContentView because TopActivity.onCreate looks up
		// R.id.topbar in this layout.
		super.onCreate(savedInstanceState);
		AppState.currentActivityId = 7;
		// Themes are loaded before refreshButtons, which reads themeItemCount and themeList, and
		// views are bound before refreshButtons sets their text.
		loadThemes();
		findViews();
		refreshButtons();
		// With the id set just above, the action is com.pelmezo.pocketktv.activity.7.
		IntentFilter filter = new IntentFilter(
				"com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
		broadcastReceiver = new ThemeBroadcastReceiver(this);
		registerReceiver(broadcastReceiver, filter);
		// The reveal task starts 50 ms after creation.
		handler.postDelayed(startTask, 50);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// currentActivityId is global, so it is set back to 7 whenever this screen returns to the
		// foreground.
		AppState.currentActivityId = 7;
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
