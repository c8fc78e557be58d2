/*
 * Runs the rank screen. In onCreate it goes fullscreen without a title, looks up the back button
 * and seven rank buttons on an AbsoluteLayout, and records each rank button's layout x and y as
 * its home position. It then moves the buttons to fixed coordinates, many negative or beyond 1000,
 * chosen by AppState.screenSize. Touch listeners are attached, a receiver filtered on activity id
 * 9 is registered, and a RankLoadRunnable is posted 300 ms later. onDestroy clears
 * AppState.rankOpen and unregisters the receiver.
 */
package com.pelmezo.pocketktv.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.pelmezo.pocketktv.data.AppState;

public class RankActivity extends TopActivity {

	ImageButton nationButton; // 国内
	ImageButton yueButton; // 粤语
	ImageButton newsongButton; // 新歌
	ImageButton monthButton; // 月
	ImageButton weekButton; // 周
	ImageButton minButton; // 分
	ImageButton totalButton; // 总
	 
	/**
	 * Home coordinates read from the layout by saveHomePositions before moveButtonsAway relocates
	 * the buttons.
	 */
	int totalY;
	int totalX;
	int monthY;
	int monthX;
	int weekY;
	int weekX;
	int minY;
	int minX;
	int nationY;
	int nationX;
	int yueY;
	int yueX;
	int newsongY;
	int newsongX;
	
	/**
	 * Per-button animation offsets, all starting at 0.
	 */
	int totalAnimX = 0;
	int totalAnimY = 0;
	int monthAnimX = 0;
	int monthAnimY = 0;
	int minAnimX = 0;
	int minAnimY = 0;
	int weekAnimX = 0;
	int weekAnimY = 0;
	int yueAnimX = 0;
	int yueAnimY = 0;
	int nationAnimX = 0;
	int nationAnimY = 0;
	int newsongAnimX = 0;
	int newsongAnimY = 0;
	
	RankBroadcastReceiver receiver;
	
	/**
	 * Created with the activity and so bound to the main thread's looper.
	 */
	Handler handler = new Handler();
	
	private RelativeLayout bottomLayout;
	
	/** 返回按钮 **/
	private ImageButton backButton;
	
	/** 上下移动坐标 **/
	final void shiftButtonY(ImageButton button, int delta) {
		// Builds new params rather than editing in place, keeping width, height and x and adding
		// delta to y: y 300 with delta -20 becomes 280. The cast requires the button to sit in an
		// AbsoluteLayout.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
		button.setLayoutParams(new AbsoluteLayout.LayoutParams(
				layoutParams.width, layoutParams.height, layoutParams.x, layoutParams.y + delta));
	}
	
	/** 各个按钮的行列移动坐标 **/
	final void moveButton(ImageButton button, int x, int y) {
		// Same replacement as shiftButtonY, but it sets absolute x and y and keeps only width and
		// height.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
		button.setLayoutParams(new AbsoluteLayout.LayoutParams(
				layoutParams.width, layoutParams.height, x, y));
	}

