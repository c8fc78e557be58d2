/*
 * Shows a full-screen popup with a message, slides it up into view, and listens for the package's
 * message broadcast through a MessageReceiver. In mode 1 it starts the retry flow: if the room is
 * not bound or AppState.serverMode is not 1, it resets the shared flag and counter and starts a
 * CountdownStarter after 1 s; otherwise it posts retryTask after 500 ms. The package-private
 * fields and Runnables are shared with the helper classes in this package, which read and change
 * them. unregister must be called to remove the receiver and dismiss the window.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

/**
 * 信息类显示窗口
 */
public class MessagePopup extends ListenerRegistration {
	private PopupWindow popup;
	private LayoutInflater inflater;
	private View contentView;
	AbsoluteLayout layout;
	private LinearLayout messageRow;
	TextView messageText;
	int mode = 0;
	private MessageReceiver receiver;
	/**
	 * Attempts left; CountdownTask decrements it on its background thread, and handleMode resets
	 * it to 4.
	 */
	int countdown = 4;
	boolean active = true;
	/**
	 * Set once slideOut starts, so later calls do not restart the hide animation; nothing here
	 * resets it.
	 */
	boolean hiding = false;
	Context context;
	/**
	 * Bound to the looper of the thread that builds the popup; CountdownTask posts its results
	 * through it.
	 */
	Handler handler = new Handler();
	Runnable queueRequestTask = new QueueRequestTask(this);
	Runnable hideTask = new HideTask(this);
	Runnable failTask = new FailTask(this);
	Runnable retryTask = new RetryTask(this);
	
	public MessagePopup(Context context, View parentView, String message, int mode){
		this.mode = mode;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        contentView = inflater.inflate(R.layout.messageinfo, null, false);
        // The final true makes the window focusable, so it takes input while shown.
        popup = new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popup.showAtLocation(contentView, Gravity.LEFT, 0, 0);
        layout = (AbsoluteLayout)contentView.findViewById(R.id.msginfo_layout);
        messageRow = (LinearLayout)contentView.findViewById(R.id.msginfo_linear);
        messageRow.setOnTouchListener(new MsgInfoTouchListener(this));
        messageText = (TextView)contentView.findViewById(R.id.msginfo_text);
        messageText.setText(message);
        IntentFilter msgFilter = new IntentFilter("com.pelmezo.pocketktv.popwindow.messageinfo");
        receiver = new MessageReceiver(this);
        // This registration stays live until unregister removes it.
        context.registerReceiver(receiver, msgFilter);
        slideIn(layout);
        handleMode(this.mode);
	}
	
	private void slideIn(AbsoluteLayout layout){
		AnimationSet slide = new AnimationSet(true);  
		  
		// Moves the content from 150 px below its place up to 0 over 250 ms.
		TranslateAnimation trans = new TranslateAnimation(  
		        0.0f, 0.0f,   
		        150.0f, 0.0f);  
		  
		slide.addAnimation(trans);  
		slide.setInterpolator(new AccelerateDecelerateInterpolator());
		slide.setDuration(250);  
		layout.startAnimation(slide);  
	}
	
	final void slideOut(AbsoluteLayout layout){
		if(!hiding){
			hiding = true;
			AnimationSet slide = new AnimationSet(true);  
			  
			TranslateAnimation trans = new TranslateAnimation(  
			        0.0f, 0.0f,   
			        0.0f, 150.0f);  
			// MessageHideListener is told when the slide-down animation ends.
			trans.setAnimationListener(new MessageHideListener(this));
			slide.addAnimation(trans);  
			slide.setInterpolator(new AccelerateDecelerateInterpolator());
			slide.setDuration(250);  
			// Keeps the layout at the end offset, so it does not jump back up once the animation
			// finishes.
			slide.setFillAfter(true);
			layout.startAnimation(slide);  
		}
	}
	
	@Override  
	public void unregister(){
		// The null check lets unregister run more than once without unregistering the receiver
		// twice.
		if(receiver != null){
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		popup.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}
	
  public void handleMode(int mode){
	  switch(mode){
	  case 1:
		  // Here AppState.roomConfigReceived is cleared, countdown goes back to 4 and active to
		  // true before the countdown is scheduled.
		  if(!AppState.roomBound || AppState.serverMode != 1){
			  AppState.roomConfigReceived = false;
			  countdown = 4;
			  active = true;
			  new Handler().postDelayed(new CountdownStarter(this), 1000);
		  }else{
			  new Handler().postDelayed(retryTask, 500);
		  }
		  break;
	  // Mode 2 only marks the popup inactive; any other mode does nothing.
	  case 2:
		  active = false;
		  break;
	  }
  }
}
