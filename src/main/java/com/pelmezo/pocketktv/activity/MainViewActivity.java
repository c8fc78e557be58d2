/*
 * Builds the app's home screen. On creation it picks one of several layouts from the pixel height
 * of the decoded mylib drawable and finds the seven menu images in it. It shifts each image up by
 * AppState.barOffset, records that as its home margin, places the layout in the mainview container
 * and registers a receiver filtered on this screen's activity id. On every resume the per-button
 * flags are reset and scrollRunnable is posted after 500 ms, while moveImageView advances one
 * button by its own stored step and flips that step at the range bounds. The receiver registered
 * in onCreate is unregistered in onDestroy.
 */
package com.pelmezo.pocketktv.activity;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ScreenInfo;
import com.pelmezo.pocketktv.model.WifiConnector;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import android.util.Log;

public class MainViewActivity extends TopActivity {
	
	/**
	 * Created with the activity and so bound to the main thread's looper; restartAnimation posts
	 * scrollRunnable on this handler and moveImageView cancels it on the same one.
	 */
	Handler handler = new Handler();
	
	// 动画相关
	int singerTopMargin;
	/**
	 * Each top-margin field, singerTopMargin above included, holds a button's margin after
	 * onCreate has subtracted AppState.barOffset, i.e. its resting height.
	 */
	int songnameTopMargin;
	int themeTopMargin;
	int mylibTopMargin;
	int movieTopMargin;
	int newsongTopMargin;
	int rankTopMargin;
	
	/**
	 * Left margins are read in onCreate together with the top margins, so each pair is one
	 * button's home position.
	 */
	private int songnameLeftMargin;
	private int newsongLeftMargin;
	private int themeLeftMargin;
	private int mylibLeftMargin;
	private int rankLeftMargin;
	private int singerLeftMargin;
	private int movieLeftMargin;
	
	// 七个菜单按钮
	ImageView singerView;
	ImageView songnameView;
	ImageView themeView;
	ImageView newsongView;
	ImageView mylibView;
	ImageView rankView;
	ImageView movieView;
	// 主容器
	private LinearLayout container;
	// 主界面布局
	private LinearLayout contentView;
	
	//各个按钮的移动步长
	private int songnameStep = 1;
	/**
	 * Each step field is one button's current direction, +1 or -1 pixel per frame; moveImageView
	 * reads it, moves the button, may flip it at the bounds and writes it back, so every button
	 * keeps its own phase between calls.
	 */
	private int newsongStep = 1;
	private int themeStep = 1;
	private int mylibStep = 1;
	private int rankStep = 1;
	private int singerStep = 1;
	private int movieStep = 1;
	
	/**
	 * Scratch copy of the step of whichever button moveImageView is handling; it only has meaning
	 * inside one call.
	 */
	private int currentStep = 1;
	
	/** 动画用计数器 **/
	int scrollCount = 0;
	
	/** 动画控制标志 ***/
	boolean singerScrolling = true;
	boolean themeScrolling = true;
	boolean movieScrolling = true;
	boolean newsongScrolling = true;
	boolean mylibScrolling = true;
	boolean rankScrolling = true;
	boolean songnameScrolling = true;
	
	private int touchCount = 0;
	private final String TAG = "MainViewActivity"; 
	
	
	/** 动画执行Runnable **/
	Runnable scrollRunnable = new MainViewAnimationRunnable(this);
	
	/** 重置动画标志并延迟启动动画 **/
	public void restartAnimation() {
		// All seven flags are set back to true before the post, so the frame that runs 500 ms
		// after this call starts with every button enabled.
		themeScrolling = true;
		mylibScrolling = true;
		newsongScrolling = true;
		singerScrolling = true;
		movieScrolling = true;
		rankScrolling = true;
		songnameScrolling = true;
		handler.postDelayed(scrollRunnable, 500);
	}
	
	/** 广播接收器 **/
	MainViewBroadcastReceiver receiver;
	
