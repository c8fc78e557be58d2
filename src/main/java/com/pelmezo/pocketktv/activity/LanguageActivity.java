/*
 * Presents up to 21 language buttons in a fixed grid. onCreate marks the page as current id 12 and
 * fetches the language list from the server into AppState.languageList. It binds the 21 item
 * layouts with touch listeners, then fills button captions through a fixed slot-to-language map
 * kept in titleThemes. startTask is posted to run 150 ms later. playEntryAnimation and
 * playScaleAnimation are the scaling helpers, while LanguageRevealRunnable,
 * LanguageAnimationListener and LanguageThemeTouchListener are each handed this activity. A
 * receiver registered for this page's action is removed in onDestroy.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ChannelHeader;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.KtvSocketClient;

public class LanguageActivity extends TopActivity {
	private ImageButton backButton;
	private TextView naviText;
	private LinearLayout themeLayout;
	private RelativeLayout themeBottomLayout;
	private TextView themeText0;
	private TextView themeText1;
	private TextView themeText2;
	private TextView themeText3;
	private TextView themeText4;
	private TextView themeText5;
	private TextView themeText6;
	private TextView themeText7;
	private TextView themeText8;
	private TextView themeText9;
	private TextView themeText10;
	private TextView themeText11;
	private TextView themeText12;
	private TextView themeText13;
	private TextView themeText14;
	private TextView themeText15;
	private TextView themeText16;
	private TextView themeText17;
	private TextView themeText18;
	private TextView themeText19;
	private TextView themeText20;
	
	/**
	 * Grid cells indexed by slot 0 to 20, matching the theme_N layout ids and the themeTextN
	 * captions one to one.
	 */
	LinearLayout[] themeItems = new LinearLayout[21];
	
	boolean animationFinished;
	int animationIndex;
	
	//按钮位置对应的语言在列表中的索引，-1表示该位置没有语言
	int[] titleThemes;
	
	private int languageCount=0;		//包含的语言总数
	int typeId;
	
	LanguageBroadcastReceiver receiver;
	Handler uiHandler = new Handler();
	Runnable startTask = new LanguageRevealRunnable(this);
	
	/**
	 * Grows the view from nothing to full size about its centre over 500 ms;
	 * LanguageAnimationListener receives this animation's callbacks.
	 */
	final void playEntryAnimation(LinearLayout selectedItem) {
		AnimationSet animationSet = new AnimationSet(true);
		// Scales from 0 to 1 on both axes with the pivot at half the view's own width and height,
		// so the view expands from its middle.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, AnimationSet.RELATIVE_TO_SELF, 
				0.5f, AnimationSet.RELATIVE_TO_SELF, 0.5f);

		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(500);
		animationSet.setAnimationListener(new LanguageAnimationListener(this));
		selectedItem.startAnimation(animationSet);
	}

	// GUI
	private void findViews() {
		if(AppState.adjustLayout){
			themeBottomLayout = (RelativeLayout) findViewById(R.id.themeview_bot);
			themeLayout = (LinearLayout) findViewById(R.id.themeview);
			LinearLayout drinks_layout_centertop = (LinearLayout) findViewById(R.id.toptext);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) drinks_layout_centertop.getLayoutParams();
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) themeLayout.getLayoutParams();
			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) themeBottomLayout.getLayoutParams();
			// Only height 800 is adjusted, including a larger bottom margin for the grid; other
			// heights re-set unchanged parameters.
			switch (AppState.screenHeight) {
	        case 800:  
	        	lp.height = 20;
			    lp.topMargin = -5;
			    lp3.topMargin = 0;
			    lp3.bottomMargin = -8;
			    lp2.bottomMargin = 25;
			    break;
			default:    
			    break;
			}
			drinks_layout_centertop.setLayoutParams(lp);
			themeBottomLayout.setLayoutParams(lp3);
			themeLayout.setLayoutParams(lp2);
		}
		backButton = (ImageButton) findViewById(R.id.themeview_back);
		naviText = (TextView) findViewById(R.id.themeview_navi);
		
		themeItems[0] = (LinearLayout) findViewById(R.id.theme_0);
		themeItems[1] = (LinearLayout) findViewById(R.id.theme_1);
		themeItems[2] = (LinearLayout) findViewById(R.id.theme_2);
		themeItems[3] = (LinearLayout) findViewById(R.id.theme_3);
		themeItems[4] = (LinearLayout) findViewById(R.id.theme_4);
		themeItems[5] = (LinearLayout) findViewById(R.id.theme_5);
		themeItems[6] = (LinearLayout) findViewById(R.id.theme_6);
		themeItems[7] = (LinearLayout) findViewById(R.id.theme_7);
		themeItems[8] = (LinearLayout) findViewById(R.id.theme_8);
		themeItems[9] = (LinearLayout) findViewById(R.id.theme_9);
		themeItems[10] = (LinearLayout) findViewById(R.id.theme_10);
		themeItems[11] = (LinearLayout) findViewById(R.id.theme_11);
		themeItems[12] = (LinearLayout) findViewById(R.id.theme_12);
		themeItems[13] = (LinearLayout) findViewById(R.id.theme_13);
		themeItems[14] = (LinearLayout) findViewById(R.id.theme_14);
		themeItems[15] = (LinearLayout) findViewById(R.id.theme_15);
		themeItems[16] = (LinearLayout) findViewById(R.id.theme_16);
		themeItems[17] = (LinearLayout) findViewById(R.id.theme_17);
		themeItems[18] = (LinearLayout) findViewById(R.id.theme_18);
		themeItems[19] = (LinearLayout) findViewById(R.id.theme_19);
		themeItems[20] = (LinearLayout) findViewById(R.id.theme_20);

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
		
		// The back button and every grid cell each get their own LanguageThemeTouchListener bound
		// to this activity.
		backButton.setOnTouchListener(new LanguageThemeTouchListener(this));
		int i=0;
		int length=themeItems.length;
		// Cells with no language also get a listener; titleThemes holds -1 for those slots.
		for(i=0;i<length;i++){
			themeItems[i].setOnTouchListener(new LanguageThemeTouchListener(this));
		}
	    // Called before the navigation text is set, which is read from AppState.navigationPath.
	    RoomOrderHelper.buildFilterText("");
		naviText.setText(AppState.navigationPath);
	}

	/**
	 * Places languages in a fixed scattered order rather than left to right: language 0 goes to
	 * slot 6, 1 to slot 11, 2 to slot 10, 3 to slot 4, and so on until language 20 in slot 16. For
	 * example, with 3 languages titleThemes is -1 except slot 6 = 0, slot 11 = 1 and slot 10 = 2,
	 * and only those three captions are set. Languages past the 21st are never shown.
	 */
	private void refreshButtons() {
		// A fresh array on each call means every slot starts at -1, so no assignment from an
		// earlier call carries over.
		titleThemes= new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		// Captions of slots left at -1 are not changed here and keep their layout text.
		if(languageCount>0){
			titleThemes[6]=0;
			themeText6.setText(AppState.languageList.get(titleThemes[6]).getTitle());
		}
		if(languageCount>1){
			titleThemes[11]=1;
			themeText11.setText(AppState.languageList.get(titleThemes[11]).getTitle());
		}
		if(languageCount>2){
			titleThemes[10]=2;
			themeText10.setText(AppState.languageList.get(titleThemes[10]).getTitle());
		}
		if(languageCount>3){
			titleThemes[4]=3;
			themeText4.setText(AppState.languageList.get(titleThemes[4]).getTitle());
		}
		if(languageCount>4){
			titleThemes[12]=4;
			themeText12.setText(AppState.languageList.get(titleThemes[12]).getTitle());
		}
		if(languageCount>5){
			titleThemes[17]=5;
			themeText17.setText(AppState.languageList.get(titleThemes[17]).getTitle());
		}
		if(languageCount>6){
			titleThemes[8]=6;
			themeText8.setText(AppState.languageList.get(titleThemes[8]).getTitle());
		}
		if(languageCount>7){
			titleThemes[13]=7;
			themeText13.setText(AppState.languageList.get(titleThemes[13]).getTitle());
		}
		if(languageCount>8){
			titleThemes[18]=8;
			themeText18.setText(AppState.languageList.get(titleThemes[18]).getTitle());
		}
		if(languageCount>9){
			titleThemes[9]=9;
			themeText9.setText(AppState.languageList.get(titleThemes[9]).getTitle());
		}
		if(languageCount>10){
			titleThemes[1]=10;
			themeText1.setText(AppState.languageList.get(titleThemes[1]).getTitle());
		}
		if(languageCount>11){
			titleThemes[5]=11;
			themeText5.setText(AppState.languageList.get(titleThemes[5]).getTitle());
		}
		if(languageCount>12){
			titleThemes[14]=12;
			themeText14.setText(AppState.languageList.get(titleThemes[14]).getTitle());
		}
		if(languageCount>13){
			titleThemes[19]=13;
			themeText19.setText(AppState.languageList.get(titleThemes[19]).getTitle());
		}
		if(languageCount>14){
			titleThemes[3]=14;
			themeText3.setText(AppState.languageList.get(titleThemes[3]).getTitle());
		}
		if(languageCount>15){
			titleThemes[0]=15;
			themeText0.setText(AppState.languageList.get(titleThemes[0]).getTitle());
		}

		if(languageCount>16){
			titleThemes[15]=16;
			themeText15.setText(AppState.languageList.get(titleThemes[15]).getTitle());
		}
		if(languageCount>17){
			titleThemes[20]=17;
			themeText20.setText(AppState.languageList.get(titleThemes[20]).getTitle());
		}

		if(languageCount>18){
			titleThemes[2]=18;
			themeText2.setText(AppState.languageList.get(titleThemes[2]).getTitle());
		}
		if(languageCount>19){
			titleThemes[7]=19;
			themeText7.setText(AppState.languageList.get(titleThemes[7]).getTitle());
		}
		if(languageCount>20){
			titleThemes[16]=20;
			themeText16.setText(AppState.languageList.get(titleThemes[16]).getTitle());
		}
	}
	
	/**
	 * Discards any earlier list and starts a new empty one before querying the server.
	 */
	private void loadLanguages() {
		if(AppState.languageList!=null){
			AppState.languageList=null;
		}
		AppState.languageList = new ArrayList<ChannelHeader>();

		// Only server modes 1 and 3 query; any other mode leaves the list empty and languageCount
		// at 0, so refreshButtons fills no slot.
		switch (AppState.serverMode) {
		case 1:
			// getLanguages fills the given list, and its return value becomes languageCount, which
			// bounds every get() in refreshButtons.
			languageCount = KtvSocketClient.getLanguages("Lookup_MediaLanguageID LanguageID:0\r\n\r\n", AppState.languageList);
			break;

		case 3:
			languageCount = KtvSocketClient.getLanguages("Lookup_MediaLanguageID LanguageID:0\r\n\r\n", AppState.languageList);
			break;
		}
	}
	/**
	 * Scales the view from its normal size to fx by fy about its centre over 500 ms. Because
	 * fill-after is set, the view stays at that size once the animation ends, and each new call
	 * starts again from scale 1.
	 */
	public void playScaleAnimation(LinearLayout selectedItem,float fx,float fy) {
		// 控制动画缩放
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1,fx,1,fy, AnimationSet.RELATIVE_TO_SELF, 
				0.5f, AnimationSet.RELATIVE_TO_SELF, 0.5f);

		animationSet.setDuration(500);
		//添加动画完成后保持变换后的图像
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);

		animationSet.addAnimation(scaleAnimation);
		selectedItem.startAnimation(animationSet);
	}
	// Activity callbacks

	
    String languageTitle;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When an activity started for a result returns RESULT_OK, this screen closes too; any
		// other result keeps it open.
		if(resultCode==RESULT_OK)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.themeview);

		super.onCreate(savedInstanceState);
		// Set before the filter below, so the receiver listens on the action ending in 12.
		AppState.currentActivityId = 12;
		// loadLanguages and findViews must both run before refreshButtons, which reads
		// languageCount and AppState.languageList and writes into the caption views.
		loadLanguages();
		findViews();
		refreshButtons();

		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity."+ AppState.currentActivityId);
		receiver = new LanguageBroadcastReceiver(this);
		registerReceiver(receiver, filter);

		// startTask runs 150 ms after creation through the handler created with this activity.
		uiHandler.postDelayed(startTask, 150L);
	}

	@Override
	protected void onDestroy() {
		// Unregister broadcast listeners
		unregisterReceiver(receiver);

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
