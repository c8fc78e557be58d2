/*
 * Shows a full-screen, focusable popup with a row of six star buttons and slides the row up into
 * view. Binding the views reads the layout margins to work out the row's vertical band and six
 * horizontal slots in starBounds. StarLevelTouchListener uses those bounds and selectLabel to
 * highlight one label while the finger moves. When the finger lifts, it calls slideOut. The
 * animating flag stops a second slide-out from starting until StarLevelAnimationListener dismisses
 * the popup through unregister.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

public class StarLevelPopup extends ListenerRegistration {
	private LayoutInflater inflater;
	private View rootView;
	private PopupWindow popupWindow;
	private FrameLayout adjustedFrame;
	private ImageButton starButton0, starButton1, starButton2, starButton3, starButton4, starButton5;
	TextView starLabel0,starLabel1,starLabel2,starLabel3,starLabel4,starLabel5;
	TextView selectedLabel;
	private FrameLayout starFrame;
	private LinearLayout starLinear;
	private ImageButton starBackground;

	AbsoluteLayout starLayout;

	private int firstStarX;
	private int starSpacing;
	int starHeight;
	int starTop;
	
	private String pendingValue = "";
	
	/**
	 * Seven edges that enclose six slots, so slot i spans (starBounds[i], starBounds[i+1]] and
	 * matches star i. The values come from layout margins and are compared with raw screen
	 * coordinates.
	 */
	int[] starBounds = new int[7];
	
	/**
	 * Set by slideOut and cleared only in StarLevelAnimationListener.onAnimationEnd, so repeated
	 * lifts start only one exit animation.
	 */
	boolean animating = false;
	
	public StarLevelPopup(Context context, View anchorView) {

		// Creates the view of the popup window and displays it
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.starlevel, null, false);

		// The popup fills the parent and takes focus, so it receives the touches for the whole
		// screen while it is shown.
		popupWindow = new PopupWindow(rootView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

		// Displays the popup
		popupWindow.showAtLocation(rootView, Gravity.LEFT, 0, 0);
		
		// Moves the frame up by the configured offset when enabled.
		if (AppState.useBarOffset)  {
			// This runs before bindViews, so the reduced topMargin is already in the frame params
			// that bindViews adds into starTop.
			adjustedFrame = (FrameLayout) rootView.findViewById(R.id.starlevel_frame);
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) adjustedFrame.getLayoutParams();
			layoutParam.topMargin -= AppState.barOffset;
			adjustedFrame.setLayoutParams(layoutParam);
		}		
		
		// The row that both slide animations move.
		starLayout = (AbsoluteLayout) rootView.findViewById(R.id.xingji_layout);
		
		// The listeners and bounds need the inflated views, so binding runs after inflation and
		// any margin change.
		bindViews(rootView);
		slideIn(starLayout);
	}

	
	private void slideIn(AbsoluteLayout layout) {
		AnimationSet set = new AnimationSet(true);
		// Moves the row in y from 65 px below its place to 0, so it rises into position over 250
		// ms.
		TranslateAnimation anim = new TranslateAnimation(0,0,65,0);
		set.addAnimation(anim);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.setDuration(250);
		layout.startAnimation(set);
	}

	final void slideOut(AbsoluteLayout layout,int action) {
		// A lift that arrives while the exit animation runs is ignored and does not stack another
		// listener or animation.
		if(!animating) {
			animating = true;	
			AnimationSet set = new AnimationSet(true);
			// This mirrors slideIn by moving down 65 px.
			TranslateAnimation anim = new TranslateAnimation(0,0,0,65);
			anim.setAnimationListener(new StarLevelAnimationListener(this,action));
			set.addAnimation(anim);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			set.setDuration(250);
			// Fill-after keeps the row at its end position until the listener dismisses the popup,
			// so the row does not jump back first.
			set.setFillAfter(true);
			layout.startAnimation(set);
		}
	}

	/**
	 * Shows only the given label and hides the other five, and null hides all of them. It returns
	 * false without changing anything when the same non-null label is already selected.
	 */
	boolean selectLabel(TextView label) {
		if(label!=null) {
			// This early return stops a continuous move over one star from resetting the
			// visibility on every event.
			if(selectedLabel==label) return false;
			else selectedLabel = label;
		} else {
			selectedLabel = null;
		}
		
		if(label==starLabel0) starLabel0.setVisibility(View.VISIBLE);
		else starLabel0.setVisibility(View.INVISIBLE);	
		
		if(label==starLabel1) starLabel1.setVisibility(View.VISIBLE);
		else starLabel1.setVisibility(View.INVISIBLE);	
		
		
		if(label==starLabel2) starLabel2.setVisibility(View.VISIBLE);
		else starLabel2.setVisibility(View.INVISIBLE);	
		
		
		if(label==starLabel3) starLabel3.setVisibility(View.VISIBLE);
		else starLabel3.setVisibility(View.INVISIBLE);	
		
		
		if(label==starLabel4) starLabel4.setVisibility(View.VISIBLE);
		else starLabel4.setVisibility(View.INVISIBLE);	
		
		if(label==starLabel5) starLabel5.setVisibility(View.VISIBLE);
		else starLabel5.setVisibility(View.INVISIBLE);	
		
		return true;
	}
	
	@Override
	public void unregister() {
		// Destroys the popup by hiding it.
		popupWindow.dismiss();

		// The shared flag is cleared after the dismissal and before the base class unregisters.
		AppState.popupShowing = false;

		super.unregister();
	}

	public void bindViews(View popupView) {
		starButton0 = (ImageButton) popupView.findViewById(R.id.starlevel_0);
		starButton1 = (ImageButton) popupView.findViewById(R.id.starlevel_1);
		starButton2 = (ImageButton) popupView.findViewById(R.id.starlevel_2);
		starButton3 = (ImageButton) popupView.findViewById(R.id.starlevel_3);
		starButton4 = (ImageButton) popupView.findViewById(R.id.starlevel_4);
		starButton5 = (ImageButton) popupView.findViewById(R.id.starlevel_5);
		
		starLabel0 = (TextView) popupView.findViewById(R.id.starlevel_0text);
		starLabel1 = (TextView) popupView.findViewById(R.id.starlevel_1text);
		starLabel2 = (TextView) popupView.findViewById(R.id.starlevel_2text);
		starLabel3 = (TextView) popupView.findViewById(R.id.starlevel_3text);
		starLabel4 = (TextView) popupView.findViewById(R.id.starlevel_4text);
		starLabel5 = (TextView) popupView.findViewById(R.id.starlevel_5text);
		
		// Each label shows its star count in the app's language.
		starLabel0.setText("无");
		starLabel1.setText("一");
		starLabel2.setText("二");
		starLabel3.setText("三");
		starLabel4.setText("四");
		starLabel5.setText("五");
		
		starFrame = (FrameLayout) popupView.findViewById(R.id.starlevel_frame);
		starLinear = (LinearLayout) popupView.findViewById(R.id.starlevel_linear);
		starBackground = (ImageButton) popupView.findViewById(R.id.starlevel_bg);
		
		// Each view gets its own listener instance, but all of them report to this same popup.
		starButton0.setOnTouchListener(new StarLevelTouchListener(this));
		starButton1.setOnTouchListener(new StarLevelTouchListener(this));
		starButton2.setOnTouchListener(new StarLevelTouchListener(this));
		starButton3.setOnTouchListener(new StarLevelTouchListener(this));
		starButton4.setOnTouchListener(new StarLevelTouchListener(this));	
		starButton5.setOnTouchListener(new StarLevelTouchListener(this));	
		
		// The listener treats touches on the surrounding linear layout as a close, and touches on
		// the background as a no-op on lift.
		starLinear.setOnTouchListener(new StarLevelTouchListener(this));
		starBackground.setOnTouchListener(new StarLevelTouchListener(this));
		
		// The first two star buttons must have RelativeLayout params, or these casts throw. Their
		// left-margin difference gives a fixed spacing for the stars.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) starButton0.getLayoutParams();
		firstStarX = params.leftMargin;
		RelativeLayout.LayoutParams nextStarParams =  (RelativeLayout.LayoutParams) starButton1.getLayoutParams();
		starSpacing = nextStarParams.leftMargin-params.leftMargin;		

		// Computes the touch area of the star row

		LinearLayout.LayoutParams backgroundParams = (LinearLayout.LayoutParams) starBackground.getLayoutParams();
		// The background's height is the height of the touch band, and its top is the frame's top
		// margin plus the background's own top margin.
		starHeight = backgroundParams.height;
		LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) starFrame.getLayoutParams();
		starTop = frameParams.topMargin;
		starTop += backgroundParams.topMargin;

		// The frame's left margin is added so the first edge is measured from the same origin as
		// starTop.
		firstStarX += frameParams.leftMargin;
		
		starBounds[0] = firstStarX;

		// For example, star margins of 20 and 80 give a spacing of 60. With a frame margin of 10
		// the edges are 30, 90, 150, 210, 270, 330 and 390, so x=100 falls in slot 1.
		for(int i=1;i<7;i++) {
			starBounds[i] = starBounds[i-1]+starSpacing;
		}
	}
}
