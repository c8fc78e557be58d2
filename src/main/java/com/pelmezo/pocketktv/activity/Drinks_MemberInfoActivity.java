/*
 * Shows a member card's details. onCreate reads the card number from the launching intent and
 * queries the member record over TCP into the shared AppState.memberInfos list. It then fills ten
 * text fields from the first entry, or blanks them when the query returns 0. The activity id taken
 * from AppState.lastActivityId keys the navigation title and the receiver's broadcast action. A
 * started screen that returns result code -2 finishes this one too, and onDestroy hands the id
 * back and unregisters the receiver.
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
import com.pelmezo.pocketktv.model.MemberInfoList;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;

public class Drinks_MemberInfoActivity extends TopActivity{
	
	private int activityId = 0;
	private RelativeLayout bottomLayout;
	private TextView navigationText;
	private ImageButton backButton;
	// Broadcast Receiver
	Drinks_MemberInfoBroadcastReceiver broadcastReceiver;

	// 查询结果集		
	private int queryResult = 0;
	/**
	 * Set only by readExtras; queryMemberInfo puts it into the request.
	 */
	private String cardNumber;
	private Bundle extras = new Bundle();
	// 获取查询字段控件
	private TextView [] fieldViews = new TextView[10];

	public Drinks_MemberInfoActivity(){
		
	}

	private void findViews(){
		if(AppState.adjustLayout){
			bottomLayout = (RelativeLayout)findViewById(R.id.drinks_privilege_bottom);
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
		fieldViews[0] = (TextView) findViewById(R.id.drinks_memberinfo_cardnum);
		fieldViews[1] = (TextView) findViewById(R.id.drinks_memberinfo_cardtype);
		fieldViews[2] = (TextView) findViewById(R.id.drinks_memberinfo_cardname);
		fieldViews[3] = (TextView) findViewById(R.id.drinks_memberinfo_custonname);
		fieldViews[4] = (TextView) findViewById(R.id.drinks_memberinfo_usefultime);
		fieldViews[5] = (TextView) findViewById(R.id.drinks_memberinfo_cunchujine);
		fieldViews[6] = (TextView) findViewById(R.id.drinks_memberinfo_zengsongjine);
		fieldViews[7] = (TextView) findViewById(R.id.drinks_memberinfo_shengyujifen);
		fieldViews[8] = (TextView) findViewById(R.id.drinks_memberinfo_fangtaizhekou);
		fieldViews[9] = (TextView) findViewById(R.id.drinks_memberinfo_jiushuizhekou);
		// Each field gets its own MemberInfoTouchListener bound to this activity, and the back
		// button gets another one.
		for(int i=0; i<fieldViews.length; i++){
			fieldViews[i].setOnTouchListener(new MemberInfoTouchListener(this));
		}

		navigationText = (TextView) findViewById(R.id.drinks_memberinfo_navi);
		backButton = (ImageButton)findViewById(R.id.drinks_memberinfo_back);
		backButton.setOnTouchListener(new MemberInfoTouchListener(this));
				
		// Depends on queryMemberInfo having run first: before that, queryResult is still 0 and
		// every field would be blanked.
		if(queryResult != 0){
			for(int i=0; i<fieldViews.length; i++){
				this.fieldViews[i].setText(AppState.memberInfos.get(0).getMemberInfo(i));
			}
		} else {
			for(int i=0; i<fieldViews.length; i++){
				this.fieldViews[i].setText("");
			}
		}
	}
	
	public void showTitle(int id){
		RoomOrderHelper.pushNavigation(id, "会员信息", "");		
	}

	/**
	 * Replaces the default empty Bundle with the launching intent's extras and takes the
	 * cardnumber string from them.
	 */
	public void readExtras() {
		extras = getIntent().getExtras();
		cardNumber = extras.getString("cardnumber");
	}

	public void queryMemberInfo() {
		// The request is the card number followed by a space and an empty line. A null card number
		// is formatted as the text null.
		String szquery = "Query_MemberInfo CardSerialNo:" + String.format("%s \r\n\r\n", this.cardNumber);

		if(AppState.memberInfos != null){
			AppState.memberInfos = null;
		}
		// A new list replaces the shared one each time, so only this card's records remain after
		// the fetch.
		AppState.memberInfos = new ArrayList<MemberInfoList>();
		MemberInfoList pinfoList = new MemberInfoList();

		this.queryResult = TcpDataClient.fetchTagMemberInfos(szquery, AppState.memberInfos,  pinfoList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen ending with result code -2 closes this screen too; any other code leaves
		// it open.
		if(resultCode == -2){
			this.finish();
		}		
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		activityId = AppState.lastActivityId;
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_memberinfo);
		super.onCreate(savedInstanceState);
        
        // Order matters here: the query needs the card number, and the query's result decides what
        // findViews shows.
        readExtras();
        queryMemberInfo();
        findViews();
        showTitle(activityId);
        
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity."+activityId);
		broadcastReceiver = new Drinks_MemberInfoBroadcastReceiver(this);		
		this.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Hands the id back for the next screen's onCreate, then unregisters the receiver
		// registered in onCreate.
		AppState.lastActivityId = activityId;
		AppState.receiverActive = false;
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so this screen becomes current again and its
		// navigation path is redrawn.
		AppState.currentActivityId = activityId;
		
		RoomOrderHelper.showNavigationPath(AppState.currentActivityId, navigationText);
        
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}		
}
