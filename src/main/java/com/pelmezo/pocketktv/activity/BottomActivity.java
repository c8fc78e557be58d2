/*
 * Builds the bottom control bar shared by the app's screens and keeps it in step with the player
 * state held in AppState. onCreate inflates the bar, gives each button a touch listener and places
 * the bar in the subclass layout's bottombar container, then records the activity on
 * AppState.activityStack; onDestroy removes that entry. refreshButtons maps player state, mute
 * flag, mode and screen mode to button drawables and enabled flags, and runs on every resume and
 * whenever BottomBroadcastReceiver reports a change. The back and menu keys either finish the
 * screen or open a confirmation dialog.
 */
package com.pelmezo.pocketktv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.MyActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BottomActivity extends MyActivity {
	private ImageButton cutButton,resingButton,originalButton,stopButton,muteButton,tuneButton,selectedButton;
	private com.pelmezo.pocketktv.popupwindow.SelectedSongsPopup  popup = null;
	public ExecutorService  singleExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Zero core threads, at most one worker, an idle worker ends after 3 seconds, and the queue
	 * holds one task; BottomBroadcastReceiver submits playCacheTask here only when no worker is
	 * active and ignores any rejection.
	 */
	public ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1));
	/**
	 * Uptime in milliseconds of the last connection-error toast; the receiver uses it to allow at
	 * most one reconnect and toast per 3000 ms.
	 */
	long lastErrorTime = 0;
    Runnable  playCacheTask = new PlayCacheRefreshTask(this);
	TextView selectedCount;
	private LinearLayout bottomView,bottomBar;
	/**
	 * Set to this activity in onCreate and used as the context for the MobclickAgent calls and the
	 * receiver's error toast.
	 */
	protected Context  hostContext;

	// lets the broadcast receiver refresh the private button state
	static void refreshButtonsFor(BottomActivity activity) {
		activity.refreshButtons();
	}
	/**
	 * Looks each control up inside the inflated bar view rather than the activity layout, so this
	 * works before the bar is attached; always returns true.
	 */
	private boolean findViews(){
		cutButton       = (ImageButton) bottomView.findViewById(R.id.bottom_cut);
		resingButton    = (ImageButton) bottomView.findViewById(R.id.bottom_resing);
		originalButton  = (ImageButton) bottomView.findViewById(R.id.bottom_yuanchang);
		stopButton      = (ImageButton) bottomView.findViewById(R.id.bottom_stop);
		muteButton      = (ImageButton) bottomView.findViewById(R.id.bottom_mute);
		tuneButton      = (ImageButton) bottomView.findViewById(R.id.bottom_tune);
		selectedButton  = (ImageButton) bottomView.findViewById(R.id.bottom_selected);
		selectedCount   = (TextView)    bottomView.findViewById(R.id.bottom_selectednum);
		return true;
	}
	/**
	 * In player state 2 the stop button shows the play drawable and both the original and mute
	 * buttons are disabled. In state 1 it shows the stop drawable, mute is enabled, and the
	 * original button is enabled only when not muted. Any other state leaves the buttons as they
	 * are. The selected count is capped for display, so 150 ids show "99", and the count is left
	 * unchanged when the id array is null.
	 */
	private void refreshButtons(){
		if (AppState.selectedSongIds!=null) {
			selectedCount.setText((AppState.selectedSongIds.length>99?99:AppState.selectedSongIds.length)+"");
		}
		if (AppState.playerState.getState() == 2) {
			       stopButton.setBackgroundResource(R.drawable.bottom_play);
			if (AppState.playerState.isMuted()) {
				muteButton.setBackgroundResource(R.drawable.muteon_disable);
				// When screenMode is 1, modes 1 and 3 get different drawables; otherwise they
				// share one. A mode other than 0, 1 or 3 leaves the drawable unchanged.
				if (AppState.screenMode == 1) {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.banchang_disable);
					}else if(AppState.playerState.getMode()==1){
						originalButton.setBackgroundResource(R.drawable.daochang_disable);
					}else if(AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.yuanchang_disable);
					}
				}else {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.banchang_disable);
					}else if(AppState.playerState.getMode()==1||AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.yuanchang_disable);
					}
				}
			}else {
				muteButton.setBackgroundResource(R.drawable.mute_disable);
				if (AppState.screenMode == 1) {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.banchang_disable);
					}else if(AppState.playerState.getMode()==1){
						originalButton.setBackgroundResource(R.drawable.daochang_disable);
					}else if(AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.yuanchang_disable);
					}
				}else {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.banchang_disable);
					}else if(AppState.playerState.getMode()==1||AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.yuanchang_disable);
					}
				}
			}
			// These calls follow both mute branches, so in state 2 both buttons end up disabled
			// whether or not the player is muted.
			originalButton.setEnabled(false);
			muteButton.setEnabled(false);
		}else if(AppState.playerState.getState() == 1){
			       stopButton.setBackgroundResource(R.drawable.bottom_stop);
			if (AppState.playerState.isMuted()) {
				muteButton.setBackgroundResource(R.drawable.muteon);
				if (AppState.screenMode == 1) {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.banchang_disable);
					}else if(AppState.playerState.getMode()==1){
						originalButton.setBackgroundResource(R.drawable.daochang_disable);
					}else if(AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.yuanchang_disable);
					}
				}else {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.banchang_disable);
					}else if(AppState.playerState.getMode()==1||AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.yuanchang_disable);
					}
				}
				// When muted in state 1, only disabled-style drawables are set and the button
				// cannot be pressed.
				originalButton.setEnabled(false);
			}else {
				muteButton.setBackgroundResource(R.drawable.mute);
				if (AppState.screenMode == 1) {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.bottom_banchang);
					}else if(AppState.playerState.getMode()==1){
						originalButton.setBackgroundResource(R.drawable.daochang);
					}else if(AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.bottom_yuanchang);
					}
				}else {
					if (AppState.playerState.getMode()==0) {
						originalButton.setBackgroundResource(R.drawable.bottom_banchang);
					}else if(AppState.playerState.getMode()==1||AppState.playerState.getMode()==3){
						originalButton.setBackgroundResource(R.drawable.bottom_yuanchang);
					}
				}
				originalButton.setEnabled(true);
			}
			muteButton.setEnabled(true);
		}
	}
	/**
	 * Each button gets its own BottomButtonListener instance bound to this activity; always
	 * returns true.
	 */
	private boolean bindListeners(){
		cutButton.       setOnTouchListener(new BottomButtonListener(this));
		resingButton.    setOnTouchListener(new BottomButtonListener(this));
		originalButton.  setOnTouchListener(new BottomButtonListener(this));
		stopButton.      setOnTouchListener(new BottomButtonListener(this));
		muteButton.      setOnTouchListener(new BottomButtonListener(this));
		tuneButton.      setOnTouchListener(new BottomButtonListener(this));
		selectedButton.  setOnTouchListener(new BottomButtonListener(this));
		return true;
	}
	/**
	 * The dialog's content is a custom inflated layout whose title, text and two button labels are
	 * set here. Each button gets a DialogButtonTouchListener that holds the dialog. The content
	 * view is set on the window only after show(), because show() installs the dialog's own
	 * content and would replace a view set earlier. A dimAmount of 0.1 dims the background only
	 * slightly.
	 */
	protected  void showExitDialog(){
		AlertDialog.Builder  dialog = new AlertDialog.Builder(this);
		LinearLayout dialogView =  (LinearLayout)getLayoutInflater().inflate(R.layout.dialog, null);
		dialog.setTitle("提示");
		Button button1 = (Button) dialogView.findViewById(R.id.dialog_button1);
		Button button2 = (Button) dialogView.findViewById(R.id.dialog_button2);
		TextView title = (TextView)dialogView.findViewById(R.id.dialog_title);
		TextView context = (TextView)dialogView.findViewById(R.id.dialog_text);
		button1.setText("确定");
		button2.setText("取消");
		title.setText("提示");
		context.setText("要退出程序吗?");
		AlertDialog dlg = dialog.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		button1.setOnTouchListener(new DialogButtonTouchListener(this, dlg));
		button2.setOnTouchListener(new DialogButtonTouchListener(this, dlg));
		dlg.show();
		Window win = dlg.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.dimAmount = 0.1f;
		win.setAttributes(lp);
		win.setContentView(dialogView);        
	}
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bottomView = (LinearLayout)getLayoutInflater().inflate(R.layout.bottom,null);
		hostContext = this;
		findViews();
		bindListeners();
		if (AppState.currentActivityId!=14) {// screen 14 gets no bottom bar
			// findViewById sees the subclass layout only if setContentView ran before
			// super.onCreate, as it does in Drinks_BillInfoActivity. Any earlier children of
			// bottombar are cleared so that only one bar is shown.
			bottomBar = (LinearLayout)findViewById(R.id.bottombar);
			bottomBar.removeAllViews();
			bottomBar.addView(bottomView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// This registration lets BottomBroadcastReceiver finish stacked screens on a room-state
		// reset.
		AppState.activityStack.add(this);
		AppState.pendingRefresh = false;
	}
	@Override
	protected void onDestroy() {
		// The guarded remove skips an activity that was never added or was already removed.
		if (AppState.activityStack.contains(this)) {
			AppState.activityStack.remove(this);
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(final int keyCode , KeyEvent event) {
		// Back finishes the screen unless the current activity id is 10, where it opens the exit
		// dialog instead. Menu always opens the dialog. Both keys return true, so the event is
		// consumed; every other key goes to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (AppState.currentActivityId!=10) {
					finish();
				}else{
					showExitDialog();
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				showExitDialog();
				break;
			default:return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(hostContext); 
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(hostContext);	
		// Refreshing on resume brings the buttons up to date with player changes made while this
		// screen was hidden.
		refreshButtons();
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		// Closes the selected-songs popup window if it is still showing, checking each link for
		// null first.
		if ((popup != null) && (popup.popupWindow != null) && (popup.popupWindow.isShowing())) {
			popup.popupWindow.dismiss();
		}
		super.onStop();
	}
	
}