	/** 寻找布局中的各个按钮 **/
	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.rankview_back);
		totalButton = (ImageButton) findViewById(R.id.rankview_total);
		monthButton = (ImageButton) findViewById(R.id.rankview_month);
		minButton = (ImageButton) findViewById(R.id.rankview_min);
		weekButton = (ImageButton) findViewById(R.id.rankview_week);
		nationButton = (ImageButton) findViewById(R.id.rankview_guo);
		yueButton = (ImageButton) findViewById(R.id.rankview_yue);
		newsongButton = (ImageButton) findViewById(R.id.rankview_newsong);

		// serverMode 3 gives the month and week buttons the rank_english and rank_japan images;
		// other modes use rank_month and rank_week.
		if (AppState.serverMode == 3) { // 英文
			monthButton.setBackgroundResource(R.drawable.rank_english);
			weekButton.setBackgroundResource(R.drawable.rank_japan);
		} else {
			monthButton.setBackgroundResource(R.drawable.rank_month);
			weekButton.setBackgroundResource(R.drawable.rank_week);
		}

		// Order matters: home positions must be read before moveButtonsAway overwrites the params,
		// and moveButtonsAway itself reuses the saved yueX.
		saveHomePositions();
		moveButtonsAway();

		// With adjustLayout set, only a screenSize of 800 changes anything: the top text strip
		// gets height 20 and top margin -5, and the bottom bar gets top margin 0 and bottom margin
		// -8; other sizes write the params back unchanged.
		if (AppState.adjustLayout) {
			bottomLayout = (RelativeLayout) findViewById(R.id.rankview_bottom);
			LinearLayout textLayout = (LinearLayout) findViewById(R.id.toptext);
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
			if (AppState.screenSize == 800) {
				topParams.height = 20;	
				topParams.topMargin = -5;
				bottomParams.topMargin = 0;
				bottomParams.bottomMargin = -8;
			}
			
			textLayout.setLayoutParams(topParams);	
			bottomLayout.setLayoutParams(bottomParams);
		}
	}

	private void saveHomePositions() {
		AbsoluteLayout.LayoutParams layoutParams;

		layoutParams = (AbsoluteLayout.LayoutParams) totalButton.getLayoutParams();
		totalY = layoutParams.y;
		totalX = layoutParams.x;

		layoutParams = (AbsoluteLayout.LayoutParams) monthButton.getLayoutParams();
		monthY = layoutParams.y;
		monthX = layoutParams.x;

		layoutParams = (AbsoluteLayout.LayoutParams) minButton.getLayoutParams();
		minY = layoutParams.y;
		minX = layoutParams.x;

		layoutParams = (AbsoluteLayout.LayoutParams) weekButton.getLayoutParams();
		weekY = layoutParams.y;
		weekX = layoutParams.x;

		layoutParams = (AbsoluteLayout.LayoutParams) nationButton.getLayoutParams();
		nationY = layoutParams.y;
		nationX = layoutParams.x;

		layoutParams = (AbsoluteLayout.LayoutParams) yueButton.getLayoutParams();
		yueY = layoutParams.y;
		yueX = layoutParams.x;

		layoutParams = (AbsoluteLayout.LayoutParams) newsongButton.getLayoutParams();
		newsongY = layoutParams.y;
		newsongX = layoutParams.x;
	}

	private void moveButtonsAway() {
		// 调整活动矩阵的坐标位置
		if (AppState.screenSize == 1280) {
			// On 1280 the total, month and yue buttons start further out than on other sizes; yue
			// keeps its home x and moves only vertically, to y 1300 here against 1100 below.
			moveButton(totalButton, -400, 400);
			moveButton(monthButton, 1300, 400);
			moveButton(minButton, -700, 750);
			moveButton(weekButton, 1500, 800);
			moveButton(nationButton, -1000, 1000);
			moveButton(yueButton, yueX, 1300);	
			moveButton(newsongButton, 1900, 1150);
		} else {
			moveButton(totalButton, -300, 300);
			moveButton(monthButton, 1100, 300);
			moveButton(minButton, -700, 750);
			moveButton(weekButton, 1500, 800);
			moveButton(nationButton, -1000, 1000);
			moveButton(yueButton, yueX, 1100);
			moveButton(newsongButton, 1900, 1150);
		}
	}

	private void setTouchListeners() {
		// The back button and all seven rank buttons each get their own RankTabTouchListener
		// instance bound to this activity.
		backButton.setOnTouchListener(new RankTabTouchListener(this));
		totalButton.setOnTouchListener(new RankTabTouchListener(this));
		monthButton.setOnTouchListener(new RankTabTouchListener(this));
		minButton.setOnTouchListener(new RankTabTouchListener(this));
		weekButton.setOnTouchListener(new RankTabTouchListener(this));
		nationButton.setOnTouchListener(new RankTabTouchListener(this));
		yueButton.setOnTouchListener(new RankTabTouchListener(this));
		newsongButton.setOnTouchListener(new RankTabTouchListener(this));
	}
	
	/** 内定的动画运行颗粒 **/
	Runnable delayRunnable = new RankRefreshRunnable(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the IntentFilter, whose action is built from it as
		// "com.pelmezo.pocketktv.activity.9".
		AppState.currentActivityId = 9; // 榜单排名页面

		// requestWindowFeature must come before setContentView; Android throws if a feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.rankview);

		super.onCreate(savedInstanceState);
		
		// findViews runs after setContentView so the ids resolve, and before setTouchListeners,
		// which needs the button fields.
		findViews();
		setTouchListeners();
		
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
		this.receiver = new RankBroadcastReceiver(this);
		registerReceiver(receiver, filter);
		
		
		Handler loadHandler = new Handler();
		// A separate Handler posts RankLoadRunnable once, 300 ms after creation.
		loadHandler.postDelayed(new RankLoadRunnable(this), 300);
		
	}

	@Override
	protected void onDestroy() {
		// Clears the shared rankOpen flag, then unregisters the receiver registered in onCreate.
		AppState.rankOpen = false;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	

}