	/** 动画通用的代码，顶部、底部按钮 **/
	final void moveImageView(ImageView view, int top, int range, int delta) {
		
		// Look up this button's persisted step; a view matching none of the seven leaves
		// currentStep at whatever the previous call set.
		if (view == singerView) {
			currentStep = singerStep;
		} else if (view == songnameView) {
			currentStep = songnameStep;
		} else if (view == newsongView) {
			currentStep = newsongStep;
		} else if (view == themeView) {
			currentStep = themeStep;
		} else if (view == rankView) {
			currentStep = rankStep;
		} else if (view == movieView) {
			currentStep = movieStep;
		} else if (view == mylibView) {
			currentStep = mylibStep;
		}
		
		// The cast requires the button's parent to be a LinearLayout; the margin changes by
		// exactly one step per call.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams(); 
		layoutParams.topMargin += currentStep;
		view.setLayoutParams(layoutParams);
		// Cancels any pending post of scrollRunnable on this handler, so a frame already queued
		// does not also run.
		handler.removeCallbacks(scrollRunnable);

		// Bounce rule, checked after moving: with top 20 and range 10, a button at 20 grows by +1
		// to 30, where the step flips to -1; it then falls through 29 down to 20 (20 is not below
		// top) and on to 19, where it flips back to +1, so the margin oscillates between top-1 and
		// top+range.
		if (layoutParams.topMargin >= top + range) {
			currentStep = -1;
		} else if (layoutParams.topMargin < top) {
			currentStep = 1;
		}
		
		// Write the possibly flipped direction back to the button's own field so the next call
		// continues from it.
		if (view == singerView) {
			singerStep = currentStep;
		} else if (view == songnameView) {
			songnameStep = currentStep;
		} else if (view == themeView) {
			themeStep = currentStep;
		} else if (view == movieView) {
			movieStep = currentStep;
		} else if (view == rankView) {
			rankStep = currentStep;
		} else if (view == mylibView) {
			mylibStep = currentStep;
		} else if (view == newsongView) {
			newsongStep = currentStep;
		}
		
	}
	
	/** 找到布局中的各个按钮 **/
	public boolean findViews() {
		// Views are looked up in contentView, not the activity window, so this must run after
		// onCreate inflates one of the mainview layouts and before bindListeners or the margin
		// code use these fields.
		mylibView = (ImageView) contentView
				.findViewById(R.id.mainview_mylib);
		rankView = (ImageView) contentView.findViewById(R.id.mainview_rank);
		singerView = (ImageView) contentView.findViewById(R.id.mainview_singer);
		movieView = (ImageView) contentView.findViewById(R.id.mainview_movie);
		themeView = (ImageView) contentView.findViewById(R.id.mainview_theme);
		songnameView = (ImageView) contentView
				.findViewById(R.id.mainview_songname);
		newsongView = (ImageView) contentView
				.findViewById(R.id.mainview_newsong);
		
		// serverMode 3 swaps the movie button's image for the languagetype drawable; every other
		// mode uses movie.
		if (AppState.serverMode == 3) {
			movieView.setBackgroundResource(R.drawable.languagetype);
		} else {
			movieView.setBackgroundResource(R.drawable.movie);
		}
		
		return true;
	}

	/** 绑定监听器 **/
	private boolean bindListeners() {
		// Each button gets its own MainViewTouchListener instance bound to this activity.
		mylibView.setOnTouchListener(new MainViewTouchListener(this));
		rankView.setOnTouchListener(new MainViewTouchListener(this));
		singerView.setOnTouchListener(new MainViewTouchListener(this));
		songnameView.setOnTouchListener(new MainViewTouchListener(this));
		themeView.setOnTouchListener(new MainViewTouchListener(this));
		newsongView.setOnTouchListener(new MainViewTouchListener(this));
		movieView.setOnTouchListener(new MainViewTouchListener(this));
		return true;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the IntentFilter below is built, since the filter's action is derived from
		// it: id 10 gives "com.pelmezo.pocketktv.activity.10".
		AppState.currentActivityId = 10;

		// Only serverMode 3 sets the shared versionFlag, to 1; other modes leave it as it was.
		if(AppState.serverMode == 3){
			AppState.versionFlag = 1;
		}
		
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);

		WifiConnector.getInstance(this, false);
		
