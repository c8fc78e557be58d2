/*
 * Shows a full-screen popup with seven language buttons, each with its own label, over a
 * background bar, and records the bar geometry and eight horizontal slot positions in
 * package-visible fields. The constructor shows the window, applies the optional bar offset, binds
 * views and plays a slide-in. playExitAnimation slides the layout out once and hands an action
 * code to AnimationEndListener. selectText leaves at most one label visible. unregister dismisses
 * the window, clears AppState.popupShowing and then runs the inherited unregistration.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

@SuppressLint("WrongConstant")
public class LanguagePopup extends ListenerRegistration {
	
    private PopupWindow popupWindow;
	
    private View rootView;
    private ImageButton guoButton;
    private ImageButton yueButton;
    private ImageButton minButton;
    private ImageButton enButton;

    private ImageButton jpButton;
    private ImageButton krButton;
    private ImageButton othButton;
    
    TextView guoText;
    TextView minText;
    TextView yueText;
    TextView enText;

    TextView jpText;
    TextView krText;
    TextView othText;
    
    private LinearLayout linearLayout;

    private ImageButton bgButton;
    
    /**
     * Height of the background bar, taken from the bg button's layout height in bindViews.
     */
    int barHeight;
    /**
     * Vertical position of the bar: the bg button's top margin plus the frame's top margin.
     */
    int barTop;
    
    AbsoluteLayout layout;
    private LayoutInflater inflater;
    
    private FrameLayout topFrame;
    
    TextView selectedText;
    
    /**
     * Set when the exit animation starts; while true, further playExitAnimation calls do nothing,
     * so the exit and its action run at most once.
     */
    boolean animating = false;

    private String selectedTag = "";
    
    private FrameLayout frame;
    
	public LanguagePopup(Context context, View v) {

		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.language, null, false);
		
		popupWindow = new PopupWindow(rootView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		popupWindow.showAtLocation(rootView, Gravity.LEFT, 0, 0);
		// Raises the top frame by AppState.barOffset by shrinking its top margin before the views
		// are bound. Because bindViews reads the same frame, barTop already includes this shift.
		if (AppState.useBarOffset) {
			topFrame = (FrameLayout) rootView.findViewById(R.id.language_frame);
	    	LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) topFrame.getLayoutParams();
	    	flp.topMargin -= AppState.barOffset;
	    	topFrame.setLayoutParams(flp);
		}
		
		layout = (AbsoluteLayout) rootView.findViewById(R.id.language_layout);
		
		bindViews(rootView);
		
		playEnterAnimation(layout);
	}
	
	/**
	 * Slides the layout from 65 pixels below its place up to rest over 250 ms, easing in and out.
	 */
	private void playEnterAnimation(AbsoluteLayout layout) {
		AnimationSet in = new AnimationSet(true);
		TranslateAnimation tIn = new TranslateAnimation(0, 0, 65, 0);
		in.addAnimation(tIn);
		in.setInterpolator(new AccelerateDecelerateInterpolator());
		in.setDuration(250L);
		layout.startAnimation(in);
	}
	
	/**
	 * Mirrors the enter slide, moving 65 pixels down over 250 ms. setFillAfter keeps the layout at
	 * the lowered spot rather than snapping back while the end listener acts on the action.
	 */
	final void playExitAnimation(AbsoluteLayout layout, int action) {
		if (!animating) {
			animating = true;
			
			AnimationSet out = new AnimationSet(true);
			
            TranslateAnimation tOut = new TranslateAnimation(0, 0, 0, 65);
            tOut.setAnimationListener(new AnimationEndListener(this, action));
			out.addAnimation(tOut);
			out.setInterpolator(new AccelerateDecelerateInterpolator());
			out.setDuration(250L);
			out.setFillAfter(true);
			layout.startAnimation(out);
		}
	}
	
	/**
	 * Returns false and changes nothing when tv is already selected. Otherwise it records tv,
	 * shows only the matching label and returns true; null hides every label. Selecting guoText
	 * twice in a row thus gives true, then false.
	 */
	boolean selectText(TextView tv) {
		if (tv != null) {
			if (selectedText == tv)
				return false;
			else
				selectedText = tv;
		} else {
			selectedText = null;
		}
		
		if (tv == enText) {
			enText.setVisibility(View.VISIBLE);
		} else {
			enText.setVisibility(View.INVISIBLE);
		}
		if (tv == guoText) {
			guoText.setVisibility(View.VISIBLE);
		} else {
			guoText.setVisibility(View.INVISIBLE);
		}
		if (tv == minText) {
			minText.setVisibility(View.VISIBLE);
		} else {
			minText.setVisibility(View.INVISIBLE);
		}
		if (tv == yueText) {
			yueText.setVisibility(View.VISIBLE);
		} else {
			yueText.setVisibility(View.INVISIBLE);
		}
		if (tv == jpText) {
			jpText.setVisibility(View.VISIBLE);
		} else {
			jpText.setVisibility(View.INVISIBLE);
		}
		if (tv == krText) {
			krText.setVisibility(View.VISIBLE);
		} else {
			krText.setVisibility(View.INVISIBLE);
		}
		if (tv == othText) {
			othText.setVisibility(View.VISIBLE);
		} else {
			othText.setVisibility(View.INVISIBLE);
		}
		
		return true;
	}
	
	/**
	 * Dismisses the window and clears the shared popup flag before the inherited unregistration.
	 */
	@Override
	public void unregister() {
		popupWindow.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}
	
	/**
	 * Looks up the buttons, labels and layouts, sets label text and sizes, and gives every button,
	 * the linear layout and the bg button its own LanguageTouchListener. It then derives the slot
	 * geometry. The casts require the language buttons to sit in a RelativeLayout and the bg
	 * button and frame in LinearLayouts.
	 */
	public void bindViews(View v) {
		guoButton = (ImageButton) v.findViewById(R.id.language_guo);
		yueButton = (ImageButton) v.findViewById(R.id.language_yue);
		minButton = (ImageButton) v.findViewById(R.id.language_min);
		enButton = (ImageButton) v.findViewById(R.id.language_en);
		
		jpButton = (ImageButton) v.findViewById(R.id.language_jp);
		krButton = (ImageButton) v.findViewById(R.id.language_kr);
		othButton = (ImageButton) v.findViewById(R.id.language_oth);
		
		guoText = (TextView) v.findViewById(R.id.language_guotext);
		minText = (TextView) v.findViewById(R.id.language_mintext);
		yueText = (TextView) v.findViewById(R.id.language_yuetext);
		enText = (TextView) v.findViewById(R.id.language_entext);
		
		jpText = (TextView) v.findViewById(R.id.language_jptext);
		krText = (TextView) v.findViewById(R.id.language_krtext);
		othText = (TextView) v.findViewById(R.id.language_othtext);

		// Same id as topFrame, so when the bar offset is used this frame already carries the
		// reduced top margin.
		frame = (FrameLayout) v.findViewById(R.id.language_frame);
		
		guoText.setText("国");		
		minText.setText("闽");
		yueText.setText("粤");
		enText.setText("英");
		
		jpText.setText("日");
		krText.setText("韩");
		othText.setText("其他");
		
		guoText.setTextSize(20);
		minText.setTextSize(20);
		yueText.setTextSize(20);
		enText.setTextSize(20);
		
		jpText.setTextSize(20);
		krText.setTextSize(20);
		othText.setTextSize(18);
		
		linearLayout = (LinearLayout) v.findViewById(R.id.language_linear);
		bgButton = (ImageButton) v.findViewById(R.id.language_bg);
		
		guoButton.setOnTouchListener(new LanguageTouchListener(this));
		minButton.setOnTouchListener(new LanguageTouchListener(this));
		yueButton.setOnTouchListener(new LanguageTouchListener(this));
		enButton.setOnTouchListener(new LanguageTouchListener(this));
		
		jpButton.setOnTouchListener(new LanguageTouchListener(this));
		krButton.setOnTouchListener(new LanguageTouchListener(this));
		othButton.setOnTouchListener(new LanguageTouchListener(this));
		
		linearLayout.setOnTouchListener(new LanguageTouchListener(this));
		bgButton.setOnTouchListener(new LanguageTouchListener(this));
		
		// startX begins at the first button's left margin, and stepX is the gap between the first
		// and second buttons' margins.
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) guoButton.getLayoutParams();
		startX = p1.leftMargin;
		RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) yueButton.getLayoutParams();
		stepX = p2.leftMargin - p1.leftMargin;
		
		LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) bgButton.getLayoutParams();
		barHeight = p3.height;
    	LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) frame.getLayoutParams();
    	barTop = p3.topMargin + p.topMargin;
		

		// Shifts the slots by the frame's own left margin.
		startX += p.leftMargin;

		

		// Fills eight evenly spaced slots, one more than there are buttons. With margins 10 and
		// 110 and a frame margin of 20, startX is 30 and stepX is 100, giving 30, 130, and so on
		// up to 730.
		for (int i = 0; i < 8; i ++) {
    		slotX[i] = startX + stepX * i; 
    	}
	}
	
	/**
	 * Left x of each slot, filled in bindViews.
	 */
	int[] slotX=new int[8];

    private int startX, stepX;
}
