/*
 * Shows the contents of a drinks package. On creation it asks the TCP client for the package's
 * detail rows, rescales each row's count and total against the chosen quantity, pads the list, and
 * only then binds the views and list adapter. The package comes from AppState.tempDrinks: its
 * first item describes the package and later items carry per-row values. Results are stored in the
 * shared AppState.mediaFiles list. A receiver registered under an action ending in the screen's
 * type id refreshes the list, and a -2 result from a child screen closes this one.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.MediaFile;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.services.TcpDataClient;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

import java.util.ArrayList;

/**
 * Shows the details of a drinks delivery package.
 */
public class Drinks_PeisongTaocanInfoActivity extends TopActivity {
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so each registration has a
	 * matching release.
	 */
	Drinks_PeisongTaocanInfoBroadcastReceiver receiver;
	ImageButton enterButton;
	private ImageButton backButton;
	ListView listView;
	PeisongTaocanAdapter adapter;
	private TextView naviText;
	private TextView taocanNameText;
	private RelativeLayout bottomLayout;
	
	/**
	 * These scroll and touch fields have package visibility, so the listener classes in this
	 * package that receive this activity can reach them.
	 */
	int firstVisiblePosition = 0;
	int scrollDistance = 0;
	int[] location = new int[2];
	int touchDownY = 0;
	int touchUpY = 0;
	int scrollDirection = 0;
	/**
	 * Screen id copied from AppState.lastActivityId in onCreate; it selects the navigation title
	 * and path and forms the broadcast action name.
	 */
	private int type = 0;
	final Handler handler = new Handler();
	
	Runnable scrollTask = new PeisongTaocanScrollRunnable(this);
	
/**
 * Binds the views and, with the custom layout, adjusts the top and bottom bars.
 */
	private void findViews() {
		
		// Applies only with the custom layout. An 800-pixel-wide screen shrinks the top text bar
		// to 20 pixels and lifts it 5, and pulls the bottom bar down 8; other widths re-apply
		// their existing parameters unchanged.
		if (AppState.adjustLayout) {

			bottomLayout = (RelativeLayout) findViewById(R.id.drinks_privilege_bottom);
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
		
		this.taocanNameText = (TextView) this.findViewById(R.id.drinks_peisongtaocan_taocanname);
		// The first tempDrinks item describes the package, and its title labels the screen; a null
		// item leaves the label as the layout set it.
		ProgramDetail item = AppState.tempDrinks.getAt(0);
		if (item != null) {
			this.taocanNameText.setText(item.getTitle());
		}
		this.naviText = (TextView) this.findViewById(R.id.drinks_peisongtaocan_navi);
		this.enterButton = (ImageButton) this.findViewById(R.id.drinks_peisongtaocan_enter);
		this.enterButton.setOnTouchListener(new PeisongTaocanButtonListener(this));
		this.backButton = (ImageButton) this.findViewById(R.id.drinks_peisongtaocan_back);
		this.backButton.setOnTouchListener(new PeisongTaocanButtonListener(this));
		
		this.listView = (ListView) this.findViewById(R.id.drinks_peisongtaocan_list);
		if (AppState.sdkVersion >= 9) {
			// Overscroll edge glow, available from API level 9
			RoomOrderHelper.setOverscrollEffect(this, listView, "mEdgeGlowBottom");
			RoomOrderHelper.setOverscrollEffect(this, listView, "mEdgeGlowTop");
		}
		// The adapter is built after onCreate has already run queryPackageDetails, so
		// AppState.mediaFiles is filled and padded when the list attaches.
		this.adapter = new PeisongTaocanAdapter(this);
		listView.setSelector(R.drawable.toplist_selector);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new PeisongTaocanItemClickListener(this));
		listView.setOnTouchListener(new PeisongTaocanTouchListener(this));
		listView.setOnScrollListener(new PeisongTaocanScrollListener(this));
	}
	
/**
 * Pushes the navigation title for this screen.
 */
	public void showTitle(int type) {
		RoomOrderHelper.pushNavigation(type, "\u660e\u7ec6", "");
	}
	
