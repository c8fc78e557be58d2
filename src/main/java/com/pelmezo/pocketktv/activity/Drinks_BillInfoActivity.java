/*
 * Shows a room's bill breakdown in sixteen text fields, filled from a consume-info query sent
 * through TcpDataClient. onCreate takes the calling screen's id from AppState.lastActivityId as
 * billMode, runs the query, binds the views, pushes a navigation entry and registers a receiver
 * whose action ends in billMode. billMode also decides whether the other-room button is shown and
 * how a -2 result is passed back. onDestroy writes billMode back to AppState.lastActivityId and
 * clears the bill-related flags.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.model.ConsumeInfoList;
import com.pelmezo.pocketktv.services.TcpDataClient;

import logging.AppLog;

import java.util.ArrayList;

public class Drinks_BillInfoActivity extends TopActivity {
	Drinks_BillInfoBroadcastReceiver  receiver;
	ImageButton drinksInfoButton,otherRoomButton;
	private RelativeLayout privilegeBottom;
	private ImageButton backButton;
	private TextView naviText;
	TextView[] billTexts = new TextView[16];
	int queryStatus = 0;
	private int   billMode = 0;
	private String logTag = "Drinks_BillInfoActivity";
	
	private void  findViews(){
		// Layout adjustments apply only on an 800-pixel-wide screen; for other widths the existing
		// params are set back unchanged.
		if (AppState.adjustLayout) {
			privilegeBottom = (RelativeLayout)findViewById(R.id.drinks_privilege_bottom);
			LinearLayout toptext = (LinearLayout)findViewById(R.id.toptext);
			RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams)toptext.getLayoutParams();
			RelativeLayout.LayoutParams bottomParam = (RelativeLayout.LayoutParams)privilegeBottom.getLayoutParams();
			if (AppState.screenWidth==800) {
				textParam.height = 20;
				textParam.topMargin = -5;
				bottomParam.topMargin = 0;
				bottomParam.bottomMargin = -8;
			}
			toptext.setLayoutParams(textParam);
			privilegeBottom.setLayoutParams(bottomParam);
		}

		billTexts[0] = (TextView)findViewById(R.id.drinks_billinfo_roomnum);
		billTexts[1] = (TextView)findViewById(R.id.drinks_billinfo_ordername);
		billTexts[2] = (TextView)findViewById(R.id.drinks_billinfo_clientname);
		billTexts[3] = (TextView)findViewById(R.id.drinks_billinfo_starttime);
		billTexts[4] = (TextView)findViewById(R.id.drinks_billinfo_endtime);
		billTexts[5] = (TextView)findViewById(R.id.drinks_billinfo_cunsumetime);
		billTexts[6] = (TextView)findViewById(R.id.drinks_billinfo_remnanttime);
		billTexts[7] = (TextView)findViewById(R.id.drinks_billinfo_roomunitprice);
		billTexts[8] = (TextView)findViewById(R.id.drinks_billinfo_drinksunitprice);
		billTexts[9] = (TextView)findViewById(R.id.drinks_billinfo_roomcost);
		billTexts[10] = (TextView)findViewById(R.id.drinks_billinfo_drinkscost);
		billTexts[11] = (TextView)findViewById(R.id.drinks_billinfo_servicecost);
		billTexts[12] = (TextView)findViewById(R.id.drinks_billinfo_discountcost);
		billTexts[13] = (TextView)findViewById(R.id.drinks_billinfo_allcost);
		billTexts[14] = (TextView)findViewById(R.id.drinks_billinfo_billcost);			
		billTexts[15] = (TextView)findViewById(R.id.drinks_billinfo_buzumandixiao);	
		// Field i later shows getConsumeInfo(i) of the first list entry, so the array order above
		// decides which value appears in which field.
		for (int i = 0; i < billTexts.length; i++) {
			billTexts[i].setOnTouchListener(new BillInfoTouchListener(this));
		}

		naviText = (TextView)findViewById(R.id.drinks_billinfo_navi);
		backButton = (ImageButton)findViewById(R.id.drinks_billinfo_back);
		backButton.setOnTouchListener(new BillInfoTouchListener(this));
		drinksInfoButton = (ImageButton)findViewById(R.id.drinks_billinfo_drinksinfo);
		drinksInfoButton.setOnTouchListener(new BillInfoTouchListener(this));
		otherRoomButton = (ImageButton)findViewById(R.id.drinks_billinfo_otherroom);
		otherRoomButton.setOnTouchListener(new BillInfoTouchListener(this));

		// The other-room button appears only when this screen was opened from screen id 31.
		if (billMode == 31) {
			otherRoomButton.setVisibility(View.VISIBLE);
		}else{
			otherRoomButton.setVisibility(View.GONE);
		}

		// A nonzero queryStatus is read as meaning consumeInfoList holds at least one entry; a
		// zero status blanks every field.
		if (queryStatus!=0) {
			for (int i = 0; i < billTexts.length; i++) {
				billTexts[i].setText(AppState.consumeInfoList.get(0).getConsumeInfo(i));
			}
		}else {
			for (int i = 0; i < billTexts.length; i++) {
				billTexts[i].setText("");
			}
		}
	}
	/**
	 * Pushes a navigation entry under the given screen id, with a fixed label and an empty third
	 * argument.
	 */
	public void  showBillQuery(int id){
		String str = "账单查询";
		RoomOrderHelper.pushNavigation(id, str,"");
	}
	public void queryConsumeInfo(){
			// The request targets AppState.otherRoomNote when otherRoomSelected is 1 and
			// AppState.roomIp otherwise, and ends with two CRLF pairs.
			String strQuery = String.format("Query_ConsumeInfo RoomIpAddress:%s %s",AppState.otherRoomSelected==1 ? AppState.otherRoomNote:AppState.roomIp,"\r\n\r\n");
			if (AppState.consumeInfoList != null) {
				AppState.consumeInfoList = null;
			}
			AppLog.log(logTag,strQuery);
			// A new list replaces the old one before every query. queryStatus keeps the fetch
			// result, which both findViews and the receiver read.
			AppState.consumeInfoList = new ArrayList<ConsumeInfoList>();
			queryStatus = TcpDataClient.fetchTagConsumeInfos(strQuery, AppState.consumeInfoList, new ConsumeInfoList());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A -2 result closes this screen whatever billMode is. From screen 31 it also returns -2
		// with an intent naming Drinks_MenuStaffActivity, so the close passes on to the caller.
		if (resultCode == -2) {
			if (billMode == 31) {
				Intent backIntent = new Intent();
				backIntent.setClass(this, Drinks_MenuStaffActivity.class);
				setResult(-2, backIntent);
				finish();
			}else if(billMode == 17){
				finish();
			}else{
				finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		billMode = AppState.lastActivityId;
		// The no-title feature must be requested before setContentView, and the content view must
		// exist before super.onCreate so BottomActivity can find the bottombar container.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_billinfo);	
		super.onCreate(savedInstanceState);
		// The query runs before findViews so that queryStatus is set when the fields are filled.
		queryConsumeInfo();
		findViews();
		showBillQuery(billMode);
		// For example, billMode 31 listens on "com.pelmezo.pocketktv.activity.31".
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity."+billMode);
		receiver = new Drinks_BillInfoBroadcastReceiver(this);
		registerReceiver(receiver,filter);
	}
	@Override
	protected void onDestroy() {
		AppState.lastActivityId = billMode;
		AppState.pendingRefresh = false;
		AppState.otherRoomSelected = 0;
		AppState.billQueryFlag = 0;
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// currentActivityId takes billMode, so BottomActivity and the receivers treat this screen
		// as having the caller's id; for example, the back key opens the exit dialog when that id
		// is 10.
		AppState.currentActivityId = billMode;
		RoomOrderHelper.showNavigationPath(AppState.currentActivityId,naviText);
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