		ScreenInfo screenInfo = ScreenInfo.getInstance(this);
		Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.mylib);
		  //获取Bitmap 高度值
		Log.d(TAG, "mBitmap.getHeight()=" + mBitmap.getHeight());
		// The decoded height picks both the layout and the pending value given to ScreenInfo: 126
		// gives 1 with mainview_high_720 when the screen height is at least 720 (else
		// mainview_high), 100 gives 0 with mainview_mid, 166 gives 2 with mainview_xlarge, and any
		// other height gives -1 with the plain mainview layout.
		switch (mBitmap.getHeight()) {
		case 126:
			screenInfo.setPending(1);
			if (screenInfo.getScreenHeight() >= 720) {
				contentView = (LinearLayout) getLayoutInflater().inflate(
						R.layout.mainview_high_720, null);
			} else {
				contentView = (LinearLayout) getLayoutInflater().inflate(
						R.layout.mainview_high, null);
			}
			break;
			
		case 100:
			screenInfo.setPending(0);
			contentView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.mainview_mid, null);
			break;
			
		case 166:
			screenInfo.setPending(2);
			contentView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.mainview_xlarge, null);
			break;
			
		default:
			screenInfo.setPending(-1);
			contentView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.mainview, null);
			break;
		}

		menuOpen = true;
		
		// findViews must come first, because bindListeners and the margin code below read the
		// button fields it fills.
		findViews();// 找到布局中的七个按钮
		bindListeners(); // 绑定监听器

		// --调整坐标位置--
		LinearLayout.LayoutParams layoutParams;

		// Each button's top margin is lowered by AppState.barOffset and the result, with its left
		// margin, is saved as its home position; e.g. a top margin of 40 with barOffset 12 is
		// applied and stored as 28, and a negative barOffset would push buttons down instead.
		layoutParams = (LinearLayout.LayoutParams) songnameView
				.getLayoutParams();
		layoutParams.topMargin -= AppState.barOffset;
		songnameTopMargin = layoutParams.topMargin;
		songnameLeftMargin = layoutParams.leftMargin;
		songnameView.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) newsongView
				.getLayoutParams();
		layoutParams.topMargin -= AppState.barOffset;
		newsongTopMargin = layoutParams.topMargin;
		newsongLeftMargin = layoutParams.leftMargin;
		newsongView.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) themeView.getLayoutParams();
		layoutParams.topMargin -= AppState.barOffset;
		themeTopMargin = layoutParams.topMargin;
		themeLeftMargin = layoutParams.leftMargin;
		themeView.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) mylibView.getLayoutParams();
		layoutParams.topMargin -= AppState.barOffset;
		mylibTopMargin = layoutParams.topMargin;
		mylibLeftMargin = layoutParams.leftMargin;
		mylibView.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) rankView.getLayoutParams();
		layoutParams.topMargin -= AppState.barOffset;
		rankTopMargin = layoutParams.topMargin;
		rankLeftMargin = layoutParams.leftMargin;
		rankView.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) movieView.getLayoutParams();
		layoutParams.topMargin -= AppState.barOffset;
		movieTopMargin = layoutParams.topMargin;
		movieLeftMargin = layoutParams.leftMargin;
		movieView.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) singerView.getLayoutParams();
		layoutParams.topMargin -= AppState.barOffset;
		singerTopMargin = layoutParams.topMargin;
		singerLeftMargin = layoutParams.leftMargin;
		singerView.setLayoutParams(layoutParams);

		// R.id.mainview comes from the main layout set at the start of onCreate; whatever it held
		// is removed and replaced by the inflated contentView, centered and sized to its content.
		container = (LinearLayout) findViewById(R.id.mainview);
		container.setGravity(Gravity.CENTER);
		container.removeAllViews();
		container.addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
		this.receiver = new MainViewBroadcastReceiver(this);
		registerReceiver(receiver, filter);

		
		RoomOrderHelper.sendStbCommand(1, 0);
	}


	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the animation on every return to this screen and restores activity id 10,
		// because other screens overwrite the shared AppState id, as RankActivity does with 9.
		restartAnimation();
		AppState.currentActivityId = 10;
		NewSongActivity.resetFlags();
	}
}
