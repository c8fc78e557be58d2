/*
 * Full-screen popup with a bar of nine buttons labelled one to eight and "more", which slides up
 * on creation and down on close. The constructor inflates and shows the window, optionally lifts
 * the frame by barOffset, binds the views and starts the slide-in. bindViews hooks a
 * WordSelectTouchListener to each button, to the row and to the background. It also works out the
 * bar geometry (barTop, barHeight, buttonBounds) from layout margins. slideOut hands the close to
 * WordSelectHideListener, which calls unregister to dismiss the window.
 */
package com.pelmezo.pocketktv.popupwindow;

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

public class WordSelectPopup extends ListenerRegistration {
	private PopupWindow popup;
	private LayoutInflater inflater;
	private View contentView;
	private ImageButton button1;
	private ImageButton button2;
	private ImageButton button3;
	private ImageButton button4;
	private ImageButton button5;
	private ImageButton button6;
	private ImageButton button7;
	private ImageButton button8;
	private ImageButton buttonMore;
	TextView label1;
	TextView label2;
	TextView label3;
	TextView label4;
	TextView label5;
	TextView label6;
	TextView label7;
	TextView label8;
	TextView labelMore;
	/**
	 * Left margin of the first button; after bindViews it also includes the frame's left margin.
	 */
	private int firstButtonLeft;
	/**
	 * Step between button 1's and button 2's left margins, taken to be the same for every button.
	 */
	private int buttonSpacing;
	private LinearLayout buttonRow;
	private ImageButton barBackground;
	private FrameLayout frame;
	private FrameLayout rootFrame;
	AbsoluteLayout container;
	/**
	 * Top of the button bar: the frame's top margin plus the background's top margin.
	 */
	int barTop;
	int barHeight;
	private String selectedWord = "";
	/**
	 * Ten x edges for nine buttons, where button i spans buttonBounds[i] to buttonBounds[i + 1].
	 */
	int[] buttonBounds = new int[10];
	/**
	 * Label currently shown, or null when none is.
	 */
	TextView selectedLabel;
	/**
	 * Stops slideOut from starting a second animation; WordSelectHideListener resets it when the
	 * slide ends.
	 */
	boolean animating = false;
	public WordSelectPopup(Context context, View parentView){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        contentView = inflater.inflate(R.layout.words, null, false);
        // The final true makes the window focusable.
        popup = new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        popup.showAtLocation(contentView, Gravity.LEFT, 0, 0);
        // When enabled, the frame's top margin is reduced by barOffset, moving the whole bar up by
        // that many pixels.
        if(AppState.useBarOffset){
        	rootFrame = (FrameLayout)contentView.findViewById(R.id.words_frame);
        	LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams)rootFrame.getLayoutParams();
	        	
        	flp.topMargin = flp.topMargin - AppState.barOffset;
        	rootFrame.setLayoutParams(flp);
        }
        container = (AbsoluteLayout)contentView.findViewById(R.id.zishu_layout);
        bindViews(contentView);
        slideIn(container);
	}
	/**
	 * Moves the layout from 65 px below its place up to its resting position over 250 ms.
	 */
	private void slideIn(AbsoluteLayout layout){
		AnimationSet slide = new AnimationSet(true);  
		  
		TranslateAnimation trans = new TranslateAnimation(  
		        0.0f, 0.0f,   
		        65.0f, 0.0f);  
		  
		slide.addAnimation(trans);  
		slide.setInterpolator(new AccelerateDecelerateInterpolator());
		slide.setDuration(250);  
		layout.startAnimation(slide);  
	}
	
	/**
	 * Drops the layout 65 px over 250 ms. setFillAfter keeps it down until the listener dismisses
	 * the window; calls made while animating do nothing.
	 */
	final void slideOut(AbsoluteLayout layout, int action){
		if(!animating){
			animating = true;
			AnimationSet slide = new AnimationSet(true);  
			  
			TranslateAnimation trans = new TranslateAnimation(  
			        0.0f, 0.0f,   
			        0.0f, 65.0f);  
			trans.setAnimationListener(new WordSelectHideListener(this, action));
			slide.addAnimation(trans);  
			slide.setInterpolator(new AccelerateDecelerateInterpolator());
			slide.setDuration(250);  
			slide.setFillAfter(true);
			layout.startAnimation(slide); 
		}
	}
	
	/**
	 * Shows only the given label and hides the other eight. It returns false with no change when
	 * that label is already selected. Passing null hides all nine and returns true.
	 */
	boolean selectLabel(TextView label){
		if(label != null){
			if(selectedLabel == label)
				return false;
			else
				selectedLabel = label;
		}
		else
			selectedLabel = null;
		
		if(label == label1)
			label1.setVisibility(View.VISIBLE);
		else
			label1.setVisibility(View.INVISIBLE);
		if(label == label2)
			label2.setVisibility(View.VISIBLE);
		else
			label2.setVisibility(View.INVISIBLE);
		if(label == label3)
			label3.setVisibility(View.VISIBLE);
		else
			label3.setVisibility(View.INVISIBLE);
		if(label == label4)
			label4.setVisibility(View.VISIBLE);
		else
			label4.setVisibility(View.INVISIBLE);
		if(label == label5)
			label5.setVisibility(View.VISIBLE);
		else
			label5.setVisibility(View.INVISIBLE);
		if(label == label6)
			label6.setVisibility(View.VISIBLE);
		else
			label6.setVisibility(View.INVISIBLE);
		if(label == label7)
			label7.setVisibility(View.VISIBLE);
		else
			label7.setVisibility(View.INVISIBLE);
		if(label == label8)
			label8.setVisibility(View.VISIBLE);
		else
			label8.setVisibility(View.INVISIBLE);
		if(label == labelMore)
			labelMore.setVisibility(View.VISIBLE);
		else
			labelMore.setVisibility(View.INVISIBLE);
		
		return true;
	}
	
	@Override  
	public void unregister(){
		popup.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}
	  
	public void bindViews(View root){
		button1 = (ImageButton)root.findViewById(R.id.words_1);
		button2 = (ImageButton)root.findViewById(R.id.words_2);
		button3 = (ImageButton)root.findViewById(R.id.words_3);
		button4 = (ImageButton)root.findViewById(R.id.words_4);
		button5 = (ImageButton)root.findViewById(R.id.words_5);
		button6 = (ImageButton)root.findViewById(R.id.words_6);
		button7 = (ImageButton)root.findViewById(R.id.words_7);
		button8 = (ImageButton)root.findViewById(R.id.words_8);
		buttonMore = (ImageButton)root.findViewById(R.id.words_d);
		label1 = (TextView)root.findViewById(R.id.words_1text);
		label2 = (TextView)root.findViewById(R.id.words_2text);
		label3 = (TextView)root.findViewById(R.id.words_3text);
		label4 = (TextView)root.findViewById(R.id.words_4text);
		label5 = (TextView)root.findViewById(R.id.words_5text);
		label6 = (TextView)root.findViewById(R.id.words_6text);
		label7 = (TextView)root.findViewById(R.id.words_7text);
		label8 = (TextView)root.findViewById(R.id.words_8text);
		labelMore = (TextView)root.findViewById(R.id.words_dtext);
		label1.setText("一");
		label2.setText("二");
		label3.setText("三");
		label4.setText("四");
		label5.setText("五");
		label6.setText("六");
		label7.setText("七");
		label8.setText("八");
		labelMore.setText("多");
		
		frame = (FrameLayout)root.findViewById(R.id.words_frame);
		buttonRow = (LinearLayout)root.findViewById(R.id.words_linear);
		barBackground = (ImageButton)root.findViewById(R.id.words_bg);
		
		button1.setOnTouchListener(new WordSelectTouchListener(this));
		button2.setOnTouchListener(new WordSelectTouchListener(this));
		button3.setOnTouchListener(new WordSelectTouchListener(this));
		button4.setOnTouchListener(new WordSelectTouchListener(this));
		button5.setOnTouchListener(new WordSelectTouchListener(this));
		button6.setOnTouchListener(new WordSelectTouchListener(this));
		button7.setOnTouchListener(new WordSelectTouchListener(this));
		button8.setOnTouchListener(new WordSelectTouchListener(this));
		buttonMore.setOnTouchListener(new WordSelectTouchListener(this));
		// The row and background get listeners too, so touches that land between buttons are still
		// handled.
		buttonRow.setOnTouchListener(new WordSelectTouchListener(this));
		barBackground.setOnTouchListener(new WordSelectTouchListener(this));
	
		// Casts assume the buttons sit in a RelativeLayout and the background and frame in
		// LinearLayouts; any other parent throws ClassCastException.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)button1.getLayoutParams();
		firstButtonLeft = lp.leftMargin;
		lp = (RelativeLayout.LayoutParams)button2.getLayoutParams();
		// For example, left margins of 20 and 80 give a spacing of 60.
		buttonSpacing = lp.leftMargin - firstButtonLeft;
		
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)barBackground.getLayoutParams();
		barHeight = llp.height;
		
		LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams)frame.getLayoutParams();
		barTop = llp2.topMargin + llp.topMargin;
		
		// horizontal boundaries of the buttons, used for hit-testing while dragging
		firstButtonLeft += llp2.leftMargin;
		buttonBounds[0] = firstButtonLeft;
		// Each edge is one spacing past the last; a left of 30 and spacing of 60 give 30, 90, 150,
		// …, 570.
		for(int i = 1; i < 10; i++){
			buttonBounds[i] = buttonBounds[i - 1] + this.buttonSpacing;
		}
	}
}
