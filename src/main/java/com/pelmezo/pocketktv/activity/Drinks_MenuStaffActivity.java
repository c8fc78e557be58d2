/*
 * The staff drinks menu. It reuses the drinksview layout and button ids of the main drinks menu,
 * with different images on slots 1, 3 and 4, a DrinksMenuStaffTouchListener on every button, and a
 * different title. Unlike Drinks_MenuActivity, it leaves the order state alone on resume, and it
 * finishes when a started screen returns result code -2. The activity id from
 * AppState.lastActivityId keys the navigation title and the receiver's broadcast action, and it is
 * handed back on destroy.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.data.AppState;

public class Drinks_MenuStaffActivity extends TopActivity{
	
	private int activityId = 0;
	private RelativeLayout bottomLayout;	
	private TextView navigationText;
	private ImageButton backButton;
	/**
	 * Five slots filled in findViews; the listener loop there uses the same fixed count of 5.
	 */
	ImageButton [] menuButtons = new ImageButton[5];
	// Broadcast Receiver
	Drinks_MenuStaffBroadcastReceiver broadcastReceiver;

	private void findViews(){
		if(AppState.adjustLayout){
			bottomLayout = (RelativeLayout)findViewById(R.id.drinksview_bottom);
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.toptext);
			LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
			LayoutParams lp = (LayoutParams) bottomLayout.getLayoutParams();
			if(AppState.screenHeight==800){				
				layoutParams.height=20;
				layoutParams.topMargin=-5;
				lp.topMargin=0; 
				lp.bottomMargin=-8;
			}			
			layout.setLayoutParams(layoutParams);
			bottomLayout.setLayoutParams(lp);									
		}
		menuButtons[0] = (ImageButton) findViewById(R.id.drinks_menu_1);
		menuButtons[1] = (ImageButton) findViewById(R.id.drinks_menu_2);
		menuButtons[2] = (ImageButton) findViewById(R.id.drinks_menu_3);
		menuButtons[3] = (ImageButton) findViewById(R.id.drinks_menu_4);		
		menuButtons[4] = (ImageButton) findViewById(R.id.drinks_menu_5);
		backButton = (ImageButton)findViewById(R.id.drinksview_back);
		// bind listeners
		for(int i=0; i<5; i++){
			menuButtons[i].setOnTouchListener(new DrinksMenuStaffTouchListener(this));
		}
		backButton.setOnTouchListener(new DrinksMenuStaffTouchListener(this));
				
		menuButtons[0].setBackgroundResource(R.drawable.drinks_diandan);
		menuButtons[1].setBackgroundResource(R.drawable.drinks_kaitai);
		menuButtons[2].setBackgroundResource(R.drawable.drinks_chakanzhandan);
		menuButtons[3].setBackgroundResource(R.drawable.drinks_zengsongjiushui);
		menuButtons[4].setBackgroundResource(R.drawable.drinks_dazhe);
		navigationText = (TextView) findViewById(R.id.drinksview_navi);
	}

	public void showTitle(int id){
		RoomOrderHelper.pushNavigation(id, "员工通道", "");		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen ending with -2 closes this menu too; other result codes keep it open.
		if(resultCode == -2){
			this.finish();
		}		
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		activityId = AppState.lastActivityId;
		// Cleared on every creation of this menu, the same as in Drinks_MenuActivity.
		AppState.drinksOrderPending=false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinksview);
		super.onCreate(savedInstanceState);
        
        findViews();
        showTitle(activityId);
        
		// The action ends with this screen's activity id, so this receiver gets only broadcasts
		// sent to that id.
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity."+activityId);
		broadcastReceiver = new Drinks_MenuStaffBroadcastReceiver(this);		
		this.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		AppState.lastActivityId = activityId;
		AppState.receiverActive = false;
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Only marks this screen as current and redraws navigation; AppState.orderType, roomMode
		// and orderStatus keep whatever values they had.
		AppState.currentActivityId = activityId;
        
		RoomOrderHelper.showNavigationPath(AppState.currentActivityId, navigationText);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}		
}