	/**
	 * Replaces AppState.mediaFiles with the package's detail rows fetched over TCP, scaled against
	 * the package's index and the selected quantity, then padded to at least five rows.
	 */
	public void queryPackageDetails() {
		String command;
		ProgramDetail item = new ProgramDetail();
		item = AppState.tempDrinks.getAt(0);
		
		int count = 0;
		
		// With no first item, no request is sent and count stays 0, so only placeholder rows are
		// added.
		if (item != null) {
			command = String.format("Lookup_TaoCanOrPeiSongDetails MachineIpAddress:%s RoomIpAddress:%s RecipeID:%d",
					AppState.roomIp,
					AppState.roomIp,
					item.getType());
			if (AppState.mediaFiles != null) {
				AppState.mediaFiles = null;
			}
			// A fresh list is filled by the fetch, whose return value is the number of rows read.
			AppState.mediaFiles = new ArrayList<MediaFile>();
			count = TcpDataClient.fetchTagTaoCanOrPeiSongDetails(command, AppState.mediaFiles, new MediaFile());
			// totalNum comes from the package item's index and quantityNum from the tempDrinks
			// selection.
			int totalNum = item.getIndex();
			int quantityNum = AppState.tempDrinks.getSelected();
			// Example: totalNum 4 with quantity 2 takes this branch, while quantity 0 or 5 falls
			// to the else branch.
			if (quantityNum != 0 && quantityNum <= totalNum) {
				if (quantityNum <= totalNum && quantityNum > 0) {
					for (int k = 1; k < AppState.tempDrinks.getItems().size(); k++) {
						item = AppState.tempDrinks.getAt(k);
						if (item != null) {
							for (int j = 0; j < AppState.mediaFiles.size(); j++) {
								if(item.getWidth() == AppState.mediaFiles.get(j).getRank()) {
									// Computed from the row's current total before any update,
									// e.g. total 5 with totalNum 4 and quantity 2 gives
									// 5*(4-2)=10.
									int total = AppState.mediaFiles.get(j).getTotal() * (totalNum - quantityNum);
									if(item.getType() == AppState.mediaFiles.get(j).getId()) {
										if (item.getWidth() == 0) {
											// Integer division runs first: index 3, quantity 2,
											// totalNum 4 gives 3/2=1, then 1*4=4.
											AppState.mediaFiles.get(j).setCount(item.getIndex()/quantityNum*totalNum);
										} else {
											AppState.mediaFiles.get(j).setCount(item.getIndex());
										}
									}
									if (AppState.mediaFiles.get(j).getTotal() != 0) {
										AppState.mediaFiles.get(j).setTotal(total);
									}
								}
							}
						}
					}
				}
			} else {
				// Each fetched row is scaled by the package index. For totalNum 3, a rank-0 row
				// with count 2 becomes 6, any other rank gets count 0, and every total is tripled.
				for (int w = 0; w < count; w++) {
					if (AppState.mediaFiles.get(w).getRank() == 0) {
						AppState.mediaFiles.get(w).setCount(AppState.mediaFiles.get(w).getCount()*totalNum);
					} else {
						AppState.mediaFiles.get(w).setCount(0);
					}
					AppState.mediaFiles.get(w).setTotal(AppState.mediaFiles.get(w).getTotal()*totalNum);
				}
			}
		}
		// Pad the list with placeholder rows
		if (count < 5) {
			// Example: with 2 fetched rows, three rows with id -1 go in at positions 2, 3 and 4.
			for (int i = 0; i < 5 - count; i++) {
				MediaFile item1 = new MediaFile();
				item1.setId(-1);
				AppState.mediaFiles.add(count+i, item1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A -2 result from a child screen closes this screen as well, so one -2 unwinds the chain.
		if (resultCode == -2) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// type must be read before the title, navigation path and receiver action use it.
		type = AppState.lastActivityId;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drinks_drinkspeisongtaocaninfo);
		super.onCreate(savedInstanceState);
		// Data is loaded before findViews builds the adapter over it.
		queryPackageDetails();
		findViews();
		showTitle(type);
		
		// Only broadcasts whose action ends in this screen's type id reach the receiver.
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity." + type);
		receiver = new Drinks_PeisongTaocanInfoBroadcastReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Writes this screen's id back into the shared slot it was read from.
		AppState.lastActivityId = type;
		AppState.activityVisible = false;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Marks this screen current and redraws the navigation path on each return to the
		// foreground.
		AppState.currentActivityId = type;
		RoomOrderHelper.showNavigationPath(type, naviText);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
