/*
 * Shows a room's drink details. onCreate fetches the room's recipe rows over TCP into the shared
 * AppState.drinkInfos list and pads the list to at least six rows. It then builds the list view
 * and its helpers around that list and pushes a title carrying the summed subtotal. The activity
 * id is read from AppState.lastActivityId at creation and keys both the navigation entry and the
 * broadcast action the receiver listens on. onResume marks this screen as current again, and
 * onDestroy hands the id back through AppState.lastActivityId and unregisters the receiver.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProductInfo;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;

public class Drinks_DrinksInfoActivity extends TopActivity{
	
	private int activityId = 0;
	private RelativeLayout bottomLayout;
	private TextView navigationText;
	// ProductInfo List
	ListView listView;
	private DrinksInfoAdapter adapter;
	private ImageButton backButton;
	// Broadcast Receiver
	Drinks_DrinksInfoBroadcastReceiver broadcastReceiver;
	
	/**
	 * The handler, scrollTask and the int fields below are package-private, so classes in this
	 * package that are given this activity, such as the list's touch and scroll listeners, can
	 * read and write them.
	 */
	final Handler handler = new Handler();
	int firstVisiblePosition = 0;
	Runnable scrollTask = new DrinksInfoSmoothScroller(this);

	public Drinks_DrinksInfoActivity(){}
	
	/**
	 * Starts at AbsListView.OnScrollListener.SCROLL_STATE_IDLE, which is 0.
	 */
	int scrollDistance = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	int [] location = new int[2];
	int touchDownY = 0;
	int touchUpY = 0;
	int scrollDirection = 0;
	
	/**
	 * Sums getSubtotal over every row, padding rows included, and compares the sum with getTotal
	 * of the first row. A positive sum can only come from a non-empty list, so get(0) is reached
	 * only when a row exists. Example: subtotals 30.5 and 20 give 50.50. If the first row's total
	 * is 60, the title shows 60.00 beside 50.50; if that total is 50 or less, the title shows only
	 * 50.50. A sum of zero or less gives the plain title.
	 */
	public void showDrinkTotal(int id){		
		float fTotal = 0.0F;		
		for (int i = 0; i < AppState.drinkInfos.size(); i++) {
			fTotal += AppState.drinkInfos.get(i).getSubtotal();
		}
		if(fTotal > 0.0F){							
			if(fTotal >= AppState.drinkInfos.get(0).getTotal()){	
				RoomOrderHelper.pushNavigation(id, String.format("酒水明细（总计：%.2f）", fTotal), "");
			}else{				
				RoomOrderHelper.pushNavigation(id, String.format("酒水明细（总计：%.2f 实销 %.2f）", AppState.drinkInfos.get(0).getTotal(), fTotal), "");
			}								
		}else{						
			RoomOrderHelper.pushNavigation(id, "酒水明细", "");
		}
	}
	
	/**
	 * Runs only when AppState.adjustLayout is set. Only a screen height of exactly 800 changes the
	 * top text bar and bottom bar params; other heights re-apply them unchanged.
	 */
	private void findViews(){
		if (AppState.adjustLayout){		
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
		
		
		navigationText = (TextView) findViewById(R.id.drinks_drinksinfo_navi);
		backButton = (ImageButton)findViewById(R.id.drinks_drinksinfo_back);
		backButton.setOnTouchListener(new DrinksInfoBackListener(this));		
		
		listView = (ListView)findViewById(R.id.drinks_drinksinfo_list);
		// Sets the overscroll effect only from SDK version 9, once for each edge, passing the name
		// of the list's bottom and top edge-glow fields.
		if (AppState.sdkVersion >= 9){
			RoomOrderHelper.setOverscrollEffect(this, listView, "mEdgeGlowBottom");
			RoomOrderHelper.setOverscrollEffect(this, listView, "mEdgeGlowTop");
		}
		// The adapter is created after queryDrinksInfo has filled AppState.drinkInfos, because
		// onCreate calls the query before findViews.
		adapter = new DrinksInfoAdapter(this);
		listView.setSelector(R.drawable.toplist_selector);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new DrinksInfoTouchTracker(this));
		listView.setOnScrollListener(new DrinksInfoScrollListener(this));
	}
	
	/**
	 * Picks AppState.selectedRoomIp when AppState.roomMode is 1 and AppState.roomIp otherwise.
	 * Drinks_MenuActivity resets roomMode to 0 on each resume.
	 */
	public void queryDrinksInfo()
	{
		String ip;
		if(AppState.roomMode == 1){
			ip = AppState.selectedRoomIp;
		} else {
			ip = AppState.roomIp;		
		}		
		// The request is one line: the room IP followed by a space and then an empty line
		// (\r\n\r\n).
		String szquery = "Query_RecipesInfo RoomIpAddress:" + String.format("%s \r\n\r\n", ip);
		
		if(AppState.drinkInfos != null){
			AppState.drinkInfos = null;
		}
		// A fresh list replaces the shared one on every query, so rows from an earlier query never
		// carry over. The fetch fills the list and returns the row count.
		AppState.drinkInfos = new ArrayList<ProductInfo>();
		
		ProductInfo pinfo = new ProductInfo();
		int nRet = TcpDataClient.fetchTagRecipeInfos(szquery, AppState.drinkInfos, pinfo);
		// pad the list up to six rows with empty entries
		if(nRet < 6){
			// Each filler row has recipe id -1 and goes right after the fetched rows. For example,
			// nRet 2 inserts at indices 2 to 5, giving six rows. With six or more fetched rows
			// nothing is added.
			for(int i=0; i<(6-nRet); i++){
				pinfo = new ProductInfo();
				pinfo.setRecipeId(-1);
				AppState.drinkInfos.add(nRet+i, pinfo);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityId = AppState.lastActivityId;
		
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_drinksselectedinfo);		
		super.onCreate(savedInstanceState);
        
        // Order matters here: the query fills AppState.drinkInfos before findViews builds the
        // adapter and before showDrinkTotal sums it.
        queryDrinksInfo();
        findViews();
        showDrinkTotal(activityId);
        RoomOrderHelper.showNavigationPath(activityId, navigationText);
		
        // The action ends with this screen's activity id, so this receiver gets only broadcasts
        // sent to that id.
        IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity."+activityId);
		broadcastReceiver = new Drinks_DrinksInfoBroadcastReceiver(this);		
		this.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// The shown screens read lastActivityId in onCreate, so a screen created after this
		// destroy starts from this id.
		AppState.lastActivityId = activityId;
		AppState.receiverActive = false;
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Marks this screen as current and redraws the navigation path each time it comes back to
		// the foreground.
		AppState.currentActivityId = activityId;

		RoomOrderHelper.showNavigationPath(AppState.currentActivityId, navigationText);	
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}		
}
